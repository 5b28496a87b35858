/*
 * Extends the inherited action-group lookup by adding display labels for two debug actions to the
 * inherited actionLabels map when constructed.
 */
package com.ibm.debug.pdt.visual.debug.internal.model.actions;

import com.ibm.debug.pdt.visual.internal.debug.Labels;
import com.ibm.visualization.idz.actions.GetModelActionsGroupAction;

public class DebugGetModelActionsGroupAction extends GetModelActionsGroupAction {

	private static final long serialVersionUID = -4389234137587824753L;
	
	public DebugGetModelActionsGroupAction() {
		super();
		
		// Each %-prefixed key is paired with its label text from Labels.
		actionLabels.put("%toggleBreakpoint", Labels.TOGGLE_BREAKPOINT);
		actionLabels.put("%setStackPatternBreakpoint", Labels.SET_STACK_PATTERN_BREAKPOINT);
	}
	
}
