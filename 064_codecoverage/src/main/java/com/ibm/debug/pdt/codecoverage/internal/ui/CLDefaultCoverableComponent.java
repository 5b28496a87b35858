package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.rational.llc.common.CoverageCommon;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.internal.common.CoverageMessages;
import com.ibm.rational.llc.internal.common.report.DefaultCoverableComponent;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;

import java.util.concurrent.locks.Lock;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * Default implementation of the ICoverableComponent.
 */
public class CLDefaultCoverableComponent extends DefaultCoverableComponent {
	
	/**
	 * Takes the report and name of an existing component. Its parent must be non-null for calcIdx.
	 */
	public CLDefaultCoverableComponent(DefaultCoverableComponent component) {
		super((DefaultCoverageReport)component.getReport(), component.getName(), calcIdx(component));
	}
	
	/**
	 * Index from the two hash codes with integer division: hashes 1000 and 38 give (1000 - 38) /
	 * 31 = 31.
	 */
	private static int calcIdx(DefaultCoverableComponent component) {
		int hash = component.hashCode();
		int parentHash = component.getParent().hashCode();
		return (hash - parentHash) / 31;
	}
	
	/**
	 * Calculates the requested aggregate for the specified element.<br>
	 * <br>
	 * The percentage aggregate (9) is overridden: the percentage for a component is
	 * calculated from the aggregates of its packages.
	 * 
	 * @param aggregate
	 *            The aggregate to retrieve.
	 * @param monitor
	 *            The progress monitor to use for the operation. May be <code>null</code>.
	 * @return The requested aggregate.
	 * @throws CoverageReportException
	 *             Thrown if the requested aggregate could not be retrieved.
	 */
	@Override
	public int getAggregate(int aggregate, IProgressMonitor monitor) throws CoverageReportException {
		// 9: percentage aggregate
		if (aggregate == 9) {
			// 150 units: 50 for connecting the report and 100 for the percentage.
			if (monitor == null) {
				monitor = new NullProgressMonitor();
			}
			Lock lock = CoverageCommon.getReadLock();
			try {
				monitor.beginTask(CoverageMessages.getString("DefaultCoverageReport_1"), 150); //$NON-NLS-1$
				// Held across connect and the percentage. The lock is released, and the report
				// disconnected, in finally, also when the percentage fails.
				lock.lock();
				((DefaultCoverageReport) getReport()).connect(new SubProgressMonitor(monitor, 50, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL));
				// 4: covered aggregate, 0: total aggregate
				return getPercentageAggregate(4, 0, new SubProgressMonitor(monitor, 100, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL));
			} finally {
				((DefaultCoverageReport) getReport()).disconnect();
				lock.unlock();
				monitor.done();
			}
		}	
		return super.getAggregate(aggregate, monitor);
	}
	
	/**
	 * Calculates the percentage coverage over this model element from all its packages.<br>
	 * <b>Attention:</b> This method is only called from {@link #getAggregate(int, IProgressMonitor)} if the percentage is requested.
	 * 
	 * @param coveredAggregate
	 *            The aggregate which represents the covered statements.
	 * @param totalAggregate
	 *            The aggregate which represents the total statements.
	 * @param monitor
	 *            The progress monitor to use for the operation. Must not be <code>null</code>.
	 * 
	 * @return The percentage coverage over this model element or <code>-1</code> if this element is not coverable
	 * 
	 * @throws CoverageReportException
	 */
	private int getPercentageAggregate(int coveredAggregate, int totalAggregate, IProgressMonitor monitor) throws CoverageReportException {
		// Callers must pass a monitor; getAggregate always does.
		Assert.isNotNull(monitor);
		Lock lock = CoverageCommon.getReadLock();
		try {
			String message = CoverageMessages.getString("DefaultCoverageReport_1"); //$NON-NLS-1$
			// 300 units: 100 to fetch the packages and 200 shared among them, 50 for each
			// aggregate read.
			monitor.beginTask(message, 300);
			lock.lock();
			int covered = 0;
			int total = 0;
			ICoverablePackage[] packages = getPackages(new SubProgressMonitor(monitor, 100, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL));
			IProgressMonitor subMonitor = new SubProgressMonitor(monitor, 200, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL);
			try {
				subMonitor.beginTask(message, packages.length * 100);
				for (ICoverablePackage coverable : packages) {
					int currentCovered = coverable.getAggregate(coveredAggregate, new SubProgressMonitor(subMonitor, 50, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL));
					// A single package with a negative aggregate makes the whole component read as
					// -1.
					if (currentCovered < 0) {
						return -1;
					}
					covered += currentCovered;

					int currentTotal = coverable.getAggregate(totalAggregate, new SubProgressMonitor(subMonitor, 50, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL));
					if (currentTotal < 0) {
						return -1;
					}
					total += currentTotal;	
				}
				
			} finally {
				subMonitor.done();
			}
			// Rounded to the nearest percent: 2 of 3 covered gives 67. No packages, or zero total
			// statements, give -1.
			if (total != 0) {
				return (int)Math.round(((double)covered/(double)total)*100);
			}
			return -1;
		} finally {
			lock.unlock();
			monitor.done();
		}
	}
}
