package oracle.opatch;

/**
 * An action that can be applied to a home.
 */
public interface Applicable
{
    public boolean applicable(String oracleHomePath, String patchLocation);

    /**
     * Failure is reported by throwing, because there is no return value to carry it.
     */
    public void apply(String oracleHomePath, String patchLocation) throws RuntimeException;

    public String getApplicableDesc(String oracleHomePath, String owningComp);

    public String getApplyDescription(String oracleHomePath);
}
