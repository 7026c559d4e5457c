package oracle.opatch.security;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Reads the user name and password kept in an application-server credential file pair. The key
// file holds an AES key as hex text; the config file is a properties file whose "username" and
// "password" values are encrypted with that key (AES/ECB/PKCS5Padding) and written as hex.
public final class WeblogicSecurity
{
    private WeblogicSecurity()
    {
    }

    /**
     * Returns { user, password }.
     */
    public static String[] getCredentials(String configFile, String keyFile) throws Exception
    {
        // The key file's text is trimmed, then read as two hex digits per byte. AES accepts only
        // 16, 24 or 32 bytes (32, 48 or 64 hex digits); any other length makes init throw.
        byte[] key = hex(new String(Files.readAllBytes(Paths.get(keyFile)), "UTF-8").trim());
        Properties p = new Properties();
        InputStream in = new FileInputStream(configFile);
        try
        {
            p.load(in);
        }
        finally
        {
            // Closes the stream even when load throws.
            in.close();
        }
        String user = p.getProperty("username");
        String password = p.getProperty("password");
        // Both values must be present; a file holding only one of them is rejected.
        if (user == null || password == null)
        {
            throw new Exception("The file \"" + configFile
                + "\" does not hold an encrypted user name and password.");
        }
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // doFinal resets the cipher to its initialized state, so one instance decrypts both
        // values. Each value is trimmed first, since stray whitespace would break the hex parse.
        return new String[] {
            new String(c.doFinal(hex(user.trim())), "UTF-8"),
            new String(c.doFinal(hex(password.trim())), "UTF-8") };
    }

    private static byte[] hex(String s)
    {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
        {
            // parseInt gives 0 to 255, and the cast wraps the upper half: "7f" is 127 and "ff" is
            // -1. A non-hex digit throws NumberFormatException.
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
