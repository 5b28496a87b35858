package com.ibm.etools.iseries.perspective.internal;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This is a utility class that implements custom adapters that are
 * associated with all the resources contributed to the 
 * iSeries navigator view.
 */
public class ISeriesAdapterFactory implements IAdapterFactory
{
	/**
	 * The copyright string.
	 */
	public static final String Copyright = "(C) Copyright Sample Labs 2002, 2003.  All Rights Reserved.";

	/**
	 * Returns an adapter of the given type for an iSeries resource.
	 * Local resources get their own property source and the workbench
	 * adapter of their base IResource. Native resources take the
	 * property source adapter of their backing iSeries object or member.
	 * Otherwise the base IResource is returned if it fits the adapter type.
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType){

		IResource resource = null;
		AbstractISeriesResource iSeriesResource = null;

		if (adaptableObject instanceof AbstractISeriesResource){
			iSeriesResource = (AbstractISeriesResource)adaptableObject;
			resource = iSeriesResource.getBaseIResource();
            
			if (adapterType.equals(IPropertySource.class)){

				/*
				 * Local resources use a property source of their own
				 */
				if (iSeriesResource.getIsLocal()){
					// The local check comes before the native type checks, so a local resource
					// gets this property source even if it is also a native object or member.
					return new ISeriesProjectsResourcePropertySource(iSeriesResource);
				}
				else {
					
					if (iSeriesResource instanceof AbstractISeriesNativeObject){
						AbstractISeriesNativeObject aso = (AbstractISeriesNativeObject)iSeriesResource;
						// The adapter comes from whatever factory is registered for the backing
						// object's type. The result is null if there is none.
						return Platform.getAdapterManager().getAdapter(aso.getBaseISeriesObject(), adapterType);
					}
					else if (iSeriesResource instanceof AbstractISeriesNativeMember){
						AbstractISeriesNativeMember asm = (AbstractISeriesNativeMember)iSeriesResource;
						return Platform.getAdapterManager().getAdapter(asm.getBaseISeriesMember(), adapterType);
					}
					else {
						return null;
					}
				}
			}
			else if (adapterType.equals(IWorkbenchAdapter.class) && iSeriesResource.getIsLocal()){
				// Only local resources get the workbench adapter of their base IResource. Remote
				// ones fall through to the type check below.
				return Platform.getAdapterManager().getAdapter(resource, adapterType);
			}
			else if (resource != null &&
					 adapterType.isAssignableFrom(resource.getClass())){
				// This serves IResource, IFolder, IProject and IFile requests, but only when the
				// base resource is of that type. For example, asking for IFile on a folder returns
				// null.
				return resource;
			}
			else {
				return null;
			}
		}
		return null;
	}

	public Class[] getAdapterList() {
		// Keep this list in line with the checks in getAdapter. The adapter manager only asks this
		// factory for the types listed here.
		return new Class[] {
			IPropertySource.class,
			IResource.class,
			IFolder.class,
			IProject.class,
			IFile.class,
			IWorkbenchAdapter.class
		};
	}
}
