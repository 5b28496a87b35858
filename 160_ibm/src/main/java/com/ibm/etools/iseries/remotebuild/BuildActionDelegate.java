package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectUtil;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.remotebuild.actions.RBAction;
import com.ibm.etools.iseries.remotebuild.actions.SaveEditorsAction;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.progress.IProgressService;

/**
 * This class is a parent class for iSeries remote build actions.
 * These build actions are unique from other RSE/WSBE actions in that
 * they all involve one or more IProject resources and a single server
 * subsystem, and all perform some common actions and error handling.
 * Many of the methods in this class should not be overriden by subclasses
 * because they interface with the RSE/WSBE UI and collect information about
 * the projects. The final information-collecting methods have names beginning 
 * with "is" or "get". The methods with names beginning with "perform" and "handle"
 * should be overriden to provide parent-action or subclass-action functionality.
 */
public abstract class BuildActionDelegate implements IObjectActionDelegate
{
	/**
	 * The abstract and overridable methods (performPreActions, performAction, performPostActions,
	 * terminate, checkSelection, handleActionException) are hooks for subclasses; the rest manage
	 * selection, connection and job state.
	 */
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2009.  All Rights Reserved."; //$NON-NLS-1$

	private IAction action;
	private IStructuredSelection selection;

	/**
	 * Ask the user if Editors need to be saved, and just save them if the
	 * user says to.
	 * @return false if the user canceled the save, true otherwise
	 */
	protected boolean checkDirtyEditors()
	{
		// The caller proceeds only when this returns true, so cancelling the save prompt stops the
		// whole action.
		RBAction action = new SaveEditorsAction();
		action.run();
		return !action.isCanceled();
	}

	/**
	 * Calls setEnabled on and IAction as long as the action is not null.
	 * @param enabled Is the action enabled?
	 */
	protected final void setEnabled(boolean enabled)
	{
		if (action!=null) {
			action.setEnabled(enabled);
		}
	}

	private IWorkbenchPart part;

	/**
	 * Method to get the current selection. The selection is set by 
	 * the call to this delegate's selectionChanged method.
	 * @return the current selection
	 */
	protected final IStructuredSelection getSelection()
	{
		return selection;
	}

	/**
	 * Method to get the workbench part that was active at the time
	 * this action was initiated. This active part is set by 
	 * the call to this delegate's setActivePart method.
	 * Use this active part to get the workbench window.
	 * @return the workbench part that was active at the time
	 *   this action was initiated (or null)
	 */
	protected final IWorkbenchPart getActivePart()
	{
		return part;
	}

	/**
	 * Method to get a useful shell.
	 * @return The shell that contains the active part at the time
	 *   this action was initiated. If the part is not
	 *   available, will return null
	 */
	protected final Shell getShell()
	{
		Shell result = null;
		if (part!=null) {
			result = part.getSite().getShell();
		}
		return result;
	}

	/**
	 * Method to get the active workbench window.
	 * @return The workbench window that contains the active part at the 
	 *   time this action was initiated.
	 */
	protected final IWorkbenchWindow getWorkbenchWindow()
	{
		return getActivePart().getSite().getPage().getWorkbenchWindow();
	}

	/**
	 * This method finds an OS/400 Perspective model object representing the
	 * IProject described by an OS/400 perspective resource. The IProject
	 * is found by walking up the model looking for a model object
	 * that implements AbstractISeriesProject.
	 * @param	r	An OS/400 perspective resource in the model
	 * @return the project that contains the OS/400 resource
	 */
	protected final AbstractISeriesProject getModelProject(AbstractISeriesResource r)
	{
		// Climbs parents until a project is reached. A resource with no project ancestor ends at a
		// null parent, so null is returned.
		while ((r != null) && !(r instanceof AbstractISeriesProject)) {
			r = r.getParent();
		}
		return (AbstractISeriesProject) r;
	}

	/**
	 * This method returns the model object representing the iSeries server projects
	 * that will be used for this entire action. It is found by examining each of the
	 * resources in the current selection.
	 * @return a model object representing the projects, or null of the selection
	 * does not represent a single project.
	 */
	protected final AbstractISeriesProject getModelProject()
	{
		AbstractISeriesProject result = null;

		/* See if selections represent a single project */
		AbstractISeriesProject[] projects = getModelProjects();
		// Zero or several projects both give null, which callers read as "not a single project".
		if (projects.length == 1) {
			result = projects[0];
		}
		return result;
	}

