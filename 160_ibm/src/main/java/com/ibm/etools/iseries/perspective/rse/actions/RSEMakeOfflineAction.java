/*
 * Provides a "Make Offline" action that copies selected remote QSYS objects and members into a
 * local project. `run` reads the selection that `selectionChanged` stored and keeps only objects
 * and non-logical-file members. It then requires one shared parent library with a valid name,
 * drops members whose source file is also selected, and passes the rest to
 * `handleSingleParentLibrary`. That method resolves the target project, either reusing a matching
 * project or naming a new one, and strips device-named objects through `preflightCheck`. After the
 * user confirms, it schedules a `DownloadJob`. The static `markAsMerged` is used by `DownloadJob`
 * after creation, and `doDownloadAction` offers a synchronous path under a progress dialog that
 * records `resourceToSelect` for revealing afterwards.
 */
package com.ibm.etools.iseries.perspective.rse.actions;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeLibraryModelValidator;
import com.ibm.etools.iseries.perspective.internal.model.util.ISeriesUtil;
import com.ibm.etools.iseries.perspective.internal.ui.QuestionDialog;
import com.ibm.etools.iseries.perspective.internal.util.Answer;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.ISeriesDialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.IWorkspaceModifyOperationInstance;
import com.ibm.etools.iseries.perspective.internal.util.MessageUtil;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectUtil;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLogicalFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.util.QSYSSubSystemUtil;
import com.ibm.etools.systems.projects.core.model.IRemoteProjectManager;
import com.ibm.icu.text.MessageFormat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * Make Offline action.
 */
public class RSEMakeOfflineAction extends QSYSSystemBaseAction implements IObjectActionDelegate {
	public static final String COPYRIGHT = "\u00a9 Copyright Sample Works 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Written by the operation in `doDownloadAction` with the last resource it created, and read
	 * right after to reveal that resource.
	 */
	IResource resourceToSelect = null;

	/**
	 * Constructor for RSEMakeOfflineAction 
	 */
	public RSEMakeOfflineAction(Shell shell) {

		super(Messages.RSEMakeOfflineAction_name,
				Messages.RSEMakeOfflineAction_tooltip,
				shell);

	}

	/**
	 * Used when the action is contributed to a workbench part, where the shell arrives later
	 * through `setActivePart`.
	 */
	public RSEMakeOfflineAction() {

		super(Messages.RSEMakeOfflineAction_name,
				Messages.RSEMakeOfflineAction_tooltip,
				null);

	}

	public void selectionChanged(IAction action, ISelection selection) {
		setSelection(selection);
	}

	/**
	 * Delegates to `run()`, which works on the selection last stored by `selectionChanged`.
	 */
	public void run(IAction action) {
		run();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		setShell(targetPart.getSite().getShell());
	}

