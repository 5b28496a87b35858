package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.breakpoints.PICLLocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Line;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * The source of a view file as the debugger editor shows it: the whole file is known by its
 * first and last line, and a window of it (the buffer) is loaded at a time. The lines come either
 * from the debug engine or from a file found on the local system; the engine always gives the
 * prefix and whether a line is executable.
 */
public abstract class AbstractEditorFile extends PlatformObject implements IStorage
{
  static final String[] EMPTYLINES = new String[0];
  private static final Line[] NOLINES = new Line[0];

  protected ViewFile fViewFile;

  /**
   * The workspace file for this source, when one has been made or found
   */
  protected IFile fFile;

  protected String fFullName;
  protected String fBaseName;

  protected int fFileStartLine = 1;
  protected int fFileEndLine = 0;

  /**
   * The lines loaded by the last loadLines call (both inclusive); 0 when nothing is loaded
   */
  protected int fBufferStartLine = 0;
  protected int fBufferEndLine = 0;

  /**
   * A message for the user when the source does not match the engine's view of it
   */
  protected String fError = null;

  /**
   * The element the file is shown for (for example the stack frame), if any
   */
  private Object fContext;

  /**
   * The engine's lines of the buffer: their prefixes and executable flags
   */
  private Line[] fEngineLines = NOLINES;

  private boolean fTempCopy = false;
  private boolean fFileLoaded = false;

  public AbstractEditorFile(ViewFile viewFile)
  {
    fViewFile = viewFile;
  }

  /**
   * Creates the editor file for a view file whose lines the engine supplies.
   * 
   * @param viewFile the view file
   * @param context the element the file is shown for (for example a stack frame)
   * @param useCopy true to keep the lines in a workspace file of the debug target's cache
   * @return the editor file
   */
  public static AbstractEditorFile createEngineFile(ViewFile viewFile, Object context, boolean useCopy)
  {
    AbstractEditorFile editorFile = new EngineEditorFile(viewFile, useCopy);
    editorFile.fContext = context;
    return editorFile;
  }

  /**
   * Sets the names of this file from the view file.
   */
  protected void determineName()
  {
    fFullName = fViewFile.getFileName();
    fBaseName = fViewFile.getBaseFileName();
  }

  public abstract boolean isFileLocal();

  /**
   * Reads what is needed of the whole file (its number of lines).
   */
  abstract void loadFile() throws IOException, CoreException;

  /**
   * @return the text of a line of the loaded buffer, or null when the engine supplies the lines
   */
  abstract String getSourceLine(int lineNumber);

  /**
   * Loads the file on first use, so that its line range is known.
   */
  private void ensureFileLoaded()
  {
    if (!fFileLoaded)
    {
      fFileLoaded = true;
      try
      {
        loadFile();
      }
      catch (Exception e)
      {
        PDTCoreUtils.logError(e);
      }
    }
  }

  /**
   * The number of the view of this file
   */
  int getViewNum()
  {
    return fViewFile.getView().getId();
  }

  public ViewFile getViewFile()
  {
    return fViewFile;
  }

  public Object getContext()
  {
    return fContext;
  }

  public PDTDebugTarget getDebugTarget()
  {
    return (PDTDebugTarget) fViewFile.getDebugTarget();
  }

  public int getFileStartLine()
  {
    ensureFileLoaded();
    return fFileStartLine;
  }

  public int getFileEndLine()
  {
    ensureFileLoaded();
    return fFileEndLine;
  }

  public int getBufferStartLine()
  {
    return fBufferStartLine;
  }

  public int getBufferEndLine()
  {
    return fBufferEndLine;
  }

  public String getError()
  {
    return fError;
  }

  /**
   * Loads the lines start to end (both inclusive) as the buffer.
   * 
   * @return the number of lines loaded; 0 if they could not be loaded
   */
  public synchronized int loadLines(int start, int end)
  {
    if (end < start)
      return 0;
    Line[] lines;
    try
    {
      lines = fViewFile.getLines(start, end - start + 1);
    }
    catch (Exception e)
    {
      PDTCoreUtils.logError(e);
      return 0;
    }
    if (lines == null)
      return 0;
    fEngineLines = lines;
    fBufferStartLine = start;
    fBufferEndLine = end;
    return end - start + 1;
  }

  /**
   * @param lineNumber a line of the file
   * @return the engine's line, or null if it is outside the buffer
   */
  private Line getEngineLine(int lineNumber)
  {
    int index = lineNumber - fBufferStartLine;
    if (index < 0 || index >= fEngineLines.length)
      return null;
    return fEngineLines[index];
  }

  /**
   * @param bufferedLineNumber a line of the buffer, 1 being its first line
   * @return true if the engine can stop on this line
   */
  public boolean isLineExecutable(int bufferedLineNumber)
  {
    Line line = getEngineLine(fBufferStartLine + bufferedLineNumber - 1);
    return line != null && line.isExecutable();
  }

