/*
 * Idle countdown for one debug session. run polls the session's byte stream once a second and
 * restarts the count whenever something was written. When the count reaches zero, it shows a
 * cancellable 30-second progress dialog on the UI thread. If the dialog is not cancelled, it
 * terminates the target and posts a notice. propertyChange changes the length or switches the
 * timer off. stopTimer and interrupt end the loop, after which the stream is closed.
 */
package com.ibm.debug.pdt.internal.ui.timeout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class SessionTimeoutThread extends Thread implements IPropertyChangeListener {
	private IDebugTarget fDebugTarget;
	/**
	 * Both counts are in seconds; they are volatile because the preference listener writes them
	 * from another thread.
	 */
	private volatile int fInitialTimeOut;
	private volatile int fCurrentTimeOut;
	private ByteArrayOutputStream fOutputStream;
	private volatile boolean fTimerEnabled = true;
	
	/**
	 * Seconds the confirmation dialog runs before termination goes ahead.
	 */
	private static int CONFIRM_DIALOG_TIMER = 30;
	private static int CONFIRM_DIALOG_TIMER_INCR = 10;  // loop 10 times a second
	
	SessionTimeoutThread(IDebugTarget debugTarget, ByteArrayOutputStream outputStream, int initialTimeOut) {
		super("Debug Session Timer"); //$NON-NLS-1$
		fDebugTarget = debugTarget;
		fOutputStream = outputStream;
		// For example, 30 minutes becomes 1800 seconds.
		fInitialTimeOut = initialTimeOut * 60; // Convert minutes to seconds
		fCurrentTimeOut = fInitialTimeOut ;
	}

	@Override
	public void run() {
		while (fTimerEnabled) {
			
			// New output ?
			if (fOutputStream.size() > 0) {
				// Clears what was read so that only output written after this point counts as new
				// activity.
				fOutputStream.reset();
				reset();
				// Skips the sleep, so the stream is checked again at once.
				continue;
			}
			
			// Count down ..
			try {
				sleep(1000);
			} catch (InterruptedException ie) {
				// An interrupt, as sent by the session end, stops the timer.
				break;
			}
			synchronized (this) {
				fCurrentTimeOut--;
			}
			
			// Timed out ?
			if (fCurrentTimeOut > 0 || !fTimerEnabled) {
				continue;
			}
			
			// Confirm ?
			if (!confirmTerminate()) {
				// Cancelling restarts the full countdown.
				reset();
				continue;
			}
			
			try {
				fDebugTarget.terminate();
			} catch(DebugException de) {
				// When termination fails, the countdown restarts and the session is not abandoned.
				reset();
				continue;
			}
			
			break;
		}
		
		if (fOutputStream != null) {
			try {
				fOutputStream.close();
			} catch(IOException ioe) {}
		}
	}

	private synchronized void reset() {
		fCurrentTimeOut = fInitialTimeOut;
	}
	
	public void stopTimer() {
		fTimerEnabled = false;
	}
	
	// Give the users a chance to cancel
	private boolean confirmTerminate() {

		final Display display = PlatformUI.getWorkbench().getDisplay();
		// A one-element array lets the UI runnable report its result back to this thread.
		final boolean[] rc = {true};
		
		display.syncExec(new Runnable() {
			public void run() {
				
				final ProgressMonitorDialog progress = new TimeOutDialog(display.getActiveShell());
				
				try {

					IRunnableWithProgress op = new IRunnableWithProgress() {
					public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
							// 30 * 10 = 300 steps of 1000 / 10 = 100 ms each, or 30 seconds.
							int count = CONFIRM_DIALOG_TIMER * CONFIRM_DIALOG_TIMER_INCR;
							int sleepIncr = 1000 / CONFIRM_DIALOG_TIMER_INCR; // to loop 10 times a second
							pm.beginTask(Labels.SessionTimeoutThread_progress_text, count);
							while (count-- > 0) {

								// Update the progress indicator
								pm.worked(1);
								if (pm.isCanceled()) {
									rc[0] = false;
									break;
								}
								Thread.sleep(sleepIncr);
							}
							pm.done();
						}
					};
					// Runs the countdown off the UI thread with a cancel button; syncExec blocks
					// this thread until the dialog closes.
					progress.run(true, true, op);

				} catch (InvocationTargetException ite) {
				} catch (InterruptedException ie) {
				}
			}
		});

		// A timer stopped while the dialog was open must not terminate the session.
		if (!fTimerEnabled) {
			rc[0] = false;
		}

		if (rc[0]) {
			// User did not cancel time out.  Notify user.
			//
			display.asyncExec(new Runnable() {
				public void run() {
			 		IPreferenceStore prefStore = SessionTimeoutPreferenceInitializer.getPrefStore();
					// The message shows the current preference in minutes, which can differ from
					// the length this thread counted.
					int timeOut = prefStore.getInt(ISessionTimeoutConstants.PREF_TIMEOUT);
					String msg = NLS.bind(Labels.SessionTimeoutThread_timedout_message, new Object[]{timeOut});
					MessageDialog.openInformation(display.getActiveShell(), Labels.SessionTimeoutThread_timedout_message_title, msg);
				}
			});
		}
		
		return (rc[0]);
	}

	/**
	 * Called when the properties change externally.  Typically from the preference page
	 */
	public void propertyChange(PropertyChangeEvent event) {

		if (event.getProperty().equals(ISessionTimeoutConstants.PREF_TIMEOUT)) {
			// Restarts the countdown with the new length in seconds.
			// Like the enabled flag, the new value may arrive as a String or as an Integer.
			Object value = event.getNewValue();
			// For example, "15" becomes 900 seconds, and the countdown restarts from there.
			fInitialTimeOut = (value instanceof String ? Integer.parseInt((String) value) : (Integer) value) * 60;
			reset();
		} else {
			if (event.getProperty().equals(ISessionTimeoutConstants.PREF_TIMEOUT_ENABLED)) {
				Object value = event.getNewValue();
				if ( value instanceof String) {
					// Anything other than "true" in any letter case turns the timer off.
					fTimerEnabled = ((String)value).equalsIgnoreCase("true");
				} else {
					fTimerEnabled = (Boolean)event.getNewValue();
				}
			}
		}
	}
}
