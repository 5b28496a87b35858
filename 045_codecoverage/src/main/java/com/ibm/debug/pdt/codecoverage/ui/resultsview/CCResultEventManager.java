/*
 * Keeps one shared set of result listeners and notifies them of result and location changes on
 * background jobs rather than on the caller's thread. Both fire methods schedule a system job
 * under the same scheduling rule, so notifications never overlap.
 */
package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;

/**
 * 
 * Handles CCResult events.
 *
 */
public class CCResultEventManager {
	
	private static final CCResultEventManager fInstance = new CCResultEventManager();
	
	private Set<ICCResultListener> fListeners;
	

	/**
	 * The rule conflicts only with itself, so event jobs carrying it run one at a time.
	 */
	private ISchedulingRule fRule = new ISchedulingRule() {
		
		@Override
		public boolean isConflicting(ISchedulingRule rule) {
			return rule.equals(fRule);
		}
		
		@Override
		public boolean contains(ISchedulingRule rule) {
			return rule.equals(fRule);
		}
	};
	
	private CCResultEventManager() {
		this.fListeners = Collections.synchronizedSet(new HashSet<ICCResultListener>());
	}
	
	public static CCResultEventManager getDefault() {
		return fInstance;
	}

	
	public void addListener(ICCResultListener listener) {
		fListeners.add(listener);
	}
	
	public void removeListener(ICCResultListener listener) {
		fListeners.remove(listener);
	}
	
	public void fireResultEvent(final CCResultEvent event) {
		Job job = new Job("CC event") { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				// Iterating a synchronized set requires holding its lock; listeners are therefore
				// called while it is held, so adding or removing listeners elsewhere waits for the
				// round to end.
				synchronized (fListeners) {
					for (ICCResultListener listener: fListeners) {
						listener.resultNotification(event);
					}
				}
				return Status.OK_STATUS;
			}
			
			// Placing each event job in this manager's family lets callers wait for or cancel
			// pending notifications through the job manager.
			public boolean belongsTo(Object family) {
				return family.equals(CCResultEventManager.this);
			}
		};
		// System jobs stay out of the progress view.
		job.setSystem(true);
		job.setRule(fRule);
		job.schedule();
	}
	
	public void fireResultLocationEvent(final CCResultEvent event) {
		Job job = new Job("CC event") { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				synchronized (fListeners) {
					for (ICCResultListener listener: fListeners) {
						listener.resultLocationNotification(event);
					}
				}
				return Status.OK_STATUS;
			}
			
			public boolean belongsTo(Object family) {
				return family.equals(CCResultEventManager.this);
			}
		};
		job.setSystem(true);
		job.setRule(fRule);
		job.schedule();
	}
	
}
