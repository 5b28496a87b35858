/*
 * Handles a connection handed over by the debug daemon, while the launch-configuration entry point
 * does nothing. figureOutWhatToDo reads the engine's startup input and copies it into the
 * collector's shared CCParams. It then starts a coverage debug target on the engine's socket.
 * updateProperties is public and static, so the same mapping of engine parameters onto CCParams is
 * available to other callers.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector;

import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.daemon.internal.core.IOldDaemonDefaultSupportCore;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCDebugTarget;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.utilities.CCCoreUtilities;
import com.ibm.debug.pdt.internal.core.OldEngineParameters;

import java.net.Socket;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class CCLaunchDelegate implements ILaunchConfigurationDelegate, IOldDaemonDefaultSupportCore
{
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException 
	{
		//Do nothing
	}
	
	public boolean figureOutWhatToDo(final DaemonCore.OldDaemonInput input)
	{
		Socket socket = input.getSocket().getSocket();
		OldEngineParameters engineParms = new OldEngineParameters();
		engineParms.setInfo(input.getInputArray(), socket);
		
		CCParams params = CodeCoverageCollector.getParams();		
		updateProperties(params, engineParms);
		
		// When an EPDC dump is requested, tracing is switched on in the com.ibm.debug.pdt.core
		// preferences, writing to a file named CCepdcDump in the dump path. These values are
		// written before the debug target is created.
		if (params.isEPDCDump() == true)
		{
			IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.core"); //$NON-NLS-1$
			pref.putBoolean("trace_EPDC", true); //$NON-NLS-1$
			pref.put("trace_file_dir", params.getEPDCDumpPath()); //$NON-NLS-1$
			pref.put("trace_file_name", "CCepdcDump"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		CCData data = new CCData(params);
		CCDebugTarget dt = new CCDebugTarget(null, data, 0);
		
		// The new target is given the already connected engine socket; neither dt nor data is kept
		// by this class afterwards.
		dt.engineIsWaiting(socket, true);
		
		return false;
	}
	
	public static void updateProperties(CCParams properties, OldEngineParameters engineParms)
	{
		// attach is always stored, as the string true or false, while processId is set only for an
		// attach.
		properties.setProperty("attach", Boolean.toString(engineParms.isAttach())); //$NON-NLS-1$
		
		if (engineParms.isAttach())
		{
			properties.setProperty("processId", engineParms.getProcessID()); //$NON-NLS-1$
		}
		
		String pgmName = engineParms.getProgramName();
		
		properties.setProperty("programName", pgmName); //$NON-NLS-1$
		properties.setProperty("programParms", engineParms.getProgramParms()); //$NON-NLS-1$
		
		String startupKey = engineParms.getStartupKey();
		
		// The startup key is turned into further properties by CCCoreUtilities, after the attach,
		// program name and program parameter values have been set.
		CCCoreUtilities.processStartupkey(startupKey, properties);			
	}
}
