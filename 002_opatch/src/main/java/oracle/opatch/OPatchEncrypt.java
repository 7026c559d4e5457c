/*
 * Passes a string through one of two Formatter conversions, picked by which sentinel instance the
 * caller hands to performOperation. The constants carry no state and are compared by reference.
 * Any failure inside Formatter reaches the caller wrapped in a RuntimeException.
 */
package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.emCfg.support.Formatter;

public
class OPatchEncrypt
{
    private static String transformation = "DES";

    /**
     * Matched by reference, so ENCRYPT and DECRYPT must stay distinct instances; the private
     * constructor stops callers from making others.
     */
    public static final OPatchEncrypt ENCRYPT = new OPatchEncrypt();
    public static final OPatchEncrypt DECRYPT = new OPatchEncrypt();

    private String encrypt(String s)
        throws RuntimeException
    {
        try
        {
        	// Null, empty or whitespace-only input returns the empty string without calling
        	// Formatter; decrypt has no such check.
        	if (null == s || (s.trim()).length() == 0) {
                return "";
            }
            
			String tempEncryptedString = Formatter.normalStringToHexStringMD5(
					s, "UTF8");
			return tempEncryptedString;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private String decrypt(String s)
        throws RuntimeException
    {
        try
        {
        	String tempDecryptedString = Formatter.hexStringMD5ToNormalString(s, "UTF8");
        	return tempDecryptedString;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    
    private OPatchEncrypt()
    {
    }

    

    public static String performOperation(OPatchEncrypt oe,
                                          String message,
                                          String oracleHomePath)
        throws RuntimeException
    {
        StringBuffer buff =
            new StringBuffer("OPatchEncrypt::performOperation()");
        
        OLogger.debug(buff);

        OPatchEncrypt myEnc = new OPatchEncrypt();
        String msg = "";

        // Any other value, including null, reaches the exception below.
        if (oe == ENCRYPT)
        {
            msg = myEnc.encrypt(message);
        }
        else if (oe == DECRYPT)
        {
            msg = myEnc.decrypt(message);
        }
        else
        {
            throw new RuntimeException("Unknown operation on OPatch Encryption/Decryption");
        }

        return msg;
    }
}
