// Stand-in for the line-level coverage library's report editor input (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.viewer;

import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.ICoverableElement;

import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/** A report to open in the report viewer, with the elements to reveal first. */
public class CoverageReportViewerInput extends PlatformObject implements IEditorInput {

	private final CoverageReport fReport;
	private final ICoverableElement[] fElements;

	public CoverageReportViewerInput(CoverageReport report, ICoverableElement[] elements) {
		fReport = report;
		fElements = elements == null ? new ICoverableElement[0] : elements;
	}

	public CoverageReport getCoverageReport(IProgressMonitor monitor) {
		return fReport;
	}

	public CoverageReport getCoverageReport() {
		return fReport;
	}

	public ICoverableElement[] getElements() {
		return fElements;
	}

	public boolean exists() {
		return fReport != null && fReport.exists(null);
	}

	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	public String getName() {
		return fReport == null ? "" : String.valueOf(fReport.getName()); //$NON-NLS-1$
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return getName();
	}

	/** Two inputs of the same report are the same editor. */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof CoverageReportViewerInput && ((CoverageReportViewerInput) obj).fReport == fReport;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(fReport);
	}

	@Override
	public String toString() {
		return getName() + Arrays.toString(fElements);
	}
}
