package com.ibm.debug.pdt.codecoverage.ui.resultsview;

/**
 * The <code>IJavaResultLocation</code> marker interface represents a location
 * within the Results view that contains Java results.
 */
public interface IJavaResultLocation extends IResultLocation
{
}
