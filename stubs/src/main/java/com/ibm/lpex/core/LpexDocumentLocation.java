// Stand-in for the LPEX editor's LpexDocumentLocation (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

/**
 * A place in an LpexView's document: a 1-based element (line of the document) and a 1-based
 * position in that element's text.
 */
public class LpexDocumentLocation
{
  public int element;
  public int position;

  public LpexDocumentLocation(int element, int position)
  {
    this.element = element;
    this.position = position;
  }

  public String toString()
  {
    return element + " " + position; //$NON-NLS-1$
  }
}
