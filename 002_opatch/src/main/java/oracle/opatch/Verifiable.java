package oracle.opatch;

import java.io.IOException;

/**
 * An action whose result in the home can be checked against the patch.
 */
public interface Verifiable
{
    /**
     * Returns true when the files in the home match what the patch holds.
     */
    public boolean verify(String oracleHomePath, String patchLocation) throws IOException;
}
