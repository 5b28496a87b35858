package com.ibm.debug.memorymap.views;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Abstract class for building an eclipse debug platform content provider on
 * top of a viewer.
 */
public abstract class BasicDebugViewContentProvider implements IStructuredContentProvider, IDebugEventSetListener {
	
	/**
	 * The viewer this content provider is working for.
	 */
	protected StructuredViewer fViewer;
	
	protected boolean fDisposed = false;
	
	public void dispose() {
		fDisposed = true;
	}

	protected boolean isDisposed() {
		return fDisposed;
	}
	
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	   	// The viewer must be a StructuredViewer or the cast throws; a null viewer leaves refresh
	   	// and event handling as no-ops.
	   	fViewer = (StructuredViewer) viewer;
	}
	
	protected void refresh() {
		if (fViewer != null) {
			fViewer.refresh();
		}
	}
	
	protected void refresh(Object element) {
		if (fViewer != null) {
			fViewer.refresh(element);
		}
	}
	
	public Object[] getChildren(Object parent) {
		return doGetChildren(parent);
	}

	/**
	 * Handles the given debug event.
	 */
	protected abstract void doHandleDebugEvent(DebugEvent event);
	
    /**
	 * Returns the list of children.
	 */
	protected abstract Object[] doGetChildren(Object parent);
	    
    public boolean hasChildren(Object item) {
    	// This builds the full child list just to test for emptiness, so doGetChildren must never
    	// return null here.
    	Object[] children = doGetChildren(item);
    	if (children.length > 0) {
    		return true;
    	}
    	return false;
    }

    
    /**
     * Processes a list of debug events.
     * 
     * @param events the events to process
     */
    public void handleDebugEvents(DebugEvent[] events) {
        
    	// Debug events may arrive on any thread, so nothing touches the viewer here when there is
    	// no viewer yet or this provider is disposed.
    	if (fViewer == null || isDisposed()) {
    		return;
    	}
    	
    	Control ctrl = fViewer.getControl();
        if (ctrl == null || ctrl.isDisposed()) {
        	return;
        }
        
        Display display = ctrl.getDisplay();
        
        for (int i = 0; i < events.length; i++) {
        	final DebugEvent event = events[i];
        	// Each event gets its own runnable on the control's display thread, run later in array
        	// order; the checks above are not repeated when it runs.
        	display.asyncExec(new Runnable() {
        		public void run() {
        			doHandleDebugEvent(event);
        		}
        	});
        }
        
    }

}
