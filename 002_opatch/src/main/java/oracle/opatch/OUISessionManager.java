package oracle.opatch;

import java.io.IOException;
import java.util.ArrayList;

import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

/*
 * 
 *   Session details :
 *   The session is obtained centrally and saved here. However the
 *   individual callers who create the session are persisted too.
 *   They are persisted in an array list of Strings called registeredUsers.
 *   As long as there are callers registered, the session cannot be ended.
 *   The session can be end only if this list is empty.
 *
 *   Creating a session with the oracle home, the name of the caller,
 *   the version of the caller.
 * 
 *   The caller must release the session once its task is done.
 */ 
public class OUISessionManager extends InventorySessionManager
{
    /**
     * The one saved session, shared by every caller in registeredUsers. It is ended and replaced
     * only when that list is empty, and readOnlySessionSaved records the mode it was opened in.
     */
    private OUIInventorySession inventorySession = null;
    private boolean readOnlySessionSaved = false;
    private String oracleHomePath;
    /**
     * Holds one entry per successful get call, so the same name can appear more than once; each
     * release removes one entry.
     */
    private ArrayList registeredUsers = new ArrayList();
    private static OUISessionManager ouiSessionManager = null;
    
    private OUISessionManager(String oracleHome)
    {
        oracleHomePath = oracleHome;
    }

    /**
     * Requires ouiSessionManager to exist and to hold no saved session, or else
     * lockCentralInventory skips locking and throws. Stores the new session with its mode but
     * registers no caller.
     */
    private static void instantiate(String oracleHomePath, 
        boolean readOnly, String callerName, String callerVersion) 
            throws NullPointerException, RuntimeException
    {
        StringBuffer msg = new StringBuffer("OUISessionManager::instantiate()");
        OLogger.debug(msg);

        // get the Inventory lock
        OUIInventorySession iSession = lockCentralInventory(oracleHomePath,
            readOnly, callerName, callerVersion);

        if (iSession == null)
        {
            msg = new StringBuffer(
                "OUISessionManager::instantiate() gets a null OUIInventorySession object");
            OLogger.debug(msg);
            NullPointerException e = new NullPointerException(msg.toString());
            throw e;
        }
        
        ouiSessionManager.setSavedSession(iSession, readOnly);
    }// instantiate


    /**
     * Opens one session in the requested mode and rethrows every failure unchanged after logging
     * it; whether to retry is decided by lockCentralInventory, not here.
     */
    private static OUIInventorySession setupSession(String callerName, 
        String callerVersion, boolean readOnlySession)
        throws OiitTargetLockNotAvailableException, IOException, 
            Exception, OiiiInventoryDoesNotExistException, Throwable 
    {
        StringBuffer buff = 
            new StringBuffer("OUISessionManager::setupSession()");
        OLogger.debug(buff);
        
        OUIInventorySession inventorySession=null;
        
        try
        {
            buff = new StringBuffer 
                ("OUISessionManager::setupSession() instantiates a OUIInventorySession obj.");
            OLogger.debug(buff);
            
            // We will call here the constructor of OUIInventorySession
            inventorySession = new OUIInventorySession(callerName, callerVersion);
            
            buff = new StringBuffer
                ("OUISessionManager::setupSession() init. the session");
            OLogger.debug(buff);
            
            // init the session: 0 is read-only, 1 is read-write
            if (readOnlySession)
            {
                OLogger.debug(new StringBuffer
                    ("OUISessionManager::setupSession() sets up READ-ONLY session"));
                inventorySession.initSession(0);
            }
            else
            {
                OLogger.debug(new StringBuffer
                    ("OUISessionManager::setupSession() sets up READ-WRITE session"));
                inventorySession.initSession(1);
            }
        }

        // don't do retry if the following, coz they are bugs
        catch (OiiiInventoryDoesNotExistException e)
        {
            OLogger.debug(new StringBuffer
                ("OUISessionManager::setupSession() throws " +
                    "OiiiInventoryDoesNotExistException"));
            throw e;
        }

        // do retry for the following
        catch(OiitTargetLockNotAvailableException e)
        {
            OLogger.debug(new StringBuffer
                ("OUISessionManager::setupSession() throws " +
                    "OiitTargetLockNotAvailableException"));
            throw e;
        }
        // do retry for the following
        catch(IOException e)
        {
            OLogger.debug(new StringBuffer
                ("OUISessionManager::setupSession() throws IOException"));
            throw e;
        }
        // do retry for the following
        catch(Exception e)
        {
            OLogger.debug(new StringBuffer
                ("OUISessionManager::setupSession() throws Exception"));
            throw e;
        }
        // do retry for the following
        catch (Throwable e)
        {
            OLogger.debug(new StringBuffer
                ("OUISessionManager::setupSession() throws Throwable"));
            throw e;
        }
        finally
        {
            OLogger.debug(new StringBuffer
                ("OUISessionManager::setupSession() done"));
        }
        return inventorySession;
    }// setupSession
    

