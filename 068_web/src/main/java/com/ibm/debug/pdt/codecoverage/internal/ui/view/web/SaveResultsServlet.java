/*
 * Opens the coverage export wizard when the web report posts a save request. The request body is
 * read as up to three lines: report type, first result id and an optional second id. The ids
 * select adapter arrays in ReportServerFactory.fAdapterById. The wizard is built and shown on the
 * SWT display thread through asyncExec, so the POST returns before the dialog opens.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog.ExportCCZipWizard;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SaveResultsServlet extends HttpServlet {

	public static final long serialVersionUID = 20181029L;

	public void doPost(HttpServletRequest request, HttpServletResponse response) {

		try {

			BufferedReader reader = request.getReader();
			String reportTypeParam = reader.readLine();
			String resultIdParam = reader.readLine();
			String resultIdParam2 = reader.readLine();
			// Without a second line there is no id and nothing is opened; a missing third line
			// becomes -1, which is looked up like any other key.
			if (resultIdParam != null) {
				int resultId = Integer.parseInt(resultIdParam);
				int resultId2 = resultIdParam2 != null ? Integer.parseInt(resultIdParam2) : -1;

				// SWT widgets must be created on the display thread, and the servlet's request
				// thread is not that thread.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {

						ArrayList<IResultAdapter> resultApapters = getResultAdapters(
								ReportServerFactory.fAdapterById.get(resultId),
								ReportServerFactory.fAdapterById.get(resultId2), reportTypeParam);
						ExportCCZipWizard wizard = new ExportCCZipWizard(resultApapters,
								(reportTypeParam != null && reportTypeParam.equals("compare")) ? true : false);
						wizard.init(PlatformUI.getWorkbench(), null);
						WizardDialog dialog = new WizardDialog(
								getShell(Display.getDefault().getActiveShell()), wizard);
						dialog.create();
						dialog.open(); // This open() method will block until dialog closed.

					}
				});

			}

		} catch (NumberFormatException | IOException e) {
			ResultsViewPlugin.log(e);
		}

	}

	private ArrayList<IResultAdapter> getResultAdapters(IResultAdapter[] adapters1, IResultAdapter[] adapters2,
			String reportType) {
		// For a compare, only the first adapter of each id is kept, first id then second;
		// otherwise every adapter of the first id is copied into a new list.
		if (reportType.equals("compare")) {
			ArrayList<IResultAdapter> adapters = new ArrayList<>();
			adapters.add(adapters1[0]);
			adapters.add(adapters2[0]);
			return adapters;
		}
		return new ArrayList<>(Arrays.asList(adapters1));
	}

	private Shell getShell(Shell shell) {

		// Falls back to the active workbench window's shell; when neither exists, null is
		// returned.
		if (shell == null) {
			ResultsViewPlugin plugin = ResultsViewPlugin.getDefault();
			IWorkbench workbench = plugin.getWorkbench();
			IWorkbenchWindow activeWindow = workbench.getActiveWorkbenchWindow();
			if (activeWindow != null) {
				shell = activeWindow.getShell();
			}
		}
		return shell;
	}
}
