/*
 * Saves and restores ISaveRestore objects as XML files at a path built from the object's file name
 * and the target directory. save streams the object through the shared XMLPersister instance into
 * the file. restore reads the file back and rejects a result whose class differs from the given
 * object's class.
 */
package com.ibm.debug.pdt.internal.persistence;

import com.ibm.debug.pdt.core.saverestore.IPersister;
import com.ibm.debug.pdt.core.saverestore.ISaveRestore;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.osgi.util.NLS;

public class Persister implements IPersister
{
	public Persister()
	{
		super();	
	}

	
	/**
	 * @see IPersister#save(ISaveRestore, IPath)
	 */
	public void save(ISaveRestore objToSave, IPath savePath) throws Exception
	{
	    String fileName = PDTPersistUtils.getFileName(objToSave, savePath);
	    
		// The stream is opened before the try, so if opening fails there is nothing to close and
		// the exception propagates.
		FileOutputStream fos 	= new FileOutputStream(fileName);
		try
		{
			XMLPersister.getInstance().marshal(objToSave, fos);
		}
		finally
		{
			fos.close();
		}
	}
	
	
	/**
	 * @see IPersister#restore(ISaveRestore, IPath)
	 */
	public Object restore(ISaveRestore objToRestore, IPath restorePath) throws Exception
	{
	    Object restoredObject = null;
	    
	    String fileName = PDTPersistUtils.getFileName(objToRestore, restorePath);
	    
		FileInputStream fis 	= new FileInputStream(fileName);
		try
		{
			restoredObject = XMLPersister.getInstance().unmarshal(fis);
		}
		finally
		{
			fis.close();
		}
    	
		// A null result is returned as it is, with no type check.
		if (restoredObject != null)
		{		
			// Class identity is compared, so a restored instance of a subclass also fails the
			// check.
			Class<?> objToRestoreClass = objToRestore.getClass(); 
			Class<?> restoredObjectClass = restoredObject.getClass(); 
			
			// check type consistency
			if (objToRestoreClass != restoredObjectClass)
			{
			    String unexpectedTypeError = NLS.bind(Messages.unexpected_restored_object_type, restoredObjectClass.getCanonicalName(), objToRestoreClass.getCanonicalName());				            
				throw new Exception(unexpectedTypeError);
			}
		}
		
	    return restoredObject;
	}
}
