package oracle.opatch;

import java.util.ListIterator;

// UNWRITTEN: apply and rollback of a patch on a home
/**
 * The SQL script that a patch's patchmd.xml names for apply (sql_script) or rollback
 * (sql_rollback_script).
 */
public class PatchmdXml {

    public PatchmdXml(String oracleHomePath, String patchLocation, boolean apply,
                      ListIterator includedCopyActions, String patchID) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * @return the path of the SQL script, or "" if there is none
     */
    public String getSqlPath() {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
