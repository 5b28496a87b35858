/*
 * Bundle activator that, on start, registers itself as an OSGi debug options listener for this
 * plugin's symbolic name, so the framework calls optionsChanged with the debug options. The first
 * such call creates the DebugTrace under a shared lock, and getTrace reads it under the same lock,
 * returning null until then.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import java.util.Hashtable;

import org.eclipse.osgi.service.debug.DebugOptions;
import org.eclipse.osgi.service.debug.DebugOptionsListener;
import org.eclipse.osgi.service.debug.DebugTrace;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class CCWebViewActivator implements BundleActivator, DebugOptionsListener {
    private static final Object fTraceLock = new Object();
    static DebugTrace fTrace = null;

    public static final String PLUGIN = "com.ibm.debug.pdt.codecoverage.ui.view.web";

    public static final String TRACE_URL = "/url"; //$NON-NLS-1$
    public static final String TRACE_CCS = "/ccs"; //$NON-NLS-1$
    public static final String TRACE_EDITOR = "/editor"; //$NON-NLS-1$

    public CCWebViewActivator() {}

    public void start(BundleContext context) throws Exception {
        // register services
        Hashtable<String, String> props = new Hashtable<>(4);
        // The symbolic name property limits the notifications to options for this plugin.
        props.put(DebugOptions.LISTENER_SYMBOLICNAME, PLUGIN);
        context.registerService(DebugOptionsListener.class.getName(), this, props);
    }

    @Override
    public void stop(BundleContext context) throws Exception {}

    @Override
    public void optionsChanged(DebugOptions options) {
        synchronized (fTraceLock) {
            // Later option changes keep the first tracer; only a null field gets filled.
            if (fTrace == null) fTrace = options.newDebugTrace(PLUGIN);
        }
    }

    /**
     * Trace logger instance
     *
     * @return tracer
     */
    public static DebugTrace getTrace() {
        synchronized (fTraceLock) {
            return fTrace;
        }
    }
}
