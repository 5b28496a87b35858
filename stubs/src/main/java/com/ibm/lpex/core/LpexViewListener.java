// Stand-in for the LPEX editor's LpexViewListener (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

/**
 * Listener of the events of an LpexView (see {@link LpexView#addLpexViewListener(LpexViewListener)}).
 */
public interface LpexViewListener
{
  void disposed(LpexView lpexView);

  void readonly(LpexView lpexView);

  void renamed(LpexView lpexView);

  /** Returns true to stop the rename. */
  boolean renaming(LpexView lpexView);

  void saved(LpexView lpexView);

  /** Returns true to stop the save. */
  boolean saving(LpexView lpexView);

  void showing(LpexView lpexView);

  void shown(LpexView lpexView);

  void updateProfile(LpexView lpexView);
}
