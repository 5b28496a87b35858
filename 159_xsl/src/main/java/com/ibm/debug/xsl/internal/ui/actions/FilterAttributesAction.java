/*
 * Check-box action for the Variables and Expressions views: its checked state starts from the
 * plug-in's hide-attributes setting, and each run calls the plug-in's attribute toggle and then
 * refreshes both views so they redraw.
 */
package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.XSLDebugPlugin;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.Action;

public class FilterAttributesAction extends Action {
	
	
	public FilterAttributesAction() {
		super( XSLMessages.FilterAttributesAction_Title, AS_CHECK_BOX );
		setChecked( XSLDebugPlugin.shouldHideAttributes() );
	}
	
	public void run() {
		XSLDebugPlugin.toggleShowAttributes();
		XSLUtils.refreshView( IDebugUIConstants.ID_VARIABLE_VIEW, IDebugUIConstants.ID_EXPRESSION_VIEW );
	}
	
	/**
	 * Returns the fixed title regardless of the checked state.
	 */
	public String getText() {
		return XSLMessages.FilterAttributesAction_Title;
	}
}
