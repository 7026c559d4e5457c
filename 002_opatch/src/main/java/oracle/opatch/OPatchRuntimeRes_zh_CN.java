/*
 * Supplies the zh_CN localized text for OPatch runtime messages as a Java resource bundle. The
 * standard ResourceBundle.getBundle lookup picks this class when the base name
 * oracle.opatch.OPatchRuntimeRes is requested for that locale. The bundle machinery then calls
 * getContents to get one static key/value table and answers every lookup from it. Nearly all keys
 * have the form "OUI-670nn" or "OUI-672nn", and one has the form "S_PLATFORM_nnn". Most values are
 * message patterns with numbered {n} argument slots, which callers fill in when they format the
 * text for the user.
 */
package oracle.opatch;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle requires only getContents. It builds its lookup map from that array the first
 * time a key is requested, so this subclass holds no other state and adds no lookup logic. A key
 * not found here is looked up in the parent bundle chain that getBundle set up, if there is one.
 */
public  class OPatchRuntimeRes_zh_CN extends ListResourceBundle
{
  /**
   * The superclass calls this to load its entries. Callers normally use getString or getObject on
   * the bundle and do not call this method directly.
   */
  @Override
  public Object[][] getContents()
  {
    // Each call returns the same static array, not a copy. The superclass reads the array when it
    // loads its table, so a change made to the array after that load does not reach lookups.
    return contents;
  }

