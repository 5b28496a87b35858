package com.ibm.debug.pdt.internal.ui.timeout;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;

import org.eclipse.jface.util.PropertyChangeEvent;
import org.junit.Test;

/**
 * The countdown of a debug session follows the timeout preferences while it runs.
 */
public class SessionTimeoutThreadTest
{
	@Test
	public void turningTheTimeoutOffEndsTheCountdown() throws Exception
	{
		SessionTimeoutThread timer = new SessionTimeoutThread(null, new ByteArrayOutputStream(), 30);
		timer.setDaemon(true);
		timer.start();
		// the preference node reports values as strings
		timer.propertyChange(new PropertyChangeEvent(this, ISessionTimeoutConstants.PREF_TIMEOUT, "30", "5")); //$NON-NLS-1$ //$NON-NLS-2$
		timer.propertyChange(new PropertyChangeEvent(this, ISessionTimeoutConstants.PREF_TIMEOUT_ENABLED, "true", "false")); //$NON-NLS-1$ //$NON-NLS-2$
		timer.join(5000);
		assertFalse(timer.isAlive());
	}
}
