// Stand-in for the LPEX editor's LpexAction (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

/**
 * An action defined in an LpexView with {@link LpexView#defineAction}, run by
 * {@link LpexView#triggerAction} or by a key bound to it with "set keyAction.<key> <name>".
 */
public interface LpexAction
{
  /** Runs the action in the given view. */
  void doAction(LpexView lpexView);

  /** Tells whether the action can run in the given view now. */
  boolean available(LpexView lpexView);
}
