package com.ibm.debug.pdt.internal.ui.views;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Base of the content providers of the debugger's tree views: the children of a debug element
 * are its child elements, and debug events are handed to {@link #doHandleDebugEvent(DebugEvent)}
 * on the display thread of the viewer. Subclasses register themselves as debug event listeners.
 */
public abstract class BasicDebugViewContentProvider implements ITreeContentProvider, IDebugEventSetListener
{
	/**
	 * The viewer this content provider is working for.
	 */
	protected TreeViewer fViewer;

	protected boolean fDisposed = false;

	public void dispose()
	{
		fDisposed = true;
	}

	protected boolean isDisposed()
	{
		return fDisposed;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		fViewer = (TreeViewer) viewer;
	}

	protected void refresh()
	{
		if (fViewer != null)
		{
			fViewer.refresh();
		}
	}

	protected void refresh(Object element)
	{
		if (fViewer != null)
		{
			fViewer.refresh(element);
		}
	}

	public Object[] getElements(Object inputElement)
	{
		return getChildren(inputElement);
	}

	/**
	 * The children of a debug element; none for other elements or when the engine cannot list
	 * them.
	 */
	public Object[] getChildren(Object parentElement)
	{
		if (parentElement instanceof PDTDebugElement)
		{
			try
			{
				return ((PDTDebugElement) parentElement).getChildren();
			}
			catch (EngineRequestException e)
			{
				PICLUtils.logError(e);
			}
		}
		return PDTDebugElement.EMPTYCHILDREN;
	}

	public Object getParent(Object element)
	{
		if (element instanceof PDTDebugElement)
		{
			return ((PDTDebugElement) element).getParentElement();
		}
		return null;
	}

	public boolean hasChildren(Object element)
	{
		if (element instanceof PDTDebugElement)
		{
			return ((PDTDebugElement) element).hasChildren();
		}
		return false;
	}

	/**
	 * Handles the given debug event, on the display thread.
	 */
	protected abstract void doHandleDebugEvent(DebugEvent event);

	/**
	 * Hands each event to doHandleDebugEvent on the display thread of the viewer, in order. Events
	 * coming before there is a viewer or after dispose are dropped.
	 */
	public void handleDebugEvents(DebugEvent[] events)
	{
		if (fViewer == null || isDisposed())
		{
			return;
		}
		Control ctrl = fViewer.getControl();
		if (ctrl == null || ctrl.isDisposed())
		{
			return;
		}
		Display display = ctrl.getDisplay();
		for (int i = 0; i < events.length; i++)
		{
			final DebugEvent event = events[i];
			display.asyncExec(new Runnable()
			{
				public void run()
				{
					doHandleDebugEvent(event);
				}
			});
		}
	}
}
