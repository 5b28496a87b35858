/*
 * Launches a .js or .vbs workspace file in a Windows Active Scripting engine that runs on its own
 * ScriptHostThread, adding a debug target in debug mode. launch checks the file and its extension,
 * resolves the engine's class ID, reads the file, starts the thread and blocks until the thread
 * reports its COM setup. The two then hand off through this launcher's monitor: the thread waits
 * in waitForDebugTargetCreation until launch calls debugTargetCreated, and then reads
 * isDebugTargetError to decide whether to run the script. Failures show an error dialog or handler
 * and return false; a failed configuration read returns false with no message.
 */
package com.ibm.debug.activescript.internal.debug.ui.launcher;

import com.ibm.debug.activescript.core.ActiveScriptDebugModel;
import com.ibm.debug.activescript.core.IActiveScriptDebugTarget;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDebugUIPlugin;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jdt.internal.ui.util.ExceptionHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;

final class ScriptHostLauncher extends AbstractScriptLauncher
{
	private static final String PREFIX= "ScriptHostLauncher."; //$NON-NLS-1$
	private static final String UNKNOWN_SCRIPT_LANGUAGE= PREFIX + "Unknown_script_language"; //$NON-NLS-1$
	private static final String UNREGISTERED_SCRIPT_LANGUAGE= PREFIX + "Unregistered_script_language"; //$NON-NLS-1$
	private static final String ERROR_OPENING_FILE= PREFIX + "Error_opening_file"; //$NON-NLS-1$
	private static final String ERROR_READING_FILE= PREFIX + "Error_reading_file"; //$NON-NLS-1$
	private static final String UNABLE_TO_RUN_SCRIPT= PREFIX +"Unable_to_run_script"; //$NON-NLS-1$

	private static final String ASLAUNCHER= "AbstractScriptLauncher."; //$NON-NLS-1$
	private static final String FILE_NOT_FOUND= ASLAUNCHER + "File_not_found"; //$NON-NLS-1$
	private static final String LAUNCHING_FAILED= ASLAUNCHER + "Launching_failed"; //$NON-NLS-1$

	/**
	 * Guarded by this launcher's monitor and only ever set to true; once set,
	 * waitForDebugTargetCreation returns at once.
	 */
	private boolean bDebugTargetCreated;
	/**
	 * True when the debug target could not be created, which makes the script thread skip running
	 * the script and go straight to cleanup.
	 */
	private boolean bDebugTargetError;
	private ScriptHostThread scriptThread;
	/**
	 * Kept so that scriptEnded, which runs on the script thread, can find the launch to remove.
	 */
	private ILaunch launch;


