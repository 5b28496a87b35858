package com.ibm.debug.wsa.internal.flexhierarchy;

import com.ibm.debug.wsa.internal.core.IWSAStackFrame;
import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.debug.wsa.internal.core.WSAThread;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelDelta;
import org.eclipse.debug.internal.ui.viewers.model.provisional.ModelDelta;
import org.eclipse.debug.internal.ui.viewers.provisional.AbstractModelProxy;
import org.eclipse.debug.internal.ui.viewers.update.ThreadEventHandler;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.ui.IJavaDebugUIConstants;
import org.eclipse.jdt.debug.ui.JavaDebugUtils;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Thread event handler for WSA targets: keeps the view in step when running threads are hidden,
 * counts monitor elements in thread indexes and child counts, and expands WSA stack frames that
 * have children.
 */
public class WSAJavaThreadEventHandler extends ThreadEventHandler implements IPropertyChangeListener
{ 
    /**
     * Last top frame reported per thread. Read and written under this handler's lock, removed on
     * resume or terminate, cleared on dispose.
     */
    private Map /*THREAD->STACKFRAME*/fLastTopFrame = new HashMap();
    private boolean fDisplayMonitors;

    
    /**
     * Constructs an event handler on the given view model proxy
     * 
     * @param proxy model proxy
     */
    public WSAJavaThreadEventHandler(AbstractModelProxy proxy) {
        super(proxy);
        IPreferenceStore preferenceStore = JavaDebugUtils.getPreferenceStore();
        // Listens for the show-monitors preference so later counts and indexes follow it; the
        // listener is removed again in dispose.
        preferenceStore.addPropertyChangeListener(this);
        fDisplayMonitors = preferenceStore.getBoolean(IJavaDebugUIConstants.PREF_SHOW_MONITOR_THREAD_INFO);  
    }

    protected void handleSuspend(DebugEvent event) 
    {
        // -begin WSA custom
        if ( event.getSource() instanceof IThread )
        {
            IThread thread = (IThread)event.getSource();
            if ( thread.getDebugTarget() instanceof WSAJavaDebugTarget )
            {
                WSAJavaDebugTarget target = (WSAJavaDebugTarget)thread.getDebugTarget();
                if ( target.isHideRunningThread() )
                {
                    // When running threads are hidden, a suspend with a detail of BREAKPOINT,
                    // CLIENT_REQUEST or UNSPECIFIED adds the (unfiltered) thread back to the view.
                    if ( (event.getDetail() == DebugEvent.BREAKPOINT) || (event.getDetail() == DebugEvent.CLIENT_REQUEST) || (event.getDetail() == DebugEvent.UNSPECIFIED) )
                    {
                        if ( thread instanceof WSAThread )
                        {
                            WSAThread wsaThread = (WSAThread)thread;
                            if ( !wsaThread.isFiltered() )
                            {
                                // Fired before the usual suspend delta below, so the thread node
                                // is added before that delta updates it.
                                this.fireThreadDelta(thread, IModelDelta.ADDED);
                            }
                        }
                    }
                }
            }
        }
        // -end WSA custom
        
        IThread thread = (IThread)event.getSource();    
        // Evaluation suspends update only the thread and its top frame and never select the frame,
        // so the current selection is kept.
        if (event.isEvaluation()) 
        {
            // evaluation suspend - special case. An expression evaluation has
            // caused this suspend event.
            ModelDelta delta = buildRootDelta();
            ModelDelta node = addPathToThread(delta, thread);
            // The thread node itself carries no change; only the top frame gets flags.
            int flags = IModelDelta.NO_CHANGE;
            node = node.addNode(thread, flags);
            try {
                IStackFrame top = thread.getTopStackFrame();
                if (top != null) {
                    flags = 0;
                    // EVALUATION refreshes the frame's content, EVALUATION_IMPLICIT only its
                    // state; any other detail adds the frame with no flags.
                    if (event.getDetail() == DebugEvent.EVALUATION) {
                        flags |= IModelDelta.CONTENT;
                    }
                    else if (event.getDetail() == DebugEvent.EVALUATION_IMPLICIT) {
                        flags |= IModelDelta.STATE;
                    }
                    node.addNode(top, flags);
                    fireDelta(delta);
                }
            } catch (DebugException e) {
            }   
        } else {
            queueSuspendedThread(event);
            // fire a delta to update the thread label
            // which should always appear consistent with the selection
            // in the view. Also - when a thread is suspended a different
            // stack frame is often selected, so we need to fire a delta.
            int flags = IModelDelta.STATE;
            // Breakpoint suspends expand and reveal the thread, client requests only expand it;
            // other details just update its state.
            switch (event.getDetail()) {
                case DebugEvent.BREAKPOINT:
                    flags = IModelDelta.EXPAND | IModelDelta.REVEAL;
                    break;
                case DebugEvent.CLIENT_REQUEST:
                    flags = IModelDelta.EXPAND;
                    break;
            }
            fireDeltaUpdatingSelectedFrame(thread, flags, event);
        }
    }

