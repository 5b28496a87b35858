package com.ibm.debug.pdt.tatt.internal.ui;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.tatt.internal.ui.mergeviewer.TattMergeViewerInput;

import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Static helpers of the TATT UI.
 */
public class TattUtilities
{
	/**
	 * Opens the merged view of the given result.
	 * 
	 * @param result the result to show
	 */
	public static void openMergedViewer(ICCResult result)
	{
		openMergedViewer(result, null, true);
	}

	/**
	 * Opens the test analysis viewer of the given result, or shows it again
	 * where it is open. Called on the UI thread.
	 * 
	 * @param result the result to show; nothing is opened when it is <code>null</code>
	 * @param adapters the results the given result was made from, may be <code>null</code>; the
	 *                 viewer shows the result itself
	 * @param merged whether the result is merged from others; the viewer shows either kind
	 */
	public static void openMergedViewer(ICCResult result, IResultAdapter[] adapters, boolean merged)
	{
		if (result == null)
			return;
		try
		{
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.openEditor(new TattMergeViewerInput(result), ITattUIConstants.TATT_VIEWER_ID);
		}
		catch (PartInitException e)
		{
			TattUIPlugin.log(e);
		}
	}
}
