/*
 * Gives QSYS members, source files, other QSYS resources, the object and spooled file subsystems
 * and spooled files their Remote Systems view adapters. getAdapter picks the member adapter, the
 * source-file adapter or the object adapter by element type, then returns it only if it is an
 * instance of the requested type. getAdapterList declares the two view adapter interfaces.
 */
package com.ibm.etools.iseries.rse.internal.objects.ui;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.splf.QSYSRemoteSplf;
import com.ibm.etools.iseries.subsystems.qsys.splf.QSYSSplfSubSystem;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

/**
 * Gives the object and spooled file subsystems, the remote objects and members and the spooled files their Remote Systems view adapters
 * (registered for them in the plug-in's adapters extension).
 */
public class SystemViewQSYSAdapterFactory implements IAdapterFactory
{
	/**
	 * One instance of each adapter is made per factory and returned for every element of its kind.
	 */
	private final SystemViewQSYSRemoteMemberAdapter memberAdapter = new SystemViewQSYSRemoteMemberAdapter();
	private final SystemViewQSYSRemoteObjectAdapter objectAdapter = new SystemViewQSYSRemoteObjectAdapter();
	private final SystemViewQSYSRemoteSourceFileAdapter sourceFileAdapter = new SystemViewQSYSRemoteSourceFileAdapter();

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType)
	{
		// Members are tested first, so they get the member adapter even if they also match the
		// tests below.
		if (adaptableObject instanceof IQSYSMember && adapterType.isInstance(memberAdapter))
			return adapterType.cast(memberAdapter);
		// Source files get their own adapter; every other element gets the object adapter.
		Object adapter = adaptableObject instanceof IQSYSSourceFile ? sourceFileAdapter : objectAdapter;
		// The type check makes the factory return null instead of an adapter that does not
		// implement the requested type.
		if ((adaptableObject instanceof IQSYSResource || adaptableObject instanceof QSYSObjectSubSystem || adaptableObject instanceof QSYSSplfSubSystem
				|| adaptableObject instanceof QSYSRemoteSplf)
				&& adapterType.isInstance(adapter))
			return adapterType.cast(adapter);
		// Null for any element outside these types.
		return null;
	}

	public Class<?>[] getAdapterList()
	{
		return new Class<?>[] { ISystemViewElementAdapter.class, ISystemRemoteElementAdapter.class };
	}
}
