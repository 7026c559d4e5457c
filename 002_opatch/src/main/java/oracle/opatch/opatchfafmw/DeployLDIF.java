/*
 * Loads the LDIF files registered in the builder into one LDAP server over JNDI, using a simple
 * bind with the builder's five-part credentials. read parses each file into records of name/value
 * pairs, and apply turns each record into an add, a delete or a modify. text turns base64 byte
 * values back into strings where a name is needed. A new directory context is opened and closed
 * for each file.
 */
package oracle.opatch.opatchfafmw;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.ldap.LdapName;

import oracle.opatch.OPatchEnv;

// Loads the LDIF files of the context into the LDAP server.
final class DeployLDIF implements Operation
{
    DeployLDIF()
    {
    }

    /**
     * Binds to the LDAP server of the context's LDAP credentials (host, port, bind DN, password,
     * SSL mode "true" for ldaps) and applies the records of each LDIF file in order. The first
     * record that fails stops the operation.
     */
    public void run(FMWContext context)
    {
        // The array order is host, port, bind DN, password, SSL mode, as stored by
        // setLDAPCredentials. null means they were never set.
        String[] ldap = context.getContextBuilder().getLDAPCredentials();
        if (ldap == null)
        {
            throw new RuntimeException("The LDAP server to load the LDIF data into is not specified.");
        }
        String url = (Boolean.parseBoolean(Util.norm(ldap[4])) ? "ldaps://" : "ldap://")
            + Util.norm(ldap[0]) + ":" + Util.norm(ldap[1]);
        // Files are loaded in the order addLDIFF added them. The key is only a name for the log,
        // and the value is the file path.
        for (Map.Entry<String, String> ldif : context.getContextBuilder().getLDIFs().entrySet())
        {
            String path = ldif.getValue();
            // When OPatchEnv.isReport() is true, a file is only logged as skipped: it is neither
            // read nor sent.
            if (OPatchEnv.isReport())
            {
                Logger.log("[Skip] Load the LDIF file \"" + path + "\" into the LDAP server at \"" + url + "\"");
                continue;
            }
            Logger.logi("[LDIF] Loading [" + path + "] into [" + url + "] as [" + ldap[2] + "]");
            DirContext ctx = null;
            try
            {
                Hashtable<String, String> env = new Hashtable<String, String>();
                env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
                env.put(Context.PROVIDER_URL, url);
                env.put(Context.SECURITY_AUTHENTICATION, "simple");
                env.put(Context.SECURITY_PRINCIPAL, Util.norm(ldap[2]));
                // A null password is replaced because a Hashtable rejects null values.
                env.put(Context.SECURITY_CREDENTIALS, ldap[3] == null ? "" : ldap[3]);
                // The bind happens here, so bad credentials fail a file before it is parsed.
                ctx = new InitialDirContext(env);
                List<List<Object[]>> records = read(path);
                for (List<Object[]> record : records)
                {
                    // Records are applied one by one in file order, so the records before a
                    // failing one stay in the directory.
                    apply(ctx, record);
                }
                Logger.logi("[LDIF] " + records.size() + " records of [" + ldif.getKey() + "] loaded.");
            }
            catch (Exception e)
            {
                Logger.loge(e);
                // The original exception is chained as the cause. Files loaded before this one
                // stay loaded.
                throw new RuntimeException("OPatch was not able to load the LDIF file \"" + path
                    + "\" into the LDAP server at \"" + url + "\": " + e.getMessage(), e);
            }
            finally
            {
                try
                {
                    // The context is closed on success and on failure alike. A close error is only
                    // logged, so it never replaces the exception being thrown.
                    if (ctx != null) ctx.close();
                }
                catch (NamingException e)
                {
                    Logger.loge(e);
                }
            }
        }
    }

