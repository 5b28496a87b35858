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
 * Preference field editor for animated step.  Sets the following preferences:
 * <ul>
 * <li>Current Pace: Enter the current pace for animated step in milliseconds
 * <li>Pace Incr/Decr Amount: Enter the amount for increasing/decreasing speed in milliseconds
 * <li>Max Pace: Enter the maximum pace for animated step in milliseconds
 * </ul>
 */
public class AnimatedStepPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public AnimatedStepPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		// The store is set before any field is created, so each editor loads and saves the same
		// keys the actions read.
		setPreferenceStore(PreferenceInitializer.getPrefStore());
		setTitle(AnimatedStepLabels.AnimatedStepPreferencePage_title2);
	}

	public void init(IWorkbench workbench) {
		// nothing
	}

	public void createFieldEditors() {
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.debug.pdt.animatedstep.animated_step_preference_page"); //$NON-NLS-1$

		IntegerFieldEditor animatedStepEditor;

		// Key "defaultPace" accepts 100..10000 ms. The error message names only the lower bound of
		// 100.
		animatedStepEditor = new IntegerFieldEditor("defaultPace", AnimatedStepLabels.AnimatedStepPreferencePage_currentPaceLabel, getFieldEditorParent()); //$NON-NLS-1$
		animatedStepEditor.setValidRange(100, 10000);
		animatedStepEditor.setErrorMessage(NLS.bind(AnimatedStepMessages.AnimatedStepPreferencePage_currentPaceErrorMsg, new Object[] { Integer.valueOf(
				100) }));
		addField(animatedStepEditor);

		// This key must match the one read by IncreasePaceAction. It accepts 100..1000 ms, and
		// both bounds appear in the message.
		animatedStepEditor = new IntegerFieldEditor("incr_decr_amount", AnimatedStepLabels.AnimatedStepPreferencePage_incrementLabel, getFieldEditorParent());  //$NON-NLS-1$
		animatedStepEditor.setValidRange(100, 1000);
		animatedStepEditor.setErrorMessage(NLS.bind(AnimatedStepMessages.AnimatedStepPreferencePage_incrErrorMsg, new Object[] { Integer.valueOf(
				100), Integer.valueOf(1000) }));
		addField(animatedStepEditor);

		// ResetPaceAction restores this key to its default when it is below the reset pace.
		animatedStepEditor = new IntegerFieldEditor("max_pace", AnimatedStepLabels.AnimatedStepPreferencePage_maxPaceLabel, getFieldEditorParent()); //$NON-NLS-1$
		animatedStepEditor.setValidRange(100, 10000);
		animatedStepEditor.setErrorMessage(NLS.bind(AnimatedStepMessages.AnimatedStepPreferencePage_maxErrMsg, new Object[] { Integer.valueOf(
				10000) }));
		addField(animatedStepEditor);

	}

}
