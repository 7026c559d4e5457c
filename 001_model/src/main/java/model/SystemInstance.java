package model;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import model.common.AbstractBaseTarget;

/**
 * SystemInstance is a composite of an entity base class and a top target class representing a system instance model.
 *
 */
public class SystemInstance
{
	/**
	 * Logs under BaseClass's logger name, so that logger's level controls these messages.
	 */
	private final Logger			logger			= Logger.getLogger( BaseClass.class.getName() );
    public List<BaseClass>          systemEntities  = new ArrayList<BaseClass>();
    private AbstractBaseTarget 		top 			= null;
    
    public List<BaseClass> getEntities() 
    {
        return systemEntities;
    }
    
    /**
     * constructor builds an instance of SystemInstance, saving the entities and containing a top-level abstract base target system model instance representation.
     * @param entities are the infrastructure target entities
     * @param top is the abstract base target 
     */
    public SystemInstance( List<BaseClass>entities, AbstractBaseTarget top ) 
    {
        this.top = top;
		// The given list is kept as is, not copied, so later changes made by either side are
		// shared.
		this.systemEntities = entities;
    }
    
    public SystemInstance( List<BaseClass> sysEntities ) 
    {
        // top stays null.
        this.systemEntities = sysEntities;
    }
    
    public SystemInstance() 
    {
    }

    /**
     * writeFile writes out the entities as XML to a file.
     * @param  file path to file in which to write the entities
	 *         as xml source
     * @throws FileNotFoundException if for some reason path can not
     *         be used as specified
     */
    public void writeFile(File file) throws FileNotFoundException 
    {
        // Only the entity list is written; top is not saved. Entities must follow JavaBean
        // conventions to round-trip through XMLEncoder.
        XMLEncoder encoder = new XMLEncoder(
            new BufferedOutputStream(
                new FileOutputStream(file)));
        encoder.writeObject(getEntities());
        encoder.close();    
    }

    /**
     * readFile reads in the entities from a file, building an instance from the XML located
     * @param  file path to file in which to read the entities from
     *         as xml source
     * @return The system instance containing the entities provided in the xml source.
     * @throws FileNotFoundException if for some reason path can not
     *         be used as specified
     */

    public static SystemInstance readFile(File file) throws FileNotFoundException 
    {
        XMLDecoder decoder = new XMLDecoder(
            new BufferedInputStream(
                new FileInputStream(file)));
        
        SystemInstance instance = new SystemInstance();
        try
        {
            // The file must hold a list whose elements are all BaseClass, otherwise a
            // ClassCastException is thrown. The decoder is closed either way, and the result has
            // no top.
            for (Object o : (ArrayList)decoder.readObject()) 
            {
                instance.getEntities().add((BaseClass)o);
            }
        }
        finally
        {
            decoder.close();
        }

        return instance;
    }

    public AbstractBaseTarget getTop() 
    {
        return top;
    }

    /**
     * Returns the previous top so callers can restore it.
     */
    public AbstractBaseTarget setTop(AbstractBaseTarget top) 
    {
        AbstractBaseTarget old = this.top;
        this.top = top;
        return old;
    }
    

    /**
     * getTargetsOfType is a convenience method to filter the entities by target type.
     * @param  c is the entity's target classification
     * @return a entity filtered list of entities of the target type as the class provided.
     */
    @SuppressWarnings( "unchecked" )
    public <T extends AbstractBaseTarget> List<T> getTargetsOfType( Class<T> c) 
    {
        List<T> toRet = new ArrayList<T>();
        logger.fine( "Filtering for class: " + c );
        for( BaseClass bc : getEntities() )
        {
                // isInstance also matches subclasses of c.
                if (c.isInstance(bc)) 
                    toRet.add(c.cast(bc) );
        }
        logger.fine( "Found and returning: " + toRet );
        return toRet;
    }

 }
