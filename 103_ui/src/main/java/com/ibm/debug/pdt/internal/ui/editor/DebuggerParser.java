package com.ibm.debug.pdt.internal.ui.editor;

import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;

/**
 * The document parser of the debugger editor's LPEX view, installed by
 * DebuggerEditor.createPartControl() ("set updateProfile.parserClass.debuggerParser ...").
 * A parse runs after the view's text is (re)loaded, which drops the marks of the view, so the
 * parser puts the highlight of the current execution line back once it knows its editor.
 */
public class DebuggerParser implements LpexParser
{
  private LpexView fLpexView;
  private DebuggerEditor fEditor = null;

  public DebuggerParser(LpexView lpexView)
  {
    fLpexView = lpexView;
  }

  /**
   * Passes the editor whose view this parser parses (DebuggerEditor.createPartControl and
   * updateProfile).
   */
  public void setEditor(DebuggerEditor editor)
  {
    fEditor = editor;
  }

  public DebuggerEditor getEditor()
  {
    return fEditor;
  }

  /**
   * Parses the whole document: highlights the current execution line again (a line number of 0
   * or less means there is none).
   */
  public void parseAll()
  {
    if (fEditor == null || fLpexView == null)
      return;

    int executionLine = fEditor.getCurrentExecutionPointLineNumber();
    if (executionLine > 0)
      fEditor.hiliteLine(executionLine);
  }
}
