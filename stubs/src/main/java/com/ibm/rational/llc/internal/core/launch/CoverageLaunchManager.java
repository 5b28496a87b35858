// Stand-in for the line-level coverage library's CoverageLaunchManager (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.core.launch;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.internal.core.service.DefaultCoverageService;

public class CoverageLaunchManager {

	private static final CoverageLaunchManager INSTANCE = new CoverageLaunchManager();

	/** An error of a coverage run, with the title its dialog shows; sent to the service's listeners as event type 20. */
	public static class ErrorStatus extends Status {

		private final String fTitle;

		public ErrorStatus(String title, String message, Throwable exception) {
			super(IStatus.ERROR, "com.ibm.rational.llc.core", message, exception); //$NON-NLS-1$
			fTitle = title;
		}

		public String getTitle() {
			return fTitle;
		}
	}

	public static CoverageLaunchManager getInstance() {
		return INSTANCE;
	}

	/** Tells the service's listeners that a launch's coverage data changed (event type 7). */
	public void refereshCoverages(CoverageLaunch launch) {
		DefaultCoverageService.getInstance().fireEvent(DefaultCoverageService.LAUNCH_CHANGED, launch);
	}

	/** Tells the service's listeners of an error (event type 20). */
	public void reportError(String title, String message, Throwable exception) {
		DefaultCoverageService.getInstance().fireEvent(20, new ErrorStatus(title, message, exception));
	}
}
