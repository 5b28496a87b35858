package com.ibm.etools.iseries.edit.ui.actions;

import com.ibm.etools.iseries.edit.IBMiEditResources;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the actions that verify local source (source not on a remote file system): with or
 * without prompting, labelled accordingly.
 */
public class ISeriesVerifyLocalSourceAction extends Action {

	protected Shell _shell;
	/** Whether the verification prompts the user */
	protected boolean _bprompt;

	public ISeriesVerifyLocalSourceAction(Shell parent, boolean prompt) {
		super(prompt ? IBMiEditResources.VERIFY_ACTION_NFS_VERIFY_PROMPT_LABEL : IBMiEditResources.VERIFY_ACTION_NFS_VERIFY_NOPROMPT_LABEL);
		setToolTipText(prompt ? IBMiEditResources.VERIFY_ACTION_NFS_VERIFY_PROMPT_TOOLTIP : IBMiEditResources.VERIFY_ACTION_NFS_VERIFY_NOPROMPT_TOOLTIP);
		_shell = parent;
		_bprompt = prompt;
	}
}
