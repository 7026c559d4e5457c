/*
 * Holds this package's message texts as a ListResourceBundle, resolving the keys named in
 * OPatchUtilResID by exact string match. Texts carry numbered placeholders such as {0} and {1},
 * filled from the arguments the caller passes. Embedded \n breaks let multi-line messages print as
 * laid out.
 */
package oracle.opatch.opatchutil;

import java.util.ListResourceBundle;

/**
 * Under standard ResourceBundle naming, any locale without its own OPatchUtilRuntimeRes_<locale>
 * class falls back to the texts in this class.
 */
public class OPatchUtilRuntimeRes extends ListResourceBundle
{
  public OPatchUtilRuntimeRes()
  {
  }

  /**
   * Returns the shared static array itself rather than a copy. ListResourceBundle reads it to
   * build its key lookup, so each row must be a two-element pair of non-null key and text.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Rows need not follow key order: OUI-67333 sits right after OUI-67301, whose text ends with the
   * same remedy sentence. In OUI-67323 the doubled apostrophes follow java.text.MessageFormat
   * quoting, where two apostrophes print as one literal quote. Formatted that way, ''{0}'' shows
   * the argument inside single quotes.
   */
  static final Object[][] contents = 
  {
    {
      "OUI-67301", 
      "\nFollowing patches have conflicts: [{0} ]\nRefer to My Oracle Support Note 1299688.1 for instructions on resolving patch conflicts.\n"
    }, 

    {
      "OUI-67333", 
      "\nConflict Remedy: \nRefer to My Oracle Support Note 1299688.1 for instructions on resolving patch conflicts.\n"
    }, 

    {
      "OUI-67302", 
      "\nOPatch found that the following patches are not required.\nThey are either subset of the patches in Oracle Home (or) subset of the patches in the given list \n(or) duplicate : \n{0}"
    }, 

    {
      "OUI-67303",
      "\nPatches [{0} ] will be rolled back.\n"
    },

    {
      "OUI-67304", 
      "\nPatches that will be applied now are :\n{0}"
    }, 

    {
      "OUI-67305", 
      "There are no patches that can be applied now."
    }, 

    {
      "OUI-67306",  
      "{0} was not able to get the list of patches to {1}."
    }, 

    {
      "OUI-67307",  
      "Following patches are not present in the Oracle Home.\n{0}"
    }, 

    {
      "OUI-67308",  
      "OPatch will skip these patches from the given list, as they have conflicts among themselves :\n{0}"
    }, 

    {
      "OUI-67309",  
      "OPatch will skip these patches from the given list, as they are subset of other patches in the given list :\n{0}"

    }, 

    {
      "OUI-67310",  
      "List of patches considered for N-Apply :\n{0}"
    }, 

    {
      "OUI-67311",  
      "This util command cannot be run on a Stand Alone Oracle Home."
    },

    {
      "OUI-67312",  
      "There will be no further operation as all patch(es) supplied don't have\nsql (or) sql procedure actions."
    },

    {
      "OUI-67313",  
      "Since the following patch(es) \"{0}\" does not have sql or sql procedure actions\nthey will be skipped.\n"
    },

    {
      "OUI-67314",  
      "The patch(es) \"{0}\" have records to show that their sql (or) sql procedure actions\nhave been applied already. If you wish to proceed, OPatch will reapply the sql\nrelated actions for these patch(es) along with others."
    },

    {
      "OUI-67315",  
      "Backing up sql procedures (if any) for rollback...(Patch ID: {0})"
    },

    {
      "OUI-67316",  
      "Applying sql, sql procedure scripts for the patch \"{0}\"..."
    },
    {
      "OUI-67317",  
      "Rolling back sql, sql procedure scripts for the patch \"{0}\"..."
    },
    {
      "OUI-67323",  
      "OPatch will clean up ''{0}'' files and ''{1}'' directories.\nYou will be still able to rollback patches after this cleanup."
    },
    {
       "OUI-67324",
      "\n{0}: Backup area for restore has been cleaned up. For a complete list of files/directories\ndeleted, Please refer log file."
    },
    {
      "OUI-67325",
      "\nOPatch \"cleanup\" utility has been invoked in 'report' mode. This operation will not result\nin removal of files and directories.\n"
    },

    {
      "S_OPATCH_UTIL_COMPOSITE_ERROR",
      "Composite patches are not supported for 'opatch util' commands. The following patch locations are of composite patches: {0}"
    },

    {
      "S_OPATCH_GET_COMPOSITE_ERROR",
      "The number and/or id's of entries in composite.xml of composite patch {0} does not match the number of subfolders in the patch. This patch has incorrect structure, OPatch will exit now."
    },
  };
}
