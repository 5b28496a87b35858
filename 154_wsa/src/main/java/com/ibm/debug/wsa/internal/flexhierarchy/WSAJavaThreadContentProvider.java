/*
 * Supplies the Debug view children of WSA threads. For a suspended WSAJavaThread the children are
 * its stack frames, preceded by monitor elements when the monitor preference is on and the
 * sub-thread is a Java thread. getChildCount, hasChildren and getChildren each rebuild the same
 * array through getWSAChildren, so counts, emptiness checks and requested ranges agree. Running
 * threads yield no children.
 */
package com.ibm.debug.wsa.internal.flexhierarchy;

import com.ibm.debug.wsa.internal.core.WSAJavaThread;
import com.ibm.debug.wsa.internal.core.WSAThread;
import com.ibm.debug.wsa.internal.core.WSAUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerUpdate;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.ui.JavaDebugUtils;
import org.eclipse.jdt.internal.debug.ui.monitors.JavaThreadContentProvider;
import org.eclipse.jdt.internal.debug.ui.monitors.NoMonitorInformationElement;

/**
 * Gets the children for a WSA thread, which are its stack frames, preceded by
 * monitor elements when monitor information is displayed.
 */
@SuppressWarnings("restriction")
public class WSAJavaThreadContentProvider extends JavaThreadContentProvider {

    /**
     * Shared zero-length result returned whenever there is nothing to show.
     */
    private final Object[] EMPTY = new Object[0];

	
	protected int getChildCount(Object element, IPresentationContext context, IViewerUpdate monitor) throws CoreException {
		if (element instanceof IThread) {
			IThread thread = (IThread) element;
			// A running thread shows no children, whatever its type.
			if (!thread.isSuspended()) {
				return 0;
			}
		}
		
		if ( element instanceof WSAThread )
		{
		    // The count is the length of the full assembled array, so it matches the ranges that
		    // getChildren slices from it.
		    return getWSAChildren((WSAThread)element).length;
		}
		return 0;
	}

	protected Object[] getChildren(Object parent, int index,
			int length, IPresentationContext context,
			IViewerUpdate monitor) throws CoreException
	{
        // Both casts expect parent to be a WSAThread.
        IThread thread = (IThread) parent;
        if (!thread.isSuspended()) return EMPTY;
        
        // getElements returns the window of length entries starting at index from the full child
        // array.
        return getElements(getWSAChildren((WSAThread)thread), index, length);  
    }
    
	/**
     * Gets the children of the given WSA debug model thread.
     * 
     * @param jThread the thread whose stack frames (and monitors) are returned.
     * @return The WSA stack frame children.  If the thread is not an instance of 
     * WSAJavaThread, or there is any exception retrieving the stack frames, an
     * empty array is returned.
     */
    private Object[] getWSAChildren( WSAThread jThread )
    {
        if (jThread instanceof WSAJavaThread)
        {
            WSAJavaThread thread = (WSAJavaThread) jThread;
            
            // Checked again here because this method is reached from all three public entry
            // points.
            if (!(thread.isSuspended())) 
            {
                return EMPTY;
            }
            
            try 
            {
                Object[] frames = thread.getStackFrames();
                int length = frames.length;
                // When monitors are hidden, or the sub-thread is not an IJavaThread, the children
                // are exactly the stack frames.
                if (!isDisplayMonitors() || !(thread.getSubThread() instanceof IJavaThread))
                {
                    return frames;
                }
                IJavaThread javaThread = (IJavaThread)thread.getSubThread();
                IDebugElement[] monitors;
                Object[] children;
                IJavaDebugTarget target = (IJavaDebugTarget) javaThread.getDebugTarget();
                // A target with monitor information contributes real monitor elements; otherwise a
                // single placeholder element is shown.
                if (target.supportsMonitorInformation()) 
                {
                    monitors = JavaDebugUtils.getOwnedMonitors(javaThread);
                    IDebugElement contendedMonitor = JavaDebugUtils.getContendedMonitor(javaThread);
                    if (monitors != null)
                    {
                        length += monitors.length;
                    }
    
                    if (contendedMonitor != null)
                    {
                        length += 1;
                    }
    
                    // Layout is owned monitors, then the contended monitor, then frames: with 2
                    // owned, 1 contended and 5 frames, length is 8, the contended monitor sits at
                    // index 2 and frames fill 3 to 7.
                    children = new Object[length];
                    if (monitors != null && monitors.length > 0)
                    {
                        System.arraycopy(monitors, 0, children, 0, monitors.length);
                    }
    
                    if (contendedMonitor != null)
                    {
                        // With a null owned-monitor array the contended monitor takes slot 0.
                        children[monitors != null ? monitors.length : 0] = contendedMonitor;
                    }
                } 
                else 
                {
                    // One extra slot holds the placeholder at index 0, so frames start at 1.
                    children = new Object[length + 1];
                    children[0] = new NoMonitorInformationElement(javaThread.getDebugTarget());
                }
                
                // The offset equals the number of monitor or placeholder slots, so frames always
                // occupy the tail of the array.
                int offset = children.length - frames.length;
                System.arraycopy(frames, 0, children, offset, frames.length);
                return children;
            } catch (DebugException e) 
            {
                // A failure while reading frames or monitors is logged and the method falls
                // through to return an empty array.
                WSAUtils.logError(e);
            }
        }
        
        return EMPTY;
    }    

    protected boolean hasChildren(Object element, IPresentationContext context, IViewerUpdate monitor) throws CoreException {
        if (element instanceof IThread)
        {
            IThread thread = (IThread) element;
            if (!thread.isSuspended())
            {
                return false;
            }
        }
        
        if ( element instanceof WSAThread)
        {
            // Builds the whole child array just to test whether it is non-empty.
            if ( this.getWSAChildren((WSAThread)element).length > 0)
                return true;
            return false;
        }
        
        return false;
    }
    
    /**
     * Returns null when element is not adaptable or has no IJavaThread adapter.
     */
    private IJavaThread getJavaThread(Object element) 
    {
        IJavaThread javaThread = null;
        if (element instanceof IAdaptable)
        {
            javaThread = ((IAdaptable)element).getAdapter(IJavaThread.class);    
        }
        
        return javaThread;
    }
}
