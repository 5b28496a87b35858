// Stand-in for the C/C++ tools' internal model CElement (not served by any registry): only the members this program calls.
package org.eclipse.cdt.internal.core.model;

/**
 * An element of a C/C++ translation unit: a name and an element type (e.g. 74 function, 70
 * function declaration).
 */
public class CElement
{
  private final String fName;
  private final int fType;

  public CElement(String name, int type)
  {
    fName = name;
    fType = type;
  }

  public String getElementName()
  {
    return fName;
  }

  public int getElementType()
  {
    return fType;
  }
}