	/**
	 * This method returns the model projects that will be used for this entire action. 
	 * These are found by examining each of the resources in the current selection.
	 * @return an array of project model objects representing the selected resources
	 */
	protected final AbstractISeriesProject[] getModelProjects()
	{
		/* The name is used as the key to a map, and the projects are extracted
		 * from this map in order to ensure that the array of projects returned 
		 * from this method does not contain duplicates.
		 * The TreeMap provides results in alphabetical order by key. */
		TreeMap map = new TreeMap();

		// Precondition: the selection is non-null and holds only model resources that each sit
		// under a project. Any other element fails the cast, and a resource without a project
		// fails at getBaseIProject.
		Iterator i = selection.iterator();
		while (i.hasNext()) {
			/* Ensure that the object is an iSeries Perspective model object */
			AbstractISeriesResource modelResource = (AbstractISeriesResource)i.next();

			/* Find model project associated with this iSeries Perspective model resource */
			AbstractISeriesProject modelProject = getModelProject(modelResource);

			/* Add the project to the map */
			String name = modelProject.getBaseIProject().getName();
			// A later resource from the same project replaces the earlier entry. For example,
			// selecting A/x, A/y and B/z yields [A, B].
			map.put(name, modelProject);
		}

		/* Return the de-duplicated projects from the map */
		AbstractISeriesProject[] result = new AbstractISeriesProject[map.size()];
		// Copies in TreeMap key order, so the result is sorted by project name.
		int index = 0;
		Iterator i2 = map.values().iterator();
		while (i2.hasNext()) {
			AbstractISeriesProject modelProject = (AbstractISeriesProject)i2.next();
			result[index] = modelProject;
			++index;
		}
		return result;
	}

	private RBProject project;
	/**
	 * @return the project from which this action is being performed,
	 *   or null if this action does not represent a single project.
	 */
	protected final RBProject getProject()
	{
		/* Work around the fact that getProjects() returns a new array of new projects
		 * by caching the object reference, and simply returning it for future reference. */
		if (project != null) {
			// The cache holds only until selectionChanged clears it. When there is no single
			// project it stays null, and getProjects runs again on every call.
			return project;
		}

		/* See if selections represent a single project */
		RBProject[] projects = getProjects();
		if (projects.length == 1) {
			project = projects[0];
		}

		return project;
	}

	/**
	 * @return the connection to the iseries server of the project of this action,
	 *  or null if there is not exactly one project associated with this action.
	 */
	protected final IBMiConnection getConnection()
	{
		IBMiConnection result = null;

		/* See if selections represent a single project */
		RBProject project = getProject();
		if (project != null) {
			result = project.getConnection();
		}
		return result;
	}

	/**
	 * This method returns an array of ISeries packaging project objects representing the iSeries 
	 * server projects that will be used for this entire action.
	 * @return the projects selected for this actions.
	 */
	protected final RBProject[] getProjects()
	{
		AbstractISeriesProject[] modelProjects = getModelProjects();
		RBProject[] projects = new RBProject[modelProjects.length];
		RBResourceContext context = new RBResourceContext();
		for (int i=0; i<projects.length; i++) {
			// All projects built by one call share a single resource context.
			projects[i] = (RBProject) RBProject.makeFrom(modelProjects[i], context);
		}
		return projects;
	}

	private RBStatus status;

	/** @return The status of the action so far */
	public final RBStatus getStatus()
	{
		return status;
	}

	private void setStatus(RBStatus status)
	{
		this.status = status;
	}

	private boolean canceled;

	/**
	 * Called by subclasses to indicate whether the action has been canceled.
	 * @param canceled true if the action is canceled, false if not.
	 */
	protected final void setCanceled(boolean canceled)
	{
		this.canceled = canceled;
	}

	/**
	 * Reports whether the action has been canceled.
	 * @return True if canceled, false if not.
	 */
	public final boolean isCanceled()
	{
		return canceled;
	}

	/**
	 * Is this action is being performed on a single project?
	 * @return true if the selection is exactly one project, false if not.
	 */
	public final boolean selectionIsProject()
	{
		/* If there is no selection return false */
		IStructuredSelection selection = getSelection();
		if (selection == null) {
			return false;
		}

		/* If the selection is not a project, return false */
		if (!selectionIsProjects()) {
			return false;
		}

		/* If the selection is more than one project, return false */
		if (selection.size() != 1) {
			return false;
		}

		/* Return that the action can be performed. It is possible for
		 * selectionIsProject to be true, but for the subclass to still
		 * not be able to perform the action. */
		return true;
	}

