/*
 * Helpers for copying streams and files, plus one that copies a file's owner and group by running
 * an external chown. copyFile and copyStream both hand off to writeStream, which closes both
 * streams when it finishes. Callers therefore give up the streams they pass in, except System.out,
 * which is left open. tryCopyFile wraps copyFile and only logs a failure.
 */
package oracle.opatch.oplan.oplan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.opatch.oplan.OPlanException;

public class IOUtils
{

    private Logger logger = Logger.getLogger(IOUtils.class.getName());

    public static void copyOwnerGroup(File src, File dst)
    {
        Logger logger = Logger.getLogger(IOUtils.class.getName());

        try {
            logger.config("Copying owner/group: of "+src.getAbsolutePath()+
                          " to "+dst.getAbsolutePath());
            // Runs chown with --reference, which applies src's owner and group to dst. This needs
            // a chown that supports that option and the rights to change ownership.
            Process chown = new ProcessBuilder("chown",
                                               "--reference="+
                                               src.getAbsolutePath(),
                                               dst.getAbsolutePath()).start();
            int chown_failed;

            // Waits until chown exits. A nonzero exit status becomes a user error naming dst,
            // while a failure to start the process or an interrupt is wrapped in OPlanException.
            chown_failed = chown.waitFor();

            if (chown_failed != 0) {
                throw new OPlanUserException("UNABLE_TO_CHANGE_FILE_OWNER", dst.getAbsolutePath());
            }
        } catch (InterruptedException e) {
            throw new OPlanException(e.getMessage(), e);
        } catch (IOException e) {
            throw new OPlanException(e.getMessage(), e);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. The finally block closes is, and also os
     * unless os is System.out, even when the copy throws.
     */
    public static void writeStream(InputStream is, OutputStream os) throws IOException 
    {
        try {    
            byte[] buff = new byte[1024];
            int bytesread = is.read(buff);
            while(bytesread != -1)
            {
                os.write(buff, 0, bytesread);
                bytesread = is.read(buff);
            }
        } 
        finally
        {
            is.close();
            if(!os.equals(System.out))
                os.close();    
        }
    }
    
    /**
     * Decodes the whole stream with the platform default charset and returns the collected buffer.
     * Closing the reader also closes the underlying stream, whether or not reading fails.
     */
    public static StringBuffer getContent(InputStream is) throws IOException 
    {
        InputStreamReader isr = new InputStreamReader(is);
        StringWriter sw = new StringWriter(); 
        char[] buff = new char[1024];
        int len = 0;
        try 
        {    
            while((len = isr.read(buff, 0, buff.length)) != -1) 
            {
                sw.write(buff, 0, len);
            }
        } 
        finally
        {
            sw.close();
            isr.close(); 
        }
        
        return sw.getBuffer();
    }
    
    public static void copyStream(InputStream is, OutputStream os) throws IOException
    {
        writeStream(is, os);
    }
    
    /**
     * Creates out, or truncates it if it exists, then writes in's bytes into it; writeStream
     * closes both streams.
     */
    public static void copyFile(File in, File out) throws IOException 
    {   
      copyStream(new FileInputStream(in), new FileOutputStream(out));
    }
 
    /**
     * A best-effort copy: an IOException is logged at SEVERE and swallowed, so the caller cannot
     * tell whether out was written.
     */
    public static void tryCopyFile(File in , File out) 
    {
        Logger logger = Logger.getLogger(IOUtils.class.getName());
        
        try 
        {
            copyFile(in, out);
        } 
        catch (IOException e) 
        {
            logger.log(Level.SEVERE, "Failed to copy file", e);
        }
    }        
}