    /**
     *  Pass the oracle home, access mode, caller name and caller version.
     *  This method tries to set up an inventory session (and so get the
     *  Inventory lock), retrying with a delay if retry is enabled.
     *  Any failure is thrown as a RuntimeException.
     */ 
    private static OUIInventorySession lockCentralInventory(
        String oracleHomePath, boolean readOnly, String callerName, 
            String callerVersion) 
                throws RuntimeException
    {
        OUIInventorySession inventorySession=null;
        int retry = OPatchEnv.getRetry();
        int delay = OPatchEnv.getDelay();
        boolean isRetry = OPatchEnv.isRetry();
        StringBuffer buff = new StringBuffer("lockCentralInventory()");
        // When a session is already saved, no lock is taken and the null check at the end throws,
        // so callers reach here only with no saved session.
        if (ouiSessionManager.inventorySession == null)
        {
            if (isRetry)
            {
                buff.append(": ");
                buff.append(
"OUISessionManager::lockCentralInventory() will retry ");
                buff.append(retry);
                buff.append(" times with ");
                buff.append(delay);    
                buff.append("-second interval to get an Inventory lock.");
                OLogger.debug(buff);
            }
            else
                OLogger.debug(new StringBuffer(
"OUISessionManager::lockCentralInventory() has no retry getting an Inventory lock."));
                
            // Worked example: retry 3 gives at most three attempts and two sleeps, because the
            // counter is decremented before each sleep and reaching zero throws.
            int count = 0;
            String question = 
                OLogger.getString("OUI-67126");
            // Elapsed time is measured from the first attempt, so sleeps and time spent at the
            // prompt both count toward maxWait.
            long startTime = System.currentTimeMillis();
            int maxWait = OPatchEnv.getMaxLockingWait();
            do{
                try{
                    count++;
                    buff = new StringBuffer
                        ("OUISessionManager::lockCentralInventory() try round # ");
                    buff.append(count);
                    OLogger.debug(buff);
                    inventorySession = setupSession(
                        callerName, callerVersion, readOnly);
                    if (inventorySession != null)
                    {
                        OLogger.debug(new StringBuffer
                            ("OUISessionManager::lockCentralInventory() set up session OK"));
                        break;
                    }
                }// try
            
                // don't do retry if the following, coz they are bugs
                catch(OiiiInventoryDoesNotExistException e)
                {
                    // Caught ahead of the general Exception handler so a missing inventory fails
                    // at once, with no retry or prompt, keeping the original stack trace.
                    String msg = OLogger.getString("OUI-67131");
                    RuntimeException re = new RuntimeException(msg);
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }
                catch(Exception e)
                {
                    // Without retry the first failure ends the loop, rethrown with the original
                    // message and stack trace.
                    if (!isRetry)
                    {
                        RuntimeException re = new 
                            RuntimeException(e.getMessage());
                        re.setStackTrace(e.getStackTrace());
                        throw re;
                    }
                    
                    // do retry for the following
                    // check how long has gone by
                    if (--retry <= 0)
                    {
                        isRetry = false;
                        RuntimeException re = new RuntimeException(e.getMessage());
                        re.setStackTrace(e.getStackTrace());
                        throw re;
                    }

                    long now = System.currentTimeMillis();
                    // Whole seconds, truncated: 2999 ms counts as 2, so the limit trips only once
                    // a full maxWait seconds have passed. The retry count is checked first, and
                    // whichever runs out first ends the wait.
                    int sofarInSecond = (int)((now-startTime)/1000);
                    buff = new StringBuffer("  locking starts at ");
                    buff.append(startTime);
                    buff.append(", now is ");
                    buff.append(now);
                    buff.append(", ");
                    buff.append(sofarInSecond);
                    buff.append(" seconds has gone by.");
                    OLogger.debug(buff);
                    if (sofarInSecond >= maxWait)
                    {
                        buff = new StringBuffer(
                            "Cannot lock inventory.  Total retry time has exceeded ");
                        buff.append(maxWait);
                        buff.append(" seconds allowed.");
                        RuntimeException re = new RuntimeException(buff.toString());
                        re.setStackTrace(e.getStackTrace());
                        buff.append(" Locking started at ");
                        buff.append(startTime);
                        buff.append(" and now is ");
                        buff.append(now);
                        buff.append(" (");
                        buff.append(sofarInSecond);
                        buff.append(" seconds has passed)");
                        OLogger.debug(buff);
                        throw re;
                    }

                    // now check whether to give up or continue waiting
                    buff = new StringBuffer(question);
                    // The default answer is yes; answering no stops waiting and throws.
                    boolean proceed = 
                        OPatchEnv.proceedWithOperationDefaultYes(buff);
                    if (!proceed)
                    {
                        String msg = OLogger.getString("OUI-67127");
                        RuntimeException re = new RuntimeException(msg);
                        throw re;
                    }
                    OLogger.info("OUI-67220");
                    try
                    {
                        buff = new StringBuffer("OUISessionManager::load() " +
                            "failed to set up Session.  Gonna sleep for ");
                        buff.append(delay);
                        buff.append(" seconds.");
                        OLogger.debug(buff);
                        // An interrupt during the sleep is swallowed and the next attempt begins
                        // at once.
                        Thread.sleep(delay*1000);
                    }catch(InterruptedException x){}
                }// catch Exception
                catch (Throwable t)
                {
                    // Errors and other throwables that are not Exceptions are never retried.
                    RuntimeException re = new RuntimeException(t.getMessage());
                    re.setStackTrace(t.getStackTrace());
                    throw re;
                }
            }
            while(isRetry);
        }// if no saved session
        
        // Reached when a session was already saved on entry, or when the loop ends without one.
        if (inventorySession == null)
        {
            RuntimeException re = new RuntimeException(
                "Null inventorySession from lockCentralInventory()");
            throw re;
        }
        
        return inventorySession;
    }// lockCentralInventory
    
