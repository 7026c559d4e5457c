package oracle.opatch.opatchsdk;

/**
 * Keys of the settings map the SDK hands to FMWClientFactory. They must equal the keys the
 * factory reads.
 */
final class OPatchSDKStringConstants
{
    /**
     * The values, not the field names, are what the factory matches.
     */
    static final String TEMP_WORK_LOCATION = "TEMP_LOCATION";
    static final String PATCH_ID = "PATCH_ID";

    private OPatchSDKStringConstants()
    {
    }
}
