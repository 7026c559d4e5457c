// Stand-in for the installer's inventory library (not available): anything that holds session variables
// by name (the rules engine's "sessioncontext").
package oracle.sysman.oii.oiis;

public interface OiisVariableOwner
{
    /** The variable of that name, or null when there is none. */
    public OiisVariable getVariable(String name);
}
