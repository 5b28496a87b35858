// Stand-in for the remote-system tools' IProfileProvider (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

/**
 * The main tab of a remote launch, handed to the debug options of its group.
 */
public interface IProfileProvider {
}
