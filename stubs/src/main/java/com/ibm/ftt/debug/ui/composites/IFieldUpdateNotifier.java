// Stand-in for the remote-system tools' IFieldUpdateNotifier (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

/**
 * Told when a field of a composite was changed by the user.
 */
public interface IFieldUpdateNotifier {

	void fieldUpdated();
}