    /**
     * Duplicates are kept: each get adds one entry and each release must remove one for the list
     * to become empty.
     */
    private void register(String callerName)
    {
        StringBuffer buff = new StringBuffer("OUISessionManager::register()");
        OLogger.debug(buff);
        buff = new StringBuffer("Registering the caller : ");
        buff.append(callerName);
        OLogger.debug(buff);    

        registeredUsers.add(callerName);
    }
    
    private void unRegister(String callerName)
    {
        StringBuffer buff = new StringBuffer("OUISessionManager::unRegister()");
        OLogger.debug(buff);
        buff = new StringBuffer("Un-Registering the caller : ");
        buff.append(callerName);
        OLogger.debug(buff);

        // Removes only the first matching name; a name never registered leaves the list unchanged.
        registeredUsers.remove(callerName);
    }

    private OUIInventorySession getSavedSession()
    {
        return inventorySession;
    }// getSavedSession

    private boolean isReadOnlySessionSaved()
    {
        return readOnlySessionSaved;
    }

    /**
     * Clears the session so the next request opens a new one. registeredUsers and the saved mode
     * are left as they are.
     */
    private void endSavedSession()
    {
        if(inventorySession != null)
        {
            inventorySession.endSession();
            inventorySession = null;
        }
    }

    private void setSavedSession(OUIInventorySession iSession, 
        boolean readOnly)
    {
        inventorySession = iSession;
        readOnlySessionSaved = readOnly;
    }
    
