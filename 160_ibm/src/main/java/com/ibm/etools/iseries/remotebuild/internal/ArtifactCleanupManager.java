package com.ibm.etools.iseries.remotebuild.internal;

import com.ibm.etools.iseries.remotebuild.actions.ArtifactCleanupAction;
import com.ibm.etools.iseries.remotebuild.preferences.RBPlugin;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * The ArtifactCleanupManager is responsible for
 * removing old local artifacts from the local file system.
 * <p>
 */
public class ArtifactCleanupManager implements IPropertyChangeListener {

/**
 * Null when the cleanup is not running; start creates it and stop clears it.
 */
private Timer timer;
private int interval;
private int delay;
private int chunkSize;
private IPreferenceStore store;

/**
 * Constructor with selected interval and delay.
 */
public ArtifactCleanupManager(int delay, int interval, int chunkSize) {
	this.interval = interval;
	this.delay = delay;
	this.chunkSize = chunkSize;
	// The listener is registered on the RBPlugin store, the same store that holds "artifactAge".
	this.store = RBPlugin.getDefault().getPreferenceStore();
	this.store.addPropertyChangeListener(this);
}

/**
 * Start up.  Must be called in order to start
 * the local artifact cleanup procedure
 */
public void start() {
	// Daemon thread, so a pending cleanup never keeps the JVM alive. A fresh Timer is needed
	// because a cancelled one cannot be scheduled again.
	this.store.addPropertyChangeListener(this);
	this.timer = new Timer(true);
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// Read on every run, so the task always uses the current age rather than the value at
			// start.
			int age = ArtifactCleanupManager.this.store.getInt("artifactAge"); //$NON-NLS-1$
			Action action = new ArtifactCleanupAction(age, chunkSize);
			action.run();
		}
	};
	// Delay and interval are in minutes
	long ms1 = this.delay * 60000L;
	// The long literal keeps the multiplication in long arithmetic; for example, 60 minutes gives
	// 3,600,000 ms. Timer.schedule rejects a negative delay or an interval of zero or less.
	long ms2 = this.interval * 60000L;
	this.timer.schedule(task, ms1, ms2);
}

/**
 * Shutdown.  Must be called in order to stop
 * the local artifact cleanup procedure
 */
public void stop() {
	this.store.removePropertyChangeListener(this);
	// Does nothing more if the cleanup was never started or is already stopped.
	if (this.timer == null) {
		return;
	}
	this.timer.cancel();
	this.timer = null;
}

/**
 * Restart the cleanup timer
 */
public void reset() {
	// Restarting waits the full initial delay again before the next run.
	this.stop();
	this.start();
}

/**
 * Property change event
 */
public void propertyChange(PropertyChangeEvent event) {
	String propertyName = event.getProperty();
	// Only a change to "artifactAge" reschedules; every other property change is ignored.
	if (propertyName.equals("artifactAge")) { //$NON-NLS-1$
		this.reset();
	}
}

}
