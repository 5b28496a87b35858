// Stand-in for the z/OS COBOL editor's CobolEditor (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.jface.editor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.editors.text.TextEditor;

/**
 * The COBOL text editor: an Eclipse text editor whose parser settings may be overridden per editor.
 */
public class CobolEditor extends TextEditor
{
  protected ISharedTextColors colorManager = EditorsUI.getSharedTextColors();

  private final Map<String, String> fParserSettings = new HashMap<String, String>();

  public CobolEditor()
  {
    super();
  }

  /** Overrides the parser preference of the given name for this editor only. */
  public void overrideCobolParserSettingPreference(String name, String value)
  {
    fParserSettings.put(name, value);
  }
}
