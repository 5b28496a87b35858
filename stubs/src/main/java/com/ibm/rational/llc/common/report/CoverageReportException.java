// Stand-in for the line-level coverage library's CoverageReportException (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CoverageReportException extends CoreException {

	private static final long serialVersionUID = 1L;

	public CoverageReportException(IStatus status) {
		super(status);
	}

	public CoverageReportException(String message, Throwable cause) {
		super(new Status(IStatus.ERROR, "com.ibm.rational.llc.common", message, cause)); //$NON-NLS-1$
	}
}
