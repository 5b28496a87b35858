// Stand-in for the IBM i language parsers' ISeriesEditorRPGILESyntaxChecker (outside code, not on any registry): the
// syntax check of ILE RPG lines; here only the specification type of fixed-form lines is checked.
package com.ibm.etools.iseries.parsers;

public class ISeriesEditorRPGILESyntaxChecker implements IISeriesEditorSyntaxChecker
{
  private static final String SPECIFICATIONS = "HFDICOP"; //$NON-NLS-1$

  public String checkSyntax(String line)
  {
    if (line == null || line.length() < 6 || line.trim().isEmpty())
      return null;
    if (line.trim().toUpperCase().startsWith("**FREE")) //$NON-NLS-1$
      return null;
    char spec = Character.toUpperCase(line.charAt(5));
    char col7 = line.length() > 6 ? line.charAt(6) : ' ';
    if (spec == ' ' || col7 == '*' || col7 == '/' || SPECIFICATIONS.indexOf(spec) >= 0)
      return null;
    return "The specification type " + spec + " is not valid."; //$NON-NLS-1$ //$NON-NLS-2$
  }
}
