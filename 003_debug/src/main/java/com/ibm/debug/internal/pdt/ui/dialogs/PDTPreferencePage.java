/*
 * Builds a debugger preference page whose content depends on plugin switches: each showPref check
 * decides whether a field editor, button or group is added. Field editors load and store through
 * the plugin's store from doGetPreferenceStore. The perspective combo is not a field editor, so
 * createFieldEditors fills a label-to-id map that performOk and performDefaults read back.
 * propertyChange sets a flag that performOk uses to clear the source display cache once the
 * editors are stored. The delete button empties the profile save directory at once through the
 * recursive deleteFiles.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ui.util.DefaultBIDIEngine;

import java.io.File;
import java.util.HashMap;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class PDTPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	private BooleanFieldEditor fAlwaysUseDebuggerEditorFieldEditor;

	// this is set to true when the always-use-debugger-editor value changes; performOk then clears the source display cache
	private boolean fResetLaunchViewSourceLookup = false;
	/**
	 * Fixed in the constructor; when false, fPerspectiveIDs and fPerspectivesCombo stay null, so
	 * every use of them is guarded by this flag.
	 */
	private boolean fSupportsPerspectiveSwitchPref;
	private HashMap<String, String> fPerspectiveIDs; // this contains pairs {perspective_label, perspective_id}
	private Combo fPerspectivesCombo;

	/*
	 * Constructor for PDTPreferencePage.
	 */
	public PDTPreferencePage() {
		// GRID makes the page lay its field editors out in a grid; the groups below set
		// horizontalSpan 2 so they stretch across it.
		super(GRID);
		if (PICLDebugPlugin.showPrefSwitchPerspectiveID() == false)
			fSupportsPerspectiveSwitchPref = false;
		else
			fSupportsPerspectiveSwitchPref = true;
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		// Help context
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), PICLUtils.getHelpResourceString("preference_page")); //$NON-NLS-1$

		// Runs after super.createControl so the dialog font also reaches the controls built during
		// createFieldEditors.
		Dialog.applyDialogFont(getControl());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	public void createFieldEditors() {
		// The editor group is built only if one of these five options is shown; the
		// always-use-debugger-editor check is nested inside, so that option alone does not create
		// the group.
		if (PICLDebugPlugin.showPrefLoadEntireFile() || PICLDebugPlugin.showPrefAllowHoverEvaluation() || PICLDebugPlugin.showPrefDoubleClickToAddMonitor() || PICLDebugPlugin.showPrefCenterOnExecution() || PICLDebugPlugin.showPrefExecutionLineColor()) {
			Composite comp = getFieldEditorParent();
			Group debuggerEditorGroup = new Group(comp, SWT.NONE);
			debuggerEditorGroup.setLayout(new GridLayout());
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			debuggerEditorGroup.setLayoutData(gd);

			debuggerEditorGroup.setText(PICLMessages.PICLDebugPreferencePage_DebuggerEditorGroup);

			if (PICLDebugPlugin.showPrefAlwaysUseDebuggerEditor()) {
				// Kept in a field so propertyChange can recognise events from this editor by
				// identity.
				fAlwaysUseDebuggerEditorFieldEditor =
					new BooleanFieldEditor("always_use_debugger_editor", //$NON-NLS-1$
					PICLMessages.PICLDebugPreferencePage_AlwaysUseDebuggerEditor,
					SWT.NONE,
					debuggerEditorGroup);

				addField(fAlwaysUseDebuggerEditorFieldEditor);
			}

			if (PICLDebugPlugin.showPrefLoadEntireFile())
				addField(new BooleanFieldEditor("load_entire_file", //$NON-NLS-1$
												PICLMessages.PICLDebugPreferencePage_LoadEntireFile,
												SWT.NONE,
												debuggerEditorGroup));
			if (PICLDebugPlugin.showPrefAllowHoverEvaluation())
				addField(new BooleanFieldEditor("allow_hover_evaluation", //$NON-NLS-1$
												PICLMessages.PICLDebugPreferencePage_AllowHoverEvaluation,
												SWT.NONE,
												debuggerEditorGroup));
			if (PICLDebugPlugin.showPrefDoubleClickToAddMonitor())
				addField(new BooleanFieldEditor("double_click_to_add_monitor", //$NON-NLS-1$
												PICLMessages.PICLDebugPreferencePage_DoubleClickToAddMonitor,
												SWT.NONE,
												debuggerEditorGroup));
			if (PICLDebugPlugin.showPrefCenterOnExecution())
				addField(new BooleanFieldEditor("center_view_execution", //$NON-NLS-1$
												PICLMessages.PICLDebugPreferencePage_CenterViewOnExecution,
												SWT.NONE,
												debuggerEditorGroup));
			if (PICLDebugPlugin.showPrefExecutionLineColor())
				addField(new ColorFieldEditor("execution_line_colour", //$NON-NLS-1$
												  PICLMessages.PICLDebugPreferencePage_ExecutionLineColour,
												  debuggerEditorGroup));
		}
		if (PICLDebugPlugin.showPrefDisplayValues())
			addField(new BooleanFieldEditor("display_values_on_array_structs",  //$NON-NLS-1$
											PICLMessages.PICLDebugPreferencePage_DisplayArrayLabel,
											getFieldEditorParent()));
		// The controls from here on go straight onto the field editor parent, not into a group, so
		// they take grid cells next to the field editors.
		Composite comp = getFieldEditorParent();
		if (PICLDebugPlugin.showPrefDeleteProgramProfiles() || PICLDebugPlugin.showPrefSaveExceptionSettingsByProgram()) {
			// support one-click to delete all program profile settings
			if (PICLDebugPlugin.showPrefDeleteProgramProfiles()) {
				new Label(comp, SWT.NONE).setText(PICLMessages.PICLDebugPreferencePage_DeleteProgramProfiles);
				Button b = new Button(comp, SWT.NONE);
				b.setText(PICLMessages.PICLDebugPreferencePage_DeleteProgramProfilesButton);
				b.addSelectionListener(new SelectionListener(){
					public void widgetSelected(SelectionEvent e){
						// The same message serves as title and text; on confirmation the files are
						// deleted at once, whether or not the page is later confirmed with OK or
						// cancelled.
						if (MessageDialog.openConfirm(getShell(), PICLMessages.PICLDebugPreferencePage_ConfirmationToDeleteProfiles, PICLMessages.PICLDebugPreferencePage_ConfirmationToDeleteProfiles)){
							// delete the contents of the profile save directory
							java.io.File saveDir = new java.io.File(PICLUtils.getProfileSaveRestoreLocation());
							// Deletes the directory's contents but keeps the directory itself.
							PDTPreferencePage.this.deleteFiles(saveDir);
						}
					}
					public void widgetDefaultSelected(SelectionEvent e){

					}
				});
			}
			if (PICLDebugPlugin.showPrefSaveExceptionSettingsByProgram()) {
				addField(new BooleanFieldEditor("save_exceptions_by_profile",
				 PICLMessages.PICLDebugPreferencePage_SaveEventsByProfile,
				 SWT.NONE,
				 comp));
			}
		}
		if (PICLDebugPlugin.showPrefTraceOptions())
			addField(new CommunicationPrefFields(comp));
		if (PICLDebugPlugin.showPrefResetHiddenMessages()) {
			new Label(comp, SWT.NONE).setText(PICLMessages.PICLDebugPreferencePage_SuppressedMessages);
			Button resetButton = new Button(comp, SWT.NONE);
			resetButton.setText(PICLMessages.PICLDebugPreferencePage_SuppressedMessages_Button);
			resetButton.addSelectionListener(new SelectionListener(){
				public void widgetSelected(SelectionEvent e){
					// Takes effect on the click, independent of OK or Cancel.
					PICLDebugPlugin.resetHiddenMessages();
				}
				public void widgetDefaultSelected(SelectionEvent e){

				}
			});
		}
		if (fSupportsPerspectiveSwitchPref) {
			// let users explicitly select a perspective to switch to when they start a debug launch, or none
			IPerspectiveRegistry registry = PlatformUI.getWorkbench().getPerspectiveRegistry();
			IPerspectiveDescriptor[] descriptors = registry.getPerspectives();
			// we need to account for the "None", extra entry
			String[] fPerspectiveLabels = new String[descriptors.length + 1];
			fPerspectiveLabels[0] = PICLMessages.PICLDebugPreferencePage_perspectiveNone;
			// Keyed by label because the combo only hands back text; if two perspectives share a
			// label, the later one's id wins.
			fPerspectiveIDs = new HashMap<String, String>(descriptors.length);
			// Choosing "None" thus saves the id "perspective_none".
			fPerspectiveIDs.put(PICLMessages.PICLDebugPreferencePage_perspectiveNone, "perspective_none"); //$NON-NLS-1$
			for (int i=0; i<descriptors.length; i++) {
				IPerspectiveDescriptor descriptor = descriptors[i];
				fPerspectiveLabels[i+1] = descriptor.getLabel();
				fPerspectiveIDs.put(descriptor.getLabel(), descriptor.getId());
			}

			Group perspectiveGroup = new Group(comp, SWT.NONE);
			perspectiveGroup.setLayout(new GridLayout(2, false));	// Layed out on 2 columns

			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			perspectiveGroup.setLayoutData(gd);
			Label label = new Label(perspectiveGroup, SWT.NONE);
			label.setText(PICLMessages.PICLDebugPreferencePage_perspectiveLabel);
			// READ_ONLY restricts the text to the labels set here, so performOk can look each one
			// up in fPerspectiveIDs.
			fPerspectivesCombo = new Combo(perspectiveGroup, SWT.READ_ONLY);
			fPerspectivesCombo.setFont(perspectiveGroup.getFont());
			fPerspectivesCombo.setItems(fPerspectiveLabels);

			// try getting the stored id for the perspective
			String perspectiveID = PICLDebugPlugin.getPrefSwitchPerspectiveID();
			IPerspectiveDescriptor descriptor = null;
			// A missing id, or one the registry no longer knows, both leave descriptor null and
			// fall back to "None".
			if (perspectiveID != null) {
				// try finding a perspective with that ID
				descriptor = registry.findPerspectiveWithId(perspectiveID);
			}
			if (descriptor == null) {
				// then the current selection should be "None"
				fPerspectivesCombo.setText(PICLMessages.PICLDebugPreferencePage_perspectiveNone);
			} else {
				fPerspectivesCombo.setText(descriptor.getLabel());
			}
		}
		// The BIDI options appear only when the switch allows them and the plugin's engine is not
		// a DefaultBIDIEngine.
		if (PICLDebugPlugin.showPrefEnableBIDIVisualEditors() && !(PICLDebugPlugin.getBIDIEngine() instanceof DefaultBIDIEngine)) {
			Group bidiGroup = new Group(comp, SWT.NONE);
			bidiGroup.setLayout(new GridLayout());

			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			bidiGroup.setLayoutData(gd);

			bidiGroup.setText(PICLMessages.PICLDebugPreferencePage_BIDIGroup);

			addField(new BooleanFieldEditor("enable_bidi_visual_editing", //$NON-NLS-1$
					PICLMessages.PICLDebugPreferencePage_enableBIDIVisualEditorsLabel,
					bidiGroup));
			addField(new BooleanFieldEditor("enable_bidi_arabic_shaping", //$NON-NLS-1$
					PICLMessages.PICLDebugPreferencePage_enableBIDIArabicShapingLabel,
					bidiGroup));
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// remember that the always-use-debugger-editor value changed
		if (PICLDebugPlugin.showPrefAlwaysUseDebuggerEditor() && event.getSource() == fAlwaysUseDebuggerEditorFieldEditor) {
			// Set on any event from that editor, even if the box is later toggled back; the flag
			// is never cleared.
			fResetLaunchViewSourceLookup = true;
		}
		super.propertyChange(event);
	}

	public boolean performOk() {
		// Stores the field editors first; the source cache clear and the perspective save below
		// follow it, and the result of super is returned unchanged.
		boolean rc = super.performOk();

		// the editor choice changed, so cached source lookups are stale
		if (fResetLaunchViewSourceLookup) {
			PICLDebugPlugin.getSourceDisplayAdapter().clearSourceDisplayCache();
		}
		if (fSupportsPerspectiveSwitchPref) {
			// The label is mapped back to its id; e.g. the "None" label gives "perspective_none".
			String perspectiveLabel = fPerspectivesCombo.getText();
			String perspectiveID = fPerspectiveIDs.get(perspectiveLabel);
			PICLDebugPlugin.setPrefSwitchPerspectiveID(perspectiveID);
		}
		return rc;
	}
	/**
	 * @see IPreferencePage#performDefaults()
	 */
	protected void performDefaults() {
		// Only resets what the combo shows; the default is stored when performOk runs.
		if (fSupportsPerspectiveSwitchPref) {
			// get the default id for the perspective
			String perspectiveDefaultID = PICLDebugPlugin.getPrefSwitchPerspectiveIDDefault();
			IPerspectiveRegistry registry = PlatformUI.getWorkbench().getPerspectiveRegistry();
			IPerspectiveDescriptor descriptor = null;
			if (perspectiveDefaultID != null) {
				// try finding a perspective with that ID
				descriptor = registry.findPerspectiveWithId(perspectiveDefaultID);
			}
			if (descriptor == null) {
				// then the current selection should be "None"
				fPerspectivesCombo.setText(PICLMessages.PICLDebugPreferencePage_perspectiveNone);
			} else {
				fPerspectivesCombo.setText(descriptor.getLabel());
			}
		}
		// Resets the field editors to their defaults.
		super.performDefaults();
	}

	void deleteFiles(java.io.File directory) {
		// listFiles gives null when the path is not a directory or cannot be read.
		java.io.File[] files = directory.listFiles();
		// the directory may not exist yet
		if (files == null)
			return;
		for (int i = 0;i < files.length;i++) {
			// Subdirectories are emptied first, since File.delete removes a directory only when it
			// is empty.
			if (files[i].isDirectory())
				deleteFiles(files[i]);
			files[i].delete();
		}
	}

	@Override
	protected IPreferenceStore doGetPreferenceStore() {
		// Points every field editor at the plugin's shared store rather than a page-local one.
		return PICLDebugPlugin.getInstance().getPreferenceStore();
	}
}