    private String getOracleHome()
    {
        return oracleHomePath;
    }

    /**
     * Replaces any existing manager together with its registered callers.
     */
    private static void createInstance(String oracleHomePath)
    {
        ouiSessionManager = new OUISessionManager(oracleHomePath);
    }

    /**
     *  Returns the session after creating a new one, or using exisitng one.
     *  For each call to this method, caller must call one-one release session.
     *  If the call fails and exception is thrown, then the caller need 
     *  not call release.
     */
    public static OUIInventorySession getOUIInventorySession(
        String oracleHomePath, boolean readOnly, String callerName, 
            String callerVersion) 
                throws RuntimeException, ROSessionException, 
                    RWSessionException
    {
        // Read-only requests share a saved read-only session, replace an idle read-write one, and
        // fail with RWSessionException while a writer is registered. A read-write request needs no
        // registered callers at all; otherwise ROSessionException or RWSessionException by the
        // saved mode. The caller is registered only after every check passes, so a call that
        // throws needs no release.
        StringBuffer buff = 
            new StringBuffer("OUISessionManager::getInventorySession()");
        OLogger.debug(buff);

        buff = new StringBuffer("Caller Details: \n");
        buff.append("\tCaller Name : ");
        buff.append(callerName);
        buff.append("\tCaller Version : ");
        buff.append(callerVersion);
        buff.append("\tRequested Read-only access : ");
        buff.append(readOnly);
        buff.append("\tOracle Home : ");
        buff.append(oracleHomePath);
        OLogger.debug(buff);    

        // The first call fixes the home. A later call for another home is refused while anyone is
        // registered, and otherwise starts over with a new manager. oracleHomePath must not be
        // null once a manager exists, since it is compared with equals.
        if (ouiSessionManager == null)
        {
            // session has not been created before
            createInstance(oracleHomePath);
        }
        else if(!oracleHomePath.equals(ouiSessionManager.getOracleHome()))
        {
            // session was earlier for another OH.
            // check is there any user in this Oracle home.
            if(ouiSessionManager.registeredUsers.size() != 0)
            {
                buff = new StringBuffer(
                    "Session was instantiated for Oracle Home: ");
                buff.append(ouiSessionManager.getOracleHome());
                RuntimeException re = new RuntimeException(buff.toString()); 
                throw re;
            }
            else
            {
                // no one is using the session now.
                // we can create an instance for this new Oracle home.
                ouiSessionManager.endSavedSession();
                createInstance(oracleHomePath);
            }
        }
    
        // case1 : Read only session requested stage.
        if (readOnly)
        {
            // A saved read-only session is returned as is, with the new caller added.
            if ( ouiSessionManager.getSavedSession() == null )
            {
                // if the saved session is null, create a new session
                instantiate(oracleHomePath, readOnly, callerName, 
                    callerVersion);
            }
            else if (!ouiSessionManager.isReadOnlySessionSaved())
            {
                // there is a RW session going on
                if(ouiSessionManager.registeredUsers.size() != 0)
                {
                    // Can't return a read only session coz 
                    // a RW session is in progress
                    RWSessionException re = new RWSessionException(
                        "Read-Write session is in progress");
                    throw re;
                }
                else
                {
                    // no users are using the session, changing from RW to RO.
                    ouiSessionManager.endSavedSession();
                    // The read-write session is ended before a read-only one is requested.
                    instantiate(oracleHomePath, readOnly, callerName, 
                        callerVersion);
                }
            }
            // register the caller
            ouiSessionManager.register(callerName);
            return ouiSessionManager.getSavedSession();
        }
        else
        {
            // case2 : Read-write session requested stage
            if ( ouiSessionManager.getSavedSession() == null )
            {
                // if the saved session is null, create a new session
                instantiate(oracleHomePath, readOnly, callerName, 
                    callerVersion);
            }
            else
            {
                // session exists, check for the users
                if (ouiSessionManager.registeredUsers.size() != 0 )
                {
                    // if some one is obtaining session on same OH.
                    // Check the type of the session.
                    if (ouiSessionManager.isReadOnlySessionSaved())
                    {
                        // RO session going on.
                        // Can't create RW session, if there are readers.
                        ROSessionException re = new ROSessionException(
                            "Read-Only session is in progress");
                        throw re;
                    }
                    else
                    {
                        // RW sesssion going on, coz we exhausted all above cases
                        // Can't create 2 RW sessions
                        RWSessionException re = new RWSessionException(
                            "Read-Write session is in progress");
                        throw re;
                    }
                }
                else
                {
                    // no one is using the session, changing from RO to RW.
                    ouiSessionManager.endSavedSession();
                    // Reached for an idle session of either mode, so even an idle read-write
                    // session is ended and reopened.
                    instantiate(oracleHomePath, readOnly, callerName, 
                        callerVersion);
                }
            }
            ouiSessionManager.register(callerName);
            return ouiSessionManager.getSavedSession();
        }
    }
        
