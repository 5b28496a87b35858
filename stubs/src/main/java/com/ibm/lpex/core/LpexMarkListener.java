// Stand-in for the LPEX editor's LpexMarkListener (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

/**
 * Listener of a mark of an LpexView (see {@link LpexView#addLpexMarkListener}), told when the
 * mark is set, moved or cleared.
 */
public interface LpexMarkListener
{
  void markChanged(LpexView lpexView, int markId);

  /** The mark was cleared; a listener that needs it overrides this. */
  default void markDeleted(LpexView lpexView, int markId)
  {
  }
}
