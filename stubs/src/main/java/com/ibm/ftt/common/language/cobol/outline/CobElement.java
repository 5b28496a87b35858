// Stand-in for the remote-system tools' common COBOL outline CobElement (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.common.language.cobol.outline;

/**
 * An element of the COBOL outline, with the type of the COBOL statement it shows (e.g. 14 a
 * PROGRAM-ID). The newer package of the tools' outline element: it is the older element with the
 * statement type added, so code written for either package sees the same element.
 */
public class CobElement extends com.ibm.ftt.language.cobol.outline.CobElement
{
  private final int fStatementType;

  public CobElement(int statementType)
  {
    this(statementType, null);
  }

  public CobElement(int statementType, Object modelObject)
  {
    super(modelObject);
    fStatementType = statementType;
  }

  public int getStatementType()
  {
    return fStatementType;
  }
}
