package com.ibm.etools.systems.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

public class RestoreSavedMementosHelper {

	/**
	 * Changed only through setLoaded; nothing in this class sets it.
	 */
	private static boolean loaded = false;
	/**
	 * Static, so each constructor call replaces the list seen by every instance and by any job
	 * that is already running.
	 */
	private static List<?> list;
	
	protected static final ResourceBundle _bundle = ResourceBundle.getBundle("com.ibm.etools.systems.editor.SystemEditorResources");

	/**
	 * Keeps the saved mementos to restore; a null list is treated as empty.
	 */
	public RestoreSavedMementosHelper(List<?> savedMementos) {
		
		list = savedMementos;
		if ( list == null) 
			list = new ArrayList<Object>();
	}
	
	public void showRestoreDialog() {
		IWorkbench wb = PlatformUI.getWorkbench();
		IProgressService context = wb.getProgressService();
		IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
		
		RestoreEditorLocksJob job = new RestoreEditorLocksJob();
		
		// The job starts after 200 ms; showInDialog shows its progress in the active window's
		// shell.
		job.schedule(200);
		context.showInDialog(window.getShell(), job);
	}

	/**
	 * Job that updates the titles of the saved editors and logs its progress.
	 */
	class RestoreEditorLocksJob extends Job {
		public RestoreEditorLocksJob() {
			super("Remote Systems LPEX Editor restore locks");
		}
		protected IStatus run(IProgressMonitor monitor) {
			SystemTextEditor editor = null;
			// Total work is one unit per entry, but only SystemTextEditor entries call worked, so
			// other entries leave the monitor short.
			monitor.beginTask("Restoring Editor State", list.size());
			try
			{

				// A throw stops the loop and skips the remaining editors; the error is logged and
				// the job still returns OK_STATUS.
				for (int j = 0; j < list.size(); j++) {
					Object ref = list.get(j);

					if (ref instanceof SystemTextEditor) {
						editor  = (SystemTextEditor) ref;
						String msg = "Restoring " + editor.getTitle() + " started.";
						monitor.setTaskName(msg);
						SystemEditorPlugin.logInfo(msg);
						if (editor != null)
							editor.updateTitle();
						monitor.worked(1);


						SystemEditorPlugin.logInfo("Restoring " + editor.getTitle() + " completed.");
					} // end if
				} // end for loop

			}
			catch (Throwable t)
			{
				SystemEditorPlugin.logError("Unable to complete the restoration of editor locks.", t);

			}

			monitor.done();
			return Status.OK_STATUS;
		}
	}
	
	

	/**
	 * Logs the message's toString text as an error.
	 */
	public static void notifyOfMessage(SystemMessage msg)  {
		// Here we will log the error

		SystemEditorPlugin.logError(msg.toString());

		
	}
	
	/**
	 * Is this class loaded?
	 */
	public static boolean isLoaded() {
		return loaded;
	}


	/**
	 * Set this class to loaded state
	 * @param loaded true if already loaded
	 */
	public static void setLoaded(boolean loaded) {
		RestoreSavedMementosHelper.loaded = loaded;
	}
}
