package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Flow shared by the import wizards of the results view: one import page, whose import runs with a
 * progress monitor in the wizard's container when the user finishes, into the result location the
 * wizard was opened for.
 */
public abstract class CommonImportWizard extends Wizard implements IImportWizard
{
	/** The import page, created by the subclass in addPages. */
	protected JacocoImportWizardPage fWizardPage;

	/** The selection the wizard was opened with. */
	protected IStructuredSelection fSelection = StructuredSelection.EMPTY;

	/** The location that receives the imported results; may be null. */
	protected IResultLocation fResultLocation;

	public CommonImportWizard()
	{
		this(null);
	}

	public CommonImportWizard(IResultLocation resultLocation)
	{
		fResultLocation = resultLocation;
		setNeedsProgressMonitor(true);
		setDialogSettings(ResultsViewPlugin.getDefault().getDialogSettings());
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		fSelection = selection != null ? selection : StructuredSelection.EMPTY;
	}

	@Override
	public boolean performFinish()
	{
		final boolean[] result = new boolean[1];
		try
		{
			getContainer().run(true, false, new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
				{
					result[0] = fWizardPage.performFinish(monitor);
				}
			});
		}
		catch (InvocationTargetException e)
		{
			ResultsViewPlugin.log(e.getCause() != null ? e.getCause() : e);
			return false;
		}
		catch (InterruptedException e)
		{
			return false;
		}
		// the location lists the imported result (a refresh of the location, as the view's Refresh does)
		if (result[0] && fResultLocation != null)
		{
			CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(fResultLocation, CCResultEvent.LOCATION_CONTENT_CHANGED));
		}
		return result[0];
	}
}
