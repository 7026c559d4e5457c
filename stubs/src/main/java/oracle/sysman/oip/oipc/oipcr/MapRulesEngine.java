// Stand-in for the installer's prerequisite rules engine (not available): the host that loads the rules of
// OPatchChecks, an engine whose knowledge source "sessioncontext" holds the session variables in a map.
package oracle.sysman.oip.oipc.oipcr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.opatch.opatchprereq.OPatchChecks;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;

/**
 * Example of a host for the rules-engine checks of OPatchChecks: an engine whose only knowledge
 * source, "sessioncontext", holds the session variables in a map.
 *
 * Usage: MapRulesEngine <Oracle home> <oraInst.loc> <patch location>
 * runs checkComponents and checkConflictAgainstOH on the patch and prints each result.
 */
public class MapRulesEngine implements OipcrIRulesEngine, OiisVariableOwner
{
    private final Map variables;

    public MapRulesEngine(Map variables)
    {
        this.variables = variables;
    }

    public Object getKnowledgeSource(String name) throws OipckUnknownKnowledgeSourceException
    {
        if (!name.equals("sessioncontext"))
        {
            throw new OipckUnknownKnowledgeSourceException("No knowledge source " + name);
        }
        return this;
    }

    public OiisVariable getVariable(String name)
    {
        return variables.containsKey(name) ? new OiisVariable(name, variables.get(name)) : null;
    }

    public static void main(String[] args)
    {
        // the checks find the central inventory through this property
        System.setProperty("oracle.installer.invPtrLoc", args[1]);

        Map variables = new HashMap();
        variables.put("ORACLE_HOME", args[0]);
        variables.put("OPATCH_PATCH_LOCATION", args[2]);
        variables.put("OPATCH_PATCH_BASE_DIR", "");
        variables.put("OPATCH_PATCH_BASE_FILE", "");
        MapRulesEngine engine = new MapRulesEngine(variables);

        print("checkComponents", OPatchChecks.checkComponents(engine, ""));
        print("checkConflictAgainstOH", OPatchChecks.checkConflictAgainstOH(engine, ""));
    }

    private static void print(String check, OipcrIResult result)
    {
        OipcrResult res = (OipcrResult) result;
        String status = "not executed";
        if (res.getStatus() == OipcrResult.PASSED_RESULT)
        {
            status = "passed";
        }
        else if (res.getStatus() == OipcrResult.FAILED_RESULT)
        {
            status = "failed";
        }
        System.out.println(check + ": " + status);
        List details = res.getDetails();
        for (int i = 0; i < details.size(); i++)
        {
            System.out.println(((OipcrResultDetails) details.get(i)).getDetails());
        }
        if (res.getCause() != null)
        {
            System.out.println(res.getCause().getMessage());
        }
    }
}
