// Stand-in for the line-level coverage library's ICoverageServiceListener (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.core.service;

/** Told of each {@link CoverageServiceEvent}. */
public interface ICoverageServiceListener {

	void coverageNotification(CoverageServiceEvent event);
}
