package com.ibm.debug.activescript.internal.debug.ui;

/**
 * Tells a listener when a given time has passed, unless the timer is disposed first. One timer
 * serves one request at a time.
 */
public class Timer {

	private ITimeoutListener fListener;
	private long fTimeout;
	private boolean fDisposed;
	private Thread fThread;

	public Timer() {
	}

	/** Starts counting timeout milliseconds, after which listener.timeout() is called. */
	public synchronized void start(ITimeoutListener listener, int timeout) {
		fListener = listener;
		fTimeout = System.currentTimeMillis() + timeout;
		fDisposed = false;
		fThread = new Thread(new Runnable() {
			public void run() {
				ITimeoutListener toCall = null;
				synchronized (Timer.this) {
					long wait;
					while (fThread == Thread.currentThread() && !fDisposed && (wait = fTimeout - System.currentTimeMillis()) > 0) {
						try {
							Timer.this.wait(wait);
						} catch (InterruptedException e) {
							return;
						}
					}
					if (!fDisposed && fThread == Thread.currentThread())
						toCall = fListener;
				}
				if (toCall != null)
					toCall.timeout();
			}
		}, "Active Script detail timer"); //$NON-NLS-1$
		fThread.setDaemon(true);
		fThread.start();
	}

	/** Stops the timer; the listener is not called any more. */
	public synchronized void dispose() {
		fDisposed = true;
		notifyAll();
	}
}
