/*
 * Builds the preferences page for the MVS batch debug settings. The page reads and writes the same
 * store that MVSBatchPreferenceUtils reads at launch time. createFieldEditors places two groups on
 * one column. The first group holds the debug options editor. The second group holds the job card
 * editor and the source lookup editor. Each editor goes through addField, so the page loads,
 * stores and restores defaults for all of them. createControl then attaches a help context to the
 * finished page control.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences;

import com.ibm.ftt.debug.ui.Labels;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class JCLGenerationPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage, IMVSBatchPreferenceConstants {

	private Group fDebugGroup;
	private Group fAdditionalGroup;

	@Override
	protected void createFieldEditors() {

		Composite parent = getFieldEditorParent();
		// A single column lets each group span the full page width.
		GridLayoutFactory.fillDefaults().numColumns(1).applyTo(parent);

		// MVS Debug Options
		//
		fDebugGroup = new Group(parent, SWT.NONE);
		fDebugGroup.setText(Labels.DEBUG_OPTION);
		// This group grabs extra space in both directions. The additional group below grabs it
		// only horizontally.
		GridDataFactory.fillDefaults().grab(true, true).applyTo(fDebugGroup);

		// These six keys match the defaults in MVSBatchPreferenceInitializer and the getters in
		// MVSBatchPreferenceUtils.
		DebugOptionsFieldEditor debugOptions = new DebugOptionsFieldEditor(fDebugGroup,
				"com.ibm.debug.pdt.idz.launches.mvs.test", "com.ibm.debug.pdt.idz.launches.mvs.error", //$NON-NLS-1$ //$NON-NLS-2$
				"com.ibm.debug.pdt.idz.launches.mvs.prompt", "com.ibm.debug.pdt.idz.launches.mvs.command", //$NON-NLS-1$ //$NON-NLS-2$
				"com.ibm.debug.pdt.idz.launches.mvs.preference", "com.ibm.debug.pdt.idz.launches.mvs.debugLib"); //$NON-NLS-1$ //$NON-NLS-2$

		addField(debugOptions);
		// FieldEditor.createControl gives its parent a zero-margin grid layout. Applying this
		// layout after the editor is built restores standard SWT margins on the group.
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(fDebugGroup);

		// Additional MVS Debug Options
		//
		fAdditionalGroup = new Group(parent, SWT.NONE);
		fAdditionalGroup.setText(Labels.ADDITIONAL_DEBUG_OPTION);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fAdditionalGroup);

		// The Job Card Text Field
		//
		JobCardFieldEditor jobCard = new JobCardFieldEditor(fAdditionalGroup,
				"com.ibm.debug.pdt.idz.launches.mvs.jobCard", getContainer()); //$NON-NLS-1$

		addField(jobCard);

		// Source lookup
		//
		SourceLookupFieldEditor sourceLookup = new SourceLookupFieldEditor(fAdditionalGroup,
				"com.ibm.debug.pdt.idz.launches.mvs.sourceLookup"); //$NON-NLS-1$

		addField(sourceLookup);

		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(fAdditionalGroup);
		// This runs after every control exists, so all of them get the dialog font.
		Dialog.applyDialogFont(parent);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	@Override
	public void init(IWorkbench workbench) {
		// The editors call getPreferenceStore during load and store, so the store must be set here
		// before they do.
		setPreferenceStore(MVSBatchPreferenceUtils.fStore);
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		// getControl is only non-null after super.createControl has built the page.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
				"com.ibm.debug.pdt.idz.launches.mvsbatch.jclgenprefpage");//$NON-NLS-1$
	}
}