    /**
     * Fires a delta on an update to a thread that may contain a new
     * current stack frame. A common thread update delta is generated in
     * the case where the current frame is the same as the frame for which we've
     * reported previously (or the current frame is null).
     * 
     * @param thread the thread that has changed
     */
    private void fireDeltaUpdatingSelectedFrame(IThread thread, int flags, DebugEvent event) {
        ModelDelta delta = buildRootDelta();
        ModelDelta node = addPathToThread(delta, thread);
        IStackFrame prev = null;
        IStackFrame frame = null;
        
        // Only the map access is locked; building and firing the delta happen outside the lock.
        synchronized (this) {
            prev = (IStackFrame) fLastTopFrame.get(thread);            
        }
        
        try {
            Object selection =event.getData();
            if (selection != null && selection instanceof IStackFrame) {
                // use the frame carried by the event when there is one,
                // otherwise the thread's top stack frame
                frame = (IStackFrame) selection;
            } else {
                frame = thread.getTopStackFrame();
            }
        } catch (DebugException e) {
        }
        
        // Index and child count include monitor elements through the overrides further down.
        int threadIndex = indexOf(thread);
        int threadChildCount = childCount(thread);
        
        if (isEqual(frame, prev)) {
            if (frame == null) {
                // we still need the delta to update the label
                if (thread.isSuspended())
                {
                    int flags2 = flags | IModelDelta.STATE | IModelDelta.SELECT;
                    node = node.addNode(thread, threadIndex, flags2, threadChildCount);
                }
            } else {
                // add the existing frame to the model delta
                node = node.addNode(thread, threadIndex, flags, threadChildCount);
            }
        } else {
            // a new top stack frame has been pulled, fire an update
            if (event.getDetail() == DebugEvent.STEP_END) {
                // First frame seen after a step end: the thread is also expanded.
                if (prev == null) {
                    flags |= IModelDelta.EXPAND;
                } else if (frame == null) { 
                    // a step ended with no frame after a previous frame; skip this update
                    return;
                }
            }

            // A changed top frame means the thread's children changed, so CONTENT is always added
            // here.
            flags = flags | IModelDelta.CONTENT;

            node = node.addNode(thread, threadIndex, flags, threadChildCount);
        }

        if (frame != null) {
            int frameFlags = IModelDelta.SELECT | IModelDelta.STATE;

            // -begin WSA custom, add extra flags if stack frame has children
            if(frame instanceof IWSAStackFrame && ((IWSAStackFrame)frame).hasChildren())
                frameFlags |= IModelDelta.CONTENT | IModelDelta.EXPAND | 0x2000000;
            // -end WSA custom
            
            node.addNode(frame, indexOf(frame), frameFlags, childCount(frame));

            // -begin WSA Custom, update the first child
            if ( frame instanceof IWSAStackFrame )
            {
                Object[] children = ((IWSAStackFrame)frame).getChildren();
                if ( children.length > 0 )
                {
                    // Only the first child of a WSA frame gets a state update, at index 0 with a
                    // child count of 0.
                    node.addNode(children[0], 0, IModelDelta.STATE, 0);
                }
            } 
            // -end WSA custom
            
        }
        
        synchronized (this) {
            // A handler disposed while the delta was built does not refill the cleared map; the
            // delta is still fired.
            if (!isDisposed()) {
                fLastTopFrame.put(thread, frame);
            }
        }

        fireDelta(delta);
    }    
    
    /**
     * Clears the cache top stack frame from the last suspend and
     * fires a delta. Typically used on resume or terminate.
     * 
     * @param thread the thread that has changed
     */
    private void fireDeltaAndClearTopFrame(IThread thread, int flags) {
        ModelDelta delta = buildRootDelta();
        ModelDelta node = addPathToThread(delta, thread);
        node.addNode(thread, flags);
        synchronized (this) {
            fLastTopFrame.remove(thread);
        }
        fireDelta(delta);
    }    
        
