package com.ibm.etools.iseries.rse.internal.objects.ui;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;
import com.ibm.etools.iseries.rse.ui.resources.QSYSEditableRemoteSourceFileMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;

/**
 * The Remote Systems view adapter of a source member: names it by its QSYS name (LIB/FILE(MEMBER)),
 * binds it to the object subsystem it was listed by, and opens it as an editable member.
 */
public class SystemViewQSYSRemoteMemberAdapter extends SystemViewQSYSRemoteObjectAdapter implements ISystemRemoteElementAdapter
{
	protected String getImageId()
	{
		return IIBMiConstants.ICON_NFS_MBR_TYPE_SRC_ID;
	}

	/** LIB/FILE(MEMBER), null for anything but a member. */
	public String getAbsoluteName(Object element)
	{
		return element instanceof IQSYSMember ? ((IQSYSMember)element).getAbsoluteName() : null;
	}

	/** The source file of the member: LIB/FILE. */
	public String getAbsoluteParentName(Object element)
	{
		if (!(element instanceof IQSYSMember))
			return null;
		IQSYSMember member = (IQSYSMember)element;
		return member.getLibrary() + "/" + member.getFile(); //$NON-NLS-1$
	}

	/** The member's source type, such as RPGLE. */
	public String getRemoteType(Object element)
	{
		return element instanceof IQSYSMember ? ((IQSYSMember)element).getType() : null;
	}

	public String getRemoteSubType(Object element)
	{
		return element instanceof IQSYSMember ? ((IQSYSMember)element).getSubType() : null;
	}

	public String getRemoteTypeCategory(Object element)
	{
		return "MEMBERS"; //$NON-NLS-1$
	}

	/** The object subsystem the member was listed by, null for a member bound to none. */
	public QSYSObjectSubSystem getSubSystem(Object element)
	{
		if (!(element instanceof IRemoteObjectContextProvider) || ((IRemoteObjectContextProvider)element).getRemoteObjectContext() == null)
			return null;
		return ((IRemoteObjectContextProvider)element).getRemoteObjectContext().getObjectSubsystem();
	}

	public String getSubSystemConfigurationId(Object element)
	{
		QSYSObjectSubSystem subSystem = getSubSystem(element);
		return subSystem == null ? null : subSystem.getConfigurationId();
	}

	public Object getRemoteParent(Object element, IProgressMonitor monitor) throws Exception
	{
		return element instanceof IQSYSMember ? ((IQSYSMember)element).getParent() : null;
	}

	/** Opens the member in its editor; false for a member that opens in no editor. */
	public boolean handleDoubleClick(Object element)
	{
		Object editable = getEditableRemoteObject(element);
		if (editable == null)
			return false;
		((QSYSEditableRemoteSourceFileMember)editable).open(IBMiRSEPlugin.getActiveWorkbenchShell(), false);
		return true;
	}

	/** The member as an editable member, null when it cannot be made one. */
	public Object getEditableRemoteObject(Object element)
	{
		if (!(element instanceof IQSYSMember) || getSubSystem(element) == null)
			return null;
		try
		{
			return new QSYSEditableRemoteSourceFileMember((IQSYSMember)element);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
