package com.ibm.etools.iseries.perspective.model.util;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Shell;

import com.ibm.as400.access.ConnectionDroppedException;
import com.ibm.etools.iseries.perspective.ISeriesPerspectiveConstants;
import com.ibm.etools.iseries.perspective.internal.ui.OracleDialog;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.util.NlsUtil;

/**
 * Helpers for the native objects of iSeries projects.  Locally a source
 * physical file is a folder of the project, a save file a file NAME.SAVF and
 * any other object a binary object file NAME.TYPE[.SUBTYPE].oar.
 */
public class ISeriesNativeObjectUtil extends ISeriesNativeObjectBasicUtil
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	public static final String SAVE_FILE_EXTENSION = "SAVF"; //$NON-NLS-1$

	/**
	 * @return whether the file is a save file (extension SAVF)
	 */
	public static boolean isSaveFile(IFile file)
	{
		return file != null && SAVE_FILE_EXTENSION.equalsIgnoreCase(file.getFileExtension());
	}

	/**
	 * @return whether the file is a save file of a library, that is directly in the project
	 */
	public static boolean isParentedSaveFile(IFile file)
	{
		return isSaveFile(file) && file.getParent() instanceof IProject;
	}

	/**
	 * @return whether the file holds a binary object: NAME.TYPE[.SUBTYPE].oar
	 */
	public static boolean isBinaryObjectLocalResourceFile(IFile file)
	{
		if (file == null) return false;
		String name = file.getName();
		return ISeriesPerspectiveConstants.BINARY_OBJECT_LOCAL_RESOURCE_EXTENSION_NODOT.equalsIgnoreCase(file.getFileExtension())
			&& name.indexOf('.') < name.lastIndexOf('.');
	}

	/**
	 * @return whether the file is a binary object of a library, that is directly in the project
	 */
	public static boolean isParentedBinaryObjectFile(IFile file)
	{
		return isBinaryObjectLocalResourceFile(file) && file.getParent() instanceof IProject;
	}

	/**
	 * @return the binary object file's name without its .oar extension: NAME.TYPE[.SUBTYPE]
	 */
	public static String getBinaryObjectFileNameNoOAR(IFile file)
	{
		String name = file.getName();
		return name.substring(0, name.length() - ISeriesPerspectiveConstants.BINARY_OBJECT_LOCAL_RESOURCE_EXTENSION.length());
	}

	/**
	 * @return the TYPE[.SUBTYPE] part of a binary object file's name
	 */
	public static String getBinaryFileTypeAndSubtypeExtension(IFile file)
	{
		String name = getBinaryObjectFileNameNoOAR(file);
		int dot = name.indexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1); //$NON-NLS-1$
	}

	/**
	 * @return the local name of a binary object without its .oar extension:
	 * NAME.TYPE[.SUBTYPE], the name escaped and all upper case
	 */
	public static String getNativeObjectNameWithTypeSubtype(IQSYSObject object)
	{
		StringBuilder b = new StringBuilder(IBMiProjectResourceNameUtil.escapeFileName(object.getName()));
		String type = object.getType();
		if (type != null && type.length() > 0)
		{
			b.append('.').append(type.startsWith("*") ? type.substring(1) : type); //$NON-NLS-1$
		}
		String subType = object.getSubType();
		if (subType != null && subType.length() > 0)
		{
			b.append('.').append(subType);
		}
		return NlsUtil.toUpperCase(b.toString());
	}

	/**
	 * @return the label a binary object file is shown with: NAME.TYPE[.SUBTYPE], without .oar
	 */
	public static String getBinaryObjectDispayLabel(IFile file)
	{
		return getBinaryObjectFileNameNoOAR(file);
	}

	/**
	 * Deletes a temporary folder an object archive was unpacked into, with the save files in it.
	 */
	public static void deleteTempOarFiles(java.io.File tempFolder)
	{
		java.io.File[] files = tempFolder.listFiles();
		if (files != null)
		{
			for (java.io.File f : files)
			{
				f.delete();
			}
		}
		tempFolder.delete();
	}

	/**
	 * @return whether the exception, or one of its causes, tells that the
	 * connection to the system was lost
	 */
	public static boolean isConnectionDownException(Exception e)
	{
		for (Throwable t = e; t != null; t = t.getCause())
		{
			if (t instanceof ConnectionDroppedException || t instanceof SocketException)
			{
				return true;
			}
			if (t.getCause() == t) break;
		}
		return false;
	}

	/**
	 * Bring the given system objects into the project: members into the folders
	 * of their source files, source files with all their members, and the
	 * source files of libraries.  Objects that cannot be brought in are told in
	 * the error list.
	 * 
	 * @param objects the libraries, source files and members
	 * @param project the iSeries project
	 * @param force whether existing files are replaced without asking
	 * @param errors receives a line for each object that was not brought in; may be null
	 * @return the files made
	 */
	public static IResource[] createFromObjectArray(Object[] objects, IProject project, boolean force,
			IProgressMonitor monitor, Shell shell, List<String> errors) throws SystemMessageException
	{
		if (monitor == null) monitor = new NullProgressMonitor();
		List<IQSYSMember> members = new ArrayList<IQSYSMember>();
		for (int i = 0; i < objects.length; i++)
		{
			Object object = objects[i];
			try
			{
				if (object instanceof IQSYSMember)
				{
					members.add((IQSYSMember) object);
				}
				else if (object instanceof IQSYSSourceFile)
				{
					addMembers((IQSYSSourceFile) object, project, members, monitor);
				}
				else if (object instanceof IQSYSLibrary)
				{
					IQSYSObject[] libraryObjects = ((IQSYSLibrary) object).listObjects(monitor);
					for (int j = 0; j < libraryObjects.length; j++)
					{
						if (libraryObjects[j] instanceof IQSYSSourceFile)
						{
							addMembers((IQSYSSourceFile) libraryObjects[j], project, members, monitor);
						}
					}
				}
				else if (errors != null && object instanceof IQSYSObject)
				{
					errors.add(((IQSYSObject) object).getFullName());
				}
			}
			catch (SystemMessageException e)
			{
				if (errors == null) throw e;
				errors.add(String.valueOf(object) + ": " + e.getMessage()); //$NON-NLS-1$
			}
			catch (InterruptedException e)
			{
				// canceled: the members found so far are created
				break;
			}
		}
		IQSYSMember[] memberArray = members.toArray(new IQSYSMember[members.size()]);
		OracleDialog conflictOracle = new OracleDialog(null, true, shell);
		IFile[] files = ISeriesNativeMemberUtil.createMembers(memberArray, project, force, monitor, shell, conflictOracle, errors, null);
		List<IResource> result = new ArrayList<IResource>();
		for (int i = 0; i < files.length; i++)
		{
			if (files[i] != null) result.add(files[i]);
		}
		return result.toArray(new IResource[result.size()]);
	}

	private static void addMembers(IQSYSSourceFile sourceFile, IProject project, List<IQSYSMember> members, IProgressMonitor monitor)
			throws SystemMessageException, InterruptedException
	{
		// The folder is made even for a source file without members.
		ISeriesNativeMemberUtil.makeSourceFileFolder(sourceFile, project);
		IQSYSMember[] fileMembers = sourceFile.listMembers(monitor);
		for (int i = 0; i < fileMembers.length; i++)
		{
			members.add(fileMembers[i]);
		}
	}
}
