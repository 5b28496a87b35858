package com.ibm.debug.activescript.internal.debug.ui.launcher;

import com.ibm.debug.activescript.core.IActiveScriptDebugTarget;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDebugUIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * <p>An abstract base class for launching the Active Script Debugger.
 */
abstract class AbstractScriptLauncher implements ScriptLauncher{
	
	private static final String SCRIPTURL = "http://msdn.microsoft.com/library/default.asp";
    /**
     * Uses the platform line separator so the lines of the "debugger not installed" dialog break
     * correctly on the host system.
     */
    public static final String LINESEPARATOR = System.getProperty("line.separator");

	/**
	 * Message keys are built as prefix plus name, so each key is looked up as, for example,
	 * "AbstractScriptLauncher.Launching_failed" in the launcher message bundle.
	 */
	private static final String ASLAUNCHER = "AbstractScriptLauncher.";
	private static final String LAUNCHING_FAILED = ASLAUNCHER + "Launching_failed";
	private static final String PROJECT_NOT_FOUND = ASLAUNCHER + "Project_not_found";
	private static final String FILE_NOT_FOUND = ASLAUNCHER + "File_not_found";
	private static final String SCRIPT_DEBUGGER_NOT_INSTALLED = ASLAUNCHER + "Script_debugger_not_installed";
	private static final String SCRIPT_DEBUGGER_MISSING = ASLAUNCHER + "Script_debugger_missing";
	private static final String INSTALL_INSTRUCTION = ASLAUNCHER + "Install_instruction";

	/**
	 * <p>An implementation of <code>IDebugEventSetListener</code> that is used to defer the
	 * addition of the <code>ILaunch</code> object to the launch manager until the first
	 * create event is received.
	 */
	private class CreateEventHandler implements IDebugEventSetListener {
		/**
		* ActiveScriptDebugTarget to listen for
		*/
		private IActiveScriptDebugTarget debugTarget;
		private ILaunch launch;
		
		CreateEventHandler(IActiveScriptDebugTarget debugTarget, ILaunch launch) {
			this.debugTarget = debugTarget;
			this.launch = launch;
		}
		
		/**
		 * <p>Handle the specified debug events.
		 * 
		 * @param events an array of debug events
		 */
		public void handleDebugEvents(final DebugEvent[] events) {
			if (events != null) {
				for (int i= 0; i < events.length; i++) {
					if (DebugEvent.CREATE == events[i].getKind()) {
						// The handler acts only once. It unregisters itself on the first CREATE
						// event it sees and then stops scanning the event set.
						DebugPlugin.getDefault().removeDebugEventListener(this);

						// The target joins the launch before the launch is handed to the manager,
						// so the launch is registered with its target already attached.
						launch.addDebugTarget(debugTarget);
						// add the launch to the launch manager in an async UI execution
						final ILaunchManager manager= DebugPlugin.getDefault().getLaunchManager();
						final ILaunch l= launch;
						Display d= getStandardDisplay();
						// When no display is available, the launch is added directly on the
						// current thread.
						if (d == null) {
							manager.addLaunch(launch);
							break;
						}
						// Posting to the UI thread means the launch manager receives the launch
						// after this event dispatch returns, not during it.
						d.asyncExec(new Runnable() {
							public void run() {
								manager.addLaunch(l);
							}
						});
						break;
					}
				}
			}
		}
		
		/**
		 * <p>Get the display attached to the current thread.
		 * 
		 * @return <code>Display</code>
		 */
		private Display getStandardDisplay() {
			// getCurrent is null off the UI thread. getDefault then supplies the application's
			// default display.
			Display d= Display.getCurrent();
			if (d == null) {
				d= Display.getDefault();
			}
			return d;	
		}
	}

	/**
	 * <p>Delegate the launch to the specific launcher depending on the
	 * configuration.
	 * 
	 * @param config launch configuration
	 * @param launch launch command
	 */
	public void launch(ILaunchConfiguration config, ILaunch launch) {
		// Get the project and file information from the configuration
		String projectName= null;
		String fileName= null;
		
		try {
			projectName= config.getAttribute("com.ibm.debug.activescript.ui.PROJECT_ATTR", (String)null);
			fileName= config.getAttribute("com.ibm.debug.activescript.ui.FILE", (String)null);
		} catch (CoreException e) {
			// If the first attribute read throws, projectName is still null when the message is
			// formatted.
			String message= LauncherMessages.getFormattedString(PROJECT_NOT_FOUND, projectName);
			MessageDialog.openError(ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(),
				   					LauncherMessages.getString(LAUNCHING_FAILED), message);
			return;
		}
		
		// getProject yields a handle even for a project that does not exist, so exists() is the
		// real test.
		IProject project= getWorkspaceRoot().getProject(projectName);
		if (null == project || !project.exists()) {
			String message= LauncherMessages.getFormattedString(PROJECT_NOT_FOUND, projectName); 
			MessageDialog.openError(ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(),
				   					LauncherMessages.getString(LAUNCHING_FAILED), message);
			return;
		}
		
		// A missing or empty file name falls back to "temp.htm" at the root of the project.
		if (fileName == null || fileName.equals(""))
			fileName= "temp.htm";
		IFile file= project.getFile(fileName);
		
		// A one-element array serves as an in/out flag. It starts true, and the subclass may set
		// it to false to leave error reporting to this method.
		boolean showErrors[] = new boolean[1];
		showErrors[0] = true;

		boolean launched= launch(file, launch, showErrors);
		// The "debugger not installed" dialog appears only when the launch failed and the subclass
		// cleared the flag. A failure with the flag still true is expected to have been reported
		// already.
		if (!launched && !showErrors[0]) {
		   	// If attempt to launch has failed, display message here
		   	StringBuffer sb= new StringBuffer();
		   	
		   	sb.append(LauncherMessages.getString(SCRIPT_DEBUGGER_NOT_INSTALLED));
		  	sb.append(LINESEPARATOR);
		  	sb.append("   ");
		  	sb.append(SCRIPTURL);
		  	sb.append(LINESEPARATOR);
		  	sb.append(LauncherMessages.getString(INSTALL_INSTRUCTION));

		 	String title= LauncherMessages.getString(SCRIPT_DEBUGGER_MISSING);
		   	ScriptMessageDialog.openError(ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(),
			   						 	  title, sb.toString());
		}
	}
	
	/**
	 * <p>Subclasses implement this method to do the actual launching.
	 * Returns whether launching was successful or not.
	 * If it was not successful, then the error message(s) can be displayed
	 * or can be left up to the method that called this method to handle.
	 *
	 * @param file  fileresource which is to be debugged
	 * @param launch  launch information from the configuration
	 * @param showErrors  whether or not to display error messages/dialogs
	 * 
	 * @return boolean indicating whether or not launch succeeded
	 */
	public abstract boolean launch(IFile file, ILaunch launch, boolean[] showErrors);

	/**
	 * <p>Register a handler that adds the target to the specified launch
	 * once its create event is received.
	 * 
	 * @param target Active Script Debug Target
	 * @param launch Launch data
	 */
	protected void setCreationEventHandler(IActiveScriptDebugTarget target, ILaunch launch) {
		// This must be registered before the target fires its creation event. Otherwise the event
		// passes unseen and the target is never added to the launch.
		CreateEventHandler h= new CreateEventHandler(target, launch);
		DebugPlugin.getDefault().addDebugEventListener(h);
	}

	/**
	 * <p>Get the global workspace
	 * 
	 * @return IWorkspaceRoot object
	 */
	private IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}
}
