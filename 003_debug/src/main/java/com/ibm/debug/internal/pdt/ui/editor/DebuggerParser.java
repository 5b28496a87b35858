package com.ibm.debug.internal.pdt.ui.editor;

import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;

/**
 * The document parser of the debugger editor's LPEX view, installed by DebuggerEditor
 * ("set updateProfile.parserClass.debuggerParser ..."). A parse runs after the view's text is
 * (re)loaded, which drops the marks of the view, so the parser puts the highlight of the current
 * execution line back once it knows its editor.
 */
public class DebuggerParser implements LpexParser
{
  private LpexView fLpexView;
  private DebuggerEditor fEditor = null;
  /** For each line of the buffer, whether the engine can stop on it; null when not known */
  private boolean[] fLineIsExecutable = null;

  public DebuggerParser(LpexView lpexView)
  {
    fLpexView = lpexView;
  }

  public void setEditor(DebuggerEditor editor)
  {
    fEditor = editor;
  }

  public DebuggerEditor getEditor()
  {
    return fEditor;
  }

  /**
   * Passes which lines of the buffer the engine can stop on.
   */
  public void setLineIsExecutable(boolean[] lineIsExecutable)
  {
    fLineIsExecutable = lineIsExecutable;
  }

  /**
   * @param bufferedLineNumber a line of the buffer, 1 being its first line
   * @return true if the engine can stop on the line, or if that is not known
   */
  public boolean isLineExecutable(int bufferedLineNumber)
  {
    if (fLineIsExecutable == null || bufferedLineNumber < 1 || bufferedLineNumber > fLineIsExecutable.length)
      return true;
    return fLineIsExecutable[bufferedLineNumber - 1];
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
