package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * This class manages events within the code coverage plug-in.  It allows one to add/remove listeners, fire events,
 * etc.
 * <p>
 * Example code that listens to events:
 * <p>
 * <code>
 * CCEventManager.getInstance().add(new CCListenerAdapter () {
 *    public void reportEnd(final CCEventReportEnd event) {
 *        IDebugTarget dt = event.getDebugTarget();
 *    }
 *  }
 *  </code>
 *
 */
public class CCEventManager
{
    private static final String CODE_COVERAGE_LISTENERS = "codeCoverageListeners";
    private static final String ATTR_CLASS = "class";

    /**
     * Read and changed only under this instance's lock, through add, remove and notify.
     */
    private ArrayList<ICCListener> fListeners = new ArrayList<ICCListener>();
    private static CCEventManager fInstance = null;

    private CCEventManager()
    {

    }

    /**
     * Return the singleton code coverage event manager.
     *
     * @return the code coverage event manager
     */
    public static CCEventManager getInstance()
    {
        // Extension listeners are loaded only here, once, when the singleton is first created.
        if (fInstance == null)
        {
            fInstance = new CCEventManager();
            fInstance.initListeners();
        }
        return fInstance;
    }

    /**
     * Adds a listener.
     * <p>
     * To hear code coverage events, you must implement the ICCListener interface.
     * Most clients can extend the CCListenerAdapter to implement only the events
     * they are interested in.
     * </p>
     *
     * @param listener
     */
    public synchronized void add(ICCListener listener)
    {
        fListeners.add(listener);
    }

    /**
     * Remove a listener.
     */
    public synchronized void remove(ICCListener listener)
    {
        fListeners.remove(listener);
    }

    /**
     * Notifies all listeners of an event.  Called internally when some code coverage
     * processing happens.
     */
    public synchronized void notify(final CCEvent event)
    {
        if (CCUtilities.fLogging)
            CCUtilities.log("notify event :" + event);
        // Each listener gets its own Job for each event. Delivery is therefore asynchronous, and
        // jobs may run concurrently or out of order. Listeners must not assume they run on the
        // notifying thread or in firing order. The lock covers only building and scheduling the
        // jobs, not the listener calls.
        for (final ICCListener listener : fListeners)
        {
            new Job ("Event processing")
            {
                protected IStatus run(IProgressMonitor monitor)
                {
                    // Dispatch goes by runtime type. A new CCEvent subclass needs a branch here,
                    // or it is only logged as unknown. If one event type ever extends another, the
                    // subtype check must come first.
                    if (event instanceof CCEventCollectionStart)
                        listener.collectionStart((CCEventCollectionStart)event);
                    else
                    if (event instanceof CCEventCollectionEnd)
                        listener.collectionEnd((CCEventCollectionEnd)event);
                    else
                    if (event instanceof CCEventReportEnd)
                        listener.reportEnd((CCEventReportEnd)event);
                    else
                    if (event instanceof CCEventError)
                    	listener.error((CCEventError)event);
                    else
                    if (event instanceof CCEventComplete)
                        listener.complete((CCEventComplete)event);
                    else
                    if (event instanceof CCEventCoverageChange)
                        listener.coverageChanged((CCEventCoverageChange)event);
                    else
                        CCUtilities.log("**unknown event** " + event);
                    return Status.OK_STATUS;
                }
             }.schedule();
        }
    }

    /**
     * Init listeners and create listeners from extension point that have
     * registered and try and create a instance of the class.
     */
    private void initListeners()
    {
        IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(
                CCUtilities.PLUGIN_ID, CODE_COVERAGE_LISTENERS);
        // no extension registry
        if (extensionPoint == null)
            return;

        IConfigurationElement[] configs = extensionPoint.getConfigurationElements();
        for (IConfigurationElement config : configs)
        {
            try {
                // The class named by the "class" attribute must implement ICCListener. Only
                // CoreException is skipped.
                ICCListener listener = (ICCListener)config.createExecutableExtension(ATTR_CLASS);
                add(listener);
            } catch (CoreException e) {
                // ignore listeners that cannot be created
            }
        }
    }
}
