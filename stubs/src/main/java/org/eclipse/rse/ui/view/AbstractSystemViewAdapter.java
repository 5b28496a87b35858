// Stand-in for the Remote System Explorer's AbstractSystemViewAdapter (outside code, not on any registry): the base of the explorer's element adapters
package org.eclipse.rse.ui.view;

public abstract class AbstractSystemViewAdapter implements ISystemViewElementAdapter {
}
