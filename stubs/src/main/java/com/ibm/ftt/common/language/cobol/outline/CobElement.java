// Stand-in for the remote-system tools' common COBOL outline CobElement (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.common.language.cobol.outline;

/**
 * An element of the COBOL outline, with the type of the COBOL statement it shows (e.g. 14 a
 * PROGRAM-ID).
 */
public class CobElement
{
  private final int fStatementType;

  public CobElement(int statementType)
  {
    fStatementType = statementType;
  }

  public int getStatementType()
  {
    return fStatementType;
  }
}
