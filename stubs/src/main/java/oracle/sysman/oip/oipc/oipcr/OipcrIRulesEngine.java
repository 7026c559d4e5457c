// Stand-in for the installer's prerequisite rules engine (not available): the engine a rule runs in, which hands
// out its knowledge sources (such as "sessioncontext") by name.
package oracle.sysman.oip.oipc.oipcr;

import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;

public interface OipcrIRulesEngine
{
    public Object getKnowledgeSource(String name)
        throws OipckKnowledgeSourceException, OipckUnknownKnowledgeSourceException,
               OipckUnknownBuilderException;
}
