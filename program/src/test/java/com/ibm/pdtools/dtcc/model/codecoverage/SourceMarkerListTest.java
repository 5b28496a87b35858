package com.ibm.pdtools.dtcc.model.codecoverage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Add in the source marker table puts a new marker into the list that the table rereads. */
public class SourceMarkerListTest {

	@Test
	public void addedMarkerIsInTheList() {
		SourceMarkerList list = new SourceMarkerList();
		list.addSourceMarker();
		assertEquals(1, list.getSourceMarkers().size());
	}
}
