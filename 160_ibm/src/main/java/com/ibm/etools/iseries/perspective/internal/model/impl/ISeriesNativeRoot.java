package com.ibm.etools.iseries.perspective.internal.model.impl;

import org.eclipse.core.resources.IProject;

import com.ibm.etools.iseries.perspective.ISeriesModelConstants;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeLibrary;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeRoot;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;

/**
 * The native (QSYS) root of an iSeries project.  The project holds one library:
 * the project's own container, which mirrors the project's associated library.
 */
public class ISeriesNativeRoot extends AbstractISeriesNativeRoot
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	public ISeriesNativeRoot(AbstractISeriesProject project)
	{
		IProject iProject = project.getBaseIProject();
		baseIContainer = iProject;
		setProject(project);
		setIsLocal(true);
		setIsNative(true);
		addNativeLibrary(new ISeriesNativeLibrary(iProject));
	}

	public void synchronize()
	{
		if (getIsSynchronized())
		{
			return;
		}
		for (AbstractISeriesNativeLibrary library : getNativeLibraries())
		{
			library.synchronize();
		}
		setIsSynchronized(true);
	}

	public String toString()
	{
		return ISeriesModelConstants.NATIVE_ROOT_NAME;
	}
}
