package com.ibm.etools.iseries.perspective.internal.model.util;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.ISeriesModelConstants;
import com.ibm.etools.iseries.perspective.ISPMessageIds;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeMemberModelValidator;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeObjectModelValidator;
import com.ibm.etools.iseries.perspective.internal.util.Answer;
import com.ibm.etools.iseries.perspective.internal.util.MessageUtil;
import com.ibm.etools.iseries.perspective.internal.util.Oracle;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.perspective.model.PropertiesFactoryFactory;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeMemberBasicUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectBasicUtil;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.resources.QSYSRemoteMemberTransfer;

/**
 * Brings objects of the system into an iSeries project (makes them offline): a
 * source physical file becomes a folder of the project, each of its members a
 * file MEMBER.TYPE of that folder, with their properties (CCSID, record length,
 * texts, last change time) kept as the resources' properties.
 */
public abstract class AbstractDownloadUtil
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * @throws SystemMessageException (IPSP3029) if the name cannot be a member name
	 */
	protected static void checkMemberName(String memberName) throws SystemMessageException
	{
		if (memberName == null || ISeriesNativeMemberModelValidator.validateMemberName(memberName) != null)
		{
			throw new SystemMessageException(MessageUtil.bind(ISPMessageIds.E_INVALID_MEMBER_NAME,
					IPSmessages.E_INVALID_MEMBER_NAME, IPSmessages.E_INVALID_MEMBER_NAME_DETAILS, IStatus.ERROR,
					new Object[] { memberName }));
		}
	}

	/**
	 * @throws SystemMessageException (IPSP3029) if the type cannot be a member type
	 */
	protected static void checkMemberType(String memberType) throws SystemMessageException
	{
		if (memberType != null && ISeriesNativeMemberModelValidator.validateMemberExtension(memberType) != null)
		{
			throw new SystemMessageException(MessageUtil.bind(ISPMessageIds.E_INVALID_MEMBER_NAME,
					IPSmessages.E_INVALID_MEMBER_NAME, IPSmessages.E_INVALID_MEMBER_NAME_DETAILS, IStatus.ERROR,
					new Object[] { memberType }));
		}
	}

	/**
	 * Answer the folder of the project for the source physical file, making it,
	 * with the source file's properties, if it does not exist yet.
	 * 
	 * @throws SystemMessageException (IPSP3039) if the name cannot be a source file
	 * name, or if the file's properties cannot be read from the system
	 */
	public static IFolder makeSourceFileFolder(IQSYSFile sourceFile, IProject project) throws SystemMessageException
	{
		String name = sourceFile.getName();
		if (!ISeriesNativeObjectModelValidator.isValidSourceFileName(name))
		{
			throw new SystemMessageException(MessageUtil.bind(ISPMessageIds.E_INVALID_FILE_NAME,
					IPSmessages.E_INVALID_FILE_NAME, IPSmessages.E_INVALID_FILE_NAME_DETAILS, IStatus.ERROR,
					new Object[] { name }));
		}
		IFolder folder = project.getFolder(IBMiProjectResourceNameUtil.escapeFileName(name));
		if (!folder.exists())
		{
			Hashtable properties = new Hashtable(ISeriesNativeObjectBasicUtil.getSourceFileProperties(sourceFile));
			try
			{
				folder.create(true, true, new NullProgressMonitor());
			}
			catch (CoreException e)
			{
				throw new SystemMessageException(MessageUtil.bind("IPSP3001", IPSmessages.E_INTERNAL_ERROR, //$NON-NLS-1$
						IPSmessages.E_INTERNAL_ERROR_DETAILS, IStatus.ERROR, new Object[] { e, e.getMessage() }));
			}
			PropertiesFactoryFactory.getPropertiesFactory(project).generatePropertyModel(folder, new NullProgressMonitor(), properties);
		}
		return folder;
	}

	/**
	 * @return the connection named by the project's properties, or null
	 */
	protected static IBMiConnection getProjectConnection(IProject project)
	{
		IISeriesPropertiesModel properties = PropertiesFactoryFactory.getPropertiesFactory(project).loadPropertyModel(project, null);
		String profileName = properties.getProperty(ISeriesModelConstants.PROFILE_NAME);
		if (profileName != null && profileName.length() == 0) profileName = null;
		return IBMiConnection.getConnection(profileName, properties.getProperty(ISeriesModelConstants.CONNECTION_NAME));
	}

	/**
	 * Copy the member's source from the system into the file MEMBER.TYPE of the
	 * folder, and keep the member's properties with the file.  An existing file
	 * is replaced when forced, or when the conflict oracle answers yes.
	 * 
	 * @return the file, or null when the user chose to keep the existing file
	 * @throws SystemMessageException if the project has no connection, or the
	 * member cannot be read from the system
	 */
	public static IFile downloadMember(IQSYSMember member, IFolder folder, boolean force, Oracle conflictOracle) throws SystemMessageException
	{
		String fileName = IBMiProjectResourceNameUtil.escapeFileName(member.getName());
		if (member.getType() != null && member.getType().length() > 0)
		{
			fileName += "." + member.getType(); //$NON-NLS-1$
		}
		IFile file = folder.getFile(fileName);
		if (file.exists() && !force)
		{
			Answer answer = Answer.NO;
			if (conflictOracle != null)
			{
				SystemMessage question = MessageUtil.bind(ISPMessageIds.Q_MEMBER_CONFLICT_EXISTS,
						IPSmessages.Q_MEMBER_CONFLICT_EXISTS, IPSmessages.Q_MEMBER_CONFLICT_EXISTS_DETAILS,
						IStatus.INFO, new Object[] { member.getAbsoluteName() });
				answer = conflictOracle.queryFor(question);
			}
			if (!answer.isYes())
			{
				return null;
			}
		}
		IBMiConnection connection = getProjectConnection(folder.getProject());
		if (connection == null)
		{
			throw new SystemMessageException(MessageUtil.bind("IPSP3001", IPSmessages.E_INTERNAL_ERROR, //$NON-NLS-1$
					IPSmessages.E_INTERNAL_ERROR_DETAILS, IStatus.ERROR,
					new Object[] { folder.getProject().getName(), AbstractISeriesProject.CONNECTION_NOT_SPECIFIED }));
		}
		try
		{
			// The local copy keeps the member's records (sequence number and date before each line), so a push
			// writes them back.
			java.io.File copy = java.io.File.createTempFile("member", ".mbr"); //$NON-NLS-1$ //$NON-NLS-2$
			ByteArrayInputStream in;
			try
			{
				new QSYSRemoteMemberTransfer(member, copy.getPath()).download();
				in = new ByteArrayInputStream(java.nio.file.Files.readAllBytes(copy.toPath()));
			}
			finally
			{
				copy.delete();
			}
			if (file.exists())
			{
				file.setContents(in, true, false, new NullProgressMonitor());
			}
			else
			{
				file.create(in, true, new NullProgressMonitor());
			}
		}
		catch (CoreException | java.io.IOException e)
		{
			throw new SystemMessageException(MessageUtil.bind("IPSP3001", IPSmessages.E_INTERNAL_ERROR, //$NON-NLS-1$
					IPSmessages.E_INTERNAL_ERROR_DETAILS, IStatus.ERROR, new Object[] { e, e.getMessage() }));
		}
		Hashtable properties = new Hashtable(ISeriesNativeMemberBasicUtil.getSourceMemberProperties(member));
		PropertiesFactoryFactory.getPropertiesFactory(file.getProject()).generatePropertyModel(file, new NullProgressMonitor(), properties);
		return file;
	}

	/**
	 * Creates an empty local member file, if there is none, and gives it the properties.
	 *
	 * @throws SystemMessageException if the file cannot be created
	 */
	protected static void createMember(IFile memberFile, Properties memberProperties) throws SystemMessageException
	{
		try
		{
			if (!memberFile.exists())
			{
				memberFile.create(new ByteArrayInputStream(new byte[0]), true, new NullProgressMonitor());
			}
		}
		catch (CoreException e)
		{
			throw new SystemMessageException(MessageUtil.bind("IPSP3001", IPSmessages.E_INTERNAL_ERROR, //$NON-NLS-1$
					IPSmessages.E_INTERNAL_ERROR_DETAILS, IStatus.ERROR, new Object[] { e, e.getMessage() }));
		}
		Hashtable properties = new Hashtable(memberProperties);
		PropertiesFactoryFactory.getPropertiesFactory(memberFile.getProject()).generatePropertyModel(memberFile, new NullProgressMonitor(), properties);
	}
}
