package com.ibm.debug.workbench.tests;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteriaManager;
import com.ibm.pdtools.dtcc.ui.views.SelectionCriteriaListView;
import com.ibm.pdtools.dtcc.ui.views.SelectionCriteriaTreeCategory;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

/**
 * 164's Code Coverage Selection Criteria view: View on a data set listed under a saved criterion
 * reports that data set under the criterion.
 */
class SelectionCriteriaChecks {

	private static String run(String program) {
		return "<DTCODECOVERAGEFILE><RUNDATE>2026-12-01</RUNDATE><RUNTIME>10:00:00</RUNTIME><GROUPID1>G1</GROUPID1><GROUPID2>A</GROUPID2>"
				+ "<USERID>USER1</USERID><LOADMODULE><MEMBERNAME>COB01</MEMBERNAME><COMPILATIONUNIT><COMPILEDATE>2026-11-20</COMPILEDATE>"
				+ "<COMPILETIME>13:07:09</COMPILETIME><CSECT><EXTNAME>" + program + "</EXTNAME><DBGOV>false</DBGOV></CSECT><EXECUTEDTOTAL>8</EXECUTEDTOTAL>"
				+ "<UNEXECUTEDTOTAL>2</UNEXECUTEDTOTAL><ANNOTATIONINFO>x</ANNOTATIONINFO></COMPILATIONUNIT></LOADMODULE></DTCODECOVERAGEFILE>";
	}

	static String viewUnderCriterion() throws Exception {
		// the raw data as the report wizard keeps it
		File data = new File(CodeCoverageTags.DATASET_FOLDER_NAME + "SELIT.CC.DATA.xml");
		data.getParentFile().mkdirs();
		Files.writeString(data.toPath(), "<?xml version=\"1.0\"?><DTCODECOVERAGE>" + run("COB01A") + run("COB01B") + "</DTCODECOVERAGE>");
		File output = new File(CodeCoverageTags.OUTPUT_XML_FILE);
		output.delete();
		SelectionCriteria criterion = new SelectionCriteria();
		criterion.setName("SELIT");
		criterion.setProgramName("COB01A");
		criterion.setProgramNameCriteria(DTCCUIMessages.EQUAL);
		SelectionCriteriaManager.getSingleton().addSelection(criterion);
		boolean[] shown = new boolean[1];
		try {
			Display.getDefault().syncExec(() -> {
				try {
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					TreeViewer viewer = ((SelectionCriteriaListView) page.showView(SelectionCriteriaListView.ID)).getTreeViewer();
					viewer.refresh();
					for (TreeItem item : viewer.getTree().getItems()) {
						SelectionCriteriaTreeCategory category = (SelectionCriteriaTreeCategory) item.getData();
						if ("SELIT".equals(category.getName()))
							viewer.setSelection(new TreeSelection(new TreePath(new Object[] { category, category.getCategories().get(0), data })));
					}
					// the data set's pop-up and its View
					Menu menu = viewer.getControl().getMenu();
					menu.notifyListeners(SWT.Show, new Event());
					for (MenuItem item : menu.getItems())
						if (DTCCUIMessages.VIEW.equals(item.getText().replace("&", ""))) //$NON-NLS-1$ //$NON-NLS-2$
							item.notifyListeners(SWT.Selection, new Event());
					menu.notifyListeners(SWT.Hide, new Event());
					shown[0] = page.findView("com.ibm.pdtools.dtcc.ui.views.OutputTreeView") != null; //$NON-NLS-1$
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			String report = Files.readString(output.toPath());
			if (!report.contains("COB01A") || report.contains("COB01B"))
				throw new IllegalStateException(report);
			return "report of COB01A only, output view shown " + shown[0];
		} finally {
			SelectionCriteriaManager.getSingleton().deleteSelection(criterion);
			data.delete();
		}
	}
}
