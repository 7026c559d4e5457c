package oracle.osysmodel.driver.crs.productdriver;

import model.SystemInstance;
import model.common.OracleHome;

/**
 * A generic port used to control OSys Emulator interactions
 * with data and state related to an Oracle product
 */
public interface ProductDriver {


    /**
     * Construct a configuration graph of the system.
     */
    SystemInstance constructConfigGraph()
            throws ProductDriverException;

    /**
     * Clone the given home
     *
     * @param home -  home
     * @return clone of the home
     */
    OracleHome getHomeClone(OracleHome home);


    /**
     * Get information local to the system that the Emulator was started on.
     */
    LocalInfo getLocalInfo();


}
