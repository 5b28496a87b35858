/*
 * Runs the download of remote objects into a local project as a background job, so the user
 * interface stays responsive while resources are created. The constructor fixes every input, and
 * `run` then works in a set order. First it creates the target project from the stored properties
 * if none was given. Next it creates local resources from the objects, marks the created files as
 * merged and fires a change event with them. Any per-object errors that the creation step
 * collected are shown afterwards in a dialog that is posted to the UI thread.
 */
package com.ibm.etools.iseries.perspective.rse.actions;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.internal.model.util.ISeriesUtil;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectUtil;
import com.ibm.etools.systems.projects.core.model.IRemoteProjectManager;
import com.ibm.etools.systems.projects.core.model.RemoteProjectManagerManager;
import com.ibm.etools.systems.projects.core.model.RemoteProjectResourceChangeEvent;
import com.ibm.etools.systems.projects.core.model.RemoteProjectResourceChangeNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class DownloadJob extends Job {
	private final IProject project;
	private final Properties projectProperties;
	/**
	 * The remote objects to create locally. `project` may be null, and then `run` builds a new
	 * project from `projectProperties`.
	 */
	private final Object[] objectsToDownload;
	private final Shell shell;

	DownloadJob(String name,	IProject project, Properties properties, 
			Object[] objectsToDownload, Shell shell) {
		
		super(name);
		this.project = project;
		this.projectProperties = properties;
		this.objectsToDownload = objectsToDownload;
		this.shell = shell;
	}

	/**
	 * Returns OK even when per-object errors were collected, because those are only shown in the
	 * dialog. Only a `SystemMessageException` turns the result into an ERROR status carrying the
	 * message's level-one text.
	 */
	public IStatus run(IProgressMonitor monitor) {

		IStatus status = Status.OK_STATUS;
		try {
			IProject localProject = project;
			// A null project means the caller found no matching project, so a new one is created
			// under the name derived from the properties.
			if (localProject == null) {
				// Downloading to a new iSeries Project.
				String newProjectName = ISeriesUtil.makeISeriesProjectName(projectProperties);
				// Project creation takes one unit of the job's monitor, and its task-name changes
				// are suppressed.
				IProgressMonitor newProjectMonitor = Util.subMonitorFor(monitor, 1,	SubMonitor.SUPPRESS_SETTASKNAME);
				AbstractISeriesProject iseriesProject = ISeriesProjectUtil.createISeriesProject(
						newProjectName, projectProperties, newProjectMonitor);
				localProject = iseriesProject.getBaseIProject();
			}

			IResource[] resources;
			ArrayList<String> errors = new ArrayList<String>();
			// The ignore flag is set on the project only while resources are created. The
			// `finally` clears it again even if creation throws.
			RemoteProjectManagerManager.getInstance().setIgnore(
					localProject, true);
			try {
				// The `errors` list is filled by this call, and its contents decide whether
				// `showErrorList` runs.
				resources = ISeriesNativeObjectUtil.createFromObjectArray(
							objectsToDownload, localProject, false, monitor, shell, errors);
			} finally {
				RemoteProjectManagerManager.getInstance().setIgnore(
						localProject, false);
			}
			IRemoteProjectManager mgr = RemoteProjectManagerManager.getInstance().getRemoteProjectManagerFor(
					localProject);
			// If no remote project manager exists for the project, merge marking is skipped but
			// the change event is still fired.
			if (mgr != null) {
				RSEMakeOfflineAction.markAsMerged(mgr, resources);
			}

			// Passes the newly created resources to listeners.
			final RemoteProjectResourceChangeEvent newEvent = new RemoteProjectResourceChangeEvent(
					1, resources);
			RemoteProjectResourceChangeNotifier.getInstance().fireEvent(newEvent);
			if (errors.size() > 0) {
				showErrorList(errors);
			}
		} catch (SystemMessageException se) {
			status = new Status(IStatus.ERROR, "com.ibm.etools.iseries.projects", se.getSystemMessage().getLevelOneText()); //$NON-NLS-1$
		}
		return status;
	}

	/**
	 * Posts the dialog with `asyncExec`, because this is called from the job's worker thread and
	 * SWT widgets may only be touched on the UI thread. Each error becomes an INFO child of one
	 * MultiStatus, and the dialog shows the children as its details.
	 */
	private void showErrorList(final List<String> errorList) {

		Display d = DialogUtil.getDisplay();
		d.asyncExec(new Runnable() {
			public void run() {

				String msg = IPBmessages.CODE_COMMAND_ERROR2;
				MultiStatus status = new MultiStatus("com.ibm.etools.iseries.projects", //$NON-NLS-1$
						IStatus.INFO, msg, null);
				for (int i = 0; i < errorList.size(); i++) {
					String msgText = errorList.get(i);
					status.add(new Status(IStatus.INFO,
							"com.ibm.etools.iseries.projects", msgText)); //$NON-NLS-1$
				}
				ErrorDialog diag = new ErrorDialog(
						shell,
						Messages.RSEMakeOfflineAction_questionDialogTitle,
						null, status, 1048575);
				diag.open();
			}
		});
	}

	/**
	 * The family string matches the job name used by `scheduleDownloadJob`, so download jobs can
	 * be found or joined by that title.
	 */
	public boolean belongsTo(Object family) {
		if (Messages.RSEMakeOfflineAction_questionDialogTitle.equals(family)) {
			return true;
		} else {
			return super.belongsTo(family);
		}
	}
}
