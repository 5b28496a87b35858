package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.etools.iseries.remotebuild.util.CompileCommandUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileCommand;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileType;

/**
 * Makes a compile command the one used by default for its source type (the checked
 * entry of the "Select compile command" menu).
 */
public class SelectCompileCommandAction extends Action {

	public static final String copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	private final SystemCompileCommand command;
	private final SystemCompileType type;

	public SelectCompileCommandAction(SystemCompileCommand command, SystemCompileType type, boolean isChecked) {
		super(command.getLabel(), IAction.AS_CHECK_BOX);
		this.command = command;
		this.type = type;
		setToolTipText(command.getCurrentString());
		setChecked(isChecked);
	}

	public void run() {
		type.setLastUsedCompileCommand(command);
		CompileCommandUtil.setLastUsedProfileName(type.getParentProfile().getProfileName());
		setChecked(true);
	}
}
