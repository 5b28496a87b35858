package com.ibm.etools.iseries.rse.ui;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDataMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSPhysicalFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContext;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

/**
 * Tells what kind of IBM i resource an object of the remote system views is.
 */
public class ResourceTypeUtil
{
	public static boolean isLibrary(Object element)
	{
		return element instanceof IQSYSLibrary;
	}

	/** An object other than a library. */
	public static boolean isObject(Object element)
	{
		return element instanceof IQSYSObject && !(element instanceof IQSYSLibrary);
	}

	public static boolean isMember(Object element)
	{
		return element instanceof IQSYSMember;
	}

	public static boolean isSrcMember(Object element)
	{
		return element instanceof IQSYSSourceMember;
	}

	public static boolean isDataMember(Object element)
	{
		return element instanceof IQSYSDataMember;
	}

	public static boolean isSourceFile(Object element)
	{
		return element instanceof IQSYSSourceFile;
	}

	/** A physical file that holds data (not source). */
	public static boolean isPFDataFile(Object element)
	{
		return element instanceof IQSYSPhysicalFile && !(element instanceof IQSYSSourceFile);
	}

	/** A file whose members can be listed: a source or physical data file. */
	public static boolean isMemberFile(Object element)
	{
		return element instanceof IQSYSPhysicalFile;
	}

	/** The object subsystem the remote resource came from, or null. */
	public static QSYSObjectSubSystem getObjectSubSystem(Object element)
	{
		if (element instanceof IRemoteObjectContextProvider)
		{
			IRemoteObjectContext context = ((IRemoteObjectContextProvider)element).getRemoteObjectContext();
			return context == null ? null : context.getObjectSubsystem();
		}
		return null;
	}
}
