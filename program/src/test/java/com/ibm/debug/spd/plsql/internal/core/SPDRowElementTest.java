/*
 * Checks that a binary field of a row variable is shown as hex and that editing it sends the
 * parsed bytes to the server. The test builds a client, a debug target and a stack frame without
 * initializing the client, and reads the change request straight from the client's outbound queue.
 */
package com.ibm.debug.spd.plsql.internal.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.eclipse.debug.core.DebugPlugin;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.debug.spd.plsql.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDVarDefine;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDVarValue;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDVariable;

/** A field of a row variable in the Variables view of a PL/SQL debug session. */
public class SPDRowElementTest {

	@BeforeClass
	public static void debugPlugin() {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	@Test
	public void aBinaryFieldIsShownAndEditedAsHex() throws Exception {
		ClientSessionManager csm = new ClientSessionManager();
		csm.setConnectionId("1");
		SPDDebugTarget target = new SPDDebugTarget(new SPDStartupInfo("jdbc:oracle:thin:@localhost:1521:xe"));
		target.setClientSessionManager(csm);
		PSMDStackFrame model = new PSMDStackFrame("1", "R1", "F1");
		model.setPSMDLevel("3");
		SPDSQLStackFrame frame = new SPDSQLStackFrame(target, model);

		// a row variable whose field 0 is of binary type 8 and holds the bytes 01 ab
		PSMDVariable row = new PSMDVariable(new PSMDVarDefine("V1", 1, "R", "", 1, 30, 1, "0"));
		PSMDVarValue field = new PSMDVarValue("V1", 0, 0, 0, 0, 2, 0, 2, "F", 8, 2, 0, 1);
		field.setBinValue(new byte[] { 0x01, (byte) 0xAB });
		row.setVarValue(field);
		SPDRowElement element = new SPDRowElement(frame, row, 0);
		// The bytes 0x01 and 0xAB come out as the lower-case hex string 01ab, two digits per byte.
		assertEquals("01ab", element.getValue().getValueString());

		element.setValue("02cd");
		RequestToServer sent = (RequestToServer) csm.getOutboundMessageQueue().getMessage();
		// The edited text 02cd is read two digits at a time as 0x02 and 0xCD, which the queued
		// request must carry as its bit data.
		assertArrayEquals(new byte[] { 0x02, (byte) 0xCD }, sent.getBitdata());
	}
}
