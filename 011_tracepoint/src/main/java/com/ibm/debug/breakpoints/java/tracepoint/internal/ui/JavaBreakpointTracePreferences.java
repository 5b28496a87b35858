/*
 * Workbench preference page listing the default Java breakpoint trace options: a prefix option
 * plus four options with values 1, 32, 64 and 2, and no evaluation option. When the selected
 * options change, it validates each option in turn. It passes the first failure message, or a
 * fixed message when nothing is selected, to the page through notifyOfPageChange.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import com.ibm.debug.breakpoints.common.TraceOption;
import com.ibm.debug.breakpoints.common.TraceOptionsPage;
import com.ibm.debug.breakpoints.common.TracePrefixOption;
import com.ibm.debug.breakpoints.java.tracepoint.internal.Activator;
import com.ibm.debug.breakpoints.java.tracepoint.internal.Messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Preference page for the Java breakpoint trace options.
 * 
 */
public class JavaBreakpointTracePreferences extends TraceOptionsPage {
	
	@Override
	public Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		Activator.getDefault().getWorkbench().getHelpSystem().setHelp(control, "com.ibm.debug.breakpoints.java.tracepoint.tracepoint_preferences_page_context"); //$NON-NLS-1$
		return control;
	}
	
	@Override
	protected TraceOption[] getOptionsToCreate() {
		
		TraceOption[] options = new TraceOption[5];

		options[0] = new TracePrefixOption(Messages.JavaBreakpointTraceOptions_0, 16, fPrefix);
		options[1] = new TraceOption(Messages.JavaBreakpointTraceOptions_1, 1);
		options[2] = new TraceOption(Messages.JavaBreakpointTraceOptions_2, 32);
		options[3] = new TraceOption(Messages.JavaBreakpointTraceOptions_3, 64);
		options[4] = new TraceOption(Messages.JavaBreakpointTraceOptions_4, 2);
			
		
		return options;
	}
	
	@Override
	protected void updateButtonsEnablement(boolean enabled) {
		// The argument is ignored and true is always passed, so the buttons on this page stay
		// enabled.
		super.updateButtonsEnablement(true);
	}
	
	/*
	 * Go thru all child options and send the notification back to the page that resulted in the change.
	 */
	@Override
	protected void optionsSelectionChange(){
		// Validation stops at the first option whose status is not OK. If every option passes, msg
		// stays null and ok stays true.
		if(atLeastOneOptionSelected()){
			boolean ok = true;
			String msg = null;
			TraceOption[] options = getOptions();
			for(TraceOption currentOption : options){
				IStatus status = currentOption.validate();
				if(!status.isOK()){
					msg = status.getMessage();
					ok = false;
					break;
				}
			}
			notifyOfPageChange(msg, ok);
		} else {
			notifyOfPageChange(Messages.JavaBreakpointTracePreferences_5, false);
		}
	}

}
