package com.ibm.etools.iseries.rse.internal.objects.ui;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

/**
 * Gives the remote members of the QSYS object subsystem their Remote Systems view adapter (registered
 * for QSYSRemoteMember in the plug-in's adapters extension).
 */
public class SystemViewQSYSAdapterFactory implements IAdapterFactory
{
	private final SystemViewQSYSRemoteMemberAdapter memberAdapter = new SystemViewQSYSRemoteMemberAdapter();

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType)
	{
		if (adaptableObject instanceof IQSYSMember && adapterType.isInstance(memberAdapter))
			return adapterType.cast(memberAdapter);
		return null;
	}

	public Class<?>[] getAdapterList()
	{
		return new Class<?>[] { ISystemViewElementAdapter.class, ISystemRemoteElementAdapter.class };
	}
}
