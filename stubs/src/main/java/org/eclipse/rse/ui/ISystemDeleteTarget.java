// Stand-in for the Remote System Explorer's ISystemDeleteTarget (outside code, not on any registry): a view that can delete what is selected in it
package org.eclipse.rse.ui;

public interface ISystemDeleteTarget {
}
