// Stand-in for the IBM i language parsers' IISeriesEditorSyntaxChecker (outside code, not on any registry): checks the
// syntax of one source line.
package com.ibm.etools.iseries.parsers;

public interface IISeriesEditorSyntaxChecker
{
  /** The message for the first syntax error of the line, or null when the line is correct. */
  String checkSyntax(String line);
}