	/**
	 * Is this action is being performed on projects only?
	 * @return true if every selected object is a project, false if not
	 *    or if there is no selection.
	 */
	public final boolean selectionIsProjects()
	{
		/* Verify that he selection is one or more projects */
		IStructuredSelection selection = getSelection();
		// An empty selection returns true because the loop never runs.
		if (selection == null) {
			return false;
		}
		Iterator i = selection.iterator();
		while (i.hasNext()) {
			Object o = i.next();
			if (!(o instanceof AbstractISeriesProject)) {
				return false;
			}
		}

		/* Return true indicating the selection is on projects only */
		return true;
	}

	/**
	 * Runs on every selection change, before checkSelection, so the check sees the current model.
	 * Any element that is not a model resource fails the cast.
	 */
	private final void synchronizeModel()
	{
		/* Refresh the selected item and all the resources it contains */
		IStructuredSelection selection = getSelection();
		if (selection == null) {
			return;
		}
		Iterator i = selection.iterator();
		while (i.hasNext()) {
			/*
			 * Ensure that the object is an iSeries Perspective model object and then synchronize
			 * its contents with its corresponding resource objects.
			 */
			AbstractISeriesResource r = (AbstractISeriesResource) i.next();
			r.synchronize();
		}
	}

	/**
	 * Refreshes the remotebuild Project objects and all the resources
	 * they contain using the associated Perspective Project objects.
	 */
	private final void synchronizeProjects()
	{
		RBProject[] projects = getProjects();
		for (int i=0; i<projects.length; i++) {
			projects[i].synchronize();
		}
	}

	/**
	 * Initialize member variables before running this action: resets the status
	 * and canceled flag, synchronizes the projects and connects to their systems.
	 * Throws no exceptions; errors are recorded in the status instead.
	 */
	protected void initialize()
	{
		/* Single out the error conditions one at a time. Setting the status variable
		 * will end the check. */
		setStatus(RBStatus.OK);
		// Both flags are cleared on every run. connectProjects stops at the first non-OK status,
		// so a leftover error from an earlier run would skip every connection and the build job.
		setCanceled(false);

		/* Synchronize the projects used by this action */
		synchronizeProjects();

		/* Connect to all the projects' systems. The rest of the action is based on these connections */
		connectProjects();
	}

	/**
	 * Attempt to connect to the projects' systems. 
	 * If a connection fails, the status is set to an error status and
	 * no further projects are connected.
	 */
	private void connectProjects()
	{
		/* Connect to each of the projects */
		RBProject[] projects = getProjects();

		// Stops at the first failed sign-on; the remaining projects are left unconnected, and run
		// then never schedules the job.
		for (int i=0; i<projects.length && getStatus().isOK(); i++) {

			/* Check to see if we should immediately attempt to connect to the server. Yes unless there IS a connection and it IS connected */
			RBProject project = projects[i];
			IBMiConnection connection = project.getConnection();
			// A project without a connection is skipped with no error, and an existing live
			// connection is reused.
			if (connection != null && !connection.isConnected()) {

				/* Try to connect */
				try {
					connection.connect();
				}
				catch (SystemMessageException e) {
					String systemName = connection.getHostName();
					// The host name and exception are kept in the status so the message can name
					// the system that refused the sign-on.
					RBStatus status = new RBStatus(3010,
							IPBmessages.CODE_SIGNON_ERROR,
							IPBmessages.CODE_SIGNON_ERROR_DETAILS, e, systemName);
							setStatus(status);
				}
			}
		}
	}

	/**
	 * This method is called if the status is OK and the action was not canceled.
	 * It does nothing in the base case.
 	 * @param	monitor		The monitor that shows progress
	 */
	protected void performPreActions(IProgressMonitor monitor) {
	}

	/**
	 * Override this method to perform your actions specific to this
	 * delegate.
	 * @return The status of this action (warning, error, success, etc.)
	 */
	protected RBStatus performAction(IProgressMonitor monitor)
	{
		return RBStatus.OK;
	}

	/**
	 * This wrapper calls performAction and records the returned status.
	 * Does not cause modal dialog.
	 * @param	monitor		The monitor that shows progress
	 */
	private void performActionWrapper(IProgressMonitor monitor) {
		RBStatus status = performAction(monitor);
		setStatus(status);
	}

