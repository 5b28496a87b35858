// Stand-in for the LPEX editor's LpexDocumentListener (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

/**
 * Told of the changes of an LpexView's document (see LpexView.addLpexDocumentListener).
 */
public interface LpexDocumentListener
{
  /**
   * The document changed between the two locations (elements and positions, 1-based) of the
   * changed text as it now stands.
   */
  void documentChanged(LpexView view, int startLine, int startColumn, int endLine, int endColumn);
}
