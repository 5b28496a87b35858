package com.ibm.etools.iseries.perspective.internal.model.impl;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesIFSRoot;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.icu.text.MessageFormat;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;

/**
 * ISeries implementation of the IFS root object.
 */
public class ISeriesIFSRoot extends AbstractISeriesIFSRoot
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

	//
	// Constructors
	//

	/**
	 * ISeriesIFSRoot constructor for folder-based IFS roots
	 * @param ifolder The underlying IFolder object.
	 */
	public ISeriesIFSRoot(IFolder ifolder)
	{
		// Assigned directly rather than through a setter, before the local and native flags are
		// set.
		this.baseIContainer = ifolder;

		// This is a local file so set its isLocal property.
		super.setIsLocal(true);

		// Root IFS folders cannot be native objects
		super.setIsNative(false);
	}

	//
	// Methods
	//

	/**
	 * Reset this folder with data from the remote system.
	 */
	public void synchronize()
	{
		// Not implemented
	}

	/**
	 * Get the parent [project] of this root
	 */
	public AbstractISeriesResource getParent()
	{
		// An IFS root always hangs directly under its project.
		return super.getProject();
	}

	/**
	 * Returns the children of this root
	 */
	public AbstractISeriesResource getChildren()[]
	{
	   	return new AbstractISeriesResource[0];
	}

	/**
	 * Returns true if this resource element have children
	 */
	public boolean hasChildren()
	{
	   	// Kept consistent with getChildren(), which always returns an empty array.
	   	return false;
	}

	public String toString()
	{
	    // makeRelative drops the leading slash, e.g. "/Proj/ifs" gives "IFS root: Proj/ifs".
	    String value = baseIContainer.getFullPath().makeRelative().toString();
		final String message = MessageFormat.format("IFS root: {0}", //$NON-NLS-1$
				                                    new String[]{value});
		return message;
	}
	
	/**
	 * Return the base IResource, in this case IFolder
	 */
	public IResource getBaseIResource()
	{
        return getBaseIContainer();
	}

    /**
	 * See AbstractISeriesResource, overrides
     */
    public AbstractISeriesProject getISeriesProject()
	{
        // Relies on getParent() returning the project.
        return (AbstractISeriesProject)getParent();
    }

	/*
	 * @see AbstractISeriesResource#getType
	 */
	public int getType()
	{
	    // Fixed type code shared by every IFS root.
	    return 8;
	}

	/*
	 * @see AbstractISeriesResource#getLocationMask
	 */
	public int getLocationMask()
	{
		// type of IFS root
		return 1;
	}
}
