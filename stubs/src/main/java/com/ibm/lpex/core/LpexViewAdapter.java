// Stand-in for the LPEX editor's LpexViewAdapter (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

/**
 * Listener of an LpexView (see {@link LpexView#addLpexViewListener}); every method does nothing
 * here, a subclass overrides the ones it needs.
 */
public class LpexViewAdapter
{
  /** Called after the view's screen was refreshed ("screenShow") or resized. */
  public void shown(LpexView lpexView)
  {
  }

  /** Called when the "updateProfile" command ran in the view. */
  public void updateProfile(LpexView lpexView)
  {
  }

  /** Called when the view's text widget is disposed. */
  public void disposed(LpexView lpexView)
  {
  }
}
