package oracle.opatch;

/**
 * The patching models a home or a patch can follow, with their codes:
 * 1 for "one-off", 2 for "snowball".
 */
public class PatchingModel {

    public static final int ONEOFF_MODEL_CODE = 1;
    public static final int SNOWBALL_MODEL_CODE = 2;
    /** Code of a model name that is neither of the above. */
    public static final int UNKNOWN_MODEL_CODE = 0;

    /**
     * @return the code of the patching model of the home (PATCHING_MODEL property of the
     * home; standalone homes are one-off homes)
     */
    public static int returnModelCode(String oracleHomePath) {
        return getModelCodeRep(OPatchSessionHelper.getHomePatchingModel(oracleHomePath));
    }

    /**
     * @return the code of a model name; a missing or empty name means one-off
     */
    public static int getModelCodeRep(String modelType) {
        // A blank name counts as one-off, the same as an explicit one-off name.
        if (modelType == null || modelType.trim().equals("")) {
            return ONEOFF_MODEL_CODE;
        }
        // Names are trimmed and compared ignoring case.
        if (modelType.trim().equalsIgnoreCase(StringResource.ONEOFF_PATCHING_MODEL_TYPE)) {
            return ONEOFF_MODEL_CODE;
        }
        if (modelType.trim().equalsIgnoreCase(StringResource.SNOWBALL_PATCHING_MODEL_TYPE)) {
            return SNOWBALL_MODEL_CODE;
        }
        // Any other name maps to 0, and getModelType(0) gives "", so an unknown name is lost on a
        // round trip.
        return UNKNOWN_MODEL_CODE;
    }

    /**
     * @return the model name of a code, or "" for an unknown code
     */
    public static String getModelType(int modelCode) {
        if (modelCode == ONEOFF_MODEL_CODE) {
            return StringResource.ONEOFF_PATCHING_MODEL_TYPE;
        }
        if (modelCode == SNOWBALL_MODEL_CODE) {
            return StringResource.SNOWBALL_PATCHING_MODEL_TYPE;
        }
        return "";
    }
}
