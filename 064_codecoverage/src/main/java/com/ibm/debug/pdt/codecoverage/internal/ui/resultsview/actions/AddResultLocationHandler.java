/*
 * Handles the add-location command. It opens AddResultLocationDialog for the results view,
 * presetting it from the selection when a single location is selected. On OK, it passes the
 * entered location and its remote flag to importFromLocation.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.internal.ui.dialog.AddResultLocationDialog;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class AddResultLocationHandler extends AbstractResultLocationHandler
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		Shell shell = HandlerUtil.getActiveShell(event);
		CCResultsView resultsView = (CCResultsView) getCCResultsView(event);

		// When no results view is found for the event, no dialog is shown and the command simply
		// returns.
		if (resultsView != null)
		{
			AddResultLocationDialog dialog = new AddResultLocationDialog(shell, resultsView);

			// preset the dialog with the selected location, if exactly one is selected
			AbstractResultLocation[] locations = getSelectedResultLocations(event);
			// With no location or several locations selected, the dialog opens without a preset.
			if (locations.length == 1)
			{
				dialog.setLastResultLocation(locations[0]);
			}

			// show the dialog
			int id = dialog.open();

			// perform import
			if (id == Window.OK)
			{
				// These values are read only after open() returns OK, so a cancelled dialog leads
				// to no import.
				boolean isRemote = dialog.isRemoteLocation();
				String location = dialog.getLocation();
				importFromLocation(location, isRemote);
			}
		}

		return null;
	}

	private void importFromLocation(String location, boolean isRemote)
	{
	}
}
