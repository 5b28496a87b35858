// Stand-in for the remote-system tools' common outline MarkElement (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.common.language.manager.outline;

/**
 * An outline element made from a mark in the source (e.g. a PL/I procedure).
 */
public class MarkElement
{
  private final String fLabel;

  public MarkElement(String label)
  {
    fLabel = label;
  }

  public String getLabel(Object element)
  {
    return (element instanceof MarkElement)? ((MarkElement) element).fLabel : null;
  }
}