  /**
   * Each row holds exactly two elements: the String key first, then the String value. The order of
   * the rows does not affect lookup. In the values, {0}, {1} and so on follow
   * java.text.MessageFormat syntax, where a doubled single quote '' prints one quote. For example,
   * formatting "OUI-67011" with the argument /tmp/a.jar puts that path in place of {0}. Likewise,
   * a pattern such as "OUI-67021" takes a command as {0} and a return code as {1}. The Java escape
   * \' is a plain ' character, so \'\' in source also yields '' in the pattern. Long messages are
   * joined with + into one compile-time constant, and \n gives the line breaks. "OUI-67124" is
   * just {0}, so it passes its argument through unchanged.
   */
  static final Object[][] contents = {
     
 { "S_PLATFORM_912", "Windows NT, Windows 2000" },
 
 { "OUI-67001", "{4} \u4e2d\u4e0d\u5141\u8bb8\u8fdb\u884c\u6267\u884c OPatch \u64cd\u4f5c {0}: {1}:{2}:{3}" },

 { "OUI-67002", "OH ''{0}'' \u4f3c\u4e4e\u662f\u65e9\u671f\u683c\u5f0f\u7684\u3002Oracle \u4e3b\u76ee\u5f55\u7684 ''inventory/ContentsXML'' \u76ee\u5f55\u4e2d\u7f3a\u5931 ''oraclehomeproperties.xml''\u3002" },
 
 { "OUI-67003", "\u672a\u5c06\u6587\u4ef6\u4ece {0} \u5907\u4efd\u5230 {1}... ''{2}''" },
 
 { "OUI-67202", "Jar \u672a\u5c06 {0} \u56de\u9000\u5230 {1}... ''{2}''" },

 { "OUI-67203", "Jar \u672a\u5c06 {0} \u5e94\u7528\u5230 {1}... ''{2}''" },

 { "OUI-67004", "\u6587\u4ef6\u672a\u4ece {0} \u8fd8\u539f\u5230 {1}... ''{2}''" },

 { "OUI-67201", "\u4ea7\u54c1\u6e05\u5355\u4e2d\u4e0d\u5b58\u5728\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f {0}" },

 { "OUI-67204", "\u4ece ''{0}'' \u590d\u5236\u5230 ''{1}'' \u5931\u8d25... {2}" },

 { "OUI-67009", "\u5f52\u6863\u672a\u5c06 {0} \u56de\u9000\u5230 {1}... ''{2}''" },

 { "OUI-67010", "\u5f52\u6863\u672a\u5c06 {0} \u5e94\u7528\u5230 {1}... ''{2}''" },

 { "OUI-67011", "\u65e0\u6cd5\u6253\u5f00\u6587\u4ef6 {0}" },

 { "OUI-67012", "\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f {0} \u4e0e OH {2} \u4e2d\u7684\u8865\u4e01\u7a0b\u5e8f [ {1} ] \u53d1\u751f\u51b2\u7a81" },

 { "OUI-67078", "\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f {0} \u662f OH {2} \u4e2d\u7684\u8865\u4e01\u7a0b\u5e8f [ {1} ] \u7684\u8d85\u96c6" },

 { "OUI-67072", "\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f {0} \u662f OH {2} \u4e2d\u8865\u4e01\u7a0b\u5e8f [ {1} ] \u7684\u5b50\u96c6\u3002\nOracle \u4e3b\u76ee\u5f55\u4e2d\u5df2\u5b58\u5728\u6b64\u8865\u4e01\u7a0b\u5e8f {0} \u7684\u6240\u6709\u4fee\u590d\u3002\u65e0\u9700\u518d\u5e94\u7528\u6b64\u8865\u4e01\u7a0b\u5e8f\u3002" },

 { "OUI-67014", "\u8bed\u6cd5\u9519\u8bef... {0}" },

 { "OUI-67015", "OPatch \u65e0\u6cd5\u6253\u5f00\u65e5\u5fd7\u6587\u4ef6, \u65e0\u6cd5\u8bb0\u5f55" },

 { "OUI-67016", "OPatch \u65e0\u6cd5\u4ece STDIN \u8bfb\u53d6, \u8bf7\u91cd\u8bd5" },

 { "OUI-67017", "\u4ee5\u4e0b\u6587\u4ef6/\u53ef\u6267\u884c\u6587\u4ef6\u5904\u4e8e\u6d3b\u52a8\u72b6\u6001:\n{0}" },

 { "OUI-67018", "\u4e0d\u5141\u8bb8\u56de\u9000\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f {0}" },

 { "OUI-67019", "\u5c06\u56de\u9000\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f [ {0} ]" },
 
 { "OUI-67020", "\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f ''{0}'' \u4e0d\u9002\u7528\u4e8e OH ''{1}''... \u5e73\u53f0\u4e0d\u517c\u5bb9" },
 
 { "OUI-67021", "\u547d\u4ee4\u8c03\u7528\u8fd4\u56de\u9519\u8bef... ''{0}'', \u8fd4\u56de\u4ee3\u7801 = {1}" },

 { "OUI-67022", "\u5bf9\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f\u5143\u6570\u636e\u8fdb\u884c\u8bed\u6cd5\u5206\u6790\u5931\u8d25... ''{0}''" },
 
 { "OUI-67023", "\u56de\u9000\u91cd\u65b0\u68c0\u67e5\u5e76\u53d1\u73b0\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f ''{0}'' \u4ecd\u5728\u4ea7\u54c1\u6e05\u5355\u4e2d" },
 
 { "OUI-67024", "\u56de\u9000\u4ea7\u54c1\u6e05\u5355\u4fee\u6539\u5931\u8d25... {0}" },
 
 { "OUI-67025", "{0} \u62a5\u544a\u4e86\u7a7a\u6307\u9488\u5f02\u5e38\u9519\u8bef" },
 
 { "OUI-67026", "{0} \u62a5\u544a\u4e86\u975e\u6cd5\u53c2\u6570\u5f02\u5e38\u9519\u8bef" },
 
 { "OUI-67027", "{0} \u62a5\u544a\u4e86\u5b89\u5168\u6027\u5f02\u5e38\u9519\u8bef" },
 
 { "OUI-67028", "\u4ea7\u54c1\u6e05\u5355\u52a0\u8f7d\u5931\u8d25... {0}" },

 { "OUI-67029", "\u9501\u5b9a\u5931\u8d25... {0}" },
 
 { "OUI-67030", "{0} \u62a5\u544a\u4e86\u975e\u6cd5\u8bbf\u95ee\u5f02\u5e38\u9519\u8bef" },
 
 { "OUI-67031", "{0} \u62a5\u544a\u4e86\u672a\u77e5\u5f02\u5e38\u9519\u8bef" },
 
 { "OUI-67033", "{0} \u62a5\u544a\u4e86\u8fd0\u884c\u65f6\u5f02\u5e38\u9519\u8bef... {1}" },

 { "OUI-67034", "{0} \u62a5\u544a\u4e86\u9519\u8bef... {1}" },
 
 { "OUI-67035", "\u7cfb\u7edf\u65e0\u4efb\u4f55\u53d8\u5316, OPatch \u4e0d\u4f1a\u5c1d\u8bd5\u8fd8\u539f\u7cfb\u7edf" },
 
 { "OUI-67036", "OPatch \u5c06\u5c1d\u8bd5\u8fd8\u539f\u7cfb\u7edf..." },

 { "OUI-67037", "OPatch \u53ef\u4ee5\u8fd8\u539f\u60a8\u7684\u7cfb\u7edf\u3002\u8bf7\u67e5\u770b\u65e5\u5fd7\u6587\u4ef6\u4ee5\u53ca\u6bcf\u4e2a\u6587\u4ef6\u7684\u65f6\u95f4\u6233\u4ee5\u786e\u5b9a\u7cfb\u7edf\u7684\u72b6\u6001, \u7136\u540e\u518d\u5e94\u7528\u8865\u4e01\u7a0b\u5e8f\u3002" },  
 
 { "OUI-67038", "\u5806\u6808\u8ddf\u8e2a: {0}" },

 { "OUI-67032", "\u5806\u6808\u8bf4\u660e: {0}" },

 { "OUI-67039", "OPatch \u65e0\u6cd5\u8c03\u7528 OPatchSession, \u6b63\u5728\u9000\u51fa... {0}" },
  
 { "OUI-67040", "\u7531\u4e8e\u8bbf\u95ee\u9519\u8bef, OPatch \u65e0\u6cd5\u8c03\u7528 OPatchSession, \u6b63\u5728\u9000\u51fa... {0}" },
 
 { "OUI-67041", "\u7531\u4e8e\u53c2\u6570\u9519\u8bef, OPatch \u65e0\u6cd5\u8c03\u7528 OPatchSession, \u6b63\u5728\u9000\u51fa... {0}" },
 
 { "OUI-67042", "OPatch \u65e0\u6cd5\u4f7f\u7528\u5f53\u524d\u7684\u7c7b\u8def\u5f84\u8bbe\u7f6e\u6765\u5b9e\u4f8b\u5316\u4f1a\u8bdd, \u6b63\u5728\u9000\u51fa... {0}" },
 
 { "OUI-67043", "OPatch \u65e0\u6cd5\u6839\u636e\u5f53\u524d\u7684\u7c7b\u8def\u5f84\u627e\u5230 OPatchSession Java \u7c7b, \u6b63\u5728\u9000\u51fa... {0}" },

 { "OUI-67044", "\n\u6b63\u5728\u4e3a\u7ec4\u4ef6 {0} \u6253\u8865\u4e01..." },

 { "OUI-67045", "\u6b63\u5728\u8c03\u7528\u5b89\u88c5\u524d\u811a\u672c {0}..." },

 { "OUI-67046", "\u6b63\u5728\u8c03\u7528\u5b89\u88c5\u540e\u811a\u672c {0}..." },

 { "OUI-67047", "\u5c06\u6587\u4ef6\u590d\u5236\u5230 \"{0}\"" },

 { "OUI-67048", "\u7528 \"{1}\" \u66f4\u65b0 jar \u6587\u4ef6 \"{0}\"" },

 { "OUI-67049", "\u7528 \"{1}\" \u66f4\u65b0\u5f52\u6863\u6587\u4ef6 \"{0}\"" },

 { "OUI-67050", "\u6b63\u5728\u5bf9\u76ee\u6807 {0} \u8fd0\u884c make \u547d\u4ee4" },

 { "OUI-67051", "{0}: Oracle \u4e3b\u76ee\u5f55\u4e2d\u4e0d\u5b58\u5728\u53ef\u9009\u7ec4\u4ef6 {1}, \u6216\u627e\u5230\u66f4\u9ad8\u7248\u672c\u3002" },  

 { "OUI-67056", "\u672a\u8bf7\u6c42\u4efb\u4f55\u91cd\u94fe\u63a5, \u8df3\u8fc7\u5bf9\u76ee\u6807 {0} \u8fd0\u884c make \u547d\u4ee4" },

 { "OUI-67057", "{0}\n\u662f\u5426\u7ee7\u7eed? {1}"},  

 { "OUI-67058", "\u5148\u4ece\u4ee5\u4e0b\u5217\u8868\u4e2d\u9009\u62e9\u8981\u6253\u8865\u4e01\u7684\u8282\u70b9:\n{0} (\u8f93\u5165\u60a8\u7684\u9009\u62e9, \u5e76\u7528\u7a7a\u683c\u8fdb\u884c\u5206\u9694\u3002\u4f8b\u5982: node1 node2)"},  

 { "OUI-67059", "\u9009\u62e9\u65e0\u6548\u3002\u8bf7\u518d\u6b21\u9009\u62e9\u8282\u70b9\u96c6"},  
 
 { "OUI-67060", "\u60a8\u7684\u9009\u62e9\u662f \n{0}\u8be5\u9009\u62e9\u662f\u5426\u6b63\u786e? {1}"},  

 { "OUI-67061", "\u91cd\u8bd5..."},  
 
 { "OUI-67062", "\u60a8\u9009\u62e9\u7684\u67d0\u4e2a\u8282\u70b9\u4e0d\u5728\u5217\u8868\u4e2d\u3002\u8bf7\u91cd\u8bd5..."},  

 { "OUI-67063", "\u8bfb\u53d6\u9009\u62e9\u65f6\u51fa\u9519\u3002OPatch \u672a\u5b8c\u6210\u5bf9\u6240\u6709\u8282\u70b9\u6253\u8865\u4e01\u3002\u8bf7\u4f7f\u7528\u672c\u5730\u9009\u9879\u6765\u5b8c\u6210\u5bf9\u8fdc\u7a0b\u8282\u70b9\u6253\u8865\u4e01\u3002"},  

 { "OUI-67064", "OPatchSession \u65e0\u6cd5\u52a0\u8f7d\u6307\u5b9a Oracle \u4e3b\u76ee\u5f55 {0} \u7684\u4ea7\u54c1\u6e05\u5355\u3002\u539f\u56e0\u53ef\u80fd\u662f:\n" +
 
 "   \u5bf9 ORACLE_HOME/.patch_storage \u6ca1\u6709\u8bfb\u6743\u9650\u6216\u5199\u6743\u9650\n" + 
 "   \u5176\u5b83 OUI \u5b9e\u4f8b\u9501\u5b9a\u4e86\u4e3b\u4ea7\u54c1\u6e05\u5355\n" + 
 "   \u5bf9\u4e3b\u4ea7\u54c1\u6e05\u5355\u6ca1\u6709\u8bfb\u6743\u9650\n" + 
 "   \u9501\u6587\u4ef6\u4f4d\u4e8e ORACLE_HOME/.patch_storage \u4e2d\n" + 
 "   \u4e3b\u4ea7\u54c1\u6e05\u5355\u4e2d\u4e0d\u5b58\u5728 Oracle \u4e3b\u76ee\u5f55\n" }, 
 
 { "OUI-67065", "OPatchSession \u65e0\u6cd5\u5199\u5165 {0} \u7684\u9501\u6587\u4ef6\u3002\u539f\u56e0\u53ef\u80fd\u662f:\n" +
 
 "   \u5bf9 ORACLE_HOME \u9501\u6587\u4ef6\u6ca1\u6709\u8bfb\u6743\u9650\u6216\u5199\u6743\u9650\u3002\n" +
 "   ORACLE_HOME \u9501\u6587\u4ef6\u5df2\u635f\u574f\u3002\n" },

 { "OUI-67066", "OPatch \u65e0\u6cd5\u521b\u5efa\u8fd8\u539f\u811a\u672c\u3002\u5982\u679c\u6253\u8865\u4e01\u5931\u8d25, \u5c06\u65e0\u6cd5\u8fd8\u539f\u7cfb\u7edf\u3002" },

 { "OUI-67067", "\u6b63\u5728\u5904\u7406\u8282\u70b9 {0}..." },
 
 { "OUI-67068", "\u5173\u95ed\u5728\u672c\u5730\u7cfb\u7edf\u548c\u4ee5\u4e0b\u6240\u6709\u8282\u70b9\u4e0a\u7684\u6b64 Oracle \u4e3b\u76ee\u5f55\u4e4b\u5916\u8fd0\u884c\u7684\u6240\u6709 Oracle \u5b9e\u4f8b: {0}\n\u51c6\u5907\u597d\u540e, \u8bf7\u6309 <Enter> \u952e\u3002" },

 { "OUI-67069", "\u542f\u52a8\u5728\u672c\u5730\u7cfb\u7edf\u548c\u4ee5\u4e0b\u6240\u6709\u8282\u70b9\u4e0a\u7684\u6b64 Oracle \u4e3b\u76ee\u5f55\u4e4b\u5916\u8fd0\u884c\u7684 Oracle \u5b9e\u4f8b: {0}\n" },  
 
 { "OUI-67073", "{0} \u5931\u8d25: {1}" },  
 
 { "OUI-67074", "\u5728\u5148\u51b3\u6761\u4ef6\u68c0\u67e5\u671f\u95f4 {0} \u5931\u8d25: {1}" },  
 
 { "OUI-67075", "\u65e0\u6cd5\u52a0\u8f7d\u8865\u4e01\u7a0b\u5e8f\u5bf9\u8c61\u3002\u539f\u56e0\u53ef\u80fd\u662f:\n" +
 
 "  \u6307\u5b9a\u7684\u8def\u5f84\u4e0d\u662f\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f\u5b89\u88c5\u5305\n" + 
 "  \u8865\u4e01\u7a0b\u5e8f\u533a\u4e2d\u7f3a\u5931\u5143\u6570\u636e\u6587\u4ef6\n" + 
 "  \u8865\u4e01\u7a0b\u5e8f\u4f4d\u7f6e = {0}\n" + 
 "  \u8be6\u7ec6\u4fe1\u606f = {1}\n"}, 
 
 { "OUI-67076", "OracleHomeInventory \u65e0\u6cd5\u521b\u5efa\u9501\u6587\u4ef6, \u53ef\u80fd\u662f\u7531\u4e8e OPatch \u4f1a\u8bdd\u5931\u8d25\u3002\u52a0\u8f7d\u7684\u4ea7\u54c1\u6e05\u5355\u53ef\u80fd\u65e0\u6cd5\u6b63\u786e\u663e\u793a Oracle \u4e3b\u76ee\u5f55\u4e2d\u7684\u5185\u5bb9\u3002" },

 { "OUI-67077", "\nOracle \u4e3b\u76ee\u5f55       : {0}\n"+
 "\u4e3b\u4ea7\u54c1\u6e05\u5355: {1}\n"+
 "   \u4ece           : {2}\n"+
 "OPatch \u7248\u672c    : {3}\n"+
 "OUI \u7248\u672c       : {4}\n"+
 "OUI \u4f4d\u7f6e      : {5}\n"+
 "\u65e5\u5fd7\u6587\u4ef6\u4f4d\u7f6e : {6}\n"},

 { "OUI-67226", "\nOracle \u4e3b\u76ee\u5f55            : {0}\n"+
                "Oracle \u4e3b\u76ee\u5f55\u4ea7\u54c1\u6e05\u5355  : {1}\n"+
                "OPatch \u7248\u672c         : {2}\n"+
                "\u4ea7\u54c1\u4fe1\u606f    : {3}\n"+
                "\u65e5\u5fd7\u6587\u4ef6\u4f4d\u7f6e      : {4}\n" },

 { "OUI-67079", "{0} \u5728\u7cfb\u7edf\u4e2d\u5931\u8d25,\u4ea7\u54c1\u6e05\u5355\u4fee\u6539\u9636\u6bb5... ''{1}''" },
 
 { "OUI-67080", "\u6dfb\u52a0\u4e2d\u95f4\u6761\u76ee [ {0} ] \u65f6, OUI addOneoffInvEntry() \u4ea7\u751f OiiiOneoffException" },  

 { "OUI-67081", "OPatch \u65e0\u6cd5\u5c06\u8865\u4e01\u7a0b\u5e8f\u4f20\u64ad\u5230\u8fdc\u7a0b\u8282\u70b9\u3002\n" +
                "\u8bf7\u4f7f\u7528 -local \u9009\u9879\u5206\u522b\u5728\u6bcf\u4e2a\u8fdc\u7a0b\u8282\u70b9\u4e0a\u91cd\u65b0\u8fd0\u884c\u8865\u4e01\u7a0b\u5e8f\u3002\n" + 
                "\u8be6\u7ec6\u4fe1\u606f: {0}" },   
 
 { "OUI-67082", "{0} \u65e0\u6cd5\u521b\u5efa patch_storage \u533a\u57df ''{1}''" },   
 
 { "OUI-67083", "{0} \u65e0\u6cd5\u5907\u4efd\u4ea7\u54c1\u6e05\u5355\u4f4d\u7f6e ''{1}''" },   

 { "OUI-67084", "\u8865\u4e01\u7a0b\u5e8f ID \u4e3a ''{1}'' \u7684 {0}: \u4ee5\u4e0b\u6587\u4ef6\u5c06\u65e0\u6cd5\u8fd8\u539f:\n" +
   "{2}" }, 
   
 { "OUI-67163",  "\u5907\u4efd\u4ee5\u4f9b\u8fd8\u539f\u671f\u95f4, \u8865\u4e01\u7a0b\u5e8f ID \u4e3a ''{1}'' \u7684 {0} \u5931\u8d25" },

 { "OUI-67159", "\u8865\u4e01\u7a0b\u5e8f ID \u4e3a ''{1}'' \u7684 {0}: \u65e0\u6cd5\u5907\u4efd\u4ee5\u4e0b\u64cd\u4f5c\u4ee5\u7528\u4e8e\u7cfb\u7edf\u8fd8\u539f:\n" +
   "''{2}''" }, 
 
 { "OUI-67085", "{0} \u5c06\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f ''{1}'' \u6dfb\u52a0\u5230\u4ea7\u54c1\u6e05\u5355" },   
 
 { "OUI-67086", "{0} \u5c06\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f ''{1}'' \u5e94\u7528\u5230 OH ''{2}''" }, 

 { "OUI-67087", "{0} \u4ece OH ''{2}'' \u56de\u9000\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f ''{1}''" }, 

 { "OUI-67088", "\u8865\u4e01\u7a0b\u5e8f ID \u4e3a ''{1}'' \u7684 {0}: \u4ee5\u4e0b\u64cd\u4f5c\u5c06\u65e0\u6cd5\u56de\u9000:\n" +
   "{2}" }, 
   
 { "OUI-67164",  "\u8865\u4e01\u7a0b\u5e8f ID \u4e3a ''{1}'' \u7684 {0} \u5305\u542b\u4e0d\u53ef\u56de\u9000\u7684\u64cd\u4f5c" },

 { "OUI-67160",  "\u8865\u4e01\u7a0b\u5e8f ID \u4e3a ''{1}'' \u7684 {0}: \u65e0\u6cd5\u5907\u4efd\u4ee5\u4e0b\u64cd\u4f5c\u4ee5\u7528\u4e8e\u8865\u4e01\u7a0b\u5e8f\u56de\u9000:\n{2}" },

 { "OUI-67089", "\nOracle \u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f\u5b89\u88c5\u7a0b\u5e8f\u7248\u672c {0}\n{1}\u3002\n" },
 
 { "OUI-67271", "\nOracle \u72ec\u7acb\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f\u5b89\u88c5\u7a0b\u5e8f\u7248\u672c {0}\n{1}\u3002\n" },

 { "OUI-67090", "{0} \u5df2\u51c6\u5907\u597d\u7528 ID \u4e3a ''{1}'' \u7684\u8865\u4e01\u7a0b\u5e8f\u6765\u4fee\u6539\u7cfb\u7edf" },

 { "OUI-67091", "{0} \u5e94\u8bf7\u6c42\u9000\u51fa" },

 { "OUI-67092", "{0}: Oracle \u4e3b\u76ee\u5f55\u4e2d\u4e0d\u5b58\u5728\u6240\u9700\u7ec4\u4ef6 {1}, \u6216\u627e\u5230\u66f4\u9ad8\u7248\u672c\u3002" },  

 { "OUI-67093", "\n--------------------------------------------------------------------------------\n" +
                "The following actions are not applicable:" },  

 { "OUI-67094", "\u6b64\u8865\u4e01\u7a0b\u5e8f\u4e2d\u6ca1\u6709\u53ef\u5e94\u7528\u7684\u64cd\u4f5c\u3002OPatch \u5c06\u4e0d\u628a\u5b83\u5e94\u7528\u5230\u7cfb\u7edf\u3002" }, 

 { "OUI-67095", "\u6b64 Oracle \u4e3b\u76ee\u5f55\u4e2d\u672a\u5b89\u88c5\u4efb\u4f55\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f\u3002"}, 

 { "OUI-67109", "\u6b64 Oracle \u4e3b\u76ee\u5f55\u4ea7\u54c1\u6e05\u5355\u4e2d\u4e0d\u5b58\u5728\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f {0}\u3002" }, 

 { "OUI-67099", "\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f ({0}) :\n" }, 
 
 { "OUI-67096", "\u5b58\u5728 {0} \u4e2a\u4e0e ''{1}'' \u5339\u914d\u7684\u5df2\u5b89\u88c5\u4ea7\u54c1: \n" },

 { "OUI-67097", "\u5df2\u5b89\u88c5\u7684\u9876\u7ea7\u4ea7\u54c1 ({0}):\n" }, 

 { "OUI-67130", "\u5df2\u5b89\u88c5\u7684\u4ea7\u54c1 ({0}):\n" }, 

 { "OUI-67098", "\u6b64 Oracle \u4e3b\u76ee\u5f55\u4e2d\u5df2\u5b89\u88c5 {0} \u4e2a\u4ea7\u54c1\u3002\n" },

 { "OUI-67100", "{0} \u65e0\u6cd5\u4ece\u4f4d\u7f6e ''{1}'' \u52a0\u8f7d\u8865\u4e01\u7a0b\u5e8f" },

 { "OUI-67101", "\u5728 -no_inventory \u6a21\u5f0f\u4e0b, \u5fc5\u987b\u4ece\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f\u5b89\u88c5\u5305\u76ee\u5f55\u8c03\u7528 OPatch" },

 { "OUI-67101", "\u5728 -no_inventory \u6a21\u5f0f\u4e0b, \u5fc5\u987b\u4ece\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f\u5b89\u88c5\u5305\u76ee\u5f55\u8c03\u7528 OPatch" },
         
 { "OUI-67102", "\u6267\u884c ''{0}'':\n{1}\n\u8fd4\u56de\u4ee3\u7801 = {2}" },

 { "OUI-67103", "\n--------------------------------------------------------------------------------\n{0}\n--------------------------------------------------------------------------------\n" },  
 
 { "OUI-67104", "OPatch \u627e\u4e0d\u5230\u6709\u6548\u7684 oraInst.loc \u6587\u4ef6\u6765\u5b9a\u4f4d\u4e3b\u4ea7\u54c1\u6e05\u5355\u3002" },

 { "OUI-67105", "OPatch \u65e0\u6cd5\u4f7f\u7528 {0} \u6765\u9501\u5b9a\u4e3b\u4ea7\u54c1\u6e05\u5355, \u73b0\u5728\u8bf7\u4f7f\u7528 {1} \u91cd\u8bd5" },
 
 { "OUI-67106", "OPatch \u627e\u4e0d\u5230\u60a8\u7684 -invPtrLoc ''{0}''" },

 { "OUI-67107", "\n\u4f7f\u7528\u7528\u6237\u5b9a\u4e49\u7684\u503c, OPatch \u4f1a\u5c06\u6b64\u7cfb\u7edf\u89c6\u4e3a\u5e73\u53f0 ID ''{0}''\u3002\n" },
 
 { "OUI-67108", "\u5728\u7a0b\u5e8f\u5305\u4e2d\u627e\u4e0d\u5230\u5e2e\u52a9\u6587\u4ef6 {0}\u3002" },
   
 { "OUI-67110", "\u6b63\u5728\u8fd8\u539f Oracle \u4e3b\u76ee\u5f55..." },

 { "OUI-67111", "\u6b63\u5728\u68c0\u67e5 OPatch \u662f\u5426\u9700\u8981\u8c03\u7528 'make' \u6765\u8fd8\u539f\u67d0\u4e9b\u4e8c\u8fdb\u5236\u6587\u4ef6..." },

 { "OUI-67112", "\n--------------------------------------------------------------------------------\n" +
                "The following Make Commands have failed:\n" +
                "{0}\n\n" +
                "These are commands from the file {1}\n\n" +
                "Invoke these commands manually to restore the binaries in the Oracle Home." },

 { "OUI-67113", "\n--------------------------------------------------------------------------------\n" +
                "Failed to run make commands. They are stored in file ''{0}''\n" +
                "Invoke these commands manually to restore the binaries in the Oracle Home." },

 { "OUI-67185", "\n--------------------------------------------------------------------------------\n" +
                "OPatch did not invoke the command ''{0}''\n" +
                "This command is from the file ''{1}'', line number {3}\n" +
                "Probable cause: {2}"},

 { "OUI-67186", "\n\u5bf9\u8fdc\u7a0b\u8282\u70b9 ''{1}'' \u6267\u884c\u91cd\u65b0\u94fe\u63a5\u64cd\u4f5c\u65f6\u51fa\u9519:\n" +
 "OPatch \u65e0\u6cd5\u8c03\u7528\u547d\u4ee4 ''{0}''\n" +
 "\u6b64\u547d\u4ee4\u6765\u81ea\u6587\u4ef6 ''{2}'', \u884c\u53f7 ''{4}''\n" +
 "\u53ef\u80fd\u7684\u539f\u56e0: {3}" },

 { "OUI-67253", "\n\u5728\u8fdc\u7a0b\u8282\u70b9 ''{1}'' \u4e0a\u8fd0\u884c\u547d\u4ee4\u65f6\u51fa\u9519:\n" +
 "OPatch \u65e0\u6cd5\u8c03\u7528\u547d\u4ee4 ''{0}''\n" +
 "\u6b64\u547d\u4ee4\u6765\u81ea\u6587\u4ef6 ''{2}'', \u884c\u53f7 ''{4}''\n" +
 "\u53ef\u80fd\u7684\u539f\u56e0: {3}" },

 { "OUI-67114", "\n--------------------------------------------------------------------------------\n" +
                "The Oracle Home does not meet OUI version requirement.\n" +
                "This OPatch (version {0}) detects OUI version {1} in the home.\n" + 
                "It requires OUI version {2} or above.\n" },

 { "OUI-67116", "\u4e3a Oracle \u4e3b\u76ee\u5f55\u5907\u4efd\u6587\u4ef6\u548c\u4ea7\u54c1\u6e05\u5355 (\u4e0d\u662f\u7528\u4e8e\u81ea\u52a8\u56de\u9000)" },

 { "OUI-67117", "\u6b63\u5728\u5907\u4efd\u53d7\u8865\u4e01\u7a0b\u5e8f ''{0}'' \u5f71\u54cd\u7684\u6587\u4ef6\u4ee5\u7528\u4e8e\u8fd8\u539f\u3002\u6b64\u64cd\u4f5c\u5c06\u9700\u8981\u4e00\u4e9b\u65f6\u95f4..." },

 { "OUI-67161", "\u6b63\u5728\u5907\u4efd\u53d7\u8865\u4e01\u7a0b\u5e8f ''{0}'' \u5f71\u54cd\u7684\u6587\u4ef6\u4ee5\u7528\u4e8e\u56de\u9000\u3002\u6b64\u64cd\u4f5c\u5c06\u9700\u8981\u4e00\u4e9b\u65f6\u95f4..." },

 { "OUI-67118", "\u65e0\u6cd5\u4ece ''{0}'' \u4e2d\u627e\u5230\u53ef\u6267\u884c\u7684 jar \u547d\u4ee4" },

 { "OUI-67119", "\n\u8df3\u8fc7\u6253\u8865\u4e01\u7ec4\u4ef6 {0} \u53ca\u5176\u64cd\u4f5c\u3002\n\u8fd9\u4e9b\u64cd\u4f5c\u5728\u6b64\u5904\u62a5\u544a, \u4f46\u4e0d\u4f1a\u6267\u884c\u3002\n"},

 { "OUI-67120", "{0} \u4ece\u4ea7\u54c1\u6e05\u5355\u4e2d\u5220\u9664\u4e2d\u95f4\u8865\u4e01\u7a0b\u5e8f ''{1}''" },

 { "OUI-67115", "OPatch \u65e0\u6cd5\u8fd8\u539f OH ''{0}''\u3002\u8bf7\u53c2\u9605 OPatch \u6587\u6863\u4ee5\u624b\u52a8\u8fd8\u539f\u4e3b\u76ee\u5f55, \u7136\u540e\u518d\u7ee7\u7eed\u3002" },

 { "OUI-67121", "\u6839\u636e\u7528\u6237\u8bf7\u6c42, OPatch \u672a\u52a0\u8f7d\u4ea7\u54c1\u6e05\u5355\u3002" },

 { "OUI-67122", "\u8c03\u7528 fuser \u6765\u68c0\u67e5\u6d3b\u52a8\u7684\u8fdb\u7a0b\u3002" },

 { "OUI-67123", "OPatch \u56de\u9000\u4e86\u51b2\u7a81\u7684\u4e00\u6b21\u6027\u8865\u4e01\u7a0b\u5e8f [ {0} ], \u4ee5\u4fbf\u5e94\u7528\u4e00\u6b21\u6027\u8865\u4e01\u7a0b\u5e8f {1}\u3002" },

 { "OUI-67125", "\u5728\u7ee7\u7eed\u4e4b\u524d, \u5148\u5173\u95ed\u5e76\u505c\u6b62\u6240\u6709\u6d3b\u52a8\u7684\u8fdb\u7a0b\u3002" },

 { "OUI-67129", "Oracle \u4e3b\u76ee\u5f55\u4e2d\u4e0d\u5b58\u5728\u8865\u4e01\u7a0b\u5e8f, \u65e0\u6cd5\u7ee7\u7eed\u56de\u9000\n" +
                "\u5982\u679c\u5e94\u7528\u8865\u4e01\u7a0b\u5e8f\u65f6\u4f7f\u7528\u4e86 -no_inventory \u9009\u9879, \u8bf7\u4f7f\u7528 -ph \u9009\u9879\n" +
                "\u6307\u5b9a\u8865\u4e01\u7a0b\u5e8f\u5b89\u88c5\u5305\u7684\u4f4d\u7f6e\u3002\u8bf7\u4f7f\u7528 'opatch rollback -help'\n" +
                "\u4ee5\u83b7\u5f97\u66f4\u591a\u4fe1\u606f\u3002" },

 { "OUI-67126", "\u65e0\u6cd5\u9501\u5b9a\u4e3b\u4ea7\u54c1\u6e05\u5355\u3002OPatch \u5c06\u5c1d\u8bd5\u91cd\u65b0\u9501\u5b9a\u3002" }, 

 { "OUI-67127", "\u65e0\u6cd5\u9501\u5b9a\u4e3b\u4ea7\u54c1\u6e05\u5355\u3002\u662f\u5426\u6309\u7528\u6237\u8bf7\u6c42\u505c\u6b62\u5c1d\u8bd5?" }, 

 { "OUI-67128", "OPatch \u4e0d\u652f\u6301\u6ca1\u6709\u4ea7\u54c1\u6e05\u5355\u7684\u56de\u9000\u3002\u8bf7\u4f7f\u7528 ORACLE_HOME/.patch_storage \u4e0b\u7684\u624b\u52a8\u56de\u9000\u811a\u672c 'rollback.sh' \u6765\u56de\u9000\u8865\u4e01\u7a0b\u5e8f\u3002" }, 

 { "OUI-67133", "\u6267\u884c\u811a\u672c {0} \u5931\u8d25, \u8fd4\u56de\u503c = {1}" },

 { "OUI-67134", "\n\u51b2\u7a81\u7684\u8865\u4e01\u7a0b\u5e8f: {1}\n\n"+
                "\u8865\u4e01\u7a0b\u5e8f {1} \u4e0e\u5f53\u524d\u6b63\u5728\u5b89\u88c5\u7684\u8865\u4e01\u7a0b\u5e8f ({0}) \u53d1\u751f\u51b2\u7a81\u3002\n\n"+
                "\u5982\u679c\u7ee7\u7eed, \u8865\u4e01\u7a0b\u5e8f {1} \u5c06\u56de\u9000, \u5e76\u5c06\u5b89\u88c5\u65b0\u7684\u8865\u4e01\u7a0b\u5e8f ({0})\u3002\n\n"+
                "\u5982\u679c\u9700\u8981\u5408\u5e76\u65b0\u7684\u8865\u4e01\u7a0b\u5e8f ({0}) \u548c\u51b2\u7a81\u7684\u8865\u4e01\u7a0b\u5e8f ({1})"+
                ", \u8bf7\u4e0e Oracle \u6280\u672f\u652f\u6301\u90e8\u95e8\u8054\u7cfb, \u8bf7\u6c42\u5408\u5e76\u7684\u8865\u4e01\u7a0b\u5e8f\u3002\n"},

 { "OUI-67136", "\n\u5b50\u96c6\u8865\u4e01\u7a0b\u5e8f: {1}\n" +
                "\u51b2\u7a81\u7684\u8865\u4e01\u7a0b\u5e8f: {2}\n\n" +
                "\u8865\u4e01\u7a0b\u5e8f {1} \u7684\u4fee\u590d\u5305\u542b\u5728\u5f53\u524d\u6b63\u5728\u5b89\u88c5\u7684\u8865\u4e01\u7a0b\u5e8f ({0})"+
                " \u4e2d\u3002\n\n"+
                "\u8865\u4e01\u7a0b\u5e8f {2} \u4e0e\u5f53\u524d\u6b63\u5728\u5b89\u88c5\u7684\u8865\u4e01\u7a0b\u5e8f ({0})"+
                " \u53d1\u751f\u51b2\u7a81\u3002\n\n"+
                "\u5982\u679c\u7ee7\u7eed, \u6240\u6709\u8865\u4e01\u7a0b\u5e8f\u90fd\u5c06\u56de\u9000, \u5e76\u5c06\u5b89\u88c5\u65b0\u7684\u8865\u4e01\u7a0b\u5e8f ({0})\u3002\n\n"+
                "\u5982\u679c\u9700\u8981\u5408\u5e76\u65b0\u7684\u8865\u4e01\u7a0b\u5e8f ({0}) \u548c\u51b2\u7a81\u7684\u8865\u4e01\u7a0b\u5e8f ({2})"+
                ", \u8bf7\u4e0e Oracle \u6280\u672f\u652f\u6301\u90e8\u95e8\u8054\u7cfb, \u8bf7\u6c42\u5408\u5e76\u7684\u8865\u4e01\u7a0b\u5e8f\u3002\n"},

 { "OUI-67137", "\nOPatch \u5c06\u4ec5\u5bf9\u672c\u5730\u7cfb\u7edf\u6253\u8865\u4e01, \u56e0\u4e3a\u8fd9\u662f\u5171\u4eab\u7684 Oracle \u4e3b\u76ee\u5f55\u3002\n"},

 { "OUI-67138", "\n\u5373\u4f7f Opatch \u5df2\u7ecf\u4ece\u4ea7\u54c1\u6e05\u5355\u4e2d\u68c0\u6d4b\u5230\u8282\u70b9\u5217\u8868, \u5b83\u4e5f\u4ec5\u5bf9\u672c\u5730\u7cfb\u7edf\u6253\u8865\u4e01\u3002\u8fd9\u53ef\u80fd\u662f\u56e0\u4e3a\u4ee5\u4e0b\u4e00\u4e2a\u6216\u591a\u4e2a\u539f\u56e0:\n"+
                "   a) \u96c6\u7fa4\u4ef6\u5904\u4e8e\u5173\u95ed\u72b6\u6001\u3002\n"+
                "   b) \u96c6\u7fa4\u4ef6\u68c0\u6d4b\u51fa\u73b0\u95ee\u9898\u3002\n"+
                "   c) \u4ece\u96c6\u7fa4\u4ef6\u83b7\u53d6\u672c\u5730\u8282\u70b9\u540d\u65f6\u51fa\u73b0\u95ee\u9898\u3002\n"+
                "\u901a\u8fc7\u8fd0\u884c ''opatch lsinventory -detail'', \u53ef\u4ee5\u89e3\u51b3\u95ee\u9898\u5e76\u9a8c\u8bc1\u8282\u70b9\u5217\u8868\u548c\u672c\u5730\u8282\u70b9\u540d\n"+
                "\u5982\u679c\u7ee7\u7eed, Opatch \u5c06\u4ec5\u5bf9\u672c\u5730\u7cfb\u7edf\u6253\u8865\u4e01\u3002\u7136\u540e, \u60a8\u5c31\u9700\u8981\u4f7f\u7528 -local \u9009\u9879\u5728\u6bcf\u4e2a\u8fdc\u7a0b\u8282\u70b9\u4e0a\u8fd0\u884c Opatch\u3002\n"},

 { "OUI-67139", "\nOPatch \u5c06\u4ec5\u5bf9\u672c\u5730\u7cfb\u7edf\u6253\u8865\u4e01, \u56e0\u4e3a\u5b83\u68c0\u6d4b\u5230 Oracle \u4e3b\u76ee\u5f55\u5728\u4ea7\u54c1\u6e05\u5355\u4e2d\u4ec5\u6709\u4e00\u4e2a\u5173\u8054\u8282\u70b9\u3002"+
                "\u8981\u5bf9\u5176\u5b83\u8282\u70b9\u6253\u8865\u4e01, \u8bf7\u9000\u51fa\u6b64\u4f1a\u8bdd, \u7136\u540e\u901a\u8fc7\u8fd0\u884c"+
                " ''runInstaller -updateNodeList...'' (Unix) \u6216 ''setup -updateNodeList...'' (Windows)"+
                " \u6765\u66f4\u65b0\u4ea7\u54c1\u6e05\u5355\n"},

 { "OUI-67140", "\nOPatch \u4ece\u4ea7\u54c1\u6e05\u5355\u4e2d\u68c0\u6d4b\u5230\u975e\u96c6\u7fa4 Oracle \u4e3b\u76ee\u5f55, \u5c06\u4ec5\u5bf9\u672c\u5730\u7cfb\u7edf\u6253\u8865\u4e01\u3002\n"},

 { "OUI-67141", "\nOPatch \u4ece\u4ea7\u54c1\u6e05\u5355\u4e2d\u68c0\u6d4b\u5230\u8282\u70b9\u5217\u8868\u548c\u672c\u5730\u8282\u70b9\u3002"+
                "OPatch \u5c06\u5bf9\u672c\u5730\u7cfb\u7edf\u6253\u8865\u4e01, \u7136\u540e\u5c06\u8865\u4e01\u7a0b\u5e8f\u4f20\u64ad\u5230\u8fdc\u7a0b\u8282\u70b9\u3002\n" },

 { "OUI-67142", "\n\u60a8\u9009\u62e9\u4e86 -local \u9009\u9879, \u56e0\u6b64 OPatch \u5c06\u4ec5\u5bf9\u672c\u5730\u7cfb\u7edf\u6253\u8865\u4e01\u3002\n" },

 { "OUI-67143", "OPatch \u65e0\u6cd5\u4ece\u5c5e\u6027\u6587\u4ef6\u548c\u60a8\u7684 PATH \u4e2d\u627e\u5230\u6240\u9700\u7684\u547d\u4ee4 ''{0}''\u3002\n" +
 "\u5c5e\u6027\u6587\u4ef6 = ''{1}''\n" +
 "PATH = ''{2}''\n"},

 { "OUI-67144", "\u4e0d\u662f RAC \u7cfb\u7edf\u6216\u4e0d\u5e94\u89c6\u4e3a RAC \u7cfb\u7edf"},
 
 { "OUI-67145", "\u672a\u5b9a\u4e49\u7684 RAC \u7c7b\u578b"},
 
 { "OUI-67146", "\u5305\u542b\u4e00\u4e2a\u8282\u70b9\u7684 RAC \u7cfb\u7edf"},
 
 { "OUI-67147", "\u5305\u542b\u591a\u4e2a\u8282\u70b9\u7684 RAC \u7cfb\u7edf"},

 { "OUI-67148", "OPatch \u68c0\u6d4b\u5230\u51b2\u7a81\u5e76\u9700\u8981\u56de\u9000\u51b2\u7a81\u7684\u8865\u4e01\u7a0b\u5e8f\u3002"+
 "\u4f46\u662f, \u5728 RAC \u73af\u5883\u4e2d, \u81ea\u52a8\u56de\u9000\u529f\u80fd\u4e0d\u652f\u6301\u6eda\u52a8\u8865\u4e01\u7a0b\u5e8f"+
 "\u6216\u6700\u77ed\u505c\u673a\u65f6\u95f4\u3002\u8bf7\u5148\u4f7f\u7528 OPatch \u56de\u9000\u62a5\u544a\u53d1\u751f\u51b2\u7a81\u7684\u8865\u4e01\u7a0b\u5e8f, \u7136\u540e\u8c03\u7528 OPatch"+ 
 " \u5e94\u7528\u6b64\u8865\u4e01\u7a0b\u5e8f\u3002"},
 
 { "OUI-67149", "\u6b63\u5728\u66f4\u65b0\u8282\u70b9 ''{0}'' \u4e0a\u7684\u4ea7\u54c1\u6e05\u5355..."},

 { "OUI-67150", "\u6b63\u5728\u5bf9\u8282\u70b9 ''{0}'' \u4e0a\u7684\u6587\u4ef6\u6253\u8865\u4e01..."},

 { "OUI-67151", "\u8fdc\u7a0b\u8282\u70b9\u4e0a\u5b58\u5728\u91cd\u94fe\u63a5\u3002\u4e00\u5b9a\u8981\u68c0\u67e5\u8282\u70b9 {0} \u4e0a\u7684\u4e8c\u8fdb\u5236\u6587\u4ef6\u7684\u5927\u5c0f\u548c\u65f6\u95f4\u6233\u3002\n"
                  +"\u5df2\u5728\u8fdc\u7a0b\u8282\u70b9\u4e0a\u8c03\u7528\u4ee5\u4e0b make \u547d\u4ee4:\n"
                  +"''{1}''\n"},

 { "OUI-67152", "''{0}'': \u65e0\u6cd5\u5c06\u6587\u4ef6\u4ece ''{1}'' \u590d\u5236\u5230 ''{2}''"},

 { "OUI-67153", "''{0}'': \u65e0\u6cd5\u7528 ''{2}'' \u66f4\u65b0\u6587\u4ef6 ''{1}''"},

 { "OUI-67154", "''{0}'': \u65e0\u6cd5\u7528 ''{2}'' \u66f4\u65b0\u6587\u4ef6 ''{1}''"},

 { "OUI-67155", "''{0}'': \u65e0\u6cd5\u4f7f\u7528 make \u6587\u4ef6 ''{2}'' \u91cd\u94fe\u63a5\u76ee\u6807 ''{1}''"},

 { "OUI-67131", "OPatch \u65e0\u6cd5\u627e\u5230\u4e3b\u4ea7\u54c1\u6e05\u5355\u3002\n"+
                "\u539f\u56e0\u53ef\u80fd\u662f: \n"+
                "    \u8be5\u4e3b\u4ea7\u54c1\u6e05\u5355\u5df2\u635f\u574f\n"+
                "    \u6307\u5b9a\u7684 oraInst.loc \u6587\u4ef6\u65e0\u6548\u3002"
               },

 { "OUI-67132", "\u8865\u4e01\u7a0b\u5e8f\u4e0d\u5305\u542b BaseBug \u4fe1\u606f\u3002"},

 { "OUI-67124", "{0}"  
	},

 { "OUI-67158", "\n--------------------------------------------------------------------------------\n" +
                "The patch has more than one Archive Action but there is no Make Action." +
                "\n--------------------------------------------------------------------------------"}, 
 
 { "OUI-67165", "{0} 跳过产品清单更新。" }, 
 
 { "OUI-67166", "\n\nOPatch 在自动回退后返回到补丁程序 ''{0}'' 的应用程序。\n"},

 { "OUI-67167", "\n此节点是 Oracle Real Application Cluster 的一部分。\n"+
                "远程节点: {0}\n"+
                "本地节点: ''{1}''\n"+
                "请关闭所有节点上在此 ORACLE_HOME 之外运行的 Oracle 实例。\n"+
                "(Oracle 主目录 = ''{2}'')\n"+
                "{3}"},

 { "OUI-67168", "\n所有节点是否都已准备打补丁?"},

 { "OUI-67169", "\n所有节点都已打补丁。您可以在本地系统和节点 {0} 上启动 Oracle 实例\n"},

 { "OUI-67170", "\n此节点是 Oracle Real Application Cluster 的一部分。\n"+
                "远程节点: {0}\n"+
                "本地节点: ''{1}''\n"+
                "请关闭本地系统上在此 ORACLE_HOME 之外运行的 Oracle 实例。\n"+
                "(Oracle 主目录 = ''{2}'')\n"+
                "{3}"},

 { "OUI-67171", "\n本地系统是否已准备打补丁?"},

 { "OUI-67183", "\n请关闭 ''{1}'' 上在此 ORACLE_HOME 之外运行的 Oracle 实例。\n"+
                "(Oracle 主目录 = ''{0}'')\n"+
                "{2}\n"+
                "该节点是否已准备打补丁?"},

 
 { "OUI-67172", "\n本地系统已打补丁。您可以在本地系统上重新启动 Oracle 实例。\n"},

 { "OUI-67174", "\n节点 ''{0}'' 已打补丁。您可以在该节点上重新启动 Oracle 实例。\n"},

 { "OUI-67173", "\n接下来将为节点 ''{1}'' 打补丁。\n"},

 { "OUI-67071", "\n此节点是 Oracle Real Application Cluster 的一部分。\n"+
                "远程节点: {0}\n"+
                "本地节点: ''{1}''\n"+
                "(Oracle 主目录 = ''{2}'')"},
 
 { "OUI-67175", "\n请关闭本地系统上在此 ORACLE_HOME 之外运行的 Oracle 实例。\n"+
                "(Oracle 主目录 = ''{0}'')\n"+
                "{1}\n"+
                "本地系统是否已准备打补丁?"},

 { "OUI-67181", "\n本地系统已打补丁。\nOPatch 即将为第一组节点 ''{0}'' 打补丁。\n"},

 { "OUI-67180", "\n请关闭 {1} 上在此 ORACLE_HOME 之外运行的 Oracle 实例。\n"+
                "(Oracle 主目录 = ''{0}'')\n"+
                "{2}\n"+
                "节点是否已准备打补丁?"},
                
 { "OUI-67176", "\n节点 {0} 和本地系统已打补丁。\n"+
                "请关闭 {1} 上在此 Oracle 主目录之外运行的 Oracle 实例。\n"+
                "(Oracle 主目录 = ''{2}'')\n"+
                "{3}"},
                
 { "OUI-67177", "节点是否已准备就绪?\n"},
 
 { "OUI-67070", "\n请启动本地系统和 {1} 上在此 Oracle 主目录之外运行的 Oracle 实例。\n"+
                "(Oracle 主目录 = ''{0}'')\n"+
                "准备就绪后, 请按 <Enter>。\n"},

 { "OUI-67182", "\n请启动 {1} 上在此 Oracle 主目录之外运行的 Oracle 实例。\n"+
                "(Oracle 主目录 = ''{0}'')\n"},

 { "OUI-67052", "\n请关闭本地系统上在此 ORACLE_HOME 之外运行的 Oracle 实例。\n"+
                "(Oracle 主目录 = ''{0}'')\n"+
                "{1}\n"},
                
 { "OUI-67178", "本地系统是否已准备打补丁?"},
 
 { "OUI-67179", "\n本地系统已打补丁, 可以重新启动。\n"},

 { "OUI-67053", "\n节点 ''{0}'' 已打补丁, 可以重新启动。\n"},
 
 { "OUI-67196", "\n在本地模式下打补丁。\n"},

 { "OUI-67197", "\n在停机时间最小化模式下打补丁。\n"},
 
 { "OUI-67198", "\n在滚动模式下打补丁。\n"},
 
 { "OUI-67199", "\n在所有节点模式下打补丁。\n"},
 
 { "OUI-67187", "\nOPatch 无法将文件复制到远程节点 {0}。详细资料: {1}"},

 { "OUI-67191", "\nOPatch 无法将文件复制到远程节点 {0}。"},

 { "OUI-67188", "\nOPatch 无法将目录复制到远程节点 {0}。详细资料: {1}"},

 { "OUI-67192", "\nOPatch 无法将目录复制到远程节点 {0}。"},

 { "OUI-67189", "\nOPatch 无法删除远程节点 {0} 上的文件。详细资料: {1}"},

 { "OUI-67193", "\nOPatch 无法删除远程节点 {0} 上的文件。\n"},

 { "OUI-67190", "\nOPatch 无法删除远程节点 {0} 上的目录。详细资料: {1}"},

 { "OUI-67194", "\nOPatch 无法删除远程节点 {0} 上的目录。"},

 { "OUI-67195", "\nOPatch 无法在远程节点 {0} 上重新链接。"},
 
 { "OUI-67251", "\nOPatch 无法在远程节点 {1} 上运行命令 ''{0}''。"},
 
 { "OUI-67005", "{0} 系统修改阶段没有启动: {1}" },  

 { "OUI-67008", "OPatch 会话已完成, 但出现警告。"},

 { "OUI-67200", "使得无法调用 \"{0}\"....''{1}''"},

 { "OUI-67212", "\n对远程节点 ''{1}'' 执行重新链接操作时出现警告:\nOPatch 已完成命令 ''{0}'', 但出现警告。\n"+
 "此命令来自文件 ''{2}'', 行号 ''{4}''\n"+
 "可能的原因: {3}" },
 
 { "OUI-67252", "\n在远程节点 ''{1}'' 上运行命令时出现警告:\nOPatch 完成了命令 ''{0}'', 但出现警告。\n"+
 "此命令来自文件 ''{2}'', 行号 ''{4}''\n"+
 "可能的原因: {3}" },
 
 { "OUI-67255", "OPatch 未启动会话便已退出。"},
 
 { "OUI-67211", "补丁程序没有任何适用组件。没有要执行的操作。"},
 
 { "OUI-67213", "版权所有 (c) {0}, Oracle Corporation。保留所有权利"},

 { "OUI-67214", "OPatch 从备份区域还原文件失败。没有运行 \"make\"。"},

 { "OUI-67215", "\nOPatch 在 make 命令的 stderr 中发现单词 \"{0}\"。\n" +
 "请查看此 stderr。可以重新运行此 make 命令。\n"+
 "{1}\n"},

 { "OUI-67216", "\n此补丁程序 {0} 修复的 Bug:\n"+
 "{1}"},

 { "OUI-67217", "\n未请求重新链接, 正在跳过 \'make\'。\n"},

 { "OUI-67218", "{0} 在系统修改阶段失败... \'\'{1}\'\'"},
 
 { "OUI-67221", "\n正在根据用户请求跳过 \'fuser\' 调用。"},
 
 { "OUI-67223", "\nOPatch 无法验证以下操作: {0}。这在此平台上是\n一个已知问题。请手动进行验证。\n请参阅日志文件, 以了解失败的验证的文件大小。"},  
 
 { "OUI-67222", "\n使用了错误的选项组合。请使用 \"-{0}\" 或 \"-{1}\", 但不要同时使用这两者。"},
 
 { "OUI-67013", "OPatch 将回退补丁程序子集并应用指定的补丁程序。"},
 
 { "OUI-67224", "\n不是 RAC 系统。\'-all_nodes\' 选项只在 RAC 系统上可用。\n要获取本地节点信息, 请运行 \'opatch lsinventory -detail\'。"},
 
 { "OUI-67225", "\n单节点的 RAC 系统。系统中没有可用的远程节点。\n要获取本地节点信息, 请运行 \'opatch lsinventory -detail\'。"},
 
 { "OUI-67219", "传递到 -invPtrLoc \'\'{0}\'\' 的路径不存在或不可读。\n"},
 
 { "OUI-67220", "OPatch 将休眠几秒钟, 然后重新尝试获取锁...\n"},
 
 { "OUI-67231", "\nOPatch 发现无效的产品清单。补丁程序存储目录 \'\'{0}\'\' 已存在, 但独立产品清单 \'\'{1}\'\' 不存在。"},
 
 { "OUI-67230", "OPatch 正在尝试第一次创建产品清单 \"{0}\"...\n"},

 { "OUI-67228", "\n'product.xml' 文件位于 Oracle 主目录下, 但发现是无效的。\n"+
 "无效的 'product.xml' 文件内容不会被视为已安装的产品。\n"+
 "'product.xml' 无效的原因可能有:\n"+
 "1. 'product.xml' 的 XML 元数据无效\n"+
 "2. 虽然内容是有效的, 但对 'product.xml' 没有正确的读写权限\n"+
 "3. 产品和版本信息不能唯一地匹配\n"+
 "4. 存在多个产品或多个版本\n"+
 "5. 'product.xml' 文件为空\n"},


 { "OUI-67229", "\n'lsinventory' 的 'match' 选项对于独立主目录没有任何意义, 原因是\n"+
 "对于独立主目录, 只能安装一个产品。"},

 { "OUI-67227", "已安装的产品: \n"},

 { "OUI-67232", "OPatch 找到与 Oracle 主目录不兼容或无效的适用产品类型。"},

 { "OUI-67233", "OPatch 在 'product.xml' 文件内容中找不到补丁程序清单的产品, 版本的 \n"+
 "匹配项。如果 'product.xml' 文件存在并且有效, 则 OPatch\n"+
 "要求存在与清单匹配的 product,version 项。"},

 { "OUI-67234", "\n\nOPatch 找不到 \"{0}\"。无法确定此 Oracle 主目录的产品和版本。\n"+
 "请在有提示模式下调用 OPatch, 或者使用带有 \'\'-silent\'\' 选项的 \'\'-force\'\', \n"+
 "在不创建 \'\'product.xml\'\' 的情况下对 Oracle 主目录打补丁。\n"},

 { "OUI-67235", "\nOPatch 可以将无效的 \'product.xml\' 文件替换为新的 \'product.xml\' 文件。"},

 { "OUI-67236", "\n正在尝试检索补丁程序产品清单的 \"产品\" 及其 \"版本\" 信息..."},

 { "OUI-67237", "OPatch 找不到补丁程序产品清单的产品列表信息。\n"+
 "如果在补丁程序产品清单位置中没有产品列表, 则 OPatch \n"+
 "无法创建 \'product.xml\' 文件"},

 { "OUI-67238", "\n请输入选择以允许 OPatch 创建 \'product.xml\' 文件, 或者退出创建过程...\n"},

 { "OUI-67239", "\n请输入 [1-{0}]: "},

 { "OUI-67240", "如果希望, 请退出创建 \'product.xml\' 的过程"},

 { "OUI-67241", "\nOPatch 在 Oracle 主目录中找不到 \'product.xml\', 并将尝试创建 \'product.xml\' 文件。"},

 { "OUI-67242", "\nOPatch 收到错误的用户输入。"},

 { "OUI-67243", "\n在产品清单更新过程中, OPatch 会将所选产品 \'\'{0}\'\' 和所选版本 \'\'{1}\'\' \n 的信息放在 \'\'product.xml\'\' 中。\n" },

 { "OUI-67244", "\n正在尝试按照请求创建/替换 \'product.xml\'..."},

 { "OUI-67245", "\nOracle 主目录下的 \"{0}\" 文件已成功创建。"},

 { "OUI-67246", "\nOpatch 无法创建 \'product.xml\'。OPatch 将不还原 Oracle 主目录, \n但将还原 \'product.xml\' (如果存在)。"},

 { "OUI-67247", "\nOPatch 是以 \'-force\' 模式调用的, 因此跳过 \'product.xml\' 的创建过程。\n"},

 { "OUI-67248", "\nOPatch 发现补丁程序不支持 \'\'product.xml\'\' 文件中的产品和\n 版本信息。OPatch 在 \'\'product.xml\'\' 文件中找到了产品 \"{0}\" \n和版本 \"{1}\"。借助 \'\'-force\'\' 选项, OPatch 正在忽略此错误...\n"},

 { "OUI-67249", "\nOPatch 将不按照请求创建 \'product.xml\'。\n"},

 { "OUI-67250", "\n补丁程序只应在 \'-all_nodes\' 模式下应用/回退。\n将 RAC 模式转换为 \'-all_nodes\' 模式。"},

 { "OUI-67254", "\nOPatch 无法加载 Oracle 主目录产品清单。可能的原因有:\n"+
 "1. Oracle 主目录产品清单的 comps.xml 文件可能不可读\n"+
 "2. Oracle 主目录产品清单已损坏\n"+
 "3. OPatch 无法对产品清单文件 comps.xml 进行语法分析\n"},

 { "OUI-67256", "OPatch 在选定要应用的补丁程序中找不到公用的 \n"+
 "{product,version} 对。OPatch 将无法创建或验证 \'product.xml\'。\n"},

 { "OUI-67257", "{0} 无法备份 \'\'product.xml\'\' 位置 \'\'{1}\'\'" },

 { "OUI-67258", "OPatch 无法将 \'\'product.xml\'\' 文件从 \'\'{0}\'\'\n"+
 "还原到 \'\'{1}\'\'。请尝试从指定的位置手动复制文件。"},

 { "OUI-67259", "\n退出 \'\'product.xml\'\' 的创建过程可能导致在此 Oracle 主目录上应用不正确的补丁程序。\n"+
 "是否要退出 \'\'product.xml\'\' 的创建过程? {0}"},

 { "OUI-67260", "OPatchSession 无法加载给定 Oracle 主目录 {0} 的产品清单。可能的原因有:\n" +
 
 "   对 ORACLE_HOME/.patch_storage 没有读写权限\n" +
 "   锁文件位于 ORACLE_HOME/.patch_storage 中\n" +
 "   ORACLE_HOME 锁文件已损坏。\n" +
 "   Oracle 主目录产品清单的 comps.xml 文件可能不可读。\n" +
 "   Oracle 主目录产品清单已损坏。"},

 { "OUI-67135", "参数错误... {0}\n" },

 { "OUI-67261", "\n在 SID 为 \"{1}\" 的数据库上运行 sql 文件 \"{0}\" 时 OPatch 遇到 ORA 错误" },
 
 { "OUI-67262", "\n在 DB 实例上运行 sql 时 OPatch 遇到意外错误。如果\n继续, OPatch 将关闭 -runSql 并继续对 Oracle 主目录打补丁。\n"+
 "请尝试使用 \"opatch util applySql/rollbackSql\" 对 DB 实例打补丁\n"+
 "或手动执行此操作。" },   

 { "OUI-67263", "\n指定用于与 sql/sql 过程打补丁相关的回退的 SID 与早期应用补丁程序时使用的 SID\n"+
 "不匹配。这可能导致对 db 实例打补丁不一致。\n"+
 "应用过程中使用的 SID 是 \"{0}\"" },

 { "OUI-67264", "\n指定用于回退的 SID 是早期应用与 sql/sql 过程打补丁相关的补丁程序时\n"+
 "使用的 SID 的子集。使用指定的 SID 进行回退可能导致\n"+
 "DB 实例的状态不一致。要对剩余的 DB 实例打补丁, \n"+
 "请使用 \"opatch util rollbackSql\"。应用过程中使用的 SID 是 \"{0}\"" },

 { "OUI-67265", "\n正在运行用户提供的定制 sql 脚本 \"{0}\"..." },

 { "OUI-67266", "\n运行定制 sql 脚本 \"{0}\" 时 OPatch 遇到错误。OPatch 将不会\n为此次失败还原 Oracle 主目录。请参阅日志文件以了解错误详细信息。" },

 { "OUI-67268", "\n补丁程序 \"{0}\" 已通过使用 \"runSql\" 选项应用。但是, 却在不使用 \"runSql\" 选项的情况下尝试\n此补丁程序的 \"{1}\"。OPatch 将在 DB 实例上跳过 sql 相关更改。\n可在使用 \"opatch util rollbackSql\" 打补丁后执行 sql 更改。" },

 { "OUI-67269", "\n正在运行 \"{0}\" 的延迟操作..." },

 { "OUI-67267", "\n补丁程序 \"{0}\" 已通过使用 \"runSql\" 选项应用。但是, 却在不使用 \"runSql\" 选项的情况下\n尝试此补丁程序的 \"{1}\"。OPatch 无法继续执行此操作, \n因为在应用过程中可能执行了 sql 更改。\n请使用 \"runSql\" 选项和 \"connectString\" 调用 opatch。\n或者, 使用 \"-force\" 选项调用 opatch 以跳过此验证。" },

 { "OUI-67270", "OPatch 无法从属性文件 ({1}) 中找到所需的命令 ''{0}''。" },

}; //end of message array

} // end of class OPatchRuntimeRes_zh_CN
