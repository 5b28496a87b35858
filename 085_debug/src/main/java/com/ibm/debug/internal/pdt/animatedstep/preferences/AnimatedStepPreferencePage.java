package com.ibm.debug.internal.pdt.animatedstep.preferences;

import com.ibm.debug.internal.pdt.animatedstep.AnimatedStepMessages;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog. By subclassing <samp>FieldEditorPreferencePage</samp>,
 * we can use the field support built into JFace that allows us to create a
 * page that is small and knows how to save, restore and apply itself.
 * <p>
 * This page is used to modify preferences only. They are stored in the
 * preference store provided by PreferenceInitializer. That way,
 * preferences can be accessed directly via the preference store.
 */

public class AnimatedStepPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	public AnimatedStepPreferencePage()
    {
		super(GRID);
		// The page edits the shared store from PreferenceInitializer, so saved values are what
		// other getPrefStore callers read.
		setPreferenceStore(PreferenceInitializer.getPrefStore());
		setTitle(AnimatedStepMessages.AnimatedStepPreferencePage_title2);
	}
	
	/**
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	public void createFieldEditors()
	{
        PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.debug.pdt.animatedstep.animated_step_preference_page"); //$NON-NLS-1$

		IntegerFieldEditor curPace = new IntegerFieldEditor(PreferenceConstants.USER_SETTING_PACE, AnimatedStepMessages.AnimatedStepPreferencePage_currentPaceLabel, 
															getFieldEditorParent());
        // The upper bound is the maximum pace stored when the page is built, e.g. 100..5000 with
        // defaults. Editing the maximum in this dialog does not move the bound until the page is
        // recreated.
        curPace.setValidRange(100, getPreferenceStore().getInt(PreferenceConstants.USER_SETTING_MAX_PACE));
		curPace.setErrorMessage(NLS.bind(AnimatedStepMessages.AnimatedStepPreferencePage_currentPaceErrorMsg, new Integer(100)));
		addField(curPace);

		IntegerFieldEditor incrDecr = new IntegerFieldEditor(PreferenceConstants.USER_SETTING_PACE_INCR, AnimatedStepMessages.AnimatedStepPreferencePage_incrementLabel, 
															 getFieldEditorParent());
		incrDecr.setValidRange(100, 1000);
		// The bound numbers here must match setValidRange above.
		incrDecr.setErrorMessage(NLS.bind(AnimatedStepMessages.AnimatedStepPreferencePage_incrErrorMsg, new Integer(100), new Integer(1000)));
		addField(incrDecr);
		
		IntegerFieldEditor maxPace = new IntegerFieldEditor(PreferenceConstants.USER_SETTING_MAX_PACE, AnimatedStepMessages.AnimatedStepPreferencePage_maxPaceLabel, 
		                                                    getFieldEditorParent());
		// The lower bound is the current pace stored at creation, e.g. 2000..10000 with defaults,
		// so the two fields bound each other only through saved values.
		maxPace.setValidRange(getPreferenceStore().getInt(PreferenceConstants.USER_SETTING_PACE), 10000);
		maxPace.setErrorMessage(NLS.bind(AnimatedStepMessages.AnimatedStepPreferencePage_maxErrMsg, new Integer(10000)));
		addField(maxPace);
    }
	
	/**
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench)
    {
	}	
}
