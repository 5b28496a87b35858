package com.ibm.etools.iseries.perspective.model;

/**
 * Visits the iSeries resources of a tree (see AbstractISeriesResource.accept).
 */
public interface IISeriesResourceVisitor {

	/**
	 * @param resource the resource visited
	 * @return whether the children of the resource are to be visited too
	 */
	public boolean visit(AbstractISeriesResource resource);
}
