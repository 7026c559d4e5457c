/*
 * Lists the stand-alone operations; its only constant is STAND_ALONE_SOA_COMPOSITE_DEPLOY.
 */
package oracle.opatch.opatchsdk;

public enum OPatchStandAloneOperations {
  STAND_ALONE_SOA_COMPOSITE_DEPLOY;
  private OPatchStandAloneOperations() {
  }
}
