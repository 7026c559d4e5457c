package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The class <code>XMLConverter</code> encapsulates XML special characters
 * conversion like < to &lt;.
 *
 */
public class XMLConverter
{
  // XML special characters - first element is the xml special character, the second one is the conversion character
  private static String[] s_quot = {"&quot;", "\"" };
  private static String[] s_amp = {"&amp;", "&"};
  private static String[] s_lt = {"&lt;", "<"};
  private static String[] s_gt = {"&gt;", ">"};
  private static String[] s_apos = {"&apos;", "\'"};
  private static String[] s_ldquo = {"&ldquo;", "\""};
  private static String[] s_rdquo = {"&rdquo;", "\""};

  /**
   * & must be replaced first; otherwise the & inside "&lt;" and the other replacements would turn
   * into "&amp;lt;".
   */
  private static String[][] xmlSpecialStrings = {s_amp, s_quot, s_lt, s_gt, s_apos, s_ldquo, s_rdquo};

  /**
   * Escapes ", &, <, > and ' into entities; for example a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;. None of these strings hold regex or $ metacharacters, so replaceAll acts
   * literally. A null input throws inside the loop, the error is swallowed, and null comes back.
   */
  protected static String getXMLString(String s)
  {
      String ret = s;
      try
      {
        for (int i=0; i < xmlSpecialStrings.length; i++)
        {
          String beReplaced = xmlSpecialStrings[i][1];
          String replacement = xmlSpecialStrings[i][0];
          s = s.replaceAll(beReplaced, replacement);
        }
      }
      catch (Throwable t)
      {
      }
      return s;
  }


  /**
   * Manual harness: prints the raw action entry of every action for each included component.
   * Components lacking a raw begin or end entry are skipped, and any error is swallowed.
   */
  public static void main(String[] args){
    String patchLoc = "U:\\OPatch\\Code\\Rewrite\\Patches";
    patchLoc = patchLoc + "\\1313986_test";
    FileReader fr;
    String makeFile = "U:\\tmp\\make.txt";
    try
    {
      PatchObject patchObject = new PatchObject(patchLoc);
      String src = patchLoc + File.separator + "etc" + File.separator + "config" + File.separator + "actions";
      File srcFile = new File(src);
      fr = new FileReader(srcFile);
      BufferedReader br = new BufferedReader(fr);

      String[] rawActionEntry = patchObject.getRawActionEntry();
      String beginOneoff = rawActionEntry[0], endOneoff = rawActionEntry [1];

      PatchComponent[] incComponents = patchObject.getIncludedPatchComponents();
      for(int i = 0; i < incComponents.length; i++){

        PatchComponent incComponent = incComponents[i];
        PatchAction[] appliedActions = patchObject.getPatchActionsForComponent(incComponent);
        String[] rawCmpEntry = incComponent.getRawActionEntry();
        String beginComp = "", endComp = "";
        if(rawCmpEntry == null || rawCmpEntry[0] == null || rawCmpEntry[1] == null)
        {
          continue;
        }
        beginComp = rawCmpEntry[0];
        endComp = rawCmpEntry[1];
        for(int j = 0; j < appliedActions.length; j++){
          PatchAction action = appliedActions[j];
          String rawEntry = action.getRawActionEntry();
          System.out.println(rawEntry);
        }
      }

    }catch(Throwable e){
    }
  }
  
}