    /**
     * Ends the saved session whatever callers are registered; their names stay in registeredUsers.
     */
    public static void endSession() 
    {
        if(ouiSessionManager != null)
            ouiSessionManager.endSavedSession();
    }

    /**
     *  Pass the caller name and version.
     *  This method will try to unregister the caller from the saved instance.
     *  Nothing is down if there is no such instance. This is so, because
     *  this method maybe called in some crash handler code, where it may 
     *  not be sure whether there was session working.
     */ 
    public static void releaseInventorySession(String callerName, 
        String callerVersion)
    {
        // Removes one registration by name only; callerVersion is not used. Ending the session is
        // left to a later mode change or to endSession.
        if(ouiSessionManager != null) 
            ouiSessionManager.unRegister(callerName);
    }

    /**
     * Probes whether a central inventory can be read and records the result with setInvExists. Any
     * exception is taken as no inventory.
     */
    public static void updateOPatchEnvironment(String oracleHomePath)
    {
        if (ouiSessionManager == null)
        {
            // session has not been created before
            createInstance(oracleHomePath);
        }
        if ( ouiSessionManager.getSavedSession() == null )
        {
            int retry = OPatchEnv.getRetry();
            // With retry 0 only one attempt is made: the first failure either ends a loop without
            // retry or drops the counter to -1 and throws. The caller's setting is restored
            // afterwards.
            OPatchEnv.setRetry(0);
            
            try
            {
                // The probe session stays saved in read-only mode with no caller registered, so a
                // later read-only request reuses it and a read-write request replaces it.
                instantiate(oracleHomePath, true, "OUISM", "1.0");
            }
            catch (Exception e)
            {
            	OPatchEnv.setInvExists(false);
            }
            
            if (ouiSessionManager.getSavedSession() != null )
            {
            	OPatchEnv.setInvExists(true);
            }
            else
            {
            	OPatchEnv.setInvExists(false);
            }
            
            OPatchEnv.setRetry(retry);            
        }
        else
        {
        	// A saved session means the inventory was reached before.
        	OPatchEnv.setInvExists(true);   	    
        }        
    }
    /**
     * Manual walk through the sharing rules: two readers share one session, a writer is refused
     * while they hold it, another home is refused, and after release a writer gets in and blocks
     * others.
     */
    public static void main(String[] args)
    {
        String user1 = "User1";
        String user2 = "User2";
        String version= "10.2";
        String oracleHomePath = "/private/oracle/product/10.1.0/db_1";
        System.out.println("Java library path : "+System.getProperty("java.library.path"));
        // create an instance first
        createInstance(oracleHomePath);

        OUIInventorySession iSession1=null;
        OUIInventorySession iSession2=null;
        OUIInventorySession iSession3=null;

        // opening 1st Read only session
        try
        {
            iSession1 = getOUIInventorySession(oracleHomePath, true, user1,
            version);
            if (iSession1 != null)
                System.out.println("First Read only session created");
        }
        catch(RWSessionException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }
        catch(ROSessionException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }
        catch(RuntimeException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }

        // opening 2nd Read only session
        try
        {
            iSession2 = getOUIInventorySession(oracleHomePath, true, user2,
            version);
            if (iSession2 != null)
                System.out.println("Second Read only session created");
        }
        catch(RWSessionException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }
        catch(ROSessionException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }
        catch(RuntimeException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }

        // Checking weather the sessions are same or not
        if (iSession1 == iSession2)
            System.out.println("Yes the RO sessions are re-used.");
        else
            System.out.println("No, the RO sessions are not re-used");

        // try to open 1 RW session while 2 RO sessions are going on
        try
        {
            iSession3 = getOUIInventorySession(oracleHomePath, false,
             user1, version);
            if (iSession1 != null)
                System.out.println("RWSession should not have been returned." +
                    " This is error.");
        }
        catch(RWSessionException e)
        {
            System.out.println("Unexpected Exception: "+e.getMessage());
        }
        catch(ROSessionException e)
        {
            System.out.println("Exception: " + e.getMessage());
        }
        catch(RuntimeException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }

        // try to get the session on another oracle Home
        try
        {
            iSession1 = getOUIInventorySession(oracleHomePath+"/tmp", true,
             user1, version);
            if (iSession1 != null)
                System.out.println("We didn't expect the " +
                    "API to return the iSession, coz the request was for " +
                    "different OH.");
        }
        catch(RWSessionException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }
        catch(ROSessionException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }
        catch(RuntimeException e)
        {
            System.out.println("Exception: " + e.getMessage());
        }

        // Release 2 RO sessions by 2 readers
        releaseInventorySession(user1, version);
        releaseInventorySession(user2, version);

        //Again try to get RW session, it should work.
        try
        {
            iSession3 = getOUIInventorySession(oracleHomePath, false, 
                user1, version);
            if (iSession1 != null)
                System.out.println("RWSession is created. " +
                    "Till now the OUI-SM is working properly.");
        }
        catch(RWSessionException e)
        {
            System.out.println("Unexpected Exception: "+e.getMessage());
        }
        catch(ROSessionException e)
        {
            System.out.println("Unexpected Exception: "+e.getMessage());
        }
        catch(RuntimeException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }

        // try to get another RW session while 1 RW is going on.
        try
        {
            iSession1 = getOUIInventorySession(oracleHomePath, false, user2, 
                version);
            if (iSession1 != null)
                System.out.println("We didn't expect it to return " +
                    "the session. This is wrong.");
        }
        catch(RWSessionException e)
        {
            System.out.println("Exception: "+e.getMessage());
        }
        catch(ROSessionException e)
        {
            System.out.println("Unexpected Exception: "+e.getMessage());
        }
        catch(RuntimeException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }

        // Release 1 RW session by 1 writer
        releaseInventorySession(user1, version);

        // Try to get another RW session
        try
        {
            iSession1 = getOUIInventorySession(oracleHomePath, false, user2, 
                version);
            if (iSession1 != null)
                System.out.println("Good we got the RW session.");
        }
        catch(RWSessionException e)
        {
            System.out.println("Unexpected Exception: "+e.getMessage());
        }
        catch(ROSessionException e)
        {
            System.out.println("Unexpected Exception: "+e.getMessage());
        }
        catch(RuntimeException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }

        // try to open 1 RO session while 1 RW is going on.
        try
        {
            iSession2 = getOUIInventorySession(oracleHomePath, true, 
                user1, version);
            if (iSession2 != null)
                System.out.println("We didn't expect a RO session, " +
                    "coz 1 RW session is in progress.");
        }
        catch(RWSessionException e)
        {
            System.out.println("Exception: "+ e.getMessage());
        }
        catch(ROSessionException e)
        {
            System.out.println("Unexpected Exception: "+e.getMessage());
        }
        catch(RuntimeException e)
        {
            System.out.println("Unexpected exception: "+e.getMessage());
        }   
    }// end of main
}// end of class
