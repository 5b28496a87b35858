/*
 * Deletes each selected spooled file that came from the spooled file subsystem. run skips selected
 * items that are not QSYSRemoteSplf. For each file, process finds the IBMi connection through the
 * host of the file's own subsystem and runs a DLTSPLF command on that connection's command
 * subsystem. Failures are logged per file, and no view is refreshed afterwards.
 */
package com.ibm.etools.iseries.rse.ui.actions.splf;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.splf.QSYSRemoteSplf;
import com.ibm.etools.iseries.subsystems.qsys.splf.QSYSSplfSubSystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Deletes the spooled file from the system
 *
 */
public class SplfDeleteActionFromSubsystem extends QSYSSystemBaseAction {
	
	/**
	 * Constructor for the SplfDeleteActionFromSubsystem
	 */
	public SplfDeleteActionFromSubsystem(Shell parent) {
		super(IBMiUIResources.ACTION_NFS_DATA_DELETE_LABEL, parent);
		allowOnMultipleSelection(true);
	}
	  
	/**
	 * Delete the selected spooled files.
	 */
	public void run() {
		Object element = getFirstSelection();
		while (element != null) {
			if (!(element instanceof QSYSRemoteSplf)) {
				element = getNextSelection();
				continue;
			}
			process((QSYSRemoteSplf) element);
	    	element = getNextSelection();
		}
	}

	/**
	 * @param splf a spooled file.
	 */
	protected void process(QSYSRemoteSplf splf) {
		try {
			// The connection comes from the subsystem that holds this spooled file, so files
			// selected from different connections are each deleted on their own system.
			QSYSSplfSubSystem splfSubSystem = splf.getRemoteSplfContext().getSplfSubsystem();
			IHost sysCon = splfSubSystem.getHost();
			IBMiConnection isc = IBMiConnection.getConnection(sysCon);
			QSYSCommandSubSystem cmdss = isc.getCommandSubSystem();
			// Same format as the table action, e.g. DLTSPLF FILE(QSYSPRT) JOB(123456/USERA/MYJOB)
			// SPLNBR(2) for number 2 of that job.
			String cmd = "DLTSPLF FILE(" + splf.getFileName() + ") JOB(" + splf.getJobNumber() + 
					"/" + splf.getJobUser() + "/" + splf.getJobName() + ")" + 
					" SPLNBR(" + splf.getSplfNumber() + ")"; 
			cmdss.runCommand(cmd);
		} catch (Exception e) {	
			// Any exception is logged and swallowed, so run goes on with the rest of the
			// selection.
			IBMiRSEPlugin.logError("Error deleting splf. ", e); //$NON-NLS-1$
		}
		
	}

}
