package oracle.opatch;

/**
 * Put by the home inventory in place of a patch component that the home does not have.
 */
public class PatchComponentMissing extends PatchComponent {

    public PatchComponentMissing(String name, String version, boolean required) {
        // Only the type marks the component as missing; it adds no state.
        super(name, version, required);
    }
}
