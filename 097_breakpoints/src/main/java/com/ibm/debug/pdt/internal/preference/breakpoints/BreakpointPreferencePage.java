/*
 * Preference page with one checkbox that edits the boolean "syncStop" key, labelled from Labels
 * and stored in the shared PreferenceUI store.
 */
package com.ibm.debug.pdt.internal.preference.breakpoints;

import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class BreakpointPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
    
  @Override
  protected void createFieldEditors()
  {
    // The editor loads and saves under the "syncStop" key, so that string names the stored
    // setting.
    addField(new BooleanFieldEditor("syncStop", Labels.stopSyncDefault_label, getFieldEditorParent())); //$NON-NLS-1$
  }
  
  @Override
  public void init(IWorkbench workbench)
  {
    // Eclipse calls init before building the field editors, so they bind to this store.
    setPreferenceStore(PreferenceUI.getPreferenceStore());
  }
}
