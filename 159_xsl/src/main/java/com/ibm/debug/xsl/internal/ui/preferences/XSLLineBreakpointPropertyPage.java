/*
 * A property page for a line breakpoint that shows its URI, line number and persisted state above
 * the enable checkbox from the base page, and attaches a help context.
 */
package com.ibm.debug.xsl.internal.ui.preferences;

import com.ibm.debug.xsl.internal.breakpoints.XSLLineBreakpoint;
import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLMessages;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class XSLLineBreakpointPropertyPage extends XSLBreakpointPropertyPage {
	
	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(getControl(), HelpResourceIDs.LineBreakpointPropertyPage);
	}
	
	/**
	 * Looks up the element's XSLLineBreakpoint adapter separately from the base page's check; if
	 * the element does not adapt, the page shows no label rows. Each caption is paired with its
	 * value in a two-column grid.
	 */
	protected void createCustomLabels(Composite parent) {
		
		XSLLineBreakpoint breakpoint = getLineBreakpoint();
		if (breakpoint == null) {
			return;
		}
		
		
		Composite composite= createComposite(parent, 2);
		createLabel(composite, XSLMessages.xsl_line_breakpoint_property_page_uri_label, 1);
		createLabel(composite, breakpointURI(breakpoint), 1);
		createLabel(composite, XSLMessages.xsl_line_breakpoint_property_page_line_label, 1);
		createLabel(composite, breakpointLineNumber(breakpoint), 1);
		createLabel(composite, XSLMessages.xsl_line_breakpoint_property_page_persisted_label, 1);
		createLabel(composite, breakpointPersisted(breakpoint), 1);
		
	}
	
	
	protected String breakpointURI(XSLLineBreakpoint breakpoint) {
		return breakpoint.getURIName();
	}
	
	protected String breakpointLineNumber(XSLLineBreakpoint breakpoint) {
		int lineNumber = breakpoint.getLineNumber();
		return Integer.toString(lineNumber);
	}
	
	protected XSLLineBreakpoint getLineBreakpoint() {
		IAdaptable element= getElement();
		return element.getAdapter(XSLLineBreakpoint.class);
	}
}
