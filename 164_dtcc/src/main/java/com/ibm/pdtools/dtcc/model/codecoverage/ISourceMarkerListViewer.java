/*
 * Callbacks for a viewer that shows source markers, each called with a single marker.
 */
package com.ibm.pdtools.dtcc.model.codecoverage;

public interface ISourceMarkerListViewer {
	
	public void addSourceMarker(SourceMarker sourceMarker);
	public void removeSourceMarker(SourceMarker sourceMarker);
	public void updateSourceMarker(SourceMarker sourceMarker);

}