	/**
	 * Casts every selected element to `IQSYSResource`. Objects and members are kept and logical
	 * files are dropped, so a selection of a source file, a member and a logical file yields the
	 * first two.
	 */
	private List getSelectedResources() {
		IStructuredSelection sSelection = getSelection();

		List resources = new ArrayList(sSelection.size());

		Iterator it = sSelection.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			IQSYSResource resource = (IQSYSResource) obj;
			if (resource instanceof IQSYSObject
					|| resource instanceof IQSYSMember) {
				if (resource instanceof IQSYSLogicalFile) {
					continue;
				}
				resources.add(resource);
			}
		}
		return resources;
	}

	/**
	 * The checks run in a fixed order: the library count comes first, then duplicate members are
	 * dropped, and the library name is validated before the connection is used.
	 */
	public void run() {

		List selectedObjects = getSelectedResources();
		if (selectedObjects.size() > 0) {

			// check to see if all the objects have the same parent library
			Set libNames = new HashSet();
			Set sourceFileNames = new HashSet();
			Iterator it = selectedObjects.iterator();
			while (it.hasNext()) {
				IQSYSResource resource = (IQSYSResource) it.next();
				// A selected library counts as its own parent, and other resources report their
				// containing library.
				String libName = resource instanceof IQSYSLibrary ? resource.getName() : resource.getLibrary();
				libNames.add(libName);
				if (resource instanceof IQSYSSourceFile) {
					sourceFileNames.add(resource.getName());
				}
			}

			if (libNames.size() < 1) {
				DialogUtil.showMessage(shell,
						IPSmessages.I_ACTION_FAILED_NOT_ENOUGH_AUTHORITY,
						IPSmessages.I_ACTION_FAILED_NOT_ENOUGH_AUTHORITY_DETAILS,
						IStatus.INFO, null);
				return;
			}

			// For example, members from two different libraries give two names here, and the
			// action stops with an informational message.
			if (libNames.size() > 1) {
				DialogUtil.showMessage(shell,
						IPSmessages.I_MULTI_PARENT_LIBRARY_SELECTION,
						IPSmessages.I_MULTI_PARENT_LIBRARY_SELECTION_DETAILS,
						IStatus.INFO, null);
				return;
			}

			// check for source member whose parent file is ALSO part of the
			// selection
			it = selectedObjects.iterator();
			while (it.hasNext()) {
				IQSYSResource resource = (IQSYSResource) it.next();
				if (resource instanceof IQSYSSourceMember) {
					IQSYSSourceMember member = (IQSYSSourceMember) resource;
					try {
						String fileName = member.getParent().getName();
						if (sourceFileNames.contains(fileName)) {
							it.remove();
						}
					} catch (SystemMessageException e) {
						SystemMessage sysMsg = e.getSystemMessage();
						DialogUtil.showMessage(shell, sysMsg);
					} catch (InterruptedException e) {
						Util.logInternalError(e,
								"getting the parent of a member"); //$NON-NLS-1$
					}
				}
			}

			// validate parent library name
			String libName = (String) libNames.toArray()[0];

			if (checkLibraryName(libName)) {
				// The connection is taken from the first selected resource, since all of them
				// share the same library.
				IBMiConnection conn = getIBMiConnection((IQSYSResource) selectedObjects.get(0));
				try {
					IQSYSLibrary lib = conn.getLibrary(libName, null);
					handleSingleParentLibrary(lib, conn, selectedObjects);
				} catch (SystemMessageException e) {
					SystemMessage sysMsg = e.getSystemMessage();
					DialogUtil.showMessage(shell, sysMsg);
				} catch (InterruptedException e) {
					Util.logInternalError(e, "getting a library from a connection"); //$NON-NLS-1$
				}
			} else {
				DialogUtil.showMessage(shell,
						IPSmessages.I_MAKE_OFFLINE_BAD_PARENT,
						IPSmessages.I_MAKE_OFFLINE_BAD_PARENT_DETAILS,
						IStatus.INFO, null);
			}
		}
	}

	/**
	 * Removes the objects whose names are device names from the list of
	 * objects to be downloaded. If any were removed, returns a single warning
	 * message; otherwise returns an empty list.
	 */

	private List preflightCheck(List selectedObjects) {

		List results = new ArrayList();

		Iterator it = selectedObjects.iterator();
		while (it.hasNext()) {

			IQSYSResource resource = (IQSYSResource) it.next();
			String name = resource.getName();

			if (QSYSSubSystemUtil.isDeviceName(name)) {
				String messageID = "IPSP3039"; //$NON-NLS-1$
				String messageText = IPSmessages.E_INVALID_FILE_NAME;
				String messageDetails = IPSmessages.E_INVALID_FILE_NAME_DETAILS;
				int messageKind = IStatus.ERROR;
				if (resource instanceof IQSYSSourceFile) {
					messageID = "IPSP3038"; //$NON-NLS-1$
					messageText = IPSmessages.E_INVALID_FOLDER_NAME;
					messageDetails = IPSmessages.E_INVALID_FOLDER_NAME_DETAILS;
				}
				Object values[] = new Object[1];
				values[0] = name;

				SystemMessage errorMessage = MessageUtil.bind(messageID,
						messageText, messageDetails, messageKind, values);
				results.add(errorMessage);
				it.remove(); // remove the object from the list of stuff to be
								// downloaded.
			}
		}

		if (results.size() > 0) {

			results.clear();

			// Replace that mess with one simple message.
			String message = IPSmessages.W_SELECTION_HAS_DEVICE_NAMES;
			String detailsMsg = IPSmessages.W_SELECTION_HAS_DEVICE_NAMES_DETAILS;

			SystemMessage errorMessage = MessageUtil.bind("IPSP2005", message, detailsMsg, //$NON-NLS-1$
					IStatus.WARNING, null);
			results.add(errorMessage);
		}
		return results;

	}

	/**
	 * Project properties come from the connection and library. No matching project leads to a
	 * conflict check and a derived name, one match is reused, and several matches prompt the user
	 * to choose. A null `iSeriesProject` passed on to `scheduleDownloadJob` makes the job create
	 * the project itself. Any exception in this path is reported as the IPSP3016 message.
	 */
	private void handleSingleParentLibrary(IQSYSLibrary theLibrary,
			IBMiConnection conn, List selectedObjects) {

		boolean iSeriesProjectExists = false;
		boolean conflictingProjectExists;
		Properties projectProperties;

		String iSeriesProjectName;
		Shell s = getShell();

		try {
			iSeriesProjectName = null;
			projectProperties = AbstractISeriesProject.getISeriesProjectProperties(conn, theLibrary);

			AbstractISeriesProject iSeriesProject = null;
			AbstractISeriesProject[] existingISeriesProjects = findProjects(projectProperties);

			// check for conflicting project, open it if it exists, otherwise
			// continue
			iSeriesProjectExists = existingISeriesProjects.length != 0;

			// When no project matches the properties, an existing project with the derived name
			// must have different properties. That counts as a conflict and stops the action.
			if (!iSeriesProjectExists) {

				conflictingProjectExists = checkConflictingProjects(projectProperties);
				if (conflictingProjectExists) { // found another project with
												// the correct name, but with
												// different properties
					return;
				}
				// since no conflicts, then create a new iSeries project and
				// download the selected source file or object into it.
				iSeriesProjectName = ISeriesUtil.makeISeriesProjectName(projectProperties);
			} else {
				// found iSeries project for the librarypath + connection.
				// Prompt the user to select which project to use if more than
				// one RSE connection maps to same libRoot.
				if (existingISeriesProjects.length == 1) {
					// since only one, then just use the one iSeries Project
					// that we found.
					iSeriesProject = existingISeriesProjects[0];
				} else {
					// since there are multiple iSeries Projects with same
					// libRoot, then prompt the user to select which iSeries
					// project to use.
					String message = Messages.RSEMakeOfflineAction_selectProject;
					String title = Messages.RSEMakeOfflineAction_dialogTitle;
					ElementTreeSelectionDialog dlg = ISeriesDialogUtil.createISeriesProjectPromptDialog(s,
							"com.ibm.etools.iseries.projects.rse02", //$NON-NLS-1$
							title, message, existingISeriesProjects);
					// Both a cancel and an empty choice end the action without downloading.
					int result = dlg.open();
					if (result == Window.CANCEL) {
						return;
					}
					iSeriesProject = (AbstractISeriesProject) dlg.getFirstResult();
					if (iSeriesProject == null) {
						return;
					}
				}
				iSeriesProjectName = iSeriesProject.getBaseIProject().getName();
			}

			List errorDetectedInSelection = preflightCheck(selectedObjects);
			// Only the first message is shown. Cancelling aborts, and any other button continues
			// with the objects that remain.
			if (errorDetectedInSelection.size() > 0) {
				SystemMessage msg = (SystemMessage) errorDetectedInSelection
						.get(0);
				SystemMessageDialog errDialog = new SystemMessageDialog(s, msg);
				int buttonClicked = errDialog.openWithDetails();
				if (buttonClicked == Window.CANCEL) {
					return;
				}
			}

			// `preflightCheck` may have removed every object, and then there is nothing to confirm
			// or download.
			if (selectedObjects.size() == 0) {
				return;
			}

			// Prompt user whether to download or not.
			SystemMessage msg = getDownloadMessage(selectedObjects, iSeriesProjectName);
			String qTitle = Messages.RSEMakeOfflineAction_questionDialogTitle;

			QuestionDialog qDialog = new QuestionDialog(s, msg, 2, 
					false, false, null, null, qTitle);
			Answer answer = qDialog.open();
			if (answer.isYes()) {
				IQSYSResource[] objArray = new IQSYSResource[selectedObjects.size()];
				selectedObjects.toArray(objArray);

				IProject prj = null;
				if (iSeriesProject != null) {
					prj = iSeriesProject.getBaseIProject();
				}
				// `prj` stays null for a new project, and `projectProperties` then carries what
				// `DownloadJob` needs to create it.
				scheduleDownloadJob(objArray, prj, projectProperties, getShell());
			}
		}

		catch (Exception e) {
			Object[] MessageTokens = new Object[2];
			MessageTokens[0] = e;
			MessageTokens[1] = e.getMessage();
			SystemMessage m = MessageUtil.bind("IPSP3016", //$NON-NLS-1$
					IPSmessages.E_NAV_FAILED_ACTION,
					IPSmessages.E_NAV_FAILED_ACTION_DETAILS, IStatus.ERROR,
					MessageTokens);
			DialogUtil.showMessage(s, m);
		}
	}

	/**
	 * Picks the singular or plural text from the selection size. The project name fills {0} and
	 * the first object's name fills {1}, so one object named SRC going to project P gives the
	 * singular text with P and SRC.
	 */
	private SystemMessage getDownloadMessage(List selectedObjects, String iSeriesProjectName) {

		String message = ""; //$NON-NLS-1$
		boolean oneObjectSelected = false;
		if (selectedObjects.size() == 1) {
			oneObjectSelected = true;
		}

		IQSYSResource resource = (IQSYSResource) selectedObjects.get(0);
		String[] messageReplacementParms = new String[2];
		messageReplacementParms[0] = iSeriesProjectName;
		messageReplacementParms[1] = resource.getName();
		String messageValues = null;

		if (resource instanceof IQSYSResource) {
			messageValues = (oneObjectSelected ? Messages.RSEMakeOfflineAction_resource
					: Messages.RSEMakeOfflineAction_resourceMany);
		}

		message = MessageFormat.format(messageValues, messageReplacementParms);

		ProjectsPlugin plugIn = ProjectsPlugin.getDefault();
		String bundleId = plugIn.getSymbolicName();

		SystemMessage downloadMessage = new SimpleSystemMessage(bundleId,
				IStatus.OK, message);
		return downloadMessage;
	}

	/**
	 * Called only after `findProjects` found nothing, so an existing project with the derived name
	 * has other properties. It is revealed, the user is told, and true tells the caller to stop.
	 */
	private boolean checkConflictingProjects(Properties projectProperties) {

		String newProjectName = ISeriesUtil.makeISeriesProjectName(projectProperties);

		IProject newProject = ISeriesUtil.getProjectHandle(newProjectName);
		if (newProject.exists()) {
			selectInISeriesPerspective(newProject);

			DialogUtil.showMessage(shell,
					IPSmessages.I_CONFLICT_PROJECT_EXISTS,
					IPSmessages.I_CONFLICT_PROJECT_EXISTS_DETAILS,
					IStatus.INFO,
					new Object[] { newProjectName });
			return true;
		}

		return false;
	}

	/**
	 * If no project matches and the properties include a user name, the search is retried once on
	 * a copy without that key, so the caller's properties stay unchanged. The recursive call
	 * cannot repeat, because the copy no longer has the key.
	 */
	protected AbstractISeriesProject[] findProjects(Properties props) {
		AbstractISeriesProject[] projects = AbstractISeriesProject.findISeriesProjects(props);
		if (projects.length == 0
				&& props
						.containsKey("com.ibm.etools.iseries.perspective.user-name")) { //$NON-NLS-1$
			Properties twerkedProps = new Properties();
			twerkedProps.putAll(props);
			twerkedProps
					.remove("com.ibm.etools.iseries.perspective.user-name"); //$NON-NLS-1$
			projects = findProjects(twerkedProps);
		}
		return projects;
	}

	/**
	 * Splits 100 units of work: one for creating the project, or `worked(1)` when it already
	 * exists, and 99 for resource creation. Failures are reported through `Util` with the IPSP3016
	 * message, and the last created resource is revealed afterwards.
	 */
	protected void doDownloadAction(final List objectsToDownload,	final AbstractISeriesProject project, final Properties projectProperties) {
		
		IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance() {

			public void executeOperation(IProgressMonitor monitor) throws SystemMessageException {

				try {
					monitor.beginTask(null, 100);
					AbstractISeriesProject isp = project;

					if (isp == null) {
						// download to new iSeries Project.
						String newProjectName = ISeriesUtil.makeISeriesProjectName(projectProperties);
						IProgressMonitor newProjectMonitor = Util.subMonitorFor(monitor, 1, SubMonitor.SUPPRESS_SETTASKNAME);
						isp = ISeriesProjectUtil.createISeriesProject(newProjectName, projectProperties, newProjectMonitor);
					} 
					else {
						monitor.worked(1);
					}

					IProgressMonitor createMonitor = Util.subMonitorFor(monitor, 99, 
							SubMonitor.SUPPRESS_SETTASKNAME);
					
					IQSYSResource[] objectArray = new IQSYSResource[objectsToDownload.size()];
					objectsToDownload.toArray(objectArray);

					IResource[] resources = ISeriesNativeObjectUtil.createFromObjectArray(objectArray, 
									isp.getBaseIProject(), false, createMonitor, getShell(), null);

					int n = resources.length;
					if (n > 0) {
						// The last created resource is the one revealed by
						// `selectInISeriesPerspective` once the operation finishes.
						resourceToSelect = resources[n - 1];
					}
				}

				finally {
					monitor.done();
				}
			}
		};

		ProgressMonitorDialog operationProgressMonitorDialog = new ProgressMonitorDialog(shell);
		operationProgressMonitorDialog.setCancelable(true);

		Util.performWorkspaceModifyOperationWithUI(operationProgressMonitorDialog, operation, 
				"IPSP3016", IPSmessages.E_NAV_FAILED_ACTION, //$NON-NLS-1$
				IPSmessages.E_NAV_FAILED_ACTION_DETAILS,
				IStatus.ERROR, shell);

		// select new resource
		selectInISeriesPerspective(resourceToSelect);
	}

	/*
	 * Mark the resource as merged
	 */
	static void markAsMerged(IRemoteProjectManager mgr, IResource[] resources) {
		for (IResource resource : resources) {
			if (resource instanceof IFile) {
				IFile file = (IFile) resource;
				if (mgr != null) {
					mgr.getRemoteObjectForResource(file, true, null);
					mgr.markAsMerged(file);
				}
			} else if (resource instanceof IContainer) {
				IContainer folder = (IContainer) resource;
				try {
					IResource[] members = folder.members();
					markAsMerged(mgr, members);
				} catch (CoreException e) {
				}
			}
		}
	}

	/**
	 * `setUser(true)` marks the job as user-initiated, which lets the platform show its progress
	 * to the user. The job name is also the family that `DownloadJob.belongsTo` recognises.
	 */
	public static void scheduleDownloadJob(Object[] objectsToDownload, 
			IProject project, Properties projectProperties, Shell shell) {

		Job downloadJob = new DownloadJob(
				Messages.RSEMakeOfflineAction_questionDialogTitle,
				project, projectProperties, objectsToDownload, shell);
		downloadJob.setUser(true);
		downloadJob.schedule();
	}

	/**
	 * The perspective is shown even when there is no resource to reveal.
	 */
	protected void selectInISeriesPerspective(IResource selectedResource) {

		ISeriesModelUtil.showISeriesProjectPerspective();
		if (selectedResource == null) {
			return;
		}

		ISeriesModelUtil.selectRevealInISeriesProjectView(selectedResource, true);
	}

	/**
	 * Always enabled, because unsuitable items are filtered out only when `run` reads the
	 * selection.
	 */
	public boolean getEnabled(Object[] currentlySelected) {

		return true;
	}

	/**
	 * The validator returns null for an acceptable name and a message otherwise, and this method
	 * reduces that to a boolean.
	 */
	protected boolean checkLibraryName(String libName) {
		String msg;
		msg = ISeriesNativeLibraryModelValidator.validateLibraryName(libName);
		if (msg == null)
			return true;
		else
			return false;
	}

}
