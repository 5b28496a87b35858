/*
 * Builds a workbench preference page that edits playback settings through field editors bound to
 * the shared playback preference store. The framework calls createFieldEditors to add an integer
 * field and an include-list editor, each saved to that store. createControl then attaches the
 * page's help context once the controls exist.
 */
package com.ibm.debug.pdt.playback.internal.preferences;

import com.ibm.debug.pdt.playback.internal.IPlaybackHelpIDConstants;
import com.ibm.debug.pdt.playback.internal.PlaybackMessages;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

//IWorkbenchPreferencePage class based on Field Editors.  
//
public class PlaybackPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

  // The page identifier
  public static final String PAGE_ID = "com.ibm.debug.pdt.preferences.playback";

  // ====================================================
  // Constructor
  // ====================================================

  public PlaybackPreferencePage()
  {
    // GRID lays each field editor's label and control out in columns of one shared grid.
    super(GRID);

    // Set the title of the preference page
    setTitle(PlaybackMessages.PLAYBACK);
    // Set the preference store for the preference page.
    setPreferenceStore(PlaybackPreferenceUtils.fPrefStore);
  }

  // ====================================================
  // Creation of field editors
  // ====================================================

  public void init(IWorkbench workbench) {}

  protected void createFieldEditors() 
  {
    Composite parent = getFieldEditorParent();

    // The last argument limits the text field to six characters, and the editor accepts only
    // integer input before storing it under this key.
    IntegerFieldEditor memory = new IntegerFieldEditor("com.ibm.debug.pdt.playback.memory", PlaybackMessages.SIZE, parent, 6);
    addField(memory);

    IncludeListFieldEditor include = new IncludeListFieldEditor(parent);
    addField(include);
  }

  public void createControl(Composite parent)
  {
    // The page control exists only after the superclass builds it, so help must be attached
    // afterwards.
    super.createControl(parent);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), IPlaybackHelpIDConstants.PLAYBACK_PREF_PAGE);
  }

}
