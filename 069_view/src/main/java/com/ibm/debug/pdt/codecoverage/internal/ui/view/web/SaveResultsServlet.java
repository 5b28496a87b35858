/*
 * Handles a POST whose body lines carry a report type, a current result id and a previous result
 * id. The matching adapters are looked up in ReportServerFactory's map, and an export wizard opens
 * for them on the UI thread. No response body is written.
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
	public final static long serialVersionUID = 20181029L;
	
	/**
	 * The body is read line by line in that fixed order. Without a second line nothing happens,
	 * and a missing third line becomes -1, which is then looked up in the map like any other id.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
		try {
			BufferedReader reader = request.getReader();
			
			String reportTypeParam = reader.readLine();
			String currentResultIdParam = reader.readLine();
			String prevResultIdParam = reader.readLine();
			
			if (currentResultIdParam != null) {
				final int currentResultId = Integer.parseInt(currentResultIdParam);
				final int prevResultId = (prevResultIdParam != null) ? Integer.parseInt(prevResultIdParam) : -1;
				
				// SWT dialogs have to be built on the display thread, so the wizard opens later
				// and the request returns at once.
				Display.getDefault()
				.asyncExec(new Runnable() {
					@Override
					public void run() {
						// The report type must not be null here, because getResultAdapters calls
						// equals on it.
						ArrayList<IResultAdapter> resultApapters = getResultAdapters(ReportServerFactory.fAdaptersById.get(currentResultId), ReportServerFactory.fAdaptersById.get(prevResultId), reportTypeParam);
						ExportCCZipWizard wizard = new ExportCCZipWizard(
														resultApapters,
														(reportTypeParam != null) ? reportTypeParam.equals("compare") : false
													);
						wizard.init(PlatformUI.getWorkbench(), null);
						WizardDialog dialog = new WizardDialog(getShell(Display.getDefault().getActiveShell()), wizard);
						dialog.create();
						dialog.open();
					}
				});
			}
		} catch (NumberFormatException | IOException e) {
			ResultsViewPlugin.log(e);
		}
	}
	
	/**
	 * For "compare" the wizard gets exactly two adapters, the first current one and the first
	 * previous one. Otherwise it gets a new list holding every current adapter.
	 */
	private ArrayList<IResultAdapter> getResultAdapters(IResultAdapter[] currentAdapters, IResultAdapter[] prevAdapters, String reportType) {
		if (reportType.equals("compare")) {
			ArrayList<IResultAdapter> adapters = new ArrayList<IResultAdapter>();
			
			adapters.add(currentAdapters[0]);
			adapters.add(prevAdapters[0]);
			
			return adapters;
		}
		return new ArrayList<IResultAdapter>(Arrays.asList(currentAdapters));
	}

	/**
	 * When there is no active shell, falls back to the active workbench window's shell; the result
	 * can still be null.
	 */
	private Shell getShell(Shell shell) {
		if (shell == null) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow activeWindow = (workbench == null) ? null : workbench.getActiveWorkbenchWindow();
			if (activeWindow != null)
				shell = activeWindow.getShell();
		}
		return shell;
	}
}
