/*
 * Builds a version 4 session manager, a thread and an SQL frame at level 3. It then checks that a
 * binary element of a collection variable is shown as lowercase hex, and that an edited hex string
 * reaches the outbound queue as raw bytes.
 */
package com.ibm.debug.spd.internal.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.internal.psmd.PSMDVarDefine;
import com.ibm.debug.spd.internal.psmd.PSMDVarValue;
import com.ibm.debug.spd.internal.psmd.PSMDVariable;

import org.junit.Test;

/** An element of a collection variable in the Variables view. */
public class SPDRowElementTest {

	@Test
	public void aBinaryElementIsShownAndEditedAsHex() throws Exception {
		SPDDebugTarget target = new SPDDebugTarget(new SPDStartupInfo("jdbc:db2:sample"));
		ClientSessionManager csm = new ClientSessionManager(null);
		// The version "4.0" makes outbound messages go to the V4 queue that is read at the end.
		csm.setPSMDVersion("4.0");
		target.setClientSessionManager(csm, "7");
		SPDThread thread = target.newProcedure(null, null, new String[0], "7");
		PSMDStackFrame model = new PSMDStackFrame("7", "0.S.P.", 2);
		model.setPSMDLevel("3");
		SPDSQLStackFrame frame = new SPDSQLStackFrame(thread, model);

		// an associative array whose first element is of binary type 8 and holds the bytes 01 ab
		PSMDVariable array = new PSMDVariable(new PSMDVarDefine("V1", 1, "A", "", 1, 34, 1, "0"));
		PSMDVarValue value = new PSMDVarValue("V1", 1, 0, 0, 0, 2, 2, 0, 2, "E", 8, 2, 0, 1, null);
		value.setBinValue(new byte[] { 0x01, (byte) 0xAB });
		array.setVarValue(value);
		SPDRowElement element = new SPDRowElement(frame, array, 0);
		// The bytes 0x01 and 0xAB are shown as the pairs "01" and "ab", in byte order.
		assertEquals("01ab", element.getValue().getValueString());

		// "02cd" is read pair by pair into 0x02 and 0xCD, which the queued message carries as its
		// binary data.
		element.setValue("02cd");
		Message sent = csm.getOutboundMessageQueueV4().getMessage();
		assertArrayEquals(new byte[] { 0x02, (byte) 0xCD }, sent.getBinData());
	}
}
