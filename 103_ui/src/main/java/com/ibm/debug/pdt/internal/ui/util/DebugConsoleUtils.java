package com.ibm.debug.pdt.internal.ui.util;

/**
 * Helpers of the debug console: the command lists kept as text, importing and exporting them.
 * The helpers are those of the debug console utilities of the debugger plug-in.
 */
public class DebugConsoleUtils extends com.ibm.debug.internal.pdt.ui.util.DebugConsoleUtils
{
  /**
   * Returns an engine response line as the console appends it: null characters replaced by
   * blanks (so the console shows all of it), ending in one line delimiter.
   */
  public static String cleanLine(String line)
  {
    if (line == null)
      line = ""; //$NON-NLS-1$
    int end = line.length();
    while (end > 0 && (line.charAt(end - 1) == '\n' || line.charAt(end - 1) == '\r'))
      end--;
    return line.substring(0, end).replace('\0', ' ') + getLineDelimiter();
  }
}
