// Stand-in for the remote-system tools' IPropertyGroupProvider (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.tabs;

/**
 * The main tab of a remote launch, which the other tabs of its group are built with.
 */
public interface IPropertyGroupProvider {
}
