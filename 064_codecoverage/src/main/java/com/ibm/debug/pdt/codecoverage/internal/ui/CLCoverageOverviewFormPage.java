package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.CLCoverageReportControl;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.rational.llc.common.CoverageCommon;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.viewer.AbstractCoverageReportPage;
import com.ibm.rational.llc.internal.ui.viewer.CoverageReportViewer;
import com.ibm.rational.llc.internal.ui.viewer.CoverageStatusBarUpdater;
import com.ibm.rational.llc.ui.report.AbstractCoverageReportControl;

import java.util.Iterator;
import java.util.concurrent.locks.Lock;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/***********************************************************************************
 * This page displays the coverage report and handles population for the report
 *
 ***********************************************************************************/
public class CLCoverageOverviewFormPage extends AbstractCoverageReportPage {

	private static final String PAGE_ID = "com.ibm.debug.pdt.codecoverage.ui.overview.page"; //$NON-NLS-1$

	private CLCoverageReportControl fControl;

	public CLCoverageOverviewFormPage(CoverageReportViewer viewer) {
		super(viewer, PAGE_ID, CoverageMessages.CoverageResultFormPage_0);
	}

	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm rootForm = managedForm.getForm();
		FormToolkit toolkit = managedForm.getToolkit();

		GridLayout layout = new GridLayout();
		rootForm.getBody().setLayout(layout);

		// Create the sash form
		SashForm form = new SashForm(rootForm.getBody(), SWT.NONE);
		form.setOrientation(SWT.VERTICAL);
		toolkit.adapt(form, false, false);
		// The sash reuses the body's menu so right-clicking between the sections shows the same
		// menu.
		form.setMenu(rootForm.getBody().getMenu());
		form.setLayoutData(new GridData(GridData.FILL_BOTH));

		final Section section = toolkit.createSection(form, Section.TITLE_BAR);
		// Report type 2 is a comparison report
		if (getReportType() == 2) {
			section.setText(CoverageMessages.CoverageResultFormPage_4);
			rootForm.setText(CoverageMessages.CoverageResultFormPage_5);

			// Construct the contents of the section for the comparison report
			fControl = CLCoverageUI.createCoverageReportControl(toolkit,
					section,
					"com.ibm.rational.llc.ui.report.comparison.viewer", //$NON-NLS-1$
					getCodeCoverageLevel(), getEngineKey());

		} else {
			section.setText(CoverageMessages.CoverageResultFormPage_3);
			rootForm.setText(CoverageMessages.CoverageResultFormPage_2);

			// Construct the contents of the section for the baseline report
			fControl = CLCoverageUI.createCoverageReportControl(toolkit,
					section,
					"com.ibm.rational.llc.ui.report.viewer", //$NON-NLS-1$
					getCodeCoverageLevel(), getEngineKey());
		}

		// With no report the control stays empty until inputChanged supplies one.
		CoverageReport report = getViewer().getCoverageReport(null);
		if (report != null) {
			// The input is set under the shared coverage read lock so the report cannot change
			// while the control reads it. The finally releases the lock even if setInput throws.
			Lock l = CoverageCommon.getReadLock();
			try {
				l.lock();
				fControl.setInput(report);
			} finally {
				l.unlock();
			}
		}

		IStructuredSelection selection = getViewer()
		.getInitialSelection();
		if (!selection.isEmpty()) {
			// Each element is cast to ICoverableElement, so anything else in the initial selection
			// throws ClassCastException.
			for (Iterator<?> it = selection.iterator(); it.hasNext();) {
				ICoverableElement element = (ICoverableElement) it.next();
				fControl.selectReveal(element);
			}
		}

		// Create the context menu and register it with the workbench site so
		// that it can be
		// contributed to by other plug-ins
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied each time it is shown. The listener re-adds the "show" and
		// "additions" groups so contributions from other plug-ins have a place to go.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(new Separator("show")); //$NON-NLS-1$
				manager.add(new Separator());
				manager.add(new Separator("additions")); //$NON-NLS-1$
			}
		});
		TreeViewer treeViewer = fControl.getTreeViewer();
		Control control = treeViewer.getControl();
		Menu menu = menuMgr.createContextMenu(control);
		control.setMenu(menu);
		IWorkbenchPartSite site = getSite();
		// For editor sites the overload with includeEditorInput set to false keeps the editor
		// input out of the menu's selection.
		if (site instanceof IEditorSite) {
			((IEditorSite) site).registerContextMenu(getId(), menuMgr,
					treeViewer, false);
		} else {
			site.registerContextMenu(getId(), menuMgr, treeViewer);
		}

		IStatusLineManager manager = getEditorSite().getActionBars()
		.getStatusLineManager();
		// The status bar follows the tree selection only when the action bars provide a status
		// line manager.
		if (manager != null) {
			treeViewer.addSelectionChangedListener(new CoverageStatusBarUpdater(
					manager));
		}

		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(rootForm.getBody(),
		"com.ibm.rational.llc.ide.ui.coverage.overview.page"); //$NON-NLS-1$
	}

	public AbstractCoverageReportControl getControl() {
		return fControl;
	}

	public void inputChanged(Object input) {
		// fControl is assigned only in createFormContent, so this and dispose depend on the page
		// content having been created.
		fControl.setInput(input);
	}

	@Override
	public void dispose() {
		fControl.dispose();
		super.dispose();
	}

	/**
	 * Gets the code coverage level for the current report
	 *
	 * @return The report level for the report on this page.
	 */
	private ICCConstants.COVERAGE_LEVEL getCodeCoverageLevel() {
		// Get the current report
		CoverageReport report = getViewer().getCoverageReport(null);
		// Both getters look up the launch again from the report. Without a report or a launch in
		// history they fall back to line level and a null engine key.
		if (report != null) {
			// Get the launch for this report (should be in history)
			CLCoverageLaunch launch = CLCoverageService.getInstance()
			.getLaunchForReport(report);
			if (launch != null) {
				// Get report level off of the launch
				return launch.getCodeCoverageLevel();
			}
		}

		// No launch found - default to line level
		return ICCConstants.COVERAGE_LEVEL.LINE;
	}

	/**
	 * Gets the engine key for the current report
	 *
	 * @return The engine key for the report on this page, or null
	 */
	private String getEngineKey() {
		// Get the current report
		CoverageReport report = getViewer().getCoverageReport(null);
		if (report != null) {
			// Get the launch for this report (should be in history)
			CLCoverageLaunch launch = CLCoverageService.getInstance()
			.getLaunchForReport(report);
			if (launch != null) {
				// Get engine key off of the launch
				return launch.getEngineKey();
			}
		}

		// No launch found
		return null;
	}

}
