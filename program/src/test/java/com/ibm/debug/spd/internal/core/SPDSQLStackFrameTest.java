/*
 * Sends step commands from an SQL frame through a version 4 session manager. Each command is read
 * back from the outbound V4 queue as XML text, and the test checks its element name and its frame
 * or line attribute.
 */
package com.ibm.debug.spd.internal.core;

import static org.junit.Assert.assertTrue;

import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;

import org.junit.Test;

/** Step commands of an SQL stack frame for a version 4 session manager. */
public class SPDSQLStackFrameTest {

	/**
	 * Each step call is followed by one read, so calls and reads must keep the same order.
	 */
	private String nextMessage(ClientSessionManager csm) throws Exception {
		Message msg = csm.getOutboundMessageQueueV4().getMessage();
		return new String(msg.getXmlData(), "UTF-8");
	}

	@Test
	public void stepsGoOutAsStepCommandsOfTheFrame() throws Exception {
		SPDDebugTarget target = new SPDDebugTarget(new SPDStartupInfo("jdbc:db2:sample"));
		ClientSessionManager csm = new ClientSessionManager(null);
		csm.setPSMDVersion("4.0");
		target.setClientSessionManager(csm, "7");
		SPDThread thread = target.newProcedure(null, null, new String[0], "7");
		SPDSQLStackFrame frame = new SPDSQLStackFrame(thread, new PSMDStackFrame("7", "0.S.P.", 2));

		frame.stepOver_NoEvent();
		String over = nextMessage(csm);
		// The frame was built with depth 2, which appears as stackFrame="2".
		assertTrue(over, over.contains("<StepOver") && over.contains("stackFrame=\"2\""));

		frame.stepReturn_NoEvent();
		// A step return goes out as a StepOut element.
		assertTrue(nextMessage(csm).contains("<StepOut"));

		frame.runToLine_NoEvent(12);
		String toLine = nextMessage(csm);
		assertTrue(toLine, toLine.contains("<RunToLine") && toLine.contains("line=\"12\""));
	}
}
