package com.ibm.debug.sca.internal.parser;

import org.eclipse.jface.text.IDocument;

/**
 * Defines how to get the line number in a specified file for elements which
 * have the ISourceLocator mixin interface.
 */
public interface ISourceLocator
{
  /**
   * SCAComponent returns a 1-based line number, or -1 when the element is not found.
   */
  public int getLineNumber(IDocument document);
}
