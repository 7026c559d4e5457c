/*
 * Builds sample FA and Oracle system object graphs and prints their associations. main takes an
 * optional file name, runs testFA to assemble five WebLogic domains with SOA composites plus BI
 * and IDM roots in an FAconfigInstance, then gives two class lists, one for DB-CRS and one for
 * FA-FMW, to ORAsysInstance and calls getOutboundAssociations on each object it created. getDomain
 * and setSOACompToDomain are the shared builders: the first makes a domain linked to its admin
 * server, the second hangs composites off that domain through one cluster and one SOA infra app.
 */
package model.util;

import java.util.ArrayList;
import java.util.List;

import model.BaseClass;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.ACFS;
import model.db_crs.ASMCluster;
import model.db_crs.ASMInstance;
import model.db_crs.CRSCluster;
import model.db_crs.DB;
import model.db_crs.DGObserver;
import model.db_crs.HAS;
import model.db_crs.OracleListener;
import model.db_crs.RACDBInstance;
import model.db_crs.RACDatabase;
import model.db_crs.RestartInstance;
import model.db_crs.SIDatabase;
import model.fafmw.ASInstance;
import model.fafmw.ApplTop;
import model.fafmw.BI;
import model.fafmw.BIApplication;
import model.fafmw.ESS;
import model.fafmw.FMWHome;
import model.fafmw.FusionClusterApp;
import model.fafmw.FusionJ2EEApp;
import model.fafmw.FusionProduct;
import model.fafmw.FusionProductFamily;
import model.fafmw.GOPServer;
import model.fafmw.IAS_Farm;
import model.fafmw.IDM;
import model.fafmw.LDAP;
import model.fafmw.LoadBalancer;
import model.fafmw.NodeManager;
import model.fafmw.Offering;
import model.fafmw.OracleHTTPServer;
import model.fafmw.SOAComposite;
import model.fafmw.SOAInfraClusterApp;
import model.fafmw.SOAResourceBundle;
import model.fafmw.WLAdminServer;
import model.fafmw.WLCluster;
import model.fafmw.WLDomain;
import model.fafmw.WLSHome;
import model.fafmw.WLSMachine;
import model.fafmw.WLServer;
import model.fafmw.WebCenter;

public class ModelUtilities {
		
	static String topPackage = "model";
	/**
	 * Read once when the class loads; on Windows this is a backslash, elsewhere usually a slash.
	 */
	static String fileSeparator = System.getProperties().getProperty("file.separator").toString();
	
	static String fileName = "FAconfigInstance.xml";
	
	static boolean doXML = false;  //generate XML 

