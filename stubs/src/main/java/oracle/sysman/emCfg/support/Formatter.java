// Stand-in for the configuration tool's support library (not available): turns a string into
// hex text that only this class reads back, and back again.
package oracle.sysman.emCfg.support;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The string's bytes in the given charset are encrypted with AES under a key made from the MD5
 * digest of a fixed phrase, and written as lower-case hex. This hides a value in a property file;
 * it is not a protection against anyone who has this class.
 */
public class Formatter
{
    private static final String KEY_PHRASE = "stubs.emCfg.support.Formatter";

    public static String normalStringToHexStringMD5(String text, String charsetName)
        throws Exception
    {
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(charsetName));
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < out.length; i++)
        {
            buff.append(Character.forDigit((out[i] >> 4) & 0xF, 16));
            buff.append(Character.forDigit(out[i] & 0xF, 16));
        }
        return buff.toString();
    }

    public static String hexStringMD5ToNormalString(String hex, String charsetName)
        throws Exception
    {
        if (hex.length() % 2 != 0)
        {
            throw new IllegalArgumentException("odd length of hex text: " + hex.length());
        }
        byte[] in = new byte[hex.length() / 2];
        for (int i = 0; i < in.length; i++)
        {
            in[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), charsetName);
    }

    private static Cipher cipher(int mode) throws Exception
    {
        byte[] key = MessageDigest.getInstance("MD5").digest(KEY_PHRASE.getBytes("UTF-8"));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c;
    }
}
