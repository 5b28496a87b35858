/*
 * Enables team-debug actions through an Eclipse property test: test resolves the first selected
 * element to a debug target via getDebugTarget, then accepts it only if TeamDebugUIUtil reports it
 * as registered and it is still live.
 */
package com.ibm.debug.team.client.ui.internal.transfer;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class TeamDebugPropertyTester extends PropertyTester
{
	public TeamDebugPropertyTester()
	{
		super();
	}

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
	{
		// The bundle check comes first, so when the team repository client bundle is absent every
		// receiver is rejected; an empty selection is rejected before any target lookup.
		if ((Platform.getBundle("com.ibm.team.repository.client") != null) && receiver instanceof IStructuredSelection && !((IStructuredSelection)receiver).isEmpty()) //$NON-NLS-1$
		{
			IStructuredSelection sel = (IStructuredSelection) receiver;
			IDebugTarget dt = getDebugTarget(sel);
			if (dt != null && TeamDebugUIUtil.isRegistered(dt) && !dt.isTerminated() && !dt.isDisconnected())
			{
				return true;
			}
		}
		return false;
	}

	private IDebugTarget getDebugTarget(ISelection sel)
	{
		Object obj = TeamDebugUIUtil.getFirstObject(sel);
		IDebugTarget dt = null;
		if (obj instanceof IDebugTarget)
		{
			dt = (IDebugTarget) obj;
		}
		else if (obj instanceof IAdaptable)
		{
			IAdaptable ad = (IAdaptable) obj;
			dt = ad.getAdapter(IDebugTarget.class);
		}

		return dt;
	}
}
