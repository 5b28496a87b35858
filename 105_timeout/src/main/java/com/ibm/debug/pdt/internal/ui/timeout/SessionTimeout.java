/*
 * Attaches an idle timer to each debug session. getOutputStream gives the session a fresh
 * in-memory stream and starts a SessionTimeoutThread that watches it. It registers that thread for
 * preference changes and stores it under the target's id. endSession removes that entry,
 * unregisters the thread and stops it. isEnabled reports the enable preference.
 */
package com.ibm.debug.pdt.internal.ui.timeout;

import com.ibm.debug.pdt.core.IEPDCFormatter2;
import com.ibm.debug.pdt.core.IPDTDebugTarget;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import org.eclipse.jface.preference.IPreferenceStore;

public class SessionTimeout implements IEPDCFormatter2 {

	/**
	 * Keyed by debug target id; every access synchronizes on the table itself.
	 */
	private Hashtable<String, SessionTimeoutThread> fTimers = null;

	public SessionTimeout() {
		fTimers = new Hashtable<String, SessionTimeoutThread>();
	}

	public int startSession(IPDTDebugTarget debugTarget) {
		// Returns 0 and does nothing else.
		return 0;
	}

	public OutputStream getOutputStream(IPDTDebugTarget debugTarget) {
		
		IPreferenceStore prefStore = SessionTimeoutPreferenceInitializer.getPrefStore();
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// The preference holds minutes; the thread converts them to seconds.
		SessionTimeoutThread sessionTimeoutThread = new SessionTimeoutThread(debugTarget, bos, prefStore.getInt(ISessionTimeoutConstants.PREF_TIMEOUT));
		prefStore.addPropertyChangeListener(sessionTimeoutThread);
		
		synchronized (fTimers) {
			// A second call with the same id replaces the stored thread.
			fTimers.put(debugTarget.getId(), sessionTimeoutThread);
		}
		sessionTimeoutThread.start();
		
		return bos;
	}

	public void endSession(IPDTDebugTarget debugTarget) {

		SessionTimeoutThread sessionTimeoutThread = null;
		
		synchronized (fTimers) {
			sessionTimeoutThread = fTimers.remove(debugTarget.getId());
		}
		
		// Null when no timer was registered for this id.
		if (sessionTimeoutThread != null) {
			// No more notifications
			IPreferenceStore prefStore = SessionTimeoutPreferenceInitializer.getPrefStore();
			prefStore.removePropertyChangeListener(sessionTimeoutThread);
			
			// Interrupt fairly early in case we are in the middle of the user
			// dialog timer.  No sense in waiting around for the response (and
			// possibly doing debugTarget.terminate()).
			//
			sessionTimeoutThread.stopTimer();
			// Interrupting breaks the thread out of its one-second sleep, so the loop ends without
			// waiting for the next tick.
			sessionTimeoutThread.interrupt();
		}
	}

	public boolean isEnabled() {
		IPreferenceStore prefStore = SessionTimeoutPreferenceInitializer.getPrefStore();
		return prefStore.getBoolean(ISessionTimeoutConstants.PREF_TIMEOUT_ENABLED);
	}


}