	public static void main(String[] args){

		try {
			// Only args[0] is used and it replaces the default file name; any further arguments
			// are ignored.
			if(args!=null && args.length>0)
			fileName = args[0];
			
			// The FAconfigInstance that testFA returns is not kept, so this call only builds the
			// sample graph.
			testFA();   	//test FA conf 
			
			//=======  test conf for DB and CSM
			List<Class> dbConfClasses = new ArrayList<Class>(); 

			dbConfClasses.add(OracleHome.class);
			dbConfClasses.add(Host.class);
			dbConfClasses.add(RACDatabase .class);
			dbConfClasses.add(RACDBInstance .class);
			dbConfClasses.add(SIDatabase.class);
			
			dbConfClasses.add(CRSCluster.class);
			dbConfClasses.add(HAS.class);
			dbConfClasses.add(ACFS.class);
			dbConfClasses.add(ASMInstance.class);
			dbConfClasses.add(ASMCluster.class);
			dbConfClasses.add(OracleListener.class);
			dbConfClasses.add(RestartInstance.class);
			
			dbConfClasses.add(DB.class); 
			dbConfClasses.add(DGObserver.class); 


			// ORAsysInstance creates one object per listed class and then fills each object's
			// single-argument setters with the created objects whose simple class name matches the
			// parameter type.
			ORAsysInstance instDB  = new ORAsysInstance(dbConfClasses);
			System.out.println("\n\n**************   DB-CRS SysInstance ***************");
			// Each created object is cast to BaseClass; if any is not one, the ClassCastException
			// goes to the Throwable handler and the FA-FMW part below never runs.
			for (Object comp: instDB.all){
				((BaseClass) comp).getOutboundAssociations();;
			}
			System.out.println("\n*****************************\n");
				//======	 end test DB conf 
				
				//======  test conf for FA and WLS ,CSM
				List<Class> faConfClasses = new ArrayList<Class>(); 

				faConfClasses.add(OracleHome.class);
				faConfClasses.add(Host.class);
				faConfClasses.add(DB.class);
				
				faConfClasses.add(WLServer.class);
				faConfClasses.add(WLSMachine.class);
				faConfClasses.add(NodeManager.class);
				faConfClasses.add(WLDomain.class);
				faConfClasses.add(WLCluster.class);
				faConfClasses.add(WLAdminServer.class);
				faConfClasses.add(ASInstance .class);
				faConfClasses.add(IAS_Farm.class);
				faConfClasses.add(LoadBalancer.class);
				faConfClasses.add(OracleHTTPServer .class);
				faConfClasses.add(ApplTop.class);
				faConfClasses.add(FMWHome.class);
				faConfClasses.add(WLSHome.class);
				
				faConfClasses.add(FusionProductFamily.class); 
				faConfClasses.add(FusionProduct.class); 
				faConfClasses.add(Offering.class); 
				faConfClasses.add(FusionJ2EEApp.class); 
				faConfClasses.add(FusionClusterApp.class); 
				faConfClasses.add(SOAComposite.class); 
				faConfClasses.add(SOAInfraClusterApp.class); 
				faConfClasses.add(SOAResourceBundle.class); 
				faConfClasses.add(WebCenter.class); 
				faConfClasses.add(BI.class); 
				faConfClasses.add(BIApplication.class); 
				faConfClasses.add(ESS.class); 
				faConfClasses.add(IDM.class);
				faConfClasses.add(LDAP.class); 
				faConfClasses.add(GOPServer .class); 

				// OracleHome, Host and DB appear in both lists, so this instance gets its own new
				// objects for them rather than sharing those of instDB.
				ORAsysInstance instFMW = new ORAsysInstance(faConfClasses);
				System.out.println("\n\n**************   FA-FMW SysInstance ***************");
				for (Object comp: instFMW.all){
					((BaseClass) comp).getOutboundAssociations();;
				}
				System.out.println("\n*****************************\n");
				
			
		} catch (Throwable e) {
			System.out.println(" Exception = "+ e.getMessage());
			e.printStackTrace();
		}
	}

	protected static WLDomain getDomain(String dName){
		// The admin server and the domain point at each other, so either can be reached from the
		// other.
		WLDomain wld = new WLDomain();
		wld.setName(dName);
		WLAdminServer was = new WLAdminServer();
		was.setWLDomain(wld);
		// Connection values are derived from the domain name; for "FIN" the URL becomes
		// "FIN_ADMIN_SERVER_URL".
		was.setURL(dName+"_ADMIN_SERVER_URL");
		was.setUserName(dName+"_ADMIN_SERVER_USER_NAME");
		was.setPassword(dName+"_ADMIN_SERVER_PSW");
		wld.setWLAdminServer(was);
		
		return wld; 
	}
	
