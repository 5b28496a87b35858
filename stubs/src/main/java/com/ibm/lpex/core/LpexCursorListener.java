// Stand-in for the LPEX editor's LpexCursorListener (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

/**
 * Listener of the cursor of an LpexView (see {@link LpexView#addLpexCursorListener}).
 */
public interface LpexCursorListener
{
  /** Called when the cursor moved to another element. */
  void elementChanged(LpexView lpexView);
}