    /**
     * The records of an LDIF file, each a list of {attribute, value} with "dn" first. Folded
     * lines are joined, comments and the version line skipped; a value after "::" is base64 and
     * kept as bytes.
     */
    static List<List<Object[]>> read(String path) throws IOException
    {
        List<String> lines = new ArrayList<String>();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8))
        {
            // A line starting with a space continues the previous line, with that one space
            // removed. For example, "cn: Jo" followed by " hn" becomes "cn: John". A continuation
            // on the first line is kept as a line of its own.
            if (line.startsWith(" ") && !lines.isEmpty())
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
            else
                lines.add(line);
        }
        List<List<Object[]>> records = new ArrayList<List<Object[]>>();
        List<Object[]> record = null;
        for (String line : lines)
        {
            // A blank or whitespace-only line ends the current record, and several blank lines in
            // a row just keep record null.
            if (line.trim().length() == 0)
            {
                record = null;
                continue;
            }
            // Comments are tested after folding, so a folded comment is skipped whole. "version:"
            // is skipped only between records; inside a record it is an ordinary attribute.
            if (line.startsWith("#") || (record == null && line.startsWith("version:")))
                continue;
            int colon = line.indexOf(':');
            // A line without a colon becomes a name with an empty value. This is how the "-"
            // separators of modify records reach apply as entries named "-".
            String name = (colon < 0) ? line.trim() : line.substring(0, colon).trim();
            String rest = (colon < 0) ? "" : line.substring(colon + 1);
            Object value;
            // The MIME decoder skips characters outside the base64 alphabet, and the decoded value
            // stays a byte array.
            if (rest.startsWith(":"))
                value = Base64.getMimeDecoder().decode(rest.substring(1).trim());
            else if (rest.startsWith("<"))
                throw new IOException("Values read from a URL are not supported: \"" + line + "\"");
            else
                value = rest.replaceFirst("^ +", "");
            if (record == null)
            {
                // Every record starts with a dn entry (matched in any case), which is why apply
                // can read the DN from record.get(0).
                if (!name.equalsIgnoreCase("dn"))
                    throw new IOException("An LDIF record must start with \"dn:\": \"" + line + "\"");
                record = new ArrayList<Object[]>();
                records.add(record);
            }
            record.add(new Object[] {name, value});
        }
        return records;
    }

    /**
     * A record without a changetype, or with "add", adds the entry; "delete" removes it;
     * "modify" applies its add, replace and delete parts, each closed by "-".
     */
    private static void apply(DirContext ctx, List<Object[]> record) throws Exception
    {
        // A DN that does not parse throws here, before the server is contacted for this record.
        LdapName dn = new LdapName(text(record.get(0)[1]));
        String changeType = "add";
        int i = 1;
        // changetype is recognised only as the second entry; anywhere else it is treated as an
        // ordinary attribute.
        if (record.size() > 1 && ((String) record.get(1)[0]).equalsIgnoreCase("changetype"))
        {
            changeType = text(record.get(1)[1]).trim().toLowerCase();
            i = 2;
        }
        if (changeType.equals("add"))
        {
            // The attribute set ignores case, so "CN" and "cn" lines collect into one attribute.
            // Its values are added as String or byte[], as read.
            BasicAttributes attrs = new BasicAttributes(true);
            for (; i < record.size(); i++)
            {
                String name = (String) record.get(i)[0];
                if (attrs.get(name) == null) attrs.put(new BasicAttribute(name));
                attrs.get(name).add(record.get(i)[1]);
            }
            // The context returned for the new entry is not needed and is closed at once.
            ctx.createSubcontext(dn, attrs).close();
        }
        else if (changeType.equals("delete"))
        {
            // Any lines after the changetype of a delete record are ignored.
            ctx.destroySubcontext(dn);
        }
        else if (changeType.equals("modify"))
        {
            List<ModificationItem> mods = new ArrayList<ModificationItem>();
            while (i < record.size())
            {
                // In each part, the value of the operation line names the attribute, and the
                // following entries up to "-" are its values. For example, "replace: description",
                // "description: new", "-" gives one REPLACE of description with one value. The
                // names on the value lines are not checked.
                String op = ((String) record.get(i)[0]).toLowerCase();
                BasicAttribute attr = new BasicAttribute(text(record.get(i)[1]).trim());
                for (i++; i < record.size() && !"-".equals(record.get(i)[0]); i++)
                    attr.add(record.get(i)[1]);
                // This steps over the "-". If the last part has no "-", it steps past the end and
                // the loop stops.
                i++;
                int code = op.equals("add") ? DirContext.ADD_ATTRIBUTE
                    : op.equals("replace") ? DirContext.REPLACE_ATTRIBUTE
                    : op.equals("delete") ? DirContext.REMOVE_ATTRIBUTE : -1;
                // Only add, replace and delete are accepted as part names, in any case.
                if (code < 0)
                    throw new IOException("Unknown modification \"" + op + "\" for \"" + dn + "\"");
                mods.add(new ModificationItem(code, attr));
            }
            // All parts of the record go to the server in one modifyAttributes call.
            ctx.modifyAttributes(dn, mods.toArray(new ModificationItem[mods.size()]));
        }
        else
        {
            throw new IOException("The change type \"" + changeType + "\" of \"" + dn + "\" is not supported.");
        }
    }

    private static String text(Object value)
    {
        // Byte values are decoded as UTF-8; any other value must already be a String.
        return (value instanceof byte[]) ? new String((byte[]) value, StandardCharsets.UTF_8) : (String) value;
    }
}