	/**
	 * Each call creates a new SOAInfraClusterApp and WLCluster and passes the domain a new
	 * one-element cluster list.
	 */
	protected static void  setSOACompToDomain(WLDomain wlDomain ,List<SOAComposite> soaComps){
		
		SOAInfraClusterApp appc = new SOAInfraClusterApp();
		appc.setSOAComposites(soaComps);
		
		WLCluster wlc = new WLCluster();
		List appclusters = new ArrayList();
		appclusters.add(appc);
		wlc.setAppClusters(appclusters);
		
		List wlcls = new ArrayList();
		wlcls.add(wlc);
		wlDomain.setWLClusters(wlcls);
		
	}
	
	
	//test 
	public static FAconfigInstance testFA(){
		
		// Five domains are built here, but every composite and bundle below is named with a FIN
		// prefix whichever domain it goes to.
		WLDomain fin = getDomain("FIN");
		WLDomain crm = getDomain("CRM");
		WLDomain scm = getDomain("SCM");
		WLDomain prc = getDomain("PRC");
		WLDomain prj  = getDomain("PRJ");
		
	//soa comps 	
		SOAComposite soaComp1 = new SOAComposite();
		soaComp1.setName("FIN_SOA_1");
		SOAComposite soaComp2 = new SOAComposite();
		soaComp2.setName("FIN_SOA_2");
		List<SOAComposite> soaCompOn_1 = new ArrayList();
		soaCompOn_1.add(soaComp1);
		soaCompOn_1.add(soaComp2);
		setSOACompToDomain(fin, soaCompOn_1);
	
		SOAComposite soaComp3 = new SOAComposite();
		soaComp3.setName("FIN_SOA_3");
		SOAComposite soaComp4 = new SOAComposite();
		soaComp4.setName("FIN_SOA_4");
		List<SOAComposite> soaCompOn_2 = new ArrayList();
		soaCompOn_2.add(soaComp3);
		soaCompOn_2.add(soaComp4);
		
		// crm and scm are given the same list object and therefore the same two composite objects,
		// so the graph has these composites reachable from two domains.
		setSOACompToDomain(crm, soaCompOn_2);
		setSOACompToDomain(scm, soaCompOn_2);
		
		
	//srb components 	
		SOAResourceBundle srb1 = new SOAResourceBundle();
		srb1.setName("FIN_SRB_1");
		List<SOAResourceBundle> srbs_1 = new ArrayList();
		srbs_1.add(srb1);
		
		SOAComposite soaComp5 = new SOAComposite();
		soaComp5.setName("FIN_SOA_5");
		// The bundle list is set before soaComp5 is attached, so prc gets a composite that already
		// carries FIN_SRB_1.
		soaComp5.setSOAResourceBundle(srbs_1);
		 List<SOAComposite> soaCompOn_3 = new ArrayList();
		 soaCompOn_3.add(soaComp5);	
			setSOACompToDomain(prc, soaCompOn_3);

		 
		 SOAComposite soaComp6 = new SOAComposite();
		 soaComp6.setName("FIN_SOA_6");
		 SOAComposite soaComp7 = new SOAComposite();
		 soaComp7.setName("FIN_SOA_7");
		 SOAResourceBundle srb2 = new SOAResourceBundle();
		 srb2.setName("FIN_SRB_2");
		 List<SOAResourceBundle> srbs_2 = new ArrayList();
		 srbs_2.add(srb2);
		 
		 // soaComp6 and soaComp7 share the one bundle list srbs_2, so both reach the same
		 // FIN_SRB_2 object.
		 soaComp6.setSOAResourceBundle(srbs_2);
		 soaComp7.setSOAResourceBundle(srbs_2);
		 List<SOAComposite> soaCompOn_4 = new ArrayList();
		 soaCompOn_4.add(soaComp6);	
		 soaCompOn_4.add(soaComp7);	
			setSOACompToDomain(prj, soaCompOn_4);

		//add BI 
		 BI bi = new BI();
		 bi.setOracle_instance("BI_ORACLE_INSTANCE");
		 bi.setRoot("BI_ROOT");
		 
		//add IDM 
		 IDM idm = new IDM();
		 idm.setURL("IDM_URL");
		 idm.setLogon("IDM_LOGON");
		 idm.setPassword("psw");
		 
		 
		 // Roots are added in a fixed order: the five domains first, then BI and IDM.
		 FAconfigInstance finstance = new FAconfigInstance();
		 
		 finstance.addRoot(fin);
		 finstance.addRoot(crm);
		 finstance.addRoot(scm);
		 finstance.addRoot(prc);
		 finstance.addRoot(prj);
		 finstance.addRoot(bi);
		 finstance.addRoot(idm);
		 // Records the classes a reader of this instance will need; FAconfigInstance itself is
		 // included because it is the root container.
		 finstance.setAllClasses(new Class[] {SOAComposite.class,SOAResourceBundle.class,SOAInfraClusterApp.class,
				 							  WLCluster.class, WLDomain.class,WLAdminServer.class,IDM.class,BI.class, FAconfigInstance.class });
        
		
		return finstance;
		
	}




	//set SOA components for a domain by providing WLAdminServer
	public static void setSOACompOnDomain(WLAdminServer was,List<SOAComposite> soaComp){

		// Unlike setSOACompToDomain, this starts from an admin server; when it has no domain, a
		// new one named after the server is created and linked both ways before the clusters are
		// attached.
		WLDomain wld = was.getWLDomain();
		if (wld == null) {
			wld = new  WLDomain();
			wld.setName(was.getName());
			was.setWLDomain(wld);
			wld.setWLAdminServer(was);
		}
		
		// From here the steps match setSOACompToDomain: one app holding the composites, inside one
		// cluster, inside a new one-element cluster list for the domain.
		SOAInfraClusterApp appc = new SOAInfraClusterApp();
		appc.setSOAComposites(soaComp);
		
		WLCluster wlc = new WLCluster();
		List appclusters = new ArrayList();
		appclusters.add(appc);
		wlc.setAppClusters(appclusters);
		
		List wlcls = new ArrayList();
		wlcls.add(wlc);
		wld.setWLClusters(wlcls);
		
	}


	public static void generateXML(FAconfigInstance inst){
	}


}
