// Stand-in for the z/OS COBOL editor's LpexMessageHandler (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.lpex.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the parser messages of an LPEX view and whether they are shown as editor annotations.
 */
public class LpexMessageHandler
{
  private final List<String> fMessages = new ArrayList<String>();
  private boolean fEditorAnnotationEnabled = true;

  public void setEditorAnnotationEnabled(boolean enabled)
  {
    fEditorAnnotationEnabled = enabled;
  }

  /** Removes all messages shown. */
  public void clearMessages()
  {
    fMessages.clear();
  }
}
