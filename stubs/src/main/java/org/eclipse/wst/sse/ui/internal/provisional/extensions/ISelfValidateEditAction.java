// Stand-in for the Web Tools source editing framework's ISelfValidateEditAction (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.sse.ui.internal.provisional.extensions;

/** An editor action that works out its own enablement. */
public interface ISelfValidateEditAction {
	/** Updates the enablement of the action. */
	void update();
}
