/*
 * Runs the CRS product driver once from the command line: it builds a configuration graph, prints
 * each entity's leaf class name, writes the instance to a file and then prints the local host's IP
 * and name.
 */
package oracle.osysmodel.driver.crs.test;

import java.io.File;
import java.util.List;

import model.BaseClass;
import model.SystemInstance;

import oracle.osysmodel.driver.crs.CrsProductDriver;
import oracle.osysmodel.driver.crs.productdriver.LocalInfo;
import oracle.osysmodel.driver.crs.productdriver.ProductDriver;

public class TestCrsDriver
{
	public TestCrsDriver()
	{
	}

	public static void main(String[] args)
	{
		ProductDriver driver = new CrsProductDriver(false, false);
		SystemInstance instance = driver.constructConfigGraph();
		
		// A null graph ends the run before any listing or file write.
		if(instance == null)
		{
			System.out.println("can't get system instance");
			return;
		}
		else
			System.out.println("get system instance success");
		List entities = instance.getEntities();
		for(int i = 0; i < entities.size(); i++)
		{
			// The list is raw, so any element that is not a BaseClass throws ClassCastException
			// here.
			BaseClass bc = (BaseClass)entities.get(i);
			System.out.println(bc.getLeafClassName());
		}
		// Relative path, so the file lands in the process's working directory.
		File f = new File("billi.system.instance");
		try
		{
			instance.writeFile(f);
		}
		catch(Exception e)
		{
			// A write failure is only printed, so the host lookup below still runs.
			e.printStackTrace();
		}
		
		LocalInfo localInfo = driver.getLocalInfo();
		System.out.println("Host Ip " + localInfo.getLocalHost().getIp() + 
				" Host Name " + localInfo.getLocalHostName());
	}

}
