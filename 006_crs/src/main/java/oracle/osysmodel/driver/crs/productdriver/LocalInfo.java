package oracle.osysmodel.driver.crs.productdriver;

import model.common.Host;

/**
 * A base class that interested parties in local product data can subclass.
 */
public abstract class LocalInfo {

    /**
     * A String representation of the local host.
     */
    public abstract String getLocalHostName();

    /**
     * A {@link Host} model object representing the local host.
     */
    public abstract Host getLocalHost();
}
