/*
 * Holds shared tracepoint constants: attribute key names, bit flags that choose what a trace line
 * shows, and the default flag set and prefix.
 */
package com.ibm.debug.breakpoints.common;

public class CommonTraceConstants {
    public static final String PLUGIN_ID = "com.ibm.debug.breakpoints.common"; //$NON-NLS-1$

    /**
     * Keys for the trace options, prefix, enabled state, thread-resume choice and evaluation
     * snippet attributes.
     */
    public static final String ATTR_TRACE_KEY            = "trace_opts"; //$NON-NLS-1$
    public static final String ATTR_TRACE_PREFIX         = "trace_prefix"; //$NON-NLS-1$
    public static final String ATTR_TRACE_ON             = "trace_enabled"; //$NON-NLS-1$
    public static final String ATTR_TRACE_RESUME_THREAD  = "trace_resume_thread";
    public static final String ATTR_TRACE_EVAL_SNIPPET   = "eval_snippet";

    /**
     * Each flag is a distinct power of two, so flags can be OR-ed into one int and tested with
     * AND; the default line, file and thread-name set is 4 | 8 | 32 = 44.
     */
    public static final int TRACE_TIME = 1;
    public static final int TRACE_FUNC = 2;
    public static final int TRACE_LINE = 4;
    public static final int TRACE_FILE = 8;
    public static final int TRACE_SHOW_PREFIX = 16;
    public static final int TRACE_THREAD_NAME = 32;
    public static final int TRACE_CLASS_NAME = 64;
    public static final int TRACE_RUN_EVALUATION = 128;

    // Default: line, file, thread name
    public static final int TRACE_DEFAULT_SETTINGS = TRACE_LINE | TRACE_FILE | TRACE_THREAD_NAME;
    /**
     * The default prefix is taken from the localized message bundle, not a literal.
     */
    public static final String TRACE_DEFAULT_PREFIX = Messages.CommonTraceConstants_3;

    //These IDS are used to persist the user entered prefix text.
    public static String ID_PREFIX_TEXT = "com.ibm.debug.breakpoints.common.prefixText" ; //$NON-NLS-1$
}
