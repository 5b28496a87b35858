package com.ibm.etools.iseries.edit.ui.preferences;

import com.ibm.etools.iseries.edit.IBMiEditResources;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A field editor for a string type preference.
 */
public class TStringFieldEditor extends StringFieldEditor {

	public static final String Copyright = "(C) Copyright Sample Holdings 2003  All Rights Reserved.";
	
	/**
	 * Empty input passes doCheckState until setEmptyStringAllowed(false) is called.
	 */
	private boolean _emptyStringAllowed = true;
	
	/**
	 * Creates a string field editor.
	 * 
	 * @param name the name of the preference this field editor works on
	 * @param labelText the label text of the field editor
	 * @param parent the parent of the field editor's control
	 */
	public TStringFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
	}
	/**
	 * Creates a string field editor of the given width.
	 * 
	 * @param name the name of the preference this field editor works on
	 * @param labelText the label text of the field editor
	 * @param width the width of the text input field in characters,
	 *  or <code>UNLIMITED</code> for no limit
	 * @param parent the parent of the field editor's control
	 */
	public TStringFieldEditor(String name, String labelText, int width, Composite parent) {
		super(name, labelText, width, parent);
	}
	/**
	 * Creates a string field editor of the given width.
	 * 
	 * @param name the name of the preference this field editor works on
	 * @param labelText the label text of the field editor
	 * @param width the width of the text input field in characters,
	 *  or <code>UNLIMITED</code> for no limit
	 * @param strategy either <code>VALIDATE_ON_FOCUS_LOST</code>
	 *  or <code>VALIDATE_ON_KEY_STROKE</code> to specify the validation strategy
	 * @param parent the parent of the field editor's control
	 */
	public TStringFieldEditor(String name, String labelText, int width, int strategy, Composite parent) {
		super(name, labelText, width, strategy, parent);
	}

    public void setToolTipText(String tip) {
        // The tip goes on the text field only, not on its label.
        getTextControl().setToolTipText(tip);
    }
		
	/**
	 * Checks whether the enabled text input field is empty while empty input is not allowed.
	 * Returns false if it is.
	 */
	protected boolean doCheckState() {

	    boolean ok = true;
		
		if (!_emptyStringAllowed) {
			String text = getTextControl().getText();
			// Whitespace-only text counts as empty. A disabled field never fails this check.
			if (getTextControl().isEnabled() && text.trim().length() == 0) {			 	
				// show error message
				setErrorMessage(NLS.bind(IBMiEditResources.RESID_MSG_EMPTY_NOT_ALLOWED, getLabelControl().getText()));
		        ok = false;
		    }
	    }
		
		return ok;
	}
	/**
	 * Returns this field editor's text control.
	 *
	 * @return the text control
	 */
	public Text getTextControl() {
		// Made public so pages can set text limits, layout data or tooltips on the field.
		return super.getTextControl();
	}

	/**
	 * @param b True if empty string is allowed in text field, False else
	 */
	public void setEmptyStringAllowed(boolean b) {
		_emptyStringAllowed = b;	 	
	}
	
	/**
	 * Set the context sensitive help for this field
	 * @param contextId The context id for the control to be associated with.
	 */
	public void setHelp(String contextId)
	{
	  // The id is appended to a fixed prefix, so "ecpr0003" becomes
	  // "com.ibm.etools.iseries.edit.ecpr0003".
	  SystemWidgetHelpers.setHelp(getTextControl(), 
	      new StringBuilder("com.ibm.etools.iseries.edit.").append(contextId).toString());
	}
}
