/*
 * English message templates, kept as a ListResourceBundle whose keys are the names of the RB.Entry
 * constants. There are 16 constants and 16 rows, one row per key. Placeholders such as {0} are
 * filled in when the text is formatted with MessageFormat. For example, RUNNING_OPERATION with
 * "apply" gives 'Running operation "apply"...'.
 */
package oracle.opatch.opatchfafmw.rb;

import java.util.ListResourceBundle;

// Messages of the middleware operations, in English. Keys are the names of RB.Entry.
public class RB extends ListResourceBundle {

    /**
     * The message keys. Logger formats the text of an entry with java.text.MessageFormat.
     */
    public enum Entry {
        OPERATION_NOT_ALLOWED,
        OPERATION_NOT_SUPPORTED,
        RUNNING_OPERATION,
        OPERATION_COMPLETED,
        OPERATION_FAILED,
        SOA_SERVER_NOT_FOUND,
        SOA_SERVER_HOST_NOT_SPECIFIED,
        SOA_SERVER_PORT_NOT_SPECIFIED,
        MALFORMED_URL,
        NODE_MANAGER_USERNAME_NOT_SPECIFIED,
        NODE_MANAGER_PASSWORD_NOT_SPECIFIED,
        ERROR_IN_GETTING_DM,
        SOA_COMPOSITE_NOT_EXIST,
        SOA_COMPOSITE_JDEV_CUST,
        TEMP_LOCATION_NOT_AVAILABLE,
        DEPLOY_SOA_COMPOSITES_NOT_CONFIGURED
    }

    /**
     * ResourceBundle builds the bundle from its class name, so a public no-argument constructor
     * must stay.
     */
    public RB() {}

    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy of it.
        return contents;
    }

    /**
     * Each row is {key, text}, and each key string must match an Entry name exactly, or a lookup
     * by that Entry finds nothing. MessageFormat treats a single quote as a quote character, so an
     * apostrophe in a text would have to be doubled; no text here has one.
     */
    static final Object[][] contents = {
        {"OPERATION_NOT_ALLOWED", "The operation is not allowed in this context. Allowed operations are: {0}"},
        {"OPERATION_NOT_SUPPORTED", "The operation \"{0}\" is not supported for the given targets."},
        {"RUNNING_OPERATION", "Running operation \"{0}\"..."},
        {"OPERATION_COMPLETED", "Operation \"{0}\" completed."},
        {"OPERATION_FAILED", "Operation \"{0}\" failed."},
        {"SOA_SERVER_NOT_FOUND", "No SOA server in RUNNING state with an enabled listen port was found in the domain."},
        {"SOA_SERVER_HOST_NOT_SPECIFIED", "The listen address of the SOA server \"{0}\" is not specified."},
        {"SOA_SERVER_PORT_NOT_SPECIFIED", "The listen port of the SOA server \"{0}\" is not specified."},
        {"MALFORMED_URL", "The URL \"{0}\" is malformed."},
        {"NODE_MANAGER_USERNAME_NOT_SPECIFIED", "The Node Manager user name is not specified."},
        {"NODE_MANAGER_PASSWORD_NOT_SPECIFIED", "The Node Manager password is not specified."},
        {"ERROR_IN_GETTING_DM", "OPatch was not able to get the deployment manager of the Admin Server."},
        {"SOA_COMPOSITE_NOT_EXIST", "The SOA composite file \"{0}\" of the composite \"{1}\" does not exist."},
        {"SOA_COMPOSITE_JDEV_CUST", "The default revision \"{0}\" of the SOA composite \"{1}\" has JDeveloper customizations. Please merge them into \"{2}\" and deploy it manually."},
        {"TEMP_LOCATION_NOT_AVAILABLE", "The temporary location is not specified or is not readable and writable."},
        {"DEPLOY_SOA_COMPOSITES_NOT_CONFIGURED", "The SOA composite \"{0}\" is not configured in the domain. It will not be deployed."},
    };
}
