package com.ibm.debug.pdt.codecoverage.rdz.ui.internal.handlers;

import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.CCConvertException;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.dt.DebugToolCodeCoverageConverter;
import com.ibm.debug.pdt.codecoverage.rdz.ui.internal.Labels;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSequentialDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.Bundle;

/**
 * Copies a user-selected sequential data set to a local file and converts it into a code coverage
 * result in a background job.
 */
public class ImportDebugToolHandler extends AbstractHandler
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands .ExecutionEvent)
	 */
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		// display dialog to ask user to select data set to import data from
		PDSSelectionDialog dialog = new PDSSelectionDialog(HandlerUtil.getActiveShell(event));
		if (dialog.open() == Window.OK)
		{
			// download dataset selected to a temporary local file
			Object member = dialog.getOutputObject();

			// Any other kind of selection makes the command do nothing.
			if (member instanceof MVSFileResource)
			{
				// reusable name for job and title for any dialogs
				final String title = NLS.bind(Labels.IMPORT_RESULT, ((MVSFileResource) member).getName());

				// convert mainframe data set into Code Coverage results
				Job job = new Job(title)
				{
					// Runs off the UI thread, so only the view refresh is posted back to the
					// display thread.
					protected IStatus run(IProgressMonitor monitor)
					{
						monitor.beginTask(Labels.IMPORTING, IProgressMonitor.UNKNOWN);
						monitor.subTask(Labels.DOWNLOAD_MEMBER);

						File temp = getTemporaryCopy((MVSFileResource) member);
						// A null or empty copy is reported as a download error. This covers a
						// failed download, an empty data set and a resource that is not
						// sequential.
						if ((temp != null) && (temp.length() > 0))
						{
							final String resultPath;

							try
							{
								// convert information to Common Code Coverage format
								monitor.subTask(Labels.CONVERTING);
								DebugToolCodeCoverageConverter importer = new DebugToolCodeCoverageConverter(temp.getAbsolutePath(), new CCImportErrorMessages());
								// Results go under the state location of the core coverage bundle.
								// A null return means no new session was loaded.
								resultPath = importer.importCodeCoverageData(getWorkspaceCCPathLocation());

								// Only refresh view if we have loaded a new session
								if (resultPath != null)
								{
									monitor.subTask(Labels.REFRESHING);
									// syncExec holds the job until the view has been updated on
									// the UI thread.
									Display.getDefault().syncExec(new Runnable()
									{
										public void run()
										{
											refreshCCView(resultPath);
										}
									});
								}

								return Status.OK_STATUS;
							}
							catch (CCConvertException e)
							{
								DTImportLog.log(e);
								return new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.rdz.ui", Labels.UNEXPECTED_IMPORT_ERROR); //$NON-NLS-1$
							}
							finally
							{
								// This runs on both the success return and the error return, so
								// the monitor is always closed.
								monitor.done();
								temp.delete();
							}
						}
						if (temp != null)
						{
							temp.delete();
						}
						monitor.done();

						return new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.rdz.ui", Labels.ERROR_DOWNLOAD); //$NON-NLS-1$
					}
				};
				job.schedule();
			}
		}
		// Always returns null. The import outcome is reported only through the job status.
		return null;
	}

	/**
	 * Adds the imported result to the workspace location in the results view.
	 * @param resultPath path of the imported result
	 */
	protected void refreshCCView(String resultPath)
	{
		// get current set of locations
		IResultLocation location = getResultLocation(getWorkspaceCCPathLocation());

		// If the results view is not open or has no location for the workspace path, the result is
		// not added to the view.
		if (location != null)
		{
			IResultAdapter result = ResultsViewUtilities.getResult(resultPath);
			
			if (result != null) {
				// associate result to the shared folder in results views
				result.setResultLocation(location);
				location.addResult(result);

				// trigger event to view to refresh
				CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(result, CCResultEvent.RESULT_ADDED));
			}
		}
	}

	/**
	 * @param workspaceCCPathLocation path to look up
	 * @return the results view location with that path, or null if none
	 */
	protected IResultLocation getResultLocation(String workspaceCCPathLocation)
	{
		ICCResultsView view = ResultsViewUtilities.getResultsView();
		
		if (view != null)
		{
			for (IResultLocation location : view.getResultLocations())
			{
				// Paths are compared without regard to case.
				if (location.getPath().equalsIgnoreCase(workspaceCCPathLocation))
				{
					return location;
				}
			}
			
			return null;
		}
		
		return null;
	}
	
	/**
	 * Returns the local file, which may be empty. Returns null when the file could not be created
	 * or copying failed.
	 */
	private File getTemporaryCopy(MVSFileResource member)
	{
		InputStream input = null;
		OutputStream output = null;
		File temp = null;
		boolean failed = false;

		try
		{
			// The member's extension becomes the suffix. When the suffix is null, createTempFile
			// uses ".tmp".
			temp = File.createTempFile(member.getName(), member.getFileExtension());
			if (temp != null)
			{
				ZOSResource zosResource = member.getZOSResource();
				if (zosResource instanceof IZOSSequentialDataSet)
				{
					input = ((IZOSSequentialDataSet) zosResource).getContents();
	
					output = new BufferedOutputStream(new FileOutputStream(temp));
	
					// do copy input stream to physical output stream
					int b;
					while ((b = input.read()) != -1)
					{
						output.write(b);
					}
				}
			}
		}
		catch (OperationFailedException e)
		{
			DTImportLog.log(e);
			failed = true;
		}
		catch (IOException e)
		{
			DTImportLog.log(e);
			failed = true;
		}
		finally
		{
			// Close failures are ignored so that both streams still get a close attempt.
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
				}
			}
			if (output != null)
			{
				try
				{
					output.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		if (failed && (temp != null))
		{
			temp.delete();
			temp = null;
		}

		return temp;
	}

	private String getWorkspaceCCPathLocation()
	{
		// Uses the core bundle's state location rather than this bundle's, so the converter output
		// and the view lookup share one path.
		Bundle b = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core"); //$NON-NLS-1$
		IPath path = Platform.getStateLocation(b);
		return path.toOSString();
	}
}
