// Stand-in for the Remote System Explorer's SystemViewDataDropAdapter (outside code, not on any registry): the drop
// target of the explorer's views. Copying remote objects between systems is the explorer's own service, which this
// stand-in does not have, so it accepts no drop.
package org.eclipse.rse.internal.ui.view;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

public class SystemViewDataDropAdapter extends ViewerDropAdapter {

	public SystemViewDataDropAdapter(Viewer viewer) {
		super(viewer);
	}

	@Override
	public boolean performDrop(Object data) {
		return false;
	}

	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		return false;
	}
}
