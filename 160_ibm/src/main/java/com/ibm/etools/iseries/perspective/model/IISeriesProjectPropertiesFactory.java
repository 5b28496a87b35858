package com.ibm.etools.iseries.perspective.model;

import java.util.Hashtable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Makes and loads the properties models of an iSeries project's resources. One factory stands
 * for one kind of project metadata (see PropertiesFactoryFactory).
 */
public interface IISeriesProjectPropertiesFactory {

	public IISeriesPropertiesModel createPropertiesModel(IFile propsFile);

	public IISeriesPropertiesModel createPropertiesModel(IFolder ifolder);

	public IISeriesPropertiesModel generatePropertyModel(IProject theProject, IProgressMonitor monitor, Hashtable tempPropertiesTable);

	public IISeriesPropertiesModel generatePropertyModel(IFolder theFolder, IProgressMonitor monitor, Hashtable tempPropertiesTable);

	public IISeriesPropertiesModel generatePropertyModel(IFile theFile, IProgressMonitor monitor, Hashtable tempPropertiesTable);

	public IISeriesPropertiesModel loadPropertyModel(IProject theProject, IProgressMonitor monitor);

	public IISeriesPropertiesModel loadPropertyModel(IFolder theFolder, IProgressMonitor monitor);

	public IISeriesPropertiesModel loadPropertyModel(IFile theFile, IProgressMonitor monitor);

	public boolean hasSrcpfProperties(IFolder theSrcPFFldr);

	/**
	 * @param resource the resource whose properties are wanted
	 * @param resourceType the AbstractISeriesResource type constant of the resource
	 * @return the file that holds the properties of the resource
	 */
	public IFile getPropertiesFilePath(IResource resource, int resourceType);
}
