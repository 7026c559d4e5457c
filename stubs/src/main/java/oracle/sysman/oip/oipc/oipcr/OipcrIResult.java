// Stand-in for the installer's prerequisite rules engine (not available): the result of a rule.
package oracle.sysman.oip.oipc.oipcr;

public interface OipcrIResult
{
}
