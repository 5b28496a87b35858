// Stand-in for the Remote System Explorer's SystemViewDataDragAdapter (outside code, not on any registry): drags the
// selected remote objects of a view as their absolute names.
package org.eclipse.rse.internal.ui.view;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.view.SystemAdapterHelpers;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.PluginTransferData;

public class SystemViewDataDragAdapter extends DragSourceAdapter {

	public static final String DROP_ACTION_ID = "org.eclipse.rse.ui.view.DropActions"; //$NON-NLS-1$
	private final ISelectionProvider view;

	public SystemViewDataDragAdapter(ISelectionProvider view) {
		this.view = view;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		event.doit = !view.getSelection().isEmpty();
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		// This stub gives data only for plug-in transfers and leaves event.data unset for other
		// types, whereas the explorer's adapter also supplies file and editor-input transfers.
		if (!PluginTransfer.getInstance().isSupportedType(event.dataType))
			return;
		StringBuilder names = new StringBuilder();
		for (Object element : ((IStructuredSelection) view.getSelection()).toList()) {
			ISystemRemoteElementAdapter adapter = SystemAdapterHelpers.getRemoteAdapter(element);
			if (adapter == null) continue;
			if (names.length() > 0) names.append('\n');
			names.append(adapter.getAbsoluteName(element));
		}
		event.data = new PluginTransferData(DROP_ACTION_ID, names.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}
}
