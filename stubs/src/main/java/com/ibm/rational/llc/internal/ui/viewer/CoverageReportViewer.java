// Stand-in for the line-level coverage library's report viewer editor (outside product, not on any registry): a form editor over a report input.
package com.ibm.rational.llc.internal.ui.viewer;

import com.ibm.rational.llc.common.report.CoverageReport;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public abstract class CoverageReportViewer extends FormEditor {

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof CoverageReportViewerInput))
			throw new PartInitException("Not a coverage report: " + input); //$NON-NLS-1$
		super.init(site, input);
		setPartName(input.getName());
	}

	/** The report of the input, or null when the input is none. */
	public CoverageReport getCoverageReport(IProgressMonitor monitor) {
		IEditorInput input = getEditorInput();
		return input instanceof CoverageReportViewerInput ? ((CoverageReportViewerInput) input).getCoverageReport(monitor) : null;
	}

	/** The elements the input asked to reveal. */
	public IStructuredSelection getInitialSelection() {
		IEditorInput input = getEditorInput();
		if (input instanceof CoverageReportViewerInput)
			return new StructuredSelection(((CoverageReportViewerInput) input).getElements());
		return StructuredSelection.EMPTY;
	}

	/** Hands a new input to every report page. */
	protected void setInput(IEditorInput input) {
		super.setInput(input);
		if (pages != null)
			for (Object page : pages)
				if (page instanceof AbstractCoverageReportPage)
					((AbstractCoverageReportPage) page).inputChanged(getCoverageReport(null));
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public boolean isDirty() {
		return false;
	}
}
