/*
 * Keeps a lazily loaded, process-wide map from id to import contribution, read from the
 * "com.ibm.debug.pdt.codecoverage.ui.view.importResult" extension point, and hands callers copies
 * of it. Also offers helpers that show error dialogs on the workbench display, either for one
 * throwable or for several grouped under one message. Another helper posts an error message box
 * without waiting for it.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.ResultViewImportExportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ImportWizardUtilities {
	/**
	 * Set on the first call before the registry is read, so the read happens only once even if it
	 * finds nothing or some entries fail.
	 */
	static boolean fInitialized = false;
	/**
	 * Filled only by initializeContributions and shared by every caller through
	 * getWizardPageContributions.
	 */
	static Map<String,IImportResultWizardContribution> fContributions = new HashMap <>();
	
	/**
	 * Read the import result contributions from the extension registry once.
	 */
	private static void initializeContributions()
	{
		if (!fInitialized)
		{
			fInitialized = true;
			
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.debug.pdt.codecoverage.ui.view.importResult");
			if (ep != null)
			{
				for (IConfigurationElement config : ep.getConfigurationElements())
				{
					try
					{
						// A class that fails to load or does not implement the contribution
						// interface is logged and skipped, and later entries are still read.
						IImportResultWizardContribution contribution = (IImportResultWizardContribution) config.createExecutableExtension("class");
						String id = config.getAttribute("id");

						// The first element with a given id wins; later duplicates are only logged
						// at INFO level. A missing id reads as null, which HashMap accepts as one
						// more key.
						if (fContributions.containsKey(id))
						{
							ResultsViewPlugin.log(IStatus.INFO, "ID already contributed: " + id + " class->" + contribution.getClass().getName());
						}
						else
						{
							fContributions.put(id, contribution);
						}
					}
					catch (CoreException e)
					{
						ResultsViewPlugin.log(e);
					}
					catch (ClassCastException e)
					{
						ResultsViewPlugin.log(e);
					}
				}
			}
		}
	}
	
	/**
	 * Return a new map holding the import wizard page contributions each time we are asked.
	 * 
	 * @return Map - key is id, the values are wizard pages used to import
	 */
	public static Map<String,IImportResultWizardContribution> getWizardPageContributions()
	{
		initializeContributions();
		
		// Callers get a copy, so changes they make to it do not reach the cached map.
		Map<String,IImportResultWizardContribution> result = new HashMap <>();
		result.putAll(fContributions);
		
		return result;
	}
	/**
	 * Open an error dialog for the specified title and message
	 * 
	 * @param title
	 * @param message
	 * @param exception
	 */
	protected static void openError(final String title, final String message, final Throwable[] exception)
	{
		Display display = PlatformUI.getWorkbench().getDisplay();
		if (!display.isDisposed())
		{
			// syncExec runs the dialog on the UI thread and blocks the caller until it returns;
			// nothing is shown once the display is disposed.
			display.syncExec(new Runnable() {
				public void run()
				{
					List<Status> statusList = new ArrayList<>();
					// Each throwable becomes one child status that carries only its message,
					// grouped under the given message.
					for (Throwable t : exception)
						statusList.add(new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui.view", t.getMessage(), null));

					MultiStatus status = new MultiStatus("com.ibm.debug.pdt.codecoverage.ui.view", IStatus.ERROR,
							statusList.toArray(new Status[statusList.size()]), message, null);
					
					ErrorDialog.openError(display.getActiveShell(), title, null, status);
				}
			});
		}
	}
	
	protected static void openError(final String title, final String message, final Throwable execption)
	{
		Display display = PlatformUI.getWorkbench().getDisplay();
		if (!display.isDisposed())
		{
			display.syncExec(new Runnable() {
				public void run()
				{
					// The throwable is attached to the single status so the dialog can show its
					// details.
					Status status = new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui.view",
							message, execption);
					
					ErrorDialog.openError(display.getActiveShell(), title, null, status);
				}
			});
		}
	}
	
	protected static void showMessage(final Shell shell, final String messageTitle, final String message)
	{
		Display display = ResultViewImportExportUtils.getDisplay();
		// asyncExec queues the message box and returns at once, unlike the openError helpers,
		// which wait.
		display.asyncExec(new Runnable() {
			public void run()
			{
				MessageDialog.openError(shell, messageTitle, message);
			}
		});
	}
	
}
