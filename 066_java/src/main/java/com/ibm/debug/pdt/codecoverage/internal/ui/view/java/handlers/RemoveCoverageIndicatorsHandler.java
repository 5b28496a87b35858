/*
 * Runs the action that clears coverage data, without reading the selection.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java.handlers;

import com.ibm.rational.llc.internal.ui.action.CleanCoverageDataAction;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

@SuppressWarnings("restriction")
public class RemoveCoverageIndicatorsHandler extends AbstractJavaResultHandler  {

	/**
	 * Ignores the event and selection entirely; the action is built with no arguments and run
	 * once.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		CleanCoverageDataAction action = new CleanCoverageDataAction();
		action.run();
		return null;
	}
}
