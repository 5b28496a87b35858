package com.ibm.debug.pdt.ui.profile.internal.outline;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Widget;

/**
 * Content of the debug profile outline: the widgets of the editor page. Each widget lists the
 * widgets below it under "outlineChildren" and points to the widget above it with
 * "outlineParent"; the input is the list of the top widgets.
 */
public class DebugProfileOutlineContentProvider implements ITreeContentProvider {

	private static final Object[] NONE = new Object[0];

	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof List<?>) {
			return liveWidgets((List<?>)inputElement);
		}
		return NONE;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof Widget && !((Widget)parentElement).isDisposed()) {
			Object children = ((Widget)parentElement).getData("outlineChildren"); //$NON-NLS-1$
			if (children instanceof List<?>) {
				return liveWidgets((List<?>)children);
			}
		}
		return NONE;
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof Widget && !((Widget)element).isDisposed()) {
			return ((Widget)element).getData("outlineParent"); //$NON-NLS-1$
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	/** Widgets disposed with their page are left out. */
	private static Object[] liveWidgets(List<?> widgets) {
		List<Object> result = new ArrayList<Object>();
		for (Object w : widgets) {
			if (w instanceof Widget && !((Widget)w).isDisposed()) {
				result.add(w);
			}
		}
		return result.toArray();
	}
}
