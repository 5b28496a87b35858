package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.ViewFile;

/**
 * Editor file for a view file whose source is not kept: it has the names and line range of the
 * view file but no file and no text of its own.
 */
public class NullEditorFile extends AbstractEditorFile
{
  public NullEditorFile(ViewFile viewFile)
  {
    super(viewFile);
    determineName();
    fFileStartLine = fViewFile.getFirstLineNumber();
    fFileEndLine = fViewFile.getLastLineNumber();
  }

  public boolean isFileLocal()
  {
    return false;
  }

  /**
   * Nothing to read.
   */
  void loadFile()
  {
  }

  /**
   * No lines of its own; the engine's lines are used.
   */
  String getSourceLine(int lineNumber)
  {
    return null;
  }
}
