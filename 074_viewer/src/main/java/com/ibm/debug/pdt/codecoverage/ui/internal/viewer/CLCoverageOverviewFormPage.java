/*
 * Builds the overview page of a coverage report editor: one titled section in a vertical sash that
 * holds a tree-based report control. The control and titles are chosen by the report type and by
 * the coverage level and engine key of the launch behind the report. Once the control exists, the
 * page gives it the viewer's report under the shared read lock, reveals the initial selection,
 * hooks a context menu that is rebuilt on each show and a status-line updater, and sets the help
 * context. The three private helpers each look the launch up again from the viewer's current
 * report through CLCoverageService. inputChanged and getControl work only after createFormContent
 * has stored the control, and dispose releases it.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLMergedCoverageReport;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants.COVERAGE_LEVEL;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants.COVERAGE_VIEW;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.rational.llc.common.CoverageCommon;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.viewer.AbstractCoverageReportPage;
import com.ibm.rational.llc.internal.ui.viewer.CoverageReportViewer;
import com.ibm.rational.llc.internal.ui.viewer.CoverageStatusBarUpdater;
import com.ibm.rational.llc.ui.report.AbstractCoverageReportControl;

import java.util.Iterator;
import java.util.concurrent.locks.Lock;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class CLCoverageOverviewFormPage extends AbstractCoverageReportPage {
	
	private static final String PAGE_ID = "com.ibm.debug.pdt.codecoverage.ui.overview.page"; //$NON-NLS-1$

	private CLCoverageReportControl fControl;

	public CLCoverageOverviewFormPage(CoverageReportViewer viewer) {
		super(viewer, PAGE_ID, CoverageMessages.CoverageResultFormPage_0);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		FormToolkit toolkit = managedForm.getToolkit();
		GridLayout gl = new GridLayout();
		form.getBody().setLayout(gl);

		SashForm sashForm = new SashForm(form.getBody(), SWT.NULL);
		sashForm.setOrientation(SWT.VERTICAL);
		toolkit.adapt(sashForm, false, false);
		sashForm.setMenu(form.getBody().getMenu());
		sashForm.setLayoutData(new GridData(GridData.FILL_BOTH));

		Section section = toolkit.createSection(sashForm, Section.TITLE_BAR);
		// Report type 2 gets the comparison viewer and its titles. Any other type gets the
		// standard viewer, and its form title names the coverage level formatted from the launch's
		// level, view and engine key.
		if (getReportType() == 2) {
			section.setText(CoverageMessages.CoverageResultFormPage_4);
			form.setText(CoverageMessages.CoverageResultFormPage_5);			
			fControl = CLCoverageUI.createCoverageReportControl(toolkit, section, "com.ibm.rational.llc.ui.report.comparison.viewer", getCodeCoverageLevel(), getEngineKey()); //$NON-NLS-1$
		} else {
			section.setText(CoverageMessages.CoverageResultFormPage_3);
			form.setText(NLS.bind(com.ibm.debug.pdt.codecoverage.internal.ui.Labels.CoverageReportControl_title, CLCoverageUIUtils.getCCLevelForDisplay(getCodeCoverageLevel(), getCodeCoverageView(), getEngineKey())));
			fControl = CLCoverageUI.createCoverageReportControl(toolkit, section, "com.ibm.rational.llc.ui.report.viewer", getCodeCoverageLevel(), getEngineKey()); //$NON-NLS-1$
		}

		// The viewer's report is fetched without a progress monitor, and when there is none the
		// control is left without input. setInput runs while the shared read lock is held, and the
		// finally block releases the lock even when setInput throws.
		CoverageReport report = getViewer().getCoverageReport(null);
		if (report != null) {
			Lock readLock = CoverageCommon.getReadLock();
			try {
				readLock.lock();
				fControl.setInput(report);
			}
			finally {
				readLock.unlock();
			}
		}

		// Each element of the initial selection is cast to ICoverableElement and revealed in turn,
		// so the selection must hold only coverable elements.
		IStructuredSelection sel = getViewer().getInitialSelection();
		if (!sel.isEmpty()) {
			Iterator<?> elements = sel.iterator();
			while (elements.hasNext()) {
				ICoverableElement coverableElement = (ICoverableElement) elements.next();
				fControl.selectReveal(coverableElement);
			}
		}

		// create context menu
		MenuManager menuManager = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied every time it opens and the listener fills it again, so the hiding
		// below and the three separators are applied afresh on each show. The named show and
		// additions separators are the anchors other contributions can add to.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager menuMgr) {
				// hide the JAXWS interface generation contribution
				for (IContributionItem item : menuMgr.getItems()) {
					// Items with a null id are skipped, and any item whose id starts with this
					// prefix is hidden rather than removed.
					if (item.getId() != null && item.getId().startsWith("com.ibm.etools.sca.java.creation.ui.generateJAXWSInterface")) { //$NON-NLS-1$
						item.setVisible(false);
					}
				}

				menuMgr.add(new Separator("show")); //$NON-NLS-1$
				menuMgr.add(new Separator());
				menuMgr.add(new Separator("additions")); //$NON-NLS-1$
			}
		});

		TreeViewer viewer = fControl.getTreeViewer();
		Control control = viewer.getControl();
		control.setMenu(menuManager.createContextMenu(control));

		IWorkbenchPartSite site = getSite();
		// On an editor site the menu is registered with includeEditorInput false, so the editor
		// input is not added to the selection seen by contributed actions. Other sites use the
		// three-argument form.
		if (site instanceof IEditorSite) {
			((IEditorSite) site).registerContextMenu(getId(), menuManager, viewer, false);
		}
		else {
			site.registerContextMenu(getId(), menuManager, viewer);
		}

		IEditorSite editorSite = getEditorSite();
		IActionBars bars = editorSite.getActionBars();
		IStatusLineManager statusLineManager = bars.getStatusLineManager();
		// The status-line updater is added only when the action bars supply a status line manager.
		if (statusLineManager != null) {
			viewer.addSelectionChangedListener(new CoverageStatusBarUpdater(statusLineManager));
		}

		PlatformUI.getWorkbench().getHelpSystem().setHelp(form.getBody(), "com.ibm.rational.llc.ide.ui.coverage.overview.page"); //$NON-NLS-1$
	}

	@Override
	public AbstractCoverageReportControl getControl() {
		return fControl;
	}

	@Override
	public void inputChanged(Object newInput) {
		// Forwards straight to the control, so it must only be called after createFormContent has
		// set fControl; nothing here checks for null.
		fControl.setInput(newInput);
	}

	@Override
	public void dispose() {
		// fControl stays null when the form content was never created, hence the check before
		// disposing it.
		if (fControl != null) {
			fControl.dispose();
		}
		super.dispose();
	}

	/**
	 * Resolves the coverage level in this order: first the level of the launch CLCoverageService
	 * maps to the report; then, for a merged report with no such launch, the common level of its
	 * CLCoverageLaunch entries; otherwise LINE.
	 */
	private COVERAGE_LEVEL getCodeCoverageLevel() {
		CoverageReport report = getViewer().getCoverageReport(null);
		if (report != null) {
			CLCoverageLaunch launch = CLCoverageService.getInstance().getLaunchForReport(report);
			if (launch != null) {
				return launch.getCodeCoverageLevel();
			}
			// merged coverage report?
			else if ((Object) report instanceof CLMergedCoverageReport) {
				// Example: launches at levels A, A give A; A then B returns LINE as soon as B is
				// seen; a merged report with no CLCoverageLaunch among its launches leaves
				// levelFound null and also gives LINE.
				COVERAGE_LEVEL levelFound = null;
				CoverageLaunch[] launches = ((CLMergedCoverageReport) (Object) report).getCoverageLaunches();

				// Launches of other classes are skipped and do not affect the result.
				for (int i = 0; i < launches.length; i++) {
					if (launches[i] instanceof CLCoverageLaunch) {

						COVERAGE_LEVEL levelFromLaunch = ((CLCoverageLaunch) launches[i]).getCodeCoverageLevel();

						// The first CLCoverageLaunch found sets the baseline; later ones are
						// compared against it.
						if (levelFound != null && levelFromLaunch != levelFound) {
							// different levels in launch configs, use line
							return COVERAGE_LEVEL.LINE;
						}

						levelFound = levelFromLaunch;
					}
				}

				return levelFound != null ? levelFound : COVERAGE_LEVEL.LINE;
			}
		}

		// no launch found, default to line level
		return COVERAGE_LEVEL.LINE;
	}

	/**
	 * Only a launch mapped directly to the report gives a view, so merged reports and reports with
	 * no launch fall back to SOURCE.
	 */
	private COVERAGE_VIEW getCodeCoverageView() {
		CoverageReport report = getViewer().getCoverageReport(null);
		if (report != null) {
			CLCoverageLaunch launch = CLCoverageService.getInstance().getLaunchForReport(report);
			if (launch != null) {
				return launch.getCodeCoverageView();
			}
		}

		// no launch found, default to source view
		return COVERAGE_VIEW.SOURCE;
	}
	
	/**
	 * Returns the engine key of the launch mapped to the report, or null when there is no report
	 * or launch. createFormContent passes this value on to the report control and the level label.
	 */
	private String getEngineKey() {
		CoverageReport report = getViewer().getCoverageReport(null);
		if (report != null) {
			CLCoverageLaunch launch = CLCoverageService.getInstance().getLaunchForReport(report);
			if (launch != null) {
				return launch.getEngineKey();
			}
		}
		return null;
	}
}
