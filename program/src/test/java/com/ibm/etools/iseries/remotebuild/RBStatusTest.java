package com.ibm.etools.iseries.remotebuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.junit.Test;

/**
 * The statuses a push or build reports: the code decides the severity, the texts take the
 * objects, and a multi status fails once a failed child is added (PushAction.pushGroups).
 */
public class RBStatusTest {

	@Test
	public void codeGivesSeverityAndObjectsFillTheTexts() {
		RBStatus info = new RBStatus(1001, "Deleted {0} on {1}.", "", "/tmp/a", "SYS1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(IStatus.INFO, info.getSeverity());
		assertTrue(info.isOK() == false);
		assertEquals("Deleted /tmp/a on SYS1.", info.getMessage()); //$NON-NLS-1$

		RBStatus error = new RBStatus(3114, "Invalid member name ''{0}''.", "The name {0} is too long.", "ABCDEFGHIJK"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(IStatus.ERROR, error.getSeverity());
		assertEquals("Invalid member name 'ABCDEFGHIJK'.", error.getMessage()); //$NON-NLS-1$
		SystemMessage message = error.getSystemMessage();
		assertEquals(SystemMessage.ERROR, message.getIndicator());
		assertEquals("IPB3114E", message.getFullMessageID()); //$NON-NLS-1$
		assertEquals("The name ABCDEFGHIJK is too long.", message.getLevelTwoText()); //$NON-NLS-1$

		Exception cause = new IllegalStateException("boom"); //$NON-NLS-1$
		RBStatus unexpected = new RBStatus(9998, "Unexpected: {0}", "", cause); //$NON-NLS-1$ //$NON-NLS-2$
		assertSame(cause, unexpected.getException());
		assertEquals("Unexpected: boom", unexpected.getMessage()); //$NON-NLS-1$
		assertTrue(RBStatus.OK.isOK());
	}

	@Test
	public void multiStatusFailsWithItsWorstChild() {
		RBStatus all = RBStatus.makeMultiStatus();
		assertTrue(all.isOK());
		all.addChild(new RBStatus(1001, "info", "")); //$NON-NLS-1$ //$NON-NLS-2$
		RBStatus conflict = new RBStatus(3211, "conflict {0}", "", "LIB/FILE(MBR)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		all.addChild(conflict);
		assertFalse(all.isOK());
		assertEquals(IStatus.ERROR, all.getSeverity());
		assertEquals(3211, all.getCode());
		assertEquals(2, all.getChildren().length);
		assertSame(conflict, all.getChildren()[1]);
	}
}