	public boolean launch(IFile file, ILaunch launch, boolean[] launched)
	{
		String projectName= ""; //$NON-NLS-1$
		String fileName= ""; //$NON-NLS-1$
		try {
			// These two attributes are used only to fill in the file-not-found message.
			projectName= launch.getLaunchConfiguration().getAttribute("com.ibm.debug.activescript.ui.PROJECT_ATTR", (String)null); //$NON-NLS-1$
			fileName= launch.getLaunchConfiguration().getAttribute("com.ibm.debug.activescript.ui.FILE", (String)null); //$NON-NLS-1$
		}
		catch (CoreException e) {
			return false;
		}
		if (null == file || !file.exists()) {
			String errorMsg= LauncherMessages.getFormattedString(
											FILE_NOT_FOUND,
											new String[] { fileName, projectName } );	
			MessageDialog.openError(ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(), 
										LauncherMessages.getString(LAUNCHING_FAILED),
										errorMsg);
			return false;
		}
		// check that the file language is supported 
		String fileExtension= null == file.getFileExtension() ? "" : file.getFileExtension().toLowerCase(); //$NON-NLS-1$
		if (fileExtension.equals("vbs") || fileExtension.equals("js")) { //$NON-NLS-1$ //$NON-NLS-2$
			String language= "JScript"; //$NON-NLS-1$
			if (fileExtension.equals("vbs")) { //$NON-NLS-1$
				language= "VBScript"; //$NON-NLS-1$
			}
			
			// check that the language is available/installed
			GUID languageGUID= new GUID();
			char[] langNameChars= null;
			if (null != language) {
				int langNameLen= language.length();
				// The extra element stays '\0' because Java zero-fills new arrays, which gives
				// CLSIDFromProgID the null-terminated string it expects; "VBScript" (8 chars)
				// becomes a 9-element array.
				langNameChars= new char[langNameLen+1];
				language.getChars(0, langNameLen, langNameChars, 0);
			}
			// Fills languageGUID with the engine's class ID, which the script thread later passes
			// to CoCreateInstance; a failure here means the engine isn't registered.
			int rc= COM.CLSIDFromProgID(langNameChars,languageGUID);
			if (rc != COM.S_OK) {
				String errMsg= LauncherMessages.getFormattedString(UNREGISTERED_SCRIPT_LANGUAGE, language);
				MessageDialog.openError(ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(), 
										LauncherMessages.getString("ActiveScriptApplicationLauncherDelegate.Launching_failed._2"), //$NON-NLS-1$
										errMsg);
				return false;
			} 
			else {
				// get the contents
				String path= file.getLocation().toOSString();
				String code= null;
				try {
					code= getFileContents(path);
				} catch (FileNotFoundException e) {
					String errMsg= LauncherMessages.getString(ERROR_OPENING_FILE) + " " + file.getName() + ". " + e.getMessage(); //$NON-NLS-2$ //$NON-NLS-1$
					MessageDialog.openError(ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(), 
											LauncherMessages.getString("ActiveScriptApplicationLauncherDelegate.Launching_failed._2"), //$NON-NLS-1$
											errMsg);
					return false;
				}
				catch (IOException e) {
					String errMsg= LauncherMessages.getString(ERROR_READING_FILE) + " " + file.getName() + ". " + e.getMessage();	 //$NON-NLS-2$ //$NON-NLS-1$
					MessageDialog.openError(ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(), 
											LauncherMessages.getString("ActiveScriptApplicationLauncherDelegate.Launching_failed._2"), //$NON-NLS-1$
											errMsg);
					return false;
				}

				// begin the thread to run the script document
				this.launch= launch;
				scriptThread= new ScriptHostThread(this, path, launch.getLaunchMode(), languageGUID, code);
				scriptThread.start();
				// After this returns, the thread's initialization result in getStatusCode is
				// final.
				scriptThread.waitForInitialization();
				
				// check the results of the initialization
				int statusCode= scriptThread.getStatusCode();
				// On a failed status the thread doesn't wait for the hand-off, so returning here
				// leaves no thread blocked.
				if (COM.S_OK != statusCode) {
					String errMsg = LauncherMessages.getString(UNABLE_TO_RUN_SCRIPT);
					MessageDialog.openError(ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(), 
											LauncherMessages.getString("ActiveScriptApplicationLauncherDelegate.Launching_failed._2"), //$NON-NLS-1$
											errMsg);
					return false;					
				}

				// if debugging, create the debug target
				IActiveScriptDebugTarget debugTarget= null;
				if (launch.getLaunchMode().equals(ILaunchManager.DEBUG_MODE)) {
					try {
						// Runs only in debug mode; in run mode debugTarget stays null.
						debugTarget= ActiveScriptDebugModel.createDebugTarget(launch, path, -1, file, path,
															3, launched);
					} catch (DebugException e) {
						// Releases the waiting script thread with the error flag set, so it skips
						// the script and cleans up.
						debugTargetCreated(true);
						// The handler dialog appears only when launched is null or its first
						// element is true.
						if (null == launched || launched[0]) {
							ExceptionHandler.handle(e, ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(), 
													LauncherMessages.getString("ActiveScriptApplicationLauncherDelegate.Activescript_Application_Launcher_1"), //$NON-NLS-1$
													LauncherMessages.getString("ActiveScriptApplicationLauncherDelegate.Launching_failed._2")); //$NON-NLS-1$
						}
						return false;
					}
				}

				launch.setSourceLocator(new ActiveScriptSourceLocator(launch, file));
	
				if (null != debugTarget ) {
					setCreationEventHandler(debugTarget, launch);
					debugTarget.fireCreation();
				}

				// let the script thread go on
				debugTargetCreated(false);
				ActiveScriptDebugUIPlugin.getInstance().getTerminationManager().setBringUpDialog(false);
				return true;
			}
		}		
		else {
			String unknownLangMsg= LauncherMessages.getFormattedString(
												UNKNOWN_SCRIPT_LANGUAGE,
												file.getName());	
			MessageDialog.openError(ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(), 
									LauncherMessages.getString("ActiveScriptApplicationLauncherDelegate.Launching_failed._2"), //$NON-NLS-1$
									unknownLangMsg);
			return false;			
		}
	}
	
	/**
	 * Called on the script thread; the loop re-checks the flag after each wakeup, and an interrupt
	 * ends the wait even if the flag is still false.
	 */
	public synchronized void waitForDebugTargetCreation() {
		try {
			while (!bDebugTargetCreated){
				wait();
			}
		} catch (InterruptedException e) {
		}
		return;
	}

	/**
	 * Called on the script thread at its end. The platform registers a launch before its delegate
	 * runs; one without a target (run mode) ends with its script and leaves the launch manager.
	 */
	void scriptEnded() {
		if (launch != null && launch.getDebugTargets().length == 0) {
			DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
		}
	}

	/**
	 * Sets both flags and wakes the waiter, then sleeps one second while still holding this
	 * monitor, so the script thread can't leave wait() until that second has passed.
	 */
	synchronized private void debugTargetCreated(boolean bErrorOccurred) {
		bDebugTargetError= bErrorOccurred;
		bDebugTargetCreated= true;
		notifyAll();
		try {
			Thread.currentThread().sleep(1000);
		} catch(InterruptedException iex) {
		}
	}

	/**
	 * Synchronized so this read pairs with the write made in debugTargetCreated.
	 */
	synchronized boolean isDebugTargetError() {
		return bDebugTargetError;
	}

	/**
	 * Sizes the buffer from available(), reads once, closes the stream even if the read throws,
	 * and decodes with the platform default charset.
	 */
	private static String getFileContents(String filePath) throws FileNotFoundException, IOException {
		final FileInputStream fis= new FileInputStream(filePath);
		byte[] data= null;
		try {
			int size= fis.available();
			data= new byte[size];
			fis.read(data);
		}
		finally {
			fis.close();
		}
		return new String(data);
	}
}
