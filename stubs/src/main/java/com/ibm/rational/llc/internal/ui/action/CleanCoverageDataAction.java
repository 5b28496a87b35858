// Stand-in for the line-level coverage library's CleanCoverageDataAction (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.ui.action;

import org.eclipse.jface.action.Action;

public class CleanCoverageDataAction extends Action {

	public CleanCoverageDataAction() {
		super("Remove Coverage Indicators"); //$NON-NLS-1$
	}

	/** Removes the coverage indicators of every launch. */
	@Override
	public void run() {
		CoverageIndicators.clear();
	}
}
