/*
 * Writes profiles with getAsJsonObject, reads them back with jsonToDebugProfile, and checks the
 * restored class and fields. A CICS profile keeps its name, region, port, transaction and the net
 * name of its filters. Batch and IMS profiles come back as their own classes, and an object whose
 * type field is overwritten reads back as null.
 */
package com.ibm.debug.pdt.profile.internal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.gson.JsonObject;

/**
 * The stored form of debug profiles: what {@link DebugProfile#getAsJsonObject()} writes,
 * {@link DebugProfileUtils#jsonToDebugProfile(JsonObject)} reads back.
 */
public class DebugProfileJsonTest {

	@Test
	public void cicsProfileRoundTripKeepsRegionPortTransactionAndFilters() {
		DebugProfileDTCN p = new DebugProfileDTCN("cics1"); //$NON-NLS-1$
		p.setRegion("CICSA"); //$NON-NLS-1$
		p.setPort(3001);
		p.setTransaction("TRN1"); //$NON-NLS-1$
		p.setAdditionalCICSFilters(new DebugProfileDTCN.AdditionalCICSFilters("USER1", "NET1", "10.0.0.1", "SYS1", "T001")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		DebugProfile read = DebugProfileUtils.jsonToDebugProfile(p.getAsJsonObject());

		assertTrue(read instanceof DebugProfileDTCN);
		DebugProfileDTCN r = (DebugProfileDTCN) read;
		assertEquals("cics1", r.getName()); //$NON-NLS-1$
		assertEquals("CICSA", r.getRegion()); //$NON-NLS-1$
		assertEquals(3001, r.getPort());
		assertEquals("TRN1", r.getTransaction()); //$NON-NLS-1$
		// Of the five filter values, only the net name is compared.
		assertEquals("NET1", r.getAdditionalCICSFilters().getNetName()); //$NON-NLS-1$
	}

	@Test
	public void storedProfilesAreReadByTheirType() {
		assertTrue(DebugProfileUtils.jsonToDebugProfile(new DebugProfileDTSP("batch").getAsJsonObject()) instanceof DebugProfileDTSP); //$NON-NLS-1$
		assertTrue(DebugProfileUtils.jsonToDebugProfile(new DebugProfileIMS("ims").getAsJsonObject()) instanceof DebugProfileIMS); //$NON-NLS-1$
		JsonObject unknown = new DebugProfileDTSP("x").getAsJsonObject(); //$NON-NLS-1$
		// Overwriting fType with DTSP is expected to yield null, so this text is not a type value
		// the reader recognises.
		unknown.addProperty("fType", "DTSP"); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull(DebugProfileUtils.jsonToDebugProfile(unknown));
	}
}
