// Stand-in for the remote-system tools' outline MarkElement (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.language.manager.impl.outline;

/**
 * An outline element made from a mark in the source, shown by its label (e.g. "PARA1: line 12").
 */
public class MarkElement
{
  private final String fLabel;

  public MarkElement(String label)
  {
    fLabel = label;
  }

  /** Label provider form: returns the label of the given element when it is a mark element. */
  public String getLabel(Object element)
  {
    return (element instanceof MarkElement)? ((MarkElement) element).fLabel : null;
  }
}
