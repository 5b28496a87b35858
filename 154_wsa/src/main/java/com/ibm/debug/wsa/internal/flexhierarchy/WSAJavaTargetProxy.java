package com.ibm.debug.wsa.internal.flexhierarchy;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.internal.ui.viewers.update.DebugEventHandler;
import org.eclipse.debug.internal.ui.viewers.update.DebugTargetEventHandler;
import org.eclipse.debug.internal.ui.viewers.update.DebugTargetProxy;
import org.eclipse.debug.internal.ui.viewers.update.StackFrameEventHandler;
import org.eclipse.jface.viewers.Viewer;

/**
 * Model proxy for WSA debug targets that routes thread events to WSAJavaThreadEventHandler and
 * installs itself only after a delay.
 */
public class WSAJavaTargetProxy extends DebugTargetProxy {

    private WSAJavaThreadEventHandler fThreadHandler;

    public WSAJavaTargetProxy(IDebugTarget target)
    {
        super(target);
    }

    /**
     * @see ModelProxy#createEventHandlers()
     */
    protected DebugEventHandler[] createEventHandlers() {
        // Kept in a field and also handed to the stack frame handler, so both handlers work with
        // the same thread handler instance.
        fThreadHandler = new WSAJavaThreadEventHandler(this);
        return new DebugEventHandler[] {
            new DebugTargetEventHandler(this),
            fThreadHandler,
            new StackFrameEventHandler(this, fThreadHandler)
        };
    }

    /**
     * Overridden to defer the installation of the proxy to a system job that runs
     * after a short delay.
     */
    public void installed(final Viewer viewer)
    {
        // final copy for use in the anonymous job
        final Viewer finalViewer = viewer;

        final Job job = new Job("Install WSA Model Proxy") {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                // only install if the proxy hasn't already been disposed by the time the job runs
                if(!isDisposed())
                {
                    // The inherited install runs on the job's worker thread, not on the thread
                    // that called installed.
                    WSAJavaTargetProxy.super.installed(finalViewer);
                }

                return Status.OK_STATUS;
            }
        };

        // A system job is not shown in the progress UI.
        job.setSystem(true);

        // Runs no sooner than 500 ms from now; a dispose in that window skips installation
        // entirely.
        job.schedule(500);
    }
}
