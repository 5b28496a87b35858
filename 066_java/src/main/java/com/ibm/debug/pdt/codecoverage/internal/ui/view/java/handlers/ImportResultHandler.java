/*
 * Runs the coverage launch import action with the active shell; the current selection plays no
 * part.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java.handlers;

import com.ibm.rational.llc.internal.ui.action.ImportLaunchAction;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

@SuppressWarnings("restriction")
public class ImportResultHandler extends AbstractHandler {
	/**
	 * Package-visible command id for this import handler.
	 */
	static final String ID = "com.ibm.debug.pdt.codecoverage.ui.view.java.import";

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ImportLaunchAction importAction = new ImportLaunchAction(HandlerUtil.getActiveShell(event));
		importAction.run();
		return null;

	}
}
