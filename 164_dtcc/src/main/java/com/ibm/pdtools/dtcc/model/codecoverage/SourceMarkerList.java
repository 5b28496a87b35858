package com.ibm.pdtools.dtcc.model.codecoverage;

import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A list of source marker.  This is the model for table viewer.
 * 
 */
public class SourceMarkerList {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Co. 5655-W70: Debug Tool for z/OS "                          //$NON-NLS-1$
		                                   +"Copyright Example Co. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights -"         //$NON-NLS-1$
		                                   +" Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co.";             //$NON-NLS-1$
	
	// Contains all elements of the MARKER_TYPE type available for the
	// marker_type
	static final String[] MARKER_TYPE_ARRAY = {DTCCUIMessages.SINGLE,
			DTCCUIMessages.SECTION_BEGIN, DTCCUIMessages.SECTION_END};

	// Contains all elements of the SELECTION type available for the
	// selection
	static final String[] SELECTION_ARRAY = {DTCCUIMessages.INCLUDE,
			DTCCUIMessages.EXCLUDE};

	// SourceMarkers
	private List<SourceMarker> sourceMarkers = new ArrayList<SourceMarker>();

	// Listeners notified of changes
	private Set<ISourceMarkerListViewer> changeListeners = new HashSet<ISourceMarkerListViewer>();

	/**
	 * Marker type choices
	 * 
	 * @return String[]
	 */
	public String[] getMarkerType() {
		// Returns the same static array on every call. Its order defines the index that the combo
		// editor stores and the cell modifier looks up.
		return MARKER_TYPE_ARRAY;
	}

	/**
	 * Selection choices
	 * 
	 * @return String[]
	 */
	public String[] getSelection() {
		return SELECTION_ARRAY;
	}

	/**
	 * @return the sourceMarkers
	 */
	public List<SourceMarker> getSourceMarkers() {
		return sourceMarkers;
	}

	/**
	 * @param sourceMarkers
	 *            the sourceMarkers to set
	 */
	public void setSourceMarkers(List<SourceMarker> sourceMarkers) {
		// Keeps the given list itself, so later removals also change the caller's list.
		this.sourceMarkers = sourceMarkers;
	}

	/**
	 * Create a new source marker and fire events
	 * 
	 */
	public void addSourceMarker() {
		// The new marker is put into sourceMarkers before the viewers are told, so a viewer
		// that rereads the list still finds it.
		SourceMarker task = new SourceMarker();
		this.sourceMarkers.add(task);

		for (Iterator<ISourceMarkerListViewer> iterator = changeListeners.iterator(); iterator
				.hasNext();) {
			iterator.next().addSourceMarker(task);
		}
	}

	/**
	 * Remove a source marker and fire events
	 * 
	 * @param sm
	 */
	public void removeSourceMarker(SourceMarker sm) {
		// The marker is removed from the backing list before the viewers are told, so a viewer
		// that rereads the list no longer finds it.
		this.sourceMarkers.remove(sm);
		for (Iterator<ISourceMarkerListViewer> iterator = changeListeners.iterator(); iterator
				.hasNext();) {
			iterator.next().removeSourceMarker(sm);
		}
	}

	/**
	 * Update a source marker and fire events
	 * 
	 * @param sm
	 */
	public void updateSourceMarker(SourceMarker sm) {
		// The marker was already changed in place, so only the viewers need telling.
		for (Iterator<ISourceMarkerListViewer> iterator = changeListeners.iterator(); iterator
				.hasNext();) {
			iterator.next().updateSourceMarker(sm);
		}
	}

	/**
	 * A viewer will call this method to unregister itself
	 * 
	 * @param viewer
	 */
	public void removeChangeListener(ISourceMarkerListViewer viewer) {
		this.changeListeners.remove(viewer);
	}

	/**
	 * A viewer will call this method to register itself
	 * 
	 * @param viewer
	 */
	public void addChangeListener(ISourceMarkerListViewer viewer) {
		// Listeners are kept in a set, so registering the same viewer twice still notifies it only
		// once.
		this.changeListeners.add(viewer);
	}
}
