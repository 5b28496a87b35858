package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectRSEUtil;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * A remote build action on the resources selected in an i Projects view.
 */
public abstract class ResourceAction extends RBAction {

	public static final String copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	private IStructuredSelection selection;

	public ResourceAction() {
		super();
	}

	public ResourceAction(String text, int style) {
		super(text, style);
	}

	public void setSelection(IStructuredSelection selection) {
		this.selection = selection;
	}

	public IStructuredSelection getSelection() {
		return selection;
	}

	/**
	 * Connects to the system of the project's connection.
	 *
	 * @return OK when connected; an error when the project has no connection or the
	 * connection cannot be made
	 */
	protected RBStatus connect(AbstractISeriesProject project) {
		IBMiConnection connection = ISeriesProjectRSEUtil.getAssociatedConnection(project);
		if (connection == null) {
			return new RBStatus(3010, IPBmessages.CODE_SIGNON_ERROR, IPBmessages.CODE_SIGNON_ERROR_DETAILS,
					null, AbstractISeriesProject.CONNECTION_NOT_SPECIFIED);
		}
		if (!connection.isConnected()) {
			try {
				connection.connect();
			} catch (SystemMessageException e) {
				return new RBStatus(3010, IPBmessages.CODE_SIGNON_ERROR, IPBmessages.CODE_SIGNON_ERROR_DETAILS,
						e, connection.getHostName());
			}
		}
		return RBStatus.OK;
	}
}
