package com.ibm.debug.breakpoints.common;

/**
 * Told by a TraceOptionsPage whenever one of its controls changes, so the page that embeds it can
 * update its own state.
 */
public interface ITracePageListener {

    /**
     * @param valid whether the trace settings shown are valid
     * @param errorMessage the message to show, or null when there is none
     */
    public void pageChanged(boolean valid, String errorMessage);
}
