package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

/**
 * allowed merge/filter result types
 *
 * <p>module: ccs file for all modules file: single file only
 */
public enum ResultType {
    /**
     * Renaming a constant changes the text that name() and valueOf use.
     */
    file,
    module
}
