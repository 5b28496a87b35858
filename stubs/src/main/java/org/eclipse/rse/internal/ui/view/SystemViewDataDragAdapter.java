// Stand-in for the Remote System Explorer's SystemViewDataDragAdapter (outside code, not on any registry): drag source of the explorer's views
package org.eclipse.rse.internal.ui.view;

public class SystemViewDataDragAdapter extends org.eclipse.swt.dnd.DragSourceAdapter {
}