    /**
     * Tests for equality of two possibly <code>null</code> objects.
     * 
     * @param o1 first object
     * @param o2 second object
     * @return if the objects are equivalent
     */
    private boolean isEqual(Object o1, Object o2) {
        // Identity covers two nulls; a null first argument with a non-null second is unequal.
        if (o1 == o2) {
            return true;
        }
        if (o1 == null) {
            return false;
        }
        return o1.equals(o2);
    }    
    
    protected void handleResume(DebugEvent event) {
        // -begin WSA custom
        WSAJavaDebugTarget target = null;
        if ( event.getSource() instanceof IThread )
        {
            IThread thread = (IThread)event.getSource();
            if ( thread.getDebugTarget() instanceof WSAJavaDebugTarget )
            {
                target = (WSAJavaDebugTarget)thread.getDebugTarget();
                if ( target.isHideRunningThread() )
                {
                    // When running threads are hidden, a resume with a detail of CLIENT_REQUEST
                    // removes the filtered thread from the view.
                    if ( event.getDetail() == DebugEvent.CLIENT_REQUEST ||
                        ( event.getDetail() == DebugEvent.CLIENT_REQUEST) )
                    {
                        if ( thread instanceof WSAThread )
                        {
                            WSAThread wsaJavaThread = (WSAThread)thread;
                            if ( wsaJavaThread.isFiltered() )
                            {
                                this.fireThreadDelta(thread, IModelDelta.REMOVED);
                            }
                        }
                    }
                }
            }
        }        
        // -end WSA custom
        
        IThread resumed = removeSuspendedThread(event);
        
        // -begin WSA custom
        if ( (target != null) && (target.isHideRunningThread()) )
        {
            synchronized (this) {
                fLastTopFrame.remove(resumed);
            }
        } else
        {
            fireDeltaAndClearTopFrame(resumed, IModelDelta.CONTENT | IModelDelta.STATE | IModelDelta.SELECT);
        }
        // -end WSA custom
        
        resumed = getNextSuspendedThread();
        if (resumed != null) {
            // a thread can be suspended and resumed and then suspended again
            // before this code has been reached; update the next suspended thread.
            fireDeltaUpdatingSelectedFrame(resumed, IModelDelta.REVEAL, event);
        }
    }

    /**
     * On a target that hides running threads, a filtered thread is never added to the view when it
     * is created.
     */
    protected void handleCreate(DebugEvent event) {
        // -begin WSA custom
        if ( event.getSource() instanceof IThread )
        {
            IThread thread = (IThread)event.getSource();
            if ( thread.getDebugTarget() instanceof WSAJavaDebugTarget )
            {
                WSAJavaDebugTarget target = (WSAJavaDebugTarget)thread.getDebugTarget();
                if ( target.isHideRunningThread() )
                {
                    if ( thread instanceof WSAThread )
                    {
                        WSAThread wsaThread = (WSAThread)thread;
                        if ( wsaThread.isFiltered() )
                        {
                            // don't even proceed with the Java logic
                            return;
                        }
                    }
                }
            }
        }
        // -end WSA custom
        
        fireDeltaAndClearTopFrame((IThread) event.getSource(), IModelDelta.ADDED | IModelDelta.STATE);
    }

    protected void handleTerminate(DebugEvent event) {
        IThread thread = (IThread)event.getSource();
        
        // do not fire delta if the target has already terminated.
        IDebugTarget target = thread.getDebugTarget();
        if (!target.isTerminated() && !target.isDisconnected())
        {
            // -begin WSA custom
            if ( target instanceof WSAJavaDebugTarget )
            {
                // Targets that hide running threads only drop the cached frame; no REMOVED delta
                // is fired.
                if ( ((WSAJavaDebugTarget)target).isHideRunningThread() )
                {
                    synchronized (this) {
                        fLastTopFrame.remove(thread);
                    }
                    
                    return;
                }
            } 
            // -end WSA custom
            
            fireDeltaAndClearTopFrame(thread, IModelDelta.REMOVED);
        }
    }

    protected void handleLateSuspend(DebugEvent suspend, DebugEvent resume) 
    { 
        // Suspend the thread.  The thread will not be shown as suspended
        // in the view because a resume event will be received before the
        // view callback is processed.
        IThread thread = queueSuspendedThread(suspend);
        
        // If it is an evaluation do not select the top frame
        if(suspend.isEvaluation() && suspend.getDetail()==DebugEvent.EVALUATION_IMPLICIT)
        {
            ModelDelta delta = buildRootDelta();
            ModelDelta node = addPathToThread(delta, thread);
            // STATE only, with no SELECT, so the top frame is updated but not selected.
            int flags = IModelDelta.STATE;
            node = node.addNode(thread, flags);
            IStackFrame top;
            try {
                top = thread.getTopStackFrame();
                if (top != null) {
                    node.addNode(top,flags);
                    fireDelta(delta);
                }
            } catch (DebugException e) {
            }
        }
        else
        {
            // Other late suspends take the normal selection path and expand the thread.
            fireDeltaUpdatingSelectedFrame(thread, IModelDelta.STATE | IModelDelta.EXPAND, suspend);
        }
    }
    
