package oracle.opatch.opatchsdk;

/**
 * This class contains the options available for the config model of an
 * Oracle home.
 *
 */
public class OracleHomeModel
{
  private int value;

  // Config model constants for the value input provided in the constructor.
  public static final OracleHomeModel CUMULATIVE    = new OracleHomeModel(0);
  public static final OracleHomeModel ONEOFF        = new OracleHomeModel(1);
  /**
   * The values 0 to 2 index valueStr, so a new constant needs a matching entry there.
   */
  public static final OracleHomeModel SNOWBALL      = new OracleHomeModel(2);

  // Corresponding string representation for the config model constants.
  private static String[] valueStr = { "", "one-off", "snowball" };

  /**
   * Leaves value at 0, so an instance made this way prints like CUMULATIVE.
   */
  protected OracleHomeModel() {}

  /**
 * Constructor.
 * @param value   <code>CUMULATIVE</code>, <code>ONEOFF</code> or <code>SNOWBALL</code>
 */
private OracleHomeModel(int value)
  {
    this.value = value;
  }

  /**
 * Returns the corresponding <code>OracleHomeModel</code> object if the param is a representation of
 * one of the constants. Returns <code>null</code> otherwise.
 *
 * @param model       representation of the the <code>OracleHomeModel</code> that is required,
 *                    denoted by the  following Strings:
 *                    &quot;one-off&quot;, &quot;snowball&quot;.
 * @return            <code>OracleHomeModel</code> object that corresponds to the string.
 */
protected static OracleHomeModel getObjectRepresentation(String model)
  {
    if (model.equals("one-off"))
    {
      return ONEOFF;
    }
    else if (model.equals("snowball"))
    {
      return SNOWBALL;
    }
    else
    {
      return (OracleHomeModel) null;
    }
  }

  /**
 * Returns a String representing the <code>OracleHomeModel</code> value.
 * @return String representing the <code>OracleHomeModel</code>.
 */
public String toString()
  {
    return valueStr[value];
  }
}
