// Stand-in for the line-level coverage library's ShowCoverageIndicatorsHistoryAction (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.ui.action;

public class ShowCoverageIndicatorsHistoryAction extends LaunchSelectionAction {

	public ShowCoverageIndicatorsHistoryAction() {
		super("Show Coverage Indicators", null); //$NON-NLS-1$
	}

	/** Shows the coverage indicators of the selected launches. */
	@Override
	public void run() {
		CoverageIndicators.show(getSelectedLaunches());
	}
}
