package com.ibm.etools.iseries.subsystems.qsys.util;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectRSEUtil;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Looks up i project members (local files of an i project's source physical files) for the
 * tools that work on remote names.
 */
public class ISeriesProjectUtil
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	/** Record length of a source physical file whose properties give none. */
	public static final int DEFAULT_RECORD_LENGTH = 92;

	private static final String SRCPF_RECORD_LENGTH = "com.ibm.etools.iseries.perspective.srcpf-record-length"; //$NON-NLS-1$

	/**
	 * @return whether the file is a member of an i project
	 */
	public static boolean isISeriesProjectMember(IFile file)
	{
		return findNativeMember(file) != null;
	}

	/**
	 * @return the connection the i project is associated with, asking the user when it has none;
	 *  null when the project is no i project
	 */
	public static IBMiConnection getISeriesConnection(IProject project)
	{
		AbstractISeriesProject iProject = AbstractISeriesProject.findISeriesProject(project);
		if (iProject == null)
			return null;
		return ISeriesProjectRSEUtil.getAssociatedConnection(iProject, true);
	}

	/**
	 * Finds the local file of member LIBRARY/FILE(MEMBER) in an i project.
	 * @param checkLibrary when true the library must be the project's associated library
	 *  (*LIBL, *CURLIB or no library match it too)
	 * @return the member's local file, or null when the project does not hold it
	 */
	public static IFile findMemberInISeriesProject(IProject project, String library, String file, String member, boolean checkLibrary) throws CoreException
	{
		AbstractISeriesProject iProject = AbstractISeriesProject.findISeriesProject(project);
		if (iProject == null || file == null || member == null)
			return null;
		if (checkLibrary && library != null && library.length() > 0 && !library.startsWith("*") //$NON-NLS-1$
				&& !library.equalsIgnoreCase(iProject.getAssociatedLibraryName()))
			return null;
		AbstractISeriesNativeObject sourceFile = AbstractISeriesNativeObject.findSourceFile(iProject, file);
		if (sourceFile == null)
		{
			sourceFile = AbstractISeriesNativeObject.findSourceFile(iProject, file.toUpperCase());
			if (sourceFile == null)
				return null;
		}
		for (Iterator<AbstractISeriesNativeMember> members = sourceFile.getNativeMembers(); members.hasNext();)
		{
			IFile local = members.next().getBaseIFile();
			if (local != null && local.exists())
			{
				String name = local.getName();
				int dot = name.lastIndexOf('.');
				if (dot > 0)
					name = name.substring(0, dot);
				if (name.equalsIgnoreCase(member))
					return local;
			}
		}
		return null;
	}

	/**
	 * @return the record length of the source physical file that holds the member
	 */
	public static int getFileRecordLength(IFile member)
	{
		AbstractISeriesNativeMember nativeMember = findNativeMember(member);
		if (nativeMember != null && nativeMember.getParentObject() != null)
		{
			IISeriesPropertiesModel model = nativeMember.getParentObject().getPropertiesModel();
			String length = model == null ? null : model.getProperty(SRCPF_RECORD_LENGTH);
			if (length != null)
			{
				try
				{
					return Integer.parseInt(length.trim());
				}
				catch (NumberFormatException e)
				{
					// not a number: the default applies
				}
			}
		}
		return DEFAULT_RECORD_LENGTH;
	}

	private static AbstractISeriesNativeMember findNativeMember(IFile file)
	{
		if (file == null)
			return null;
		AbstractISeriesResource resource = AbstractISeriesResource.findISeriesResource(file, false);
		return resource instanceof AbstractISeriesNativeMember ? (AbstractISeriesNativeMember) resource : null;
	}
}
