/*
 * Shows a preference page with one checkbox bound to the "syncStop" key. The workbench calls init
 * before the controls are built, which attaches the shared store; createFieldEditors then adds the
 * editor and sets its font and help.
 */
package com.ibm.debug.pdt.internal.preference.breakpoints;

import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class BreakpointPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
  private static final String HELP_ID = "com.ibm.debug.pdt.preference.breakpoints.breakpoint_pref_page";

  @Override
  protected void createFieldEditors()
  {
    addField(new BooleanFieldEditor("syncStop", Labels.stopSyncDefault_label, getFieldEditorParent()));

    // Runs after addField so the checkbox's controls already exist and get the dialog font.
    Dialog.applyDialogFont(getFieldEditorParent());

    // Add contextual help
    PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), HELP_ID);
  }

  @Override
  public void init(IWorkbench workbench)
  {
    // Field editors load and save through this store.
    setPreferenceStore(PreferenceUI.getPreferenceStore());
  }
}
