/*
 * Creates native object and member models, either from local workspace resources or from remote
 * QSYS objects and members, through one shared instance.
 */
package com.ibm.etools.iseries.perspective.internal.model.impl;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.IISeriesResourceFactory;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectUtil;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;

public class ISeriesResourceFactory implements IISeriesResourceFactory
{

	static public final String COPYRIGHT = "\u00a9 Copyright Example Vendor 2002, 2007.  All Rights Reserved.";
	private static ISeriesResourceFactory factory = new ISeriesResourceFactory();
	
	private ISeriesResourceFactory() {}

	static public IISeriesResourceFactory getInstance() {
		return factory;
	}

	/**
	 * Resources whose names start with "." yield null. A folder always becomes an object, but a
	 * file does so only when it is a save file or a binary object local resource file. Any other
	 * file, or any other resource type, yields null.
	 */
	public AbstractISeriesNativeObject createNativeISeriesObject(IResource resource) {
		if (resource.getName().startsWith("."))
			return null;

		AbstractISeriesNativeObject object = null;
		if (resource instanceof IFolder) {
			IFolder folder = (IFolder) resource;
			object = new ISeriesNativeObject(folder);
		} else if (resource instanceof IFile) {
			if (ISeriesNativeObjectUtil.isSaveFile((IFile)resource)
					|| ISeriesNativeObjectUtil.isBinaryObjectLocalResourceFile((IFile) resource))
				object = new ISeriesNativeObject((IFile) resource);
		}
		return object;
	}

	/**
	 * Dot-named resources and folders yield null. Every other resource is cast to IFile, so
	 * passing a project would throw ClassCastException.
	 */
	public AbstractISeriesNativeMember createNativeISeriesMember(IResource resource) {
		if (resource.getName().startsWith("."))
			return null;

		if (resource instanceof IFolder){
		  return null;
		}
		else {
			return new ISeriesNativeMember((IFile) resource);
		}

	}
	public AbstractISeriesNativeObject createNativeISeriesObject(IQSYSObject as400Object) {
		return new ISeriesNativeObject(as400Object);

	}

	public AbstractISeriesNativeMember createNativeISeriesMember(IQSYSSourceMember as400Member) {
		return new ISeriesNativeMember(as400Member);

	}

}
