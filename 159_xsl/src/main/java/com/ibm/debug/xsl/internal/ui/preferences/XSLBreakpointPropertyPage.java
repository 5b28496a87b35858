package com.ibm.debug.xsl.internal.ui.preferences;

import com.ibm.debug.xsl.internal.breakpoints.XSLBreakpoint;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Base property page for XSL breakpoints. It shows an enable checkbox and writes it back on OK,
 * and subclasses add their own labels above it.
 */
public abstract class XSLBreakpointPropertyPage extends PropertyPage {

	/**
	 * Kept in insertion order; the last entry is the message shown once a newer one is removed.
	 */
	private List fErrorMessages= new ArrayList(5);
	private Button fEnableButton;
	
	protected Control createContents(Composite parent) {
		XSLBreakpoint breakpoint= getBreakpoint();
		// The element does not adapt to XSLBreakpoint, so the page gets no content, and performOk
		// will return false.
		if (breakpoint == null) {
			return null;
		}
		
		// Without Defaults and Apply, performOk is the only path that writes the enabled state.
		noDefaultAndApplyButton();
		
		Composite composite= createComposite(parent, 1);
		// Order matters: labels go above the checkbox, and setDefaults must follow
		// createCommonContent because it reads fEnableButton.
		createCustomLabels(composite);
		createCommonContent(composite);
		createCustomContent(composite);
		setDefaults();
		Dialog.applyDialogFont(composite);
		
		return composite;
	}
	
	/**
	 * Create any custom labels headers for this page.
	 * For example, a simple breakpoint page would probably display the
	 * marker ID, if the marker is persistent, and if the breakpoint is enabled.
	 * 
	 * @param parent
	 */
	protected abstract void createCustomLabels(Composite parent);
	
	/**
	 * Stub. No content or controls by default.
	 * 
	 * @param parent
	 */
	protected void createCustomContent(Composite parent) {
	}
	
	/**
	 * Create any common controls between existing breakpoint pages, for 
	 * example, adding the 'enable' button.
	 * 
	 * @param parent
	 */
	protected void createCommonContent(Composite parent) {
		Composite composite = createComposite(parent, 2);
		fEnableButton= new Button(composite, SWT.CHECK | SWT.LEFT);
		fEnableButton.setText(XSLMessages.xsl_breakpoint_property_page_enable_button_label);
		GridData gridData = new GridData();
		gridData.horizontalSpan= 2;
		fEnableButton.setLayoutData(gridData);
		
	}
	
	/**
	 * Initializes the default values for the controls in this page.
	 */
	protected void setDefaults() {
		XSLBreakpoint breakpoint= getBreakpoint();
		
		fEnableButton.setSelection(breakpointEnabled(breakpoint));
		fEnableButton.setFocus();
	}
	
	/**
	 * Returns whether this properties page is currently valid.
	 * All the fields are validated before this method is called.
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#isValid()
	 */
	public boolean isValid() {
		// if the super class is invalid
		if (!super.isValid()) {
			return false;
		}
		return true;
	}
	
	/**
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() {
		// get the XSL breakpoint from the page element
		XSLBreakpoint breakpoint= getBreakpoint();
		
		if (breakpoint == null) {
			return false;
		}
		
		try {
			saveEnabledState(breakpoint);
		} catch (CoreException e) {
			XSLUtils.logError(e);
			// Returning false keeps the dialog open after the failure has been logged.
			return false;
		}
		return super.performOk();
	}

	protected void saveEnabledState(XSLBreakpoint breakpoint) throws CoreException {
		boolean enabled = fEnableButton.getSelection();
		// The breakpoint is written only when the checkbox differs from its current state.
		if (enabled != breakpoint.isEnabled())
			breakpoint.setEnabled(enabled);
	}
	
	/**
	 * Creates label displaying the given text and attached to the given parent
	 * widget.
	 * 
	 * @param parent parent widget
	 * @param text the text to display
	 * @param span the number of columns the label spans
	 */	
	protected Label createLabel(Composite parent, String text, int span) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		GridData gridData = new GridData();
		gridData.horizontalSpan = span;
		label.setLayoutData(gridData);
		return label;
	}
	
	/**
	 * Creates a composite and sets the initial layout data.
	 * 
	 * @param parent  the parent of the new composite
	 * @param numColumns  the number of columns for the new composite
	 * @return the newly-created coposite
	 */
	protected Composite createComposite(Composite parent, int numColumns) {
		Composite composite= new Composite(parent, SWT.NULL);
		GridLayout layout= new GridLayout();
		layout.numColumns= numColumns;
		// Zero margins let nested composites line up with their parent's edges.
		layout.marginWidth= 0;
		layout.marginHeight= 0;
		composite.setLayout(layout);

		GridData data= new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(data);

		return composite;
	}
	
	
	/**
	 * Translates the persistence state to human readable text.
	 * 
	 * @param breakpoint the target breakpoint
	 * @return the human readable english translation of the breakpoint's persistence state
	 */
	protected String breakpointPersisted(XSLBreakpoint breakpoint) {
		try {
			if (breakpoint.isPersisted()) {
				return XSLMessages.xsl_breakpoint_property_page_yes;
			}
		} catch (CoreException e) {
			// A failure to read the state is shown as "no" rather than as an error.
			XSLUtils.logError(e);
		}
		return XSLMessages.xsl_breakpoint_property_page_no;
	}
	
	/**
	 * Returns the enabled state of the breakpoint as a boolean value.
	 * 
	 * @param breakpoint the target breakpoint
	 * @return boolean true if enabled, false otherwise
	 */
	protected boolean breakpointEnabled(XSLBreakpoint breakpoint) {
		try {
			return breakpoint.isEnabled();
		} catch (CoreException e) {
			XSLUtils.logError(e);
			// An unreadable state shows as disabled, so pressing OK would then try to disable the
			// breakpoint.
			return false;
		}
	}
	
	/**
	 * Adds the given message to the message list and sets
	 * as the current error message for this page.
	 * 
	 * @param message the message to add
	 */
	protected void addErrorMessage(String message) {
		if (message == null || message.length() == 0) {
			return;
		}
		// Removing first keeps each message once and moves a repeated one to the end, where it
		// counts as the newest.
		fErrorMessages.remove(message);
		fErrorMessages.add(message);
		setErrorMessage(message);
		setValid(false);
	}

	protected void removeErrorMessage(String message) {
		fErrorMessages.remove(message);
		// The page becomes valid only after every recorded message has been removed; otherwise the
		// newest remaining message replaces the one just removed.
		if (fErrorMessages.isEmpty()) {
			setErrorMessage(null);
			setValid(true);
		} else 	if (message.equals(getErrorMessage())) {
			// reset the message as the last message added to the list
			setErrorMessage((String)fErrorMessages.get(fErrorMessages.size() - 1));
		}
	}
	
	protected XSLBreakpoint getBreakpoint() {
		IAdaptable element= getElement();
		// Null when the element does not adapt; callers check for this.
		return element.getAdapter(XSLBreakpoint.class);
	}
}
