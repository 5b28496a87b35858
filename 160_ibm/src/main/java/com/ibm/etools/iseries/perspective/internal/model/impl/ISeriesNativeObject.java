package com.ibm.etools.iseries.perspective.internal.model.impl;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.perspective.model.IISeriesResourceFactory;
import com.ibm.etools.iseries.perspective.model.PropertiesFactoryFactory;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;

/**
 * A native object of a library in an iSeries project: a source physical file
 * (a folder whose files are its members), a save file or a binary object (one
 * file), kept locally, on the system, or both.
 */
public class ISeriesNativeObject extends AbstractISeriesNativeObject
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private IISeriesResourceFactory iSeriesResourceFactory = ISeriesResourceFactory.getInstance();
	private IISeriesPropertiesModel propertiesModel = null;

	/**
	 * A local source physical file.
	 */
	public ISeriesNativeObject(IFolder folder)
	{
		baseIContainer = folder;
		setIsLocal(true);
		setIsNative(true);
	}

	/**
	 * A local save file or binary object.
	 */
	public ISeriesNativeObject(IFile file)
	{
		baseIFile = file;
		setIsLocal(true);
		setIsNative(true);
	}

	/**
	 * An object that is only on the system.
	 */
	public ISeriesNativeObject(IQSYSObject as400Object)
	{
		setBaseISeriesObject(as400Object);
		setIsLocal(false);
		setIsNative(true);
	}

	/**
	 * Rebuild the members: the files of the local folder and, when remote
	 * objects are included, the members of the source file on the system that
	 * are not local.
	 */
	public void synchronize()
	{
		if (getIsSynchronized())
		{
			return;
		}
		synchronized (this)
		{
			nativeMembers.clear();
			if (!isSourceFile())
			{
				setIsSynchronized(true);
				return;
			}
			try
			{
				if (getIsLocal() && baseIContainer instanceof IFolder && baseIContainer.exists())
				{
					IResource[] resources = baseIContainer.members();
					for (int i = 0; i < resources.length; i++)
					{
						AbstractISeriesNativeMember member = iSeriesResourceFactory.createNativeISeriesMember(resources[i]);
						if (member != null)
						{
							addNativeMember(member);
						}
					}
				}
				if (getRemoteIncluded() && getBaseISeriesObject() instanceof IQSYSSourceFile)
				{
					if (cachedRemoteObjects == null)
					{
						IQSYSMember[] remoteMembers = ((IQSYSSourceFile) getBaseISeriesObject()).listMembers(null);
						cachedRemoteObjects = new Vector();
						for (int i = 0; i < remoteMembers.length; i++)
						{
							cachedRemoteObjects.add(remoteMembers[i]);
						}
					}
					for (int i = 0; i < cachedRemoteObjects.size(); i++)
					{
						addRemoteMember((IQSYSSourceMember) cachedRemoteObjects.elementAt(i));
					}
				}
				setIsSynchronized(true);
			}
			catch (CoreException e)
			{
				Util.logCoreException(e);
			}
			catch (SystemMessageException | InterruptedException e)
			{
				Util.logInternalError(e, "listing the members of " + getBaseISeriesObject().getAbsoluteName()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Join a remote member to its local file, or add it as a remote-only member.
	 */
	private void addRemoteMember(IQSYSSourceMember remoteMember)
	{
		Iterator<AbstractISeriesNativeMember> members = getNativeMembers();
		while (members.hasNext())
		{
			AbstractISeriesNativeMember member = members.next();
			IFile file = member.getBaseIFile();
			if (file != null && memberName(file.getName()).equalsIgnoreCase(IBMiProjectResourceNameUtil.escapeFileName(remoteMember.getName())))
			{
				member.setBaseISeriesMember(remoteMember);
				return;
			}
		}
		AbstractISeriesNativeMember member = iSeriesResourceFactory.createNativeISeriesMember(remoteMember);
		member.setIsLocal(false);
		addNativeMember(member);
	}

	private static String memberName(String fileName)
	{
		int dot = fileName.indexOf('.');
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}

	/**
	 * Answer whether this source file has a member of the given name.
	 * 
	 * @param memberName the member name, with or without its type (NAME or NAME.TYPE)
	 * @param matchType whether the type must match too
	 * @param includeRemote whether members only on the system count
	 * @param monitor unused progress monitor, may be null
	 * @return whether such a member exists
	 */
	public boolean findMatchingMember(String memberName, boolean matchType, boolean includeRemote, IProgressMonitor monitor)
	{
		String name = memberName(memberName);
		String type = memberName.indexOf('.') < 0 ? "" : memberName.substring(memberName.indexOf('.') + 1); //$NON-NLS-1$
		Iterator<AbstractISeriesNativeMember> members = getNativeMembers();
		while (members.hasNext())
		{
			AbstractISeriesNativeMember member = members.next();
			String memberFileName;
			if (member.getIsLocal() && member.getBaseIFile() != null)
			{
				memberFileName = member.getBaseIFile().getName();
			}
			else if (includeRemote && member.getBaseISeriesMember() != null)
			{
				memberFileName = IBMiProjectResourceNameUtil.escapeFileName(member.getBaseISeriesMember().getName())
					+ "." + member.getBaseISeriesMember().getType(); //$NON-NLS-1$
			}
			else
			{
				continue;
			}
			if (memberName(memberFileName).equalsIgnoreCase(name))
			{
				int dot = memberFileName.indexOf('.');
				String memberType = dot < 0 ? "" : memberFileName.substring(dot + 1); //$NON-NLS-1$
				if (!matchType || memberType.equalsIgnoreCase(type))
				{
					return true;
				}
			}
		}
		return false;
	}

	public AbstractISeriesResource[] getChildren()
	{
		if (!getIsSynchronized())
		{
			return null;
		}
		synchronized (this)
		{
			return nativeMembers.toArray(new AbstractISeriesResource[nativeMembers.size()]);
		}
	}

	public boolean hasChildren()
	{
		return nativeMembers.size() > 0;
	}

	public IISeriesPropertiesModel getPropertiesModel()
	{
		if (getIsLocal() && propertiesModel == null)
		{
			IResource resource = getBaseIResource();
			if (resource instanceof IFolder)
			{
				propertiesModel = PropertiesFactoryFactory.getPropertiesFactory(resource.getProject()).loadPropertyModel((IFolder) resource, null);
			}
			else if (resource instanceof IFile)
			{
				propertiesModel = PropertiesFactoryFactory.getPropertiesFactory(resource.getProject()).loadPropertyModel((IFile) resource, null);
			}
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
		if (!getIsLocal())
		{
			return "Remote object: " + getBaseISeriesObject().getFullName(); //$NON-NLS-1$
		}
		IResource resource = getBaseIResource();
		IContainer container = getBaseIContainer();
		return (container != null ? "Source file: " : "Object: ") + resource.getFullPath().makeRelative().toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
