/*
 * Deletes each selected spooled file in the spooled file table, then refreshes the table. run
 * walks the selection and skips anything that is not a spooled file. For each file, process builds
 * one DLTSPLF command and runs it through the command subsystem of the table viewer's connection.
 * If a delete fails, the failure is logged and the loop moves on to the next file.
 */
package com.ibm.etools.iseries.rse.ui.actions.splf;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostSpoolFileBasic;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.splftable.SplfTableViewer;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;

import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Deletes the spooled file from the system
 *
 */
public class SplfDeleteAction extends QSYSSystemBaseAction {
	
	/**
	 * Constructor for the SplfDeleteAction
	 */
	public SplfDeleteAction(Shell parent) {
		super(IBMiUIResources.ACTION_NFS_DATA_DELETE_LABEL, parent);
		allowOnMultipleSelection(true);
	}
	  
	/**
	 * Delete the selected spooled files and refresh the table.
	 */
	public void run() {
		Object element = getFirstSelection();
		while (element != null) {
			if (!(element instanceof IISeriesHostSpoolFileBasic)) {
				element = getNextSelection();
				continue;
			}
			process((IISeriesHostSpoolFileBasic) element);
	    	element = getNextSelection();
		}
		// The refresh happens once, after all deletes, even if some deletes failed or nothing in
		// the selection was a spooled file. The cast assumes the action's viewer is the spooled
		// file table.
		SplfTableViewer splfTableViewer = (SplfTableViewer)getViewer();
		splfTableViewer.refresh();
	}

	/**
	 * @param splf a spooled file.
	 */
	protected void process(IISeriesHostSpoolFileBasic splf) {
		try {
			SplfTableViewer splfTableViewer = (SplfTableViewer)getViewer();
			IBMiConnection isc = splfTableViewer.getIBMiConnection();
			QSYSCommandSubSystem cmdss = isc.getCommandSubSystem();
			// The job is qualified as number/user/name. For example, file QSYSPRT in job
			// 123456/USERA/MYJOB with number 2 gives DLTSPLF FILE(QSYSPRT) JOB(123456/USERA/MYJOB)
			// SPLNBR(2).
			String cmd = "DLTSPLF FILE(" + splf.getFileName() + ") JOB(" + splf.getJobNumber() + 
					"/" + splf.getJobUser() + "/" + splf.getJobName() + ")" + 
					" SPLNBR(" + splf.getSplfNumber() + ")"; 
			cmdss.runCommand(cmd);
		} catch (Exception e) {	
			// Every exception is only logged, including one from the viewer cast or the connection
			// lookup, so the user sees no message.
			IBMiRSEPlugin.logError("Error deleting splf. ", e); //$NON-NLS-1$
		}
		
	}

}