	/**
	 * This wrapper calls performAction with progress service.
	 * @return The status of the perform action.
	 */
	protected RBStatus performAction() {
		// A one-element array lets the anonymous runnable hand its result back, since captured
		// locals must be final. OK is returned if the runnable throws before assigning.
		final RBStatus[] statusHolder = new RBStatus[1];
		statusHolder[0] = RBStatus.OK; //set default
		IRunnableWithProgress runnable =
			new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
				statusHolder[0] = performAction(monitor);
			}
		};
		try {
			IProgressService ps = PlatformUI.getWorkbench().getProgressService();
			// Blocks the caller until the runnable finishes. Any failure from it, including
			// InvocationTargetException and InterruptedException, goes to handleActionException
			// instead of the status.
			ps.busyCursorWhile(runnable);
		}
		catch(Exception e) {
			handleActionException(e);
		}
		return statusHolder[0];
	}

	/**
	 * Do any post-actions. Does nothing in the base case.
	 * @param	monitor		The monitor that shows progress
	 */
	protected void performPostActions(IProgressMonitor monitor) {
	}

	/**
	 * This method is called by the build job after the actions have been performed,
	 * to free up any remaining resources.
	 * Do not throw any exceptions - catch them and resolve them.
	 */
	protected void terminate()
	{
	}

	/**
	 * Override this method to check the current selection to see if they
	 * can run these actions. It is called each time the selection changes.
	 * <p>
	 * Caution: This method is called before a connection to the iSeries server
	 * is obtained. It should use the model, and not resources projects during its 
	 * calculations.
	 * This should perform checks that don't require substantial resource changes 
	 * or a sign on.
	 */
	protected abstract void checkSelection();

	/**
	 * This exception handler is for performAction()
	 */
	protected abstract void handleActionException(Exception e);

	/**
	 * Uses a runnable for a WorkspaceOperation
	 * @param runnable
	 */
	protected final void runWorkspaceOperation(final Runnable runnable) 
	{
		// Running inside a WorkspaceModifyOperation batches the runnable's resource changes into
		// one workspace operation.
		WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) {
				// Run the incoming runnable as part of this Eclipse action
				runnable.run();
			}
		};

		/* Run the operation without progress reporting. */
		IProgressMonitor monitor = new NullProgressMonitor();
		try {
			operation.run(monitor);
		}
		catch (Exception e) {
			// A failure is only logged; the caller gets no indication.
			ProjectsPlugin.logError(e);
		}
	}

	/**
	 * Sets the current action, and the structured selection, if there is one.
	 * Called by the workbench.
	 * @param action The new current IAction
	 * @param selection The new selection
	 * @see IActionDelegate
	 */
	public final void selectionChanged(IAction action, ISelection selection)
	{
		/* Reset any cache of the current project, since the selection has changed */
		project = null;

		/* Set current action */
		this.action = action;

		/* Set current selection */
		if (selection instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection) selection;
		}
		else {
			// Other selection kinds become null. The selection tests and synchronizeModel then
			// treat this as no selection.
			this.selection = null;
		}

		/* Update the model resources to reflect any changes */
		synchronizeModel();

		/*
		 * Check the projects to see if they are suitable for the selected action. Note
		 * that a selection can be either an iSeries project or a resource in a packaging
		 * project.
		 */
		checkSelection();
	}

	/**
	 * Sets the current workbench part. Called by the workbench.
	 * @param action The current IAction
	 * @param part The new active workbench part
	 * @see IActionDelegate
	 */
	public final void setActivePart(IAction action, IWorkbenchPart part)
	{
		this.part = part;
	}

	/**
	 * Callback from the WorkbenchAction to actually 
	 * carry out the action.
	 */
	public final void run(IAction action)
	{
		/* Nothing to do without an active part */
		if (part == null) {
			// Without an active part there is no shell to parent dialogs, so nothing happens.
			return;
		}
		
		/* Reset member variables uniquely for each action */
		initialize();

		/* If an error occurred, do not perform the action. */
		if (getStatus().isOK() && !canceled) {
			// This only schedules the work and returns at once. The shell is captured now because
			// the active part may change before the job shows its errors.
			scheduleBuildJob(getShell());
		}
	}

	/**
	 * Returns the user-visible name of the job that represents this action.
	 * Subclasses are encouraged to override this and return an appropriate name.
	 */
	protected String getTaskName()
	{
		return RBStrings.Communication_submitBuildTitle;
	}

	private void scheduleBuildJob(final Shell shell) {

		final String jobName = getTaskName();
		Job buildJob = new Job(jobName) {

			public IStatus run(IProgressMonitor monitor) {
				// Each step runs only while the status is OK and the action is not canceled, so a
				// failed or canceled step skips the later ones. terminate runs after the steps
				// unless one of them throws.
				IStatus status = RBStatus.OK;;
				try {
					if (getStatus().isOK() && !canceled)
						performPreActions(monitor);
					if (getStatus().isOK() && !canceled)
						performActionWrapper(monitor);
					if (getStatus().isOK() && !canceled)
						performPostActions(monitor);
					terminate();
					// Only a warning or error produces the error dialog; success (a submitted job included) is silent.
					if (getStatus().getSeverity() > IStatus.INFO) {
						// populate list of error messages
						ArrayList msgList = new ArrayList();
						collectStatusMessages(getStatus(), msgList);
						showErrorList(msgList); // list on one line per message
					}
				}
				catch(Exception se) {
					// An exception skips terminate and the error list. It is reported only through
					// the job's returned status.
					status = RBStatus.makeUnexpectedExceptionStatus(se);
				}
				return status;
			}

			/**
			 * Collects messages for a status object and it's children.
			 */
			private void collectStatusMessages(RBStatus status, ArrayList msgList) 
			{
				// A status with code 0 adds no line, but its children are still visited.
				if (status.getCode() != 0) {
					// Determine object name (if any)
					String objName = "";
					Object errObjs[] = status.getObjects();
					if ((errObjs!=null) && (errObjs.length>0)) {
						if (errObjs[0] instanceof AbstractISeriesResource) {
							AbstractISeriesResource modelObject = (AbstractISeriesResource)errObjs[0];
							IResource ires = modelObject.getBaseIResource();
							objName = ires.getName();
							// Files with the .oar extension are labelled with their native object
							// display label instead of the raw file name.
							if (ires instanceof IFile && "oar".equals(ires.getFileExtension())) { //$NON-NLS-1$
								IFile ifile = (IFile)ires;
								objName = ISeriesNativeObjectUtil.getBinaryObjectDispayLabel(ifile);
							}
							// File and folder names, including the .oar label, are unescaped for
							// display.
							if ((ires instanceof IFile) || 
									(ires instanceof IFolder))
								objName = IBMiProjectResourceNameUtil.unEscapeFileName(objName);
						}
					}

					// Determine text of message
					// Format of msgText is "file : syslevel1text + statusmsg"
					SystemMessage sysMsg = status.getSystemMessage();			
					// append system level 1 text
					String sysMsgTxt = sysMsg.getLevelOneText();
					if (sysMsgTxt == null) sysMsgTxt = ""; //$NON-NLS-1$
					// Carriage returns and line feeds become blanks so each status fills exactly
					// one line of the dialog list. Assumes every status with a nonzero code
					// carries a system message.
					sysMsgTxt = sysMsgTxt.replace('\r', ' '); // replace returns with blanks
					sysMsgTxt = sysMsgTxt.replace('\n', ' ').trim();
					// create status text making safe replacements as above
					String statusMsgText = status.getMessage();
					if (statusMsgText == null) statusMsgText = ""; //$NON-NLS-1$
					statusMsgText= statusMsgText.replace('\r', ' ');  
					statusMsgText= statusMsgText.replace('\n', ' ').trim();
					// make a message with object first
					String msgText = objName + ": "; //$NON-NLS-1$
					// add longer of status message or level 1 message
					if (statusMsgText.length()>sysMsgTxt.length()) {
						// append status message
						msgText += statusMsgText;
						// append system level 1 message text if not already contained
						if (msgText.indexOf(sysMsgTxt)<0)
							msgText += sysMsgTxt;
					}
					else {
						// append system level 1 text
						msgText+=sysMsgTxt;
						// append status message if not already contained
						if (msgText.indexOf(statusMsgText)<0)
							msgText += statusMsgText;
					}
					// append second level message
					String secondLevelText = sysMsg.getLevelTwoText();
					// The line is the object name, then the longer of the status text and
					// level-one text, then the shorter one if it is not already contained, then
					// the level-two text after a blank if new. For example, "Compile failed for X"
					// and "Compile failed" give "PGM1: Compile failed for X".
					if (secondLevelText == null) secondLevelText = ""; //$NON-NLS-1$
					if (secondLevelText.length()>0)
						if (msgText.indexOf(secondLevelText)<0)
							msgText += " " + secondLevelText; //$NON-NLS-1$

					// Add message to list - one message per line
					msgList.add(msgText);
					// Every line shown is also written to the log.
					Util.logInfo(msgText);
				}
				// collect messages for child status items (recursively child statuses)
				IStatus[] children = status.getChildren();
				// Depth-first, parent before children. Null children and children that are not
				// RBStatus are skipped together with their own children.
				for (int i=0; children!=null && i<children.length; i++) {
					IStatus child = children[i];
					if (child!=null && child instanceof RBStatus) {
						RBStatus childRBStatus = (RBStatus)child;
						collectStatusMessages(childRBStatus, msgList);
					}
				}
			}

			/**
			 * One message per line
			 */
			private void showErrorList(final ArrayList msgList) {
				Display d = DialogUtil.getDisplay();
				// The job runs off the UI thread, so the dialog is opened on the display thread.
				// asyncExec lets the job finish without waiting for the user.
				d.asyncExec(new Runnable() {
					public void run() 
					{
						String msg = IPBmessages.CODE_COMMAND_ERROR2;
						MultiStatus mstatus = new MultiStatus("com.ibm.etools.iseries.projects", IStatus.INFO, msg, null); //$NON-NLS-1$
						for (int i=0; i<msgList.size(); i++) {
							String msgText = (String)msgList.get(i);
							Status cstatus = new Status(IStatus.INFO, "com.ibm.etools.iseries.projects", msgText); //$NON-NLS-1$
							mstatus.add(cstatus);
						}
						ErrorDialog diag = new ErrorDialog(shell, jobName, null, mstatus, 0xFFFFF); // mask shows statuses of every severity
						diag.open();	
					}
				});
			}
			/*
			 * Jobs of this action belong to the family named by the job name.
			 * @see org.eclipse.core.runtime.jobs.Job#belongsTo(java.lang.Object)
			 */
			public boolean belongsTo(Object family) 
			{
				// Jobs are grouped under their name as family, so the job manager can find or
				// cancel them by that name.
				if (jobName.equals(family)) {
					return true;
				}
				return super.belongsTo(family);
			}

		};
		// Marks the job as user-initiated so the workbench shows its progress to the user.
		buildJob.setUser(true);
		buildJob.schedule();
	}
	/**
	 * Initiates a status message
	 * @param status
	 */
	public void showStatusMessage(RBStatus status) 
	{
		SystemMessage systemMessage = status.getSystemMessage();
		showSystemMessageInUI(systemMessage);
	}

	/**
	 * Displays a system message in a dialog. 
	 * This routine sets the flag indicating that the action should not continue if 
	 * either a warning and cancel or an interrogatory and cancel 
	 * was chosen, or if the message was of type escape/exception/unexpected.
	 * @param message the system message
	 */
	public void showSystemMessage(SystemMessage message)
	{
		if (message != null) {
			SystemMessageDialog dialog = new SystemMessageDialog(getShell(), message);
			int result = 0;
			// Information and completion messages only display. A warning gets OK and Cancel
			// buttons and cancels on Cancel, and an interrogatory cancels on its cancel choice.
			// Any other indicator displays the message and always cancels.
			switch (message.getIndicator()) {
			case 'I': // information
			case 'C': // completion
				result = dialog.open();
				break;
			case 'W': // warning
				dialog.setButtons(new String[]{IDialogConstants.OK_LABEL,
						IDialogConstants.CANCEL_LABEL});
				int okID = 1000;
				int cancelID = okID+1;
				result = dialog.open();
				int buttonID = dialog.getButtonPressedId();
				if ((buttonID == cancelID) || (result == 1))
					setCanceled(true);
				break;
			case 'Q': // interrogatory
				result = dialog.open();
				if ((dialog.getButtonPressedId() ==  3) || (result == IDialogConstants.CANCEL_ID))
					setCanceled(true);
				break;
			default:
				result = dialog.open();
				setCanceled(true);
			}
		}		
	}

	/**
	 * Displays a system message in a dialog. This method synchronizes and calls 
	 * showSystemMessage, which sets the flag indicating that the
	 * action should not continue if either a warning and cancel or
	 * an interrogatory and cancel was chosen, or if the message was
	 * of type escape/exception/unexpected.
	 * @param message the system message
	 */
	public void showSystemMessageInUI(final SystemMessage message) {
		Runnable runnable = new Runnable() {
			public void run() {
				showSystemMessage(message);
			}
		};
		Display display = PlatformUI.getWorkbench().getDisplay();
		// syncExec blocks the calling thread until the dialog closes, so the canceled flag is set
		// before this returns. With no display the message is dropped.
		if(display != null)
			display.syncExec(runnable);
	}
}
