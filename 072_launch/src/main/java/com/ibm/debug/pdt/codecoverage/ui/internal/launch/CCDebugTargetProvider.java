package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import com.ibm.debug.pdt.codecoverage.internal.collector.CCLaunchDelegate;
import com.ibm.debug.pdt.codecoverage.internal.core.CCDebugTarget;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.IDebugSessionStartupInfo;
import com.ibm.debug.pdt.internal.core.ISpecializedDebugTargetProviderWithMode;
import com.ibm.debug.pdt.internal.core.OldEngineParameters;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;

import java.util.Properties;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

/*
 * Creates the code coverage debug target of an engine that the daemon launches in the
 * coverage mode (its startup key begins with CC). The session's parameters come from the
 * engine's startup information and its startup key, built by the collector's CCLaunchDelegate, and its
 * results go to the results view's default location (CCUIData).
 */
public class CCDebugTargetProvider implements ISpecializedDebugTargetProviderWithMode
{
	private static final String CODE_COVERAGE_MODE = "coverage"; //$NON-NLS-1$

	/**
	 * Without a mode the session is no coverage session.
	 */
	public IPDTDebugTarget createDebugTarget(ILaunch launch, IDebugSessionStartupInfo startupInfo, ILaunchConfiguration configuration, int key)
	{
		return null;
	}

	public IPDTDebugTarget createDebugTarget(ILaunch launch, IDebugSessionStartupInfo startupInfo, ILaunchConfiguration configuration, int key, String modeName, Properties providerData)
	{
		if (!CODE_COVERAGE_MODE.equals(modeName) || !(startupInfo instanceof PICLAbstractStartupInfo)
				|| !(((PICLAbstractStartupInfo) startupInfo).getEngineParms() instanceof OldEngineParameters))
		{
			return null;
		}
		OldEngineParameters engineParms = (OldEngineParameters) ((PICLAbstractStartupInfo) startupInfo).getEngineParms();

		CCParams params = new CCParams();
		if (providerData != null)
		{
			params.putAll(providerData);
		}
		CCLaunchDelegate.updateProperties(params, engineParms);
		if (engineParms.getUser() != null)
		{
			params.setProperty("creator", engineParms.getUser()); //$NON-NLS-1$
		}

		return new CCDebugTarget(launch, new CCUIData(params), key);
	}
}
