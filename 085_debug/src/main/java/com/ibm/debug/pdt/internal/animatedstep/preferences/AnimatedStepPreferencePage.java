package com.ibm.debug.pdt.internal.animatedstep.preferences;

import com.ibm.debug.pdt.internal.animatedstep.AnimatedStepLabels;
import com.ibm.debug.pdt.internal.animatedstep.AnimatedStepMessages;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * This class represents a preference page that is contributed to 
 * the Preferences dialog. By subclassing <samp>FieldEditorPreferencePage</samp>, 
 * we can use the field support built into JFace that allows us to create a page 
 * that is small and knows how to save, restore and apply itself. 
 * 
 * <p>This page is used to modify preferences only. They are stored in the
 * preference store provided by {@link PreferenceInitializer}. That way,
 * preferences can be accessed directly via the preference store.
 */

public class AnimatedStepPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Constructor for AnimatedStepPreferencePage
	 */
	public AnimatedStepPreferencePage() {
		// GRID lays each field editor's label and text box out in shared columns, so the three
		// rows line up.
		super(GRID);
		
		// Set the preference store for the preference page.
		setPreferenceStore(PreferenceInitializer.getPrefStore());
		
		// title
		setTitle(AnimatedStepLabels.AnimatedStepPreferencePage_title2);
		
	}
	
	/**
	 * @see IWorkbenchPreferencePage#init
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * Creates the field editors. Field editors are abstractions of the common
	 * GUI blocks needed to manipulate various types of preferences. Each field
	 * editor knows how to save and restore itself.
	 */
	public void createFieldEditors() {
		
		// set up the help topic for the page
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.debug.pdt.animatedstep.animated_step_preference_page"); //$NON-NLS-1$
		
		// pace
		IntegerFieldEditor currentPace = new IntegerFieldEditor(PreferenceConstants.USER_SETTING_PACE, AnimatedStepLabels.AnimatedStepPreferencePage_currentPaceLabel, getFieldEditorParent());
		// The range is inclusive; a non-integer or out-of-range entry marks the page invalid and
		// shows the message below until corrected.
		currentPace.setValidRange(100, 10000);
		// NLS.bind fills the message's numbered placeholders, such as {0}, with the given numbers
		// in order.
		currentPace.setErrorMessage(NLS.bind(AnimatedStepMessages.AnimatedStepPreferencePage_currentPaceErrorMsg, new Integer(100)));
		addField(currentPace);
		
		// pace increment
		IntegerFieldEditor incrPace = new IntegerFieldEditor(PreferenceConstants.USER_SETTING_PACE_INCR, AnimatedStepLabels.AnimatedStepPreferencePage_incrementLabel, getFieldEditorParent());
		// Step amount must be 100 to 1000 inclusive; the default of 200 set in
		// PreferenceInitializer falls inside.
		incrPace.setValidRange(100, 1000);
		incrPace.setErrorMessage(NLS.bind(AnimatedStepMessages.AnimatedStepPreferencePage_incrErrorMsg, new Integer(100), new Integer(1000)));
		addField(incrPace);
		
		// max pace
		IntegerFieldEditor maxPace = new IntegerFieldEditor(PreferenceConstants.USER_SETTING_MAX_PACE, AnimatedStepLabels.AnimatedStepPreferencePage_maxPaceLabel, getFieldEditorParent());
		// Each field is checked only against its own range, never against another field's value.
		maxPace.setValidRange(100, 10000);
		maxPace.setErrorMessage(NLS.bind(AnimatedStepMessages.AnimatedStepPreferencePage_maxErrMsg, new Integer(10000)));
		addField(maxPace);
	}
}
