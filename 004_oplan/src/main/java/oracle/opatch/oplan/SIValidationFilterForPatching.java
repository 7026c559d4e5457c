/*
 * Builds, once per class load, a fixed list of model objects that OplanFacade.isSupported passes
 * to the Validator. Each object first has removeDefaultValues called, then only the listed fields
 * are set, to empty strings, empty lists or fresh model objects. The same list instance is
 * returned to every caller, so anything one caller adds or removes affects later validations.
 */
package oracle.opatch.oplan;

import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OUIComponent;
import model.common.OracleHome;
import model.db_crs.ASMCluster;
import model.db_crs.ASMInstance;
import model.db_crs.CRSCluster;
import model.db_crs.HAS;
import model.db_crs.OracleListener;
import model.db_crs.RACDBInstance;
import model.db_crs.RACDatabase;
import model.db_crs.SIDatabase;

public class SIValidationFilterForPatching 
{
    /**
     * Filled only in the static block below and never reassigned.
     */
    private static final List<AbstractBaseTarget> objectsToValidate;
    static 
    {
        objectsToValidate = new ArrayList<AbstractBaseTarget>();
        
        CRSCluster cls = new CRSCluster();
        cls.removeDefaultValues();
        cls.setName("");
        cls.setClusterName("");
        // The list fields get new empty lists, and reference fields elsewhere get new, otherwise
        // unset model objects, just as the string fields get empty strings.
        cls.setNodes(new ArrayList<>());
        cls.setDbRAC(new ArrayList<>());
        cls.setHAS(new ArrayList<>());
        cls.setVersion("");
        objectsToValidate.add(cls);
        
        
        Host host = new Host();
        host.removeDefaultValues();
        host.setHostName("");
        host.setName("");
        objectsToValidate.add(host);
        

        OracleHome oh = new OracleHome();
        oh.removeDefaultValues();
        oh.setName("");
        oh.setPath("");
        oh.setHomeType("");
        oh.setHosts(new ArrayList<>());
        oh.setHomeName("");
        oh.setInstalledSWComponents(new ArrayList<>());
        oh.setOwner("");
        oh.setCentralInvPtr("");
        oh.setOracleBaseLocation("");
        oh.setDescription("");
        objectsToValidate.add(oh);        
        

        RACDatabase racdb = new RACDatabase();
        racdb.removeDefaultValues();
        racdb.setDbInstances(new ArrayList<>());
        racdb.setDatabaseName("");
        racdb.setName("");
        objectsToValidate.add(racdb);
        
        RACDBInstance racdbInstance = new RACDBInstance();
        racdbInstance.removeDefaultValues();
        racdbInstance.setInstanceName("");
        // The related objects set here, such as this RACDatabase, Host and OracleHome, are new
        // instances that are not themselves in objectsToValidate.
        racdbInstance.setDbRAC(new RACDatabase());
        racdbInstance.setHost(new Host());
        racdbInstance.setRuns_from(new OracleHome());
        racdbInstance.setName("");
        objectsToValidate.add(racdbInstance);
        

        SIDatabase sidb = new SIDatabase();
        sidb.removeDefaultValues();
        sidb.setDatabaseName("");
        sidb.setHost(new Host());
        sidb.setRuns_from(new OracleHome());
        sidb.setName("");
        objectsToValidate.add(sidb);
        

        OracleListener ol = new OracleListener();
        ol.removeDefaultValues();
        ol.setName("");
        ol.setRuns_from(new OracleHome());
        ol.setHost(new Host());
        objectsToValidate.add(ol);
        
        HAS has = new HAS();
        has.removeDefaultValues();
        has.setCluster(new CRSCluster());
        has.setHost(new Host());
        has.setRuns_from(new OracleHome());
        has.setName("");
        objectsToValidate.add(has);
        

        OUIComponent ouic = new OUIComponent();
        ouic.removeDefaultValues();
        ouic.setName("");
        ((List) objectsToValidate).add(ouic);
        
        ASMCluster asm = new ASMCluster();
        asm.removeDefaultValues();
        asm.setASMinstances(new ArrayList<>());
        asm.setName("");
        objectsToValidate.add(asm);
        
        ASMInstance asmI = new ASMInstance();
        asmI.removeDefaultValues();
        asmI.setDisplayName("");
        asmI.setName("");
        ((List) objectsToValidate).add(asmI);
    }
    
    /**
     * Returns the shared list itself, not a copy.
     */
    public static List<AbstractBaseTarget> getObjectsToValidate()
    {
        return objectsToValidate;
    }
}
