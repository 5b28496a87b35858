// Stand-in for the text user interface designer framework: the editor that hosts a design page.
package com.ibm.etools.tui.ui.editors;

import com.ibm.etools.tui.ui.ITuiPlugin;
import com.ibm.etools.tui.ui.editors.preferences.TuiEditorPreferences;

public interface ITuiEditor
{
  /**
   * @return the plug-in of the designer that this editor belongs to
   */
  ITuiPlugin getTuiPlugin();

  /**
   * @return the designer preferences the design page draws with
   */
  TuiEditorPreferences getTuiEditorPreferences();
}
