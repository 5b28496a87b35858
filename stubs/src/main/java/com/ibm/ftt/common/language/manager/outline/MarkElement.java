// Stand-in for the remote-system tools' common outline MarkElement (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.common.language.manager.outline;

/**
 * A marked element of the outline (e.g. a PL/I procedure), shown by its label. The newer package of
 * the tools' mark element: the same element as the older one, so code written for either package
 * sees it.
 */
public class MarkElement extends com.ibm.ftt.language.manager.impl.outline.MarkElement
{
  public MarkElement(String label)
  {
    super(label);
  }
}
