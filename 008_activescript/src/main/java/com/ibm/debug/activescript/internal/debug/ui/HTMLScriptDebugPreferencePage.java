/*
 * Lets the user choose, with one radio group, what happens to the browser when an ActiveScript
 * debug target terminates, and stores the choice as one of three strings under P_CHOICE in the
 * plugin's preference store. The constructor binds that store and makes PROMPT_USER the default.
 * On OK the termination manager reads the stored string again, so its flags follow the new choice.
 */
package com.ibm.debug.activescript.internal.debug.ui;

import com.ibm.debug.activescript.ui.ActiveScriptHelpUtils;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Preference page choosing what happens to the browser when debugging terminates.
 */
public class HTMLScriptDebugPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	private final static String PREFIX                 = "ActiveScriptTerminatePreference.Page.";
	private final static String UPON_TERMINATE         = PREFIX + "UponTerminate";
	private final static String TERMINATE_BROWSER      = PREFIX + "Terminate";
	private final static String LEAVE_BROWSER_RUNNING  = PREFIX + "LeaveBrowserRunning";
	private final static String PROMPT                 = PREFIX + "Prompt";

	private final static String CONTEXT_HELP           = "html_app_preference";


	/**
	 * The termination manager compares the stored string with these three values exactly; a stored
	 * value that matches none of them leaves its flags unchanged.
	 */
	public static final String P_CHOICE = "choicePreference";
	
	public static final String TERMINATE = "Terminate";
	public static final String LEAVE_ALONE = "Leave alone";
	public static final String PROMPT_USER = "Prompt user";
	
	

	/**
	 * Constructor
	 */
	public HTMLScriptDebugPreferencePage() {
		super(GRID); 
		setPreferenceStore(ActiveScriptDebugUIPlugin.getDefault().getPreferenceStore());
		initializeDefaults();
	}
	/**
	 * Sets the default value of the preference.
	 */
	private void initializeDefaults() {
		IPreferenceStore store = getPreferenceStore();
		// Only the default is set here; a value the user has already saved stays in the store and
		// still wins.
		store.setDefault(P_CHOICE, PROMPT_USER);
	}
	/**
	 * @see FieldEditorPreferencePage#createFieldEditors()
	 */
	public void createFieldEditors() {
		// One column of three radio buttons, each pairing a translated label with the string
		// written under P_CHOICE.
		addField(
			new RadioGroupFieldEditor(P_CHOICE,
			DebugUIMessages.getString(UPON_TERMINATE), 1,
			new String[][] { 
				{ DebugUIMessages.getString(TERMINATE_BROWSER), TERMINATE }, 
				{ DebugUIMessages.getString(LEAVE_BROWSER_RUNNING), LEAVE_ALONE },
		        { DebugUIMessages.getString(PROMPT), PROMPT_USER }
			}, getFieldEditorParent())); 
	}
	
	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}
	
	/**
	 * Overrides the superclass createControl method to post a help listener to this page
	 * @param parent - The parent control
	 */
	public void createControl(Composite parent)
	{
	  super.createControl(parent);
	  PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), ActiveScriptHelpUtils.getHelpResourceString(CONTEXT_HELP));
	}
	
	public boolean performOk(){
		// The superclass saves the field editor's value first, so the manager reads the new choice
		// rather than the old one.
		boolean result = super.performOk();
		ActiveScriptDebugUIPlugin.getInstance().getTerminationManager().updateFromPreference();
		return result;
		
	}
}