  /**
   * @return the text of a line of the buffer as the editor shows it: the engine's prefix (if the
   *         view has one) and the line; null if it is outside the buffer
   */
  private String getBufferLine(int lineNumber)
  {
    Line engineLine = getEngineLine(lineNumber);
    String text = getSourceLine(lineNumber);
    if (text == null)
    {
      // the engine supplies the lines
      if (engineLine == null)
        return null;
      return engineLine.getText(fViewFile.getPrefixLength(), fViewFile.getEngineSession());
    }
    int prefixLength = fViewFile.getPrefixLength();
    if (engineLine != null && prefixLength > 0)
    {
      String prefix = engineLine.getPrefix(prefixLength);
      if (prefix != null)
        text = prefix + text;
    }
    return text;
  }

  /**
   * Finds a string in the loaded buffer, starting at the given line and column and going round to
   * the start of the buffer.
   * 
   * @return the location of the string, or null if it is not found
   */
  public Location findString(String text, int startingLine, int startingColumn, boolean caseSensitive)
  {
    if (text == null || fBufferEndLine < fBufferStartLine || fBufferStartLine == 0)
      return null;
    String searchText = caseSensitive ? text : text.toLowerCase();
    int numberOfLines = fBufferEndLine - fBufferStartLine + 1;
    int line = Math.max(fBufferStartLine, Math.min(startingLine, fBufferEndLine));
    for (int i = 0; i <= numberOfLines; i++)
    {
      String lineText = getSourceLine(line);
      if (lineText == null)
      {
        Line engineLine = getEngineLine(line);
        lineText = engineLine == null ? null : engineLine.getTextNoPrefix(fViewFile.getPrefixLength(), fViewFile.getEngineSession());
      }
      if (lineText != null)
      {
        if (!caseSensitive)
          lineText = lineText.toLowerCase();
        // the starting line is searched from the starting column, and all of it again at the end
        int fromIndex = (i == 0) ? Math.max(0, startingColumn - 1) : 0;
        int index = lineText.indexOf(searchText, fromIndex);
        if (index >= 0 && (i < numberOfLines || index < startingColumn - 1))
          return new Location(fViewFile, line, index + 1);
      }
      line = (line == fBufferEndLine) ? fBufferStartLine : line + 1;
    }
    return null;
  }

  // IStorage

  /**
   * The lines of the buffer, one line each.
   */
  public InputStream getContents() throws CoreException
  {
    StringBuilder contents = new StringBuilder();
    if (fBufferStartLine > 0)
    {
      for (int line = fBufferStartLine; line <= fBufferEndLine; line++)
      {
        String text = getBufferLine(line);
        contents.append(text == null ? "" : text); //$NON-NLS-1$
        contents.append('\n');
      }
    }
    return new ByteArrayInputStream(contents.toString().getBytes(StandardCharsets.UTF_8));
  }

  public IPath getFullPath()
  {
    if (fFile != null)
      return fFile.getFullPath();
    String name = getFullPathName();
    return name == null ? null : new Path(name);
  }

  public String getFullPathName()
  {
    return fFullName;
  }

  public String getName()
  {
    return fBaseName;
  }

  public boolean isReadOnly()
  {
    return true;
  }

  /**
   * @return the workspace file of this source, or null if there is none
   */
  public IFile getFile()
  {
    return fFile;
  }

  public boolean isTempCopy()
  {
    return fTempCopy;
  }

  /**
   * @param tempCopy true if the workspace file is a copy that close removes
   */
  public void setTempCopy(boolean tempCopy)
  {
    fTempCopy = tempCopy;
  }

  /**
   * Tells the listeners of the breakpoint manager that the location breakpoints of this debug
   * target changed, so that they are shown in the newly made workspace file.
   */
  protected void loadBreakpoints()
  {
    PDTDebugTarget target = getDebugTarget();
    IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints();
    for (int i = 0; i < breakpoints.length; i++)
    {
      if (breakpoints[i] instanceof PICLLocationBreakpoint && ((PICLLocationBreakpoint) breakpoints[i]).getDebugTarget() == target)
        DebugPlugin.getDefault().getBreakpointManager().fireBreakpointChanged(breakpoints[i]);
    }
  }

  /**
   * Releases the loaded lines. The workspace file, if any, stays.
   */
  public void close()
  {
    fEngineLines = NOLINES;
    fBufferStartLine = 0;
    fBufferEndLine = 0;
    fFile = null;
  }

  public boolean equals(Object o)
  {
    if (o == this)
      return true;
    if (o == null || o.getClass() != getClass())
      return false;
    return fViewFile == ((AbstractEditorFile) o).fViewFile;
  }

  public int hashCode()
  {
    return fViewFile == null ? 0 : fViewFile.hashCode();
  }

  public String toString()
  {
    return fFullName;
  }
}
