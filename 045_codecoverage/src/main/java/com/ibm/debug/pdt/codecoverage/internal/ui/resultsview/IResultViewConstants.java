package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

/**
 * Shared type of the results view's dialogs, handlers, filter classes and listeners. The classes
 * that implement it take no values from it today; it marks them as parts of the results view.
 */
public interface IResultViewConstants {
}
