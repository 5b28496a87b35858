package com.ibm.debug.breakpoints.java.earlystart.util;

import com.ibm.debug.breakpoints.common.CommonTraceConstants;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Reads and writes the trace settings of a breakpoint, kept as attributes of its marker under the
 * keys of CommonTraceConstants. A marker that cannot be written is logged, not reported to the
 * caller.
 */
public class JavaBreakpointUtils {

    /**
     * Gives a breakpoint that has no trace settings yet the defaults from the preference store.
     * Settings the breakpoint already has are kept.
     */
    public static void setDefaultTraceSettings(IBreakpoint breakpoint) {
        IMarker marker = breakpoint.getMarker();
        if (marker == null || marker.getAttribute(CommonTraceConstants.ATTR_TRACE_KEY, -1) != -1)
            return;
        IPreferenceStore store = TracepointUtils.getPreferenceStore();
        try {
            marker.setAttributes(new String[] { CommonTraceConstants.ATTR_TRACE_KEY,
                                                CommonTraceConstants.ATTR_TRACE_PREFIX,
                                                CommonTraceConstants.ATTR_TRACE_RESUME_THREAD,
                                                CommonTraceConstants.ATTR_TRACE_ON },
                                 new Object[] { Integer.valueOf(store.getInt(TracepointUtils.PREF_TRACE_OPTIONS)),
                                                store.getString(TracepointUtils.PREF_TRACE_PREFIX),
                                                Boolean.valueOf(store.getBoolean(TracepointUtils.PREF_RESUME_THREAD)),
                                                Boolean.valueOf(store.getBoolean(TracepointUtils.PREF_TRACE_ENABLED)) });
        } catch (CoreException e) {
            log(e);
        }
    }

    public static boolean getTraceEnabled(IBreakpoint breakpoint) {
        IMarker marker = breakpoint.getMarker();
        return marker != null && marker.getAttribute(CommonTraceConstants.ATTR_TRACE_ON, false);
    }

    public static void setTraceEnabled(IBreakpoint breakpoint, boolean enabled) {
        setAttribute(breakpoint, CommonTraceConstants.ATTR_TRACE_ON, Boolean.valueOf(enabled));
    }

    /**
     * Without its own setting the breakpoint takes the default of the preference store.
     */
    public static boolean getResumeThread(IBreakpoint breakpoint) {
        boolean resume = TracepointUtils.getPreferenceStore().getBoolean(TracepointUtils.PREF_RESUME_THREAD);
        IMarker marker = breakpoint.getMarker();
        return marker == null ? resume : marker.getAttribute(CommonTraceConstants.ATTR_TRACE_RESUME_THREAD, resume);
    }

    public static void setResumeThread(IBreakpoint breakpoint, boolean resume) {
        setAttribute(breakpoint, CommonTraceConstants.ATTR_TRACE_RESUME_THREAD, Boolean.valueOf(resume));
    }

    /**
     * Returns the trace options mask; without its own setting the breakpoint takes the default of
     * the preference store.
     */
    public static int getTraceOptions(IBreakpoint breakpoint) {
        int options = TracepointUtils.getPreferenceStore().getInt(TracepointUtils.PREF_TRACE_OPTIONS);
        IMarker marker = breakpoint.getMarker();
        return marker == null ? options : marker.getAttribute(CommonTraceConstants.ATTR_TRACE_KEY, options);
    }

    public static void setTraceOptions(IBreakpoint breakpoint, int options) {
        setAttribute(breakpoint, CommonTraceConstants.ATTR_TRACE_KEY, Integer.valueOf(options));
    }

    public static boolean isOptionEnabled(IBreakpoint breakpoint, int option) {
        return (getTraceOptions(breakpoint) & option) != 0;
    }

    public static void enableOption(IBreakpoint breakpoint, int option) {
        setTraceOptions(breakpoint, getTraceOptions(breakpoint) | option);
    }

    public static void disableOption(IBreakpoint breakpoint, int option) {
        setTraceOptions(breakpoint, getTraceOptions(breakpoint) & ~option);
    }

    /**
     * Returns null when the breakpoint has no prefix of its own.
     */
    public static String getTracePrefix(IBreakpoint breakpoint) {
        IMarker marker = breakpoint.getMarker();
        return marker == null ? null : marker.getAttribute(CommonTraceConstants.ATTR_TRACE_PREFIX, null);
    }

    public static void setTracePrefix(IBreakpoint breakpoint, String prefix) {
        setAttribute(breakpoint, CommonTraceConstants.ATTR_TRACE_PREFIX, prefix);
    }

    /**
     * Returns the snippet evaluated on each hit, or an empty string; never null.
     */
    public static String getTraceSnippet(IBreakpoint breakpoint) {
        IMarker marker = breakpoint.getMarker();
        return marker == null ? "" : marker.getAttribute(CommonTraceConstants.ATTR_TRACE_EVAL_SNIPPET, ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static void setTraceSnippet(IBreakpoint breakpoint, String snippet) {
        setAttribute(breakpoint, CommonTraceConstants.ATTR_TRACE_EVAL_SNIPPET, snippet);
    }

    private static void setAttribute(IBreakpoint breakpoint, String key, Object value) {
        IMarker marker = breakpoint.getMarker();
        if (marker == null)
            return;
        try {
            marker.setAttribute(key, value);
        } catch (CoreException e) {
            log(e);
        }
    }

    static void log(CoreException e) {
        Platform.getLog(JavaBreakpointUtils.class).log(e.getStatus());
    }

    private JavaBreakpointUtils() {
    }
}