    /**
     * Fires a thread delta for the specified thread with the specified flags.
     * 
     * @param thread thread delta
     * @param flags delta flags
     */
    private void fireThreadDelta(IThread thread, int flags)
    {
        ModelDelta delta = buildRootDelta();
        ModelDelta node = addPathToThread(delta, thread);
        node.addNode(thread, flags);
        fireDelta(delta);
    }

    /**
     * Overridden to deal with the child count returned for synthetic stack frames,
     * plus monitors.
     */
    protected int childCount(IThread thread)
    {
        // Must agree with WSAJavaThreadContentProvider: frames plus owned and contended monitors,
        // or plus one placeholder when the target lacks monitor information. E.g. 4 frames, 1
        // owned and 1 contended monitor give 6.
        try
        {
            int count = thread.getStackFrames().length;
            IJavaThread jThread = thread.getAdapter(IJavaThread.class);
            if (jThread == null || !isDisplayMonitors())
            {
                return count;
            }

            IJavaDebugTarget target = thread.getAdapter(IJavaDebugTarget.class);

            if (target != null)
            {
                if (target.supportsMonitorInformation())
                {
                    count += jThread.getOwnedMonitors().length;
                    if (jThread.getContendedMonitor() != null)
                    {
                        count += 1;
                    }
                    return count;
                }
    
                count++;
            }
            else
            {
               // Without an adaptable Java target the inherited count is used.
               return super.childCount(thread);
            }

            return count;
        }
        catch (DebugException e)
        {
            // A failed lookup also falls back to the inherited count.
            return super.childCount(thread);
        }
    }
    
    /**
     * Overridden to deal with the child count returned for synthetic frames.
     */
    protected int childCount(IStackFrame frame)
    {
        // A WSA frame's count is its synthetic children, matching what
        // WSAStackFrameContentProvider returns in the Debug view.
        if ( frame instanceof IWSAStackFrame )
        {
            return ((IWSAStackFrame)frame).getChildren().length;
        }
        
        return super.childCount(frame);
    }

    /**
     * Overridden to allow for monitor elements in the java target.
     */
    protected int indexOf(IStackFrame frame)
    {
        int index = super.indexOf(frame);  
        
        if (!isDisplayMonitors())
        {
            return index;
        }

        IJavaDebugTarget target = frame.getAdapter(IJavaDebugTarget.class);
        if (target == null)
        {
            target = frame.getDebugTarget().getAdapter(IJavaDebugTarget.class);
        }

        if (target == null)
        {
            return index;
        }

        // With monitor information the index becomes the number of monitor elements ahead of the
        // frames, owned plus contended; if getOwnedMonitors fails, the inherited index is kept.
        if (target.supportsMonitorInformation())
        {
            IThread thread = frame.getThread();
            IJavaThread jThread = thread.getAdapter(IJavaThread.class);

            if (jThread == null)
            {
                return index;
            }

            try
            {
                index = jThread.getOwnedMonitors().length;
                if (jThread.getContendedMonitor() != null)
                {
                    index++;
                }
            }
            catch (DebugException e)
            {}

            return index;
        }

        // Without monitor information one placeholder precedes the frames, so every frame moves
        // down by one.
        return index + 1;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        // Only the show-monitors preference is tracked, and its new value is read as a Boolean.
        if (event.getProperty().equals(IJavaDebugUIConstants.PREF_SHOW_MONITOR_THREAD_INFO))
        {
            fDisplayMonitors = ((Boolean)event.getNewValue()).booleanValue();
        }
    }

    private boolean isDisplayMonitors()
    {
        return fDisplayMonitors;
    }


    /* (non-Javadoc)
     * @see org.eclipse.debug.internal.ui.model.elements.ModelProxy#dispose()
     */
    public synchronized void dispose()
    {
        // Unregisters the constructor's listener and clears cached frames; being synchronized,
        // this cannot interleave with the map updates guarded by the same lock.
        IPreferenceStore preferenceStore = JavaDebugUtils.getPreferenceStore();
        preferenceStore.removePropertyChangeListener(this);
        fLastTopFrame.clear();
        
        super.dispose();
    }
}
