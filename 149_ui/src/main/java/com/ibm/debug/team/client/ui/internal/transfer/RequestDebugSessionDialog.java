/*
 * Request-session variant of the accept dialog. It uses its own breakpoint label, puts the user
 * name into the source label, and stores the accept-source choice under a separate preference key
 * from the accept-connection dialog.
 */
package com.ibm.debug.team.client.ui.internal.transfer;

import com.ibm.debug.team.client.ui.internal.Messages;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class RequestDebugSessionDialog extends AcceptConnectionDialog {
	
	private String fUser;

	public RequestDebugSessionDialog(Shell parentShell, String dialogTitle,
			Image dialogTitleImage, String dialogMessage, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex);
	}
	
	public RequestDebugSessionDialog(Shell parentShell, String dialogTitle,
			Image dialogTitleImage, String dialogMessage, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex, boolean askAboutBreakpoints, boolean askAboutSource, String dbgSessionId, String user) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex, askAboutBreakpoints, askAboutSource, dbgSessionId);
		fUser = user;
	}

	@Override
	protected String getImportBreakpointsText() {
		return Messages.RequestDebugSessionDialog_0;
	}
	
	@Override
	protected String getAcceptSourceText() {
		// fUser is assigned after the super constructor returns. That is early enough, because
		// this text is only read when the dialog opens and builds its custom area.
		return Messages.bind(Messages.RequestDebugSessionDialog_1, fUser);
	}
	
	@Override
	protected String getAcceptSourcePreferenceKey() {
		// A separate key means the request dialog and the accept-connection dialog each remember
		// their own accept-source choice.
		return "com.ibm.debug.team.client.ui.sources.request"; //$NON-NLS-1$
	}
}
