/*
 * Wraps a Workbench project as the top of its iSeries model: the constructor builds the native
 * root, which in turn makes the project's one library. Synchronizing the project resynchronizes
 * that root, and the children are the native root plus the IFS root when one exists. The
 * properties model is loaded from the project on first request and then cached.
 */
package com.ibm.etools.iseries.perspective.internal.model.impl;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.perspective.model.PropertiesFactoryFactory;

/**
 * An iSeries project: a Workbench project with the iSeries nature whose native
 * root holds the library the project mirrors.  Its properties name the
 * connection and the associated library.
 */
public class ISeriesProject extends AbstractISeriesProject
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Filled on the first getPropertiesModel call and kept afterwards; refreshPropertiesModel only
	 * clears its cache.
	 */
	private IISeriesPropertiesModel propertiesModel = null;

	public ISeriesProject(IProject project)
	{
		setBaseIProject(project);
		setIsLocal(true);
		setIsNative(true);
		setNativeRoot(new ISeriesNativeRoot(this));
	}

	public void synchronize()
	{
		if (getIsSynchronized())
		{
			return;
		}
		// Clearing the root's flag first makes the root's synchronize run again instead of
		// returning early on an earlier result.
		getNativeRoot().setIsSynchronized(false);
		getNativeRoot().synchronize();
		setIsSynchronized(true);
	}

	public AbstractISeriesResource[] getChildren()
	{
		// The IFS root is optional, so there are one or two children.
		if (getIFSRoot() != null)
		{
			return new AbstractISeriesResource[] { getNativeRoot(), getIFSRoot() };
		}
		return new AbstractISeriesResource[] { getNativeRoot() };
	}

	public boolean hasChildren()
	{
		// Always true because the native root is always a child.
		return true;
	}

	public AbstractISeriesResource getParent()
	{
		return getRoot();
	}

	public AbstractISeriesProject getISeriesProject()
	{
		return this;
	}

	public IResource getBaseIResource()
	{
		return getBaseIProject();
	}

	public int getType()
	{
		return PROJECT;
	}

	public int getLocationMask()
	{
		return LOCAL;
	}

	public IISeriesPropertiesModel getPropertiesModel()
	{
		if (propertiesModel == null)
		{
			propertiesModel = PropertiesFactoryFactory.getPropertiesFactory(getBaseIProject()).loadPropertyModel(getBaseIProject(), null);
		}
		return propertiesModel;
	}

	public void refreshPropertiesModel()
	{
		if (propertiesModel != null)
		{
			propertiesModel.clearCache();
		}
	}

	public String toString()
	{
		return "iSeries project: " + getBaseIProject().getName(); //$NON-NLS-1$
	}
}
