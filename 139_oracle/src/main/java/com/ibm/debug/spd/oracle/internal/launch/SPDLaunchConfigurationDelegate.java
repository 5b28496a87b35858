package com.ibm.debug.spd.oracle.internal.launch;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.debug.spd.oracle.internal.core.ClientSessionManagerController;
import com.ibm.debug.spd.oracle.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.oracle.internal.core.SPDDebugTarget;
import com.ibm.debug.spd.oracle.internal.core.SPDMessages;
import com.ibm.debug.spd.oracle.internal.core.SPDSourceLocator;
import com.ibm.debug.spd.oracle.internal.core.SPDStartupInfo;
import com.ibm.debug.spd.oracle.internal.core.SPDThread;
import com.ibm.debug.spd.oracle.internal.core.SPDUtils;
import com.ibm.debug.spd.oracle.internal.core.StoredProcedureDebugger;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.progress.UIJob;

/**
 * The delegate of the Oracle PL/SQL routine debug launch (the configurations
 * OracleRoutineDebugAction creates): finds the routine on the Oracle server (else in the
 * project, else the one the action handed on), adds a debug target for it, and runs it in a debug
 * session of the target's thread.
 */
public class SPDLaunchConfigurationDelegate implements ILaunchConfigurationDelegate {

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		SPDUtils.logText("Oracle SPDLaunchConfigurationDelegate.launch: routine debugger is initializing"); //$NON-NLS-1$
		Routine toDebug = DB2ToolingUtils.findRoutineFromOracleServer(configuration);
		if (toDebug == null)
			toDebug = DB2ToolingUtils.findRoutine(configuration);
		ClientSessionManagerController csmCtrl = ClientSessionManagerController.getInstance();
		String packageName = configuration.getAttribute("com.ibm.debug.spd.launch.attrib.PACKAGENAME", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (toDebug == null)
			toDebug = csmCtrl.getDebuggedRoutine((packageName.length() > 0 ? packageName + "." : "") //$NON-NLS-1$ //$NON-NLS-2$
					+ configuration.getAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", "")); //$NON-NLS-1$ //$NON-NLS-2$
		if (toDebug == null) {
			SPDUtils.displayErrorDialog(StoredProcedureDebugger.getDefault().getShell(),
					SPDMessages.SPDLaunchConfigurationMainTab_errorTitle,
					NLS.bind(SPDMessages.SPDLaunchConfigurationMainTab_unableToFindSpecific,
							new String[] { configuration.getAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", "") })); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		ConnectionInfo conInfo = DB2ToolingUtils.getConnectionInfo(configuration);
		// the frames show the file of the routine they find under its name; a routine without a file
		// (the explorer's) is shown from a copy saved under its name in the debugger's project
		Routine shown = toDebug;
		if (com.ibm.debug.spd.internal.core.DB2ToolingUtils.getFileName(toDebug).length() == 0 && toDebug.getSource() != null) {
			shown = DB2ModelFactory.eINSTANCE.createDB2Procedure();
			shown.setName(toDebug.getName());
			// its parameters too: a launch again from the configuration finds this copy under the name
			shown.getParameters().addAll(EcoreUtil.copyAll(toDebug.getParameters()));
			DB2Source source = DB2ModelFactory.eINSTANCE.createDB2Source();
			source.setBody(toDebug.getSource().getBody());
			shown.setSource(source);
			IFile file = com.ibm.debug.spd.internal.core.SPDUtils.getDebuggerProject().getFile(toDebug.getName() + ".spsql"); //$NON-NLS-1$
			Resource resource = new ResourceSetImpl().createResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
			resource.getContents().add(shown);
			try {
				resource.save(null);
			} catch (IOException e) {
				SPDUtils.logError(e);
			}
		}
		csmCtrl.addInitRoutine(shown);
		if (launch.getSourceLocator() == null)
			launch.setSourceLocator(new SPDSourceLocator(configuration.getAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", ""))); //$NON-NLS-1$ //$NON-NLS-2$

		SPDDebugTarget target;
		synchronized (StoredProcedureDebugger.SPDLaunchConfigurationDelegateLock) {
			// without a database URL, the target's location is the connection's
			target = new SPDDebugTarget(new SPDStartupInfo(configuration.getAttribute("com.ibm.debug.spd.launch.attrib.DBURL", //$NON-NLS-1$
					conInfo == null ? "" : ConnectionProfileUtility.getURL(conInfo.getConnectionProfile())))); //$NON-NLS-1$
			target.setLaunch(launch);
			launch.addDebugTarget(target);
		}

		// the input values chosen on the main tab, one per parameter
		@SuppressWarnings("unchecked")
		List<String> argList = configuration.getAttribute("com.ibm.debug.spd.launch.attrib.ARGLIST", (List<String>) null); //$NON-NLS-1$
		String[] args = argList == null ? new String[0] : argList.toArray(new String[argList.size()]);
		String source = toDebug.getSource() == null ? "" : toDebug.getSource().getBody(); //$NON-NLS-1$
		final SPDThread thread = target.createThread(conInfo, toDebug, source, args);

		// the debug session shows its dialogs, so it starts on the display thread
		new UIJob("SPDLaunch") { //$NON-NLS-1$
			@Override
			public IStatus runInUIThread(IProgressMonitor m) {
				thread.runSP();
				return Status.OK_STATUS;
			}
		}.schedule();
	}
}
