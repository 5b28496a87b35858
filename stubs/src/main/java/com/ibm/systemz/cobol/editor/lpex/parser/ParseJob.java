// Stand-in for the z/OS COBOL editor's ParseJob (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.lpex.parser;

import com.ibm.lpex.core.LpexView;

/**
 * The parse job of one LPEX view, with the message handler of its parser messages.
 */
public class ParseJob
{
  private final LpexView fView;
  private final LpexMessageHandler fMessageHandler = new LpexMessageHandler();

  public ParseJob(LpexView view)
  {
    fView = view;
  }

  public LpexMessageHandler getMessageHandler()
  {
    return fMessageHandler;
  }
}
