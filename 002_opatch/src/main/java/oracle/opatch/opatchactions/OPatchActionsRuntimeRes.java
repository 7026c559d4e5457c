/*
 * A resource bundle that maps message keys to MessageFormat templates for the runtime messages of
 * the plugin actions. A {n} placeholder takes the n-th argument given when the message is
 * formatted, and \n breaks the message into lines. Callers look a key up, for example "OUI-67506",
 * and fill in the patch, the database instance and the error text.
 */
package oracle.opatch.opatchactions;

import java.util.ListResourceBundle;

// Runtime messages of the plugin actions (online patch, sql, sql procedure, one-way copy, portal).
public class OPatchActionsRuntimeRes extends ListResourceBundle {

    /**
     * ResourceBundle.getBundle creates the bundle by reflection, so this public no-argument
     * constructor is needed.
     */
    public OPatchActionsRuntimeRes() {}

    @Override
    public Object[][] getContents() {
        // The shared static array is returned as it is, and ListResourceBundle builds its key
        // lookup from it. Changing an entry therefore changes the message for every user of the
        // bundle.
        return contents;
    }

    /**
     * Each row is a pair of a key and a template. Keys must be unique, but two keys may share the
     * same text, as "OUI-67520" and "OUI-67521" do.
     */
    static final Object[][] contents = {
        {"OUI-67501","Copy the file to \"{0}\""},
        {"OUI-67502","Applying the online patch \"{0}\" to the database instance \"{1}\"..."},
        {"OUI-67503","Rolling back the online patch \"{0}\" from the database instance \"{1}\"..."},
        {"OUI-67504","Running mkpatch for the online patch \"{0}\"..."},
        {"OUI-67505","\nThe online patch could not be verified on some database instances.\nTo apply it by hand, run \"{0}\" on each of them, then check it with \"{1}\"."},
        {"OUI-67506","Applying the online patch \"{0}\" to the database instance \"{1}\" failed:\n{2}"},
        {"OUI-67507","Rolling back the online patch \"{0}\" from the database instance \"{1}\" failed:\n{2}"},
        {"OUI-67508","Verifying the online patch \"{0}\" on the database instance \"{1}\" failed:\n{2}"},
        {"OUI-67509","\nThe online patch could not be rolled back on some database instances.\nTo roll it back by hand, run \"{0}\" on each of them, then check it with \"{1}\"."},
        {"OUI-67510","Verifying the online patch \"{0}\" on the database instance \"{1}\"..."},
        {"OUI-67511","Enabling the online patch \"{0}\" for the database instance(s) \"{1}\" on the node \"{2}\"..."},
        {"OUI-67512","Disabling the online patch \"{0}\" for the database instance(s) \"{1}\" on the node \"{2}\"..."},
        {"OUI-67513","Component \"{0}\", online patch file \"{1}\""},
        {"OUI-67515","Component \"{0}\", sql file \"{1}\""},
        {"OUI-67516","Running the sql file \"{0}\" for apply on the database instance \"{1}\"..."},
        {"OUI-67517","Running the sql file \"{0}\" for rollback on the database instance \"{1}\"..."},
        {"OUI-67518","Running the sql file \"{0}\" on the database instance \"{1}\" failed:\n{2}"},
        {"OUI-67519","The sql file \"{0}\" was not run, because -runSql was not given. Please run it by hand."},
        {"OUI-67520","{0}\nComponent \"{1}\", sql procedure file \"{2}\""},
        {"OUI-67521","{0}\nComponent \"{1}\", sql procedure file \"{2}\""},
        {"OUI-67522","{0}\nComponent \"{1}\", portal patch files \"{2}\""},
        {"OUI-67523","{0}\nComponent \"{1}\", portal patch \"{2}\""}
    };
}
