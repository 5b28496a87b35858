// Stand-in for the Remote System Explorer's ISystemRenameTarget (outside code, not on any registry): a view that can rename what is selected in it
package org.eclipse.rse.ui;

public interface ISystemRenameTarget {
}
