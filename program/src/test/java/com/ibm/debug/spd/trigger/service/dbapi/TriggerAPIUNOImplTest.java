package com.ibm.debug.spd.trigger.service.dbapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The argument checks of the trigger catalog lookup, made before the catalog is read. */
public class TriggerAPIUNOImplTest {

	@Test
	public void emptySchemaAndEmptyNameGetTheirOwnReturnCodes() {
		TriggerAPIUNOImpl api = new TriggerAPIUNOImpl(null, null);
		assertEquals(-32, api.getSpecificTrigger("", "TRG").getReturnCode());
		assertEquals(-32, api.getSpecificTrigger(null, "TRG").getReturnCode());
		assertEquals(-20, api.getSpecificTrigger("SCHEMA", "").getReturnCode());
		assertNull(api.getSpecificTrigger("SCHEMA", null).getResult());
	}
}
