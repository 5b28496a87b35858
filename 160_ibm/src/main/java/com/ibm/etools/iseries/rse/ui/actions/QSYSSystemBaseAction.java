package com.ibm.etools.iseries.rse.ui.actions;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.rse.ui.actions.SystemBaseAction;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

/**
 * The base of the actions on the remote objects of IBM i connections.
 */
public class QSYSSystemBaseAction extends SystemBaseAction {

	public QSYSSystemBaseAction(String label, String tooltip, Shell shell) {
		super(label, tooltip, null, shell);
	}

	public QSYSSystemBaseAction(String label, Shell shell) {
		super(label, shell);
	}

	public QSYSSystemBaseAction(String label, String tooltip, ImageDescriptor image, Shell shell) {
		super(label, tooltip, image, shell);
	}

	/**
	 * @return the connection the remote object came from, or null if it is no remote object
	 */
	public IBMiConnection getIBMiConnection(Object element) {
		if (element instanceof IRemoteObjectContextProvider) {
			QSYSObjectSubSystem subsystem = ((IRemoteObjectContextProvider) element).getRemoteObjectContext().getObjectSubsystem();
			return subsystem.getIBMiConnection();
		}
		return null;
	}
}
