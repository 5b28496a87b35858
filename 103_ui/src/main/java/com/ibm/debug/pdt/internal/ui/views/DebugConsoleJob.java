package com.ibm.debug.pdt.internal.ui.views;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * The job that handles enqueued Debug Console command requests
 */
class DebugConsoleJob extends Job 
{
	private String fCommand;
	private DebugConsoleView fView;
	private boolean fGoToNextCommand;
	
	private DebugConsoleSession fSession;

	public DebugConsoleJob(String command, boolean gotoNextCommand, DebugConsoleView debugConsoleView,
			DebugConsoleSession session) 
	{
		super("Internal Command Log Job"); //$NON-NLS-1$
		setSystem(true); // Set to false if showing throbber on progress view is desired
		
		fCommand = command;
		fView = debugConsoleView;
		fGoToNextCommand = gotoNextCommand;
		
		fSession = session;
		// The rule keeps jobs of the same session from running at once, so their log index moves
		// and console writes cannot interleave.
		setRule(new DebugConsoleJobRule(fSession)); // Prevent other jobs for same session from running
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) 
	{
		// Check if users selected a command in the Log page while we are running this job;
		// if so, that command is written to the console instead of the one passed in.
		final DebugConsoleLogManager logManager = fView.getCommandLogManager();
		String nextCommand = fCommand;
		String currentlySelectedCommand = logManager.getCommand();
		// A non-empty selection in the log overrides fCommand; null or empty keeps fCommand.
		if (!PDTCoreUtils.isEmpty(currentlySelectedCommand)) // User selected command during job
		{	
			// We're going to execute the new command selected in the log, so change log update to 
			// log manager's current command (assuming it is different).
			nextCommand = currentlySelectedCommand;
		}
		
		// With no command, neither the console nor the log index changes.
		if (nextCommand != null)
	   {
			try
		   {
				fView.addCommandLine(nextCommand, fSession);
		   }
		   catch (EngineRequestException e)
		   {
				return new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), e.getMessage(), e);
		   }
			
			// syncExec blocks until the display thread has moved the log index, so the empty-entry
			// check below reads the updated index.
			CommonUtils.getDisplay().syncExec(new Runnable()
			{
				public void run() 
				{
					if (fGoToNextCommand)
						logManager.goToNextCommand(); // Update command index
					fView.updateButtons();
				}
			});
		} // command parameter set
		
		// delete the current command if its entry in the log is empty
		int currentCommandIndex = logManager.getCurCommandNum();
		ArrayList<String> commands = logManager.getCommands();
		// The index can be -1 or past the end, so it is bounds-checked before the entry is read.
		if (currentCommandIndex >= 0 && currentCommandIndex < commands.size() && commands.get(currentCommandIndex).equals(""))
		{
			fView.deleteCommand();
			
			// restore the command that the user selected while we were running this job
			if (currentlySelectedCommand != null && !fView.isDisposed())
				fView.updateCommandText(currentlySelectedCommand, fSession);
		}

		return Status.OK_STATUS;
	}
}
