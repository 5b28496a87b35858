// Stand-in for the remote-system tools' COBOL outline CobElement (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.language.cobol.outline;

/**
 * An element of the COBOL outline; it stands for an object of the COBOL program model.
 */
public class CobElement
{
  private final Object fModelObject;

  public CobElement(Object modelObject)
  {
    fModelObject = modelObject;
  }

  /** Returns the COBOL model object this outline element shows. */
  public Object getModelObject()
  {
    return fModelObject;
  }
}
