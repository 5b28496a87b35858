package com.ibm.debug.activescript.internal.debug.ui.launcher;

import com.ibm.debug.activescript.api.DebugCOM;
import com.ibm.debug.activescript.api.IDebugApplicationNode;
import com.ibm.debug.activescript.api.IDebugDocument;
import com.ibm.debug.activescript.api.IDebugDocumentInfo;
import com.ibm.debug.activescript.api.IDebugDocumentProvider;
import com.ibm.debug.activescript.api.IEnumDebugApplicationNodes;
import com.ibm.debug.activescript.api.IEnumRemoteDebugApplications;
import com.ibm.debug.activescript.api.IMachineDebugManager;
import com.ibm.debug.activescript.api.IRemoteDebugApplication;
import com.ibm.debug.activescript.api.IUnknown1;
import com.ibm.debug.activescript.api.IWebBrowser;
import com.ibm.debug.activescript.api.OleAutomation;
import com.ibm.debug.activescript.api.WebBrowser;
import com.ibm.debug.activescript.core.ActiveScriptDebugModel;
import com.ibm.debug.activescript.core.IActiveScriptDebugTarget;
import com.ibm.debug.activescript.internal.debug.core.model.ActiveScriptDebugTarget;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptBrowser;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDebugUIPlugin;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDocument;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISuspendResume;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jdt.internal.ui.util.ExceptionHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.eclipse.swt.internal.ole.win32.IUnknown;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>A launcher that starts the Active Script debugger, either in a new
 * Internet Explorer instance or attached to a running browser.
 */
final class ActiveScriptLauncher extends AbstractScriptLauncher {
	
    // Internet Explorer progID.
	private static final String IEPROGID = "InternetExplorer.Application";

	private static final String BLANKPAGE = "about:blank";
	private static final String ASLAUNCHER = "AbstractScriptLauncher.";
	private static final String LAUNCHING_FAILED = ASLAUNCHER + "Launching_failed";
	private static final String SCRIPTLAUNCHER = "ActiveScriptLauncher.";
	private static final String CREATE_IE_FAILED = SCRIPTLAUNCHER + "Create_IE_failed";
	private static final String HTML_SCRIPT_APP_LAUNCHER = SCRIPTLAUNCHER + "HTML_Script_application_launcher";
	private static final String NO_BROWSER_FOUND = SCRIPTLAUNCHER + "No_browser_found";
	private static final String MICROSOFT_IE = SCRIPTLAUNCHER + "Microsoft_IE";
	private static final String LAUNCH_CANCELLED_BY_USER = SCRIPTLAUNCHER + "Launch_cancelled_by_user";

	private ArrayList allBrowsers;
	/**
	 * These are static so the static setters can record the user's choice while the selection
	 * dialog is open. An attachPageId of -1 means no page was chosen.
	 */
	private static String attachPage = "";
	private static String appName = "";
	private static int attachPageId = -1;
	
	/**
	 * <p>Subclasses implement this method to do the actual launching.
	 *
	 * @param  file  IFile resource to use
	 * @param launch  launch information from the configuration
	 * @param showErrors  whether or not to display error messages/dialogs
	 * 
	 * @return boolean indicating whether or not launch succeeded
	 */
	public boolean launch(IFile file, ILaunch launch, boolean[] showErrors) {
		
	   	// Get the URL information from the configuration.
	   	String url = null;
	   	// Resetting to -1 on every launch keeps an earlier choice from being reused. If the dialog
	   	// closes without a choice, the launch counts as cancelled.
	   	attachPageId = -1;
		try {
			// The URL defaults to the file's OS path, and an empty URL attribute falls back to the
			// same path.
			url = launch.getLaunchConfiguration().getAttribute("com.ibm.debug.activescript.ui.URL", file.getLocation().toOSString());
			if (url.equals(""))
				url = file.getLocation().toOSString();
		} catch (CoreException e) {
			url = file.getLocation().toOSString();
		}
		
		// Determine whether to launch new browser.
		boolean newBrowser;
		try {
			// When the attribute is absent or unreadable, a new browser is launched.
			newBrowser = launch.getLaunchConfiguration().getAttribute("com.ibm.debug.activescript.ui.NEW_BROWSER", true);
		} catch (CoreException e) {
			newBrowser = true;
		}
			
   		OleAutomation automation = null;
   		IWebBrowser browser = null;
   		WebBrowser wb = null;
   		IDispatch ppBrowser[] = null;
		
		/**
		 * Launch a new browser
		 */
		if (newBrowser) {
			// Create a new Internet Explorer instance.
			ppBrowser = new IDispatch[1];
			int hresult = createInternetExplorer(ppBrowser);
			// Failure HRESULTs are negative, so the message shows a negative decimal number.
			if (hresult != 0) {
			   	// If create of IE failed, display message here.
				String message = LauncherMessages.getFormattedString(CREATE_IE_FAILED, (new Integer(hresult)).toString());
				MessageDialog.openError(ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(),
					   					LauncherMessages.getString(LAUNCHING_FAILED), message);
				return false;
			}
			automation = new OleAutomation(((IUnknown)ppBrowser[0]).getAddress());
			
			// Set the IE window to be visible and to be blank.
			wb = new WebBrowser(automation);
			if (wb != null) {
				wb.setVisible(true);
				// The browser opens on the blank page first. The debug target connects through
				// that page, and the real URL is loaded only at the end.
				wb.Navigate(BLANKPAGE);
			}
			
			// Get the webbrowser interface.
			int[] ppobject = new int[1];
			// If the query fails, browser stays null, and the setBrowser and cache-filename steps
			// below are skipped.
			int hr = ((IUnknown)automation.getAutomationObject()).QueryInterface(DebugCOM.IIDWebBrowser2, ppobject);
			if (hr == 0) {
				OleAutomation a = new OleAutomation(ppobject[0]);
				browser = new IWebBrowser(a);
			}
		}
		/**
		 * Attach to an existing browser
		 */
		else {
			attachPage = "";	// Reset attach page
			// Every enumeration failure yields an empty list, so it is reported to the user as "no
			// browser found".
			allBrowsers = getRunningBrowsers();
			if (allBrowsers.size() == 0) {
				String cmdMessage = LauncherMessages.getString(NO_BROWSER_FOUND);
				MessageDialog.openError(ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(),
										LauncherMessages.getString(LAUNCHING_FAILED), cmdMessage);
				return false;
			}
			
        	// Final declaration needed here
			final ArrayList allBrowsers = this.allBrowsers;
        	final Shell shell = ActiveScriptDebugUIPlugin.getInstance().getShell();
        	// syncExec blocks until the dialog closes, so attachPageId is read below only after
        	// the user has chosen or cancelled.
        	shell.getDisplay().syncExec(new Runnable() {
        		public void run() {
					Window dialog = new RunningBrowsersDialog(shell, allBrowsers);
					dialog.open();
        		}
        	});
			
			if (attachPageId == -1) {
				MessageDialog.openError(ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(),
                        				LauncherMessages.getString(LAUNCHING_FAILED),
                        				LauncherMessages.getString(LAUNCH_CANCELLED_BY_USER));
				return false;
			}
		}

		/**
		 * Connect to the debugger
		 * When launching a new browser, the new browser is shown at the end.
		 */
		IActiveScriptDebugTarget target = null;
		if (launch.getLaunchMode().equals(ILaunchManager.DEBUG_MODE)) {
			try {
				String attachUrl = BLANKPAGE;
				// The chosen page is used only when attaching and only if one was set. Otherwise
				// the blank page is used.
				if (!newBrowser && !attachPage.equals("")) {
					attachUrl = attachPage;
				}
				// 1 creates a new browser target, 2 attaches to a running one
				int targetType = 2;
				if (newBrowser) {
					targetType = 1;
				}
				
				target = ActiveScriptDebugModel.createDebugTarget(launch, attachUrl, attachPageId, file, 
																  file.getLocation().toOSString(), targetType, showErrors);
				
			} catch(DebugException exception) {
				// A null flag array is treated the same as "show errors".
				if (null == showErrors || showErrors[0]) {
					ExceptionHandler.handle(exception, ActiveScriptDebugUIPlugin.getActiveWorkbenchShell(),
											LauncherMessages.getString(HTML_SCRIPT_APP_LAUNCHER),
											LauncherMessages.getString(LAUNCHING_FAILED));
			    }
				return false;
			} finally {
				// The IDispatch from createInternetExplorer is released once, whether target
				// creation succeeds or fails.
				if (newBrowser) {
					ppBrowser[0].Release();
				}
			}
		}
		else if (newBrowser) {
			// Outside debug mode no target is created, but the new browser's IDispatch is still
			// released.
			ppBrowser[0].Release();
		}
		
		// If the ActiveScriptDebugTarget was created, set it's browser connection
		if (browser != null && (target instanceof ActiveScriptDebugTarget))
			 ((ActiveScriptDebugTarget)target).setBrowser(browser);
			
		// Create handler to start the debugger.
		launch.setSourceLocator(new ActiveScriptSourceLocator(launch, file));
		if (target != null) {
			// The handler is registered before fireCreation below, so the creation event is
			// caught.
			setCreationEventHandler(target, launch);
			if (!newBrowser) {
				if (target instanceof ActiveScriptDebugTarget)
					((ActiveScriptDebugTarget)target).setDefaultName(appName);
				target.fireCreation();
				
				// Resume each thread after the file has been loaded
				try {
					// Any failure to list or resume the threads is ignored, and the launch still
					// reports success.
					IDebugTarget debugTarget = (IDebugTarget)target;
					IThread[] threads = debugTarget.getThreads();
					for (int i = 0; i < threads.length; i++) {
						ISuspendResume thread = (ISuspendResume)threads[i];
						thread.resume();	
					}
				} catch (DebugException de) {
				}
			}
			else {
				if (target instanceof ActiveScriptDebugTarget)
					((ActiveScriptDebugTarget)target).setDefaultName(LauncherMessages.getString(MICROSOFT_IE));
				target.fireCreation();
			}
		}
		
		// Navigate the new browser to the page.
		if (newBrowser && wb != null) {
			// The real page loads only after the target exists and its creation has been fired.
			wb.Navigate(url);
			wb.dispose();
		}

		// Set URL of the new page as current filename
		if (browser != null && (target instanceof ActiveScriptDebugTarget)) {
			String cacheFilename = browser.getCacheFileName(url);
			((ActiveScriptDebugTarget)target).setCurrentFilename(cacheFilename);
		}

        ActiveScriptDebugUIPlugin.getInstance().getTerminationManager().setBringUpDialog(true);

		// Clears the values recorded through the dialog so the next launch starts without them.
		// attachPageId is reset at the start of launch instead.
		appName = "";
		attachPage = "";
		
		return true;
	}
	
	/**
	 * <p>Create an instance of Internet Explorer.
	 * @param ppBrowser Array to hold the COM object returned
	 * 
	 * @return int error code (0 is no error)
	 */
	private int createInternetExplorer(IDispatch[] ppBrowser) {
		GUID iid = new GUID();
		int length = IEPROGID.length();
		// The buffer is one char longer than the string, and that last slot stays 0, which
		// null-terminates the wide string for the native call. For example, 28 characters give a
		// 29-char buffer with buffer[28] == 0.
		char[] buffer1 = new char[length + 1];
		IEPROGID.getChars(0, length, buffer1, 0);
		
		// Get the class id.
		int hresult = COM.CLSIDFromProgID(buffer1, iid);
		if (hresult != 0) {
			return hresult;
		}
		
		// Create an instance of the browser.
		int[] ppObject = new int[1];
		// CLSCTX_LOCAL_SERVER creates the browser in its own process rather than inside this one.
		hresult = COM.CoCreateInstance(iid, 0, COM.CLSCTX_LOCAL_SERVER, COM.IIDIDispatch, ppObject);
		if (hresult != 0) {
			return hresult;
		}
		
		ppBrowser[0] = new IDispatch(ppObject[0]);
		return hresult;
	}
	
	/**
	 * <p>Get a list of all running browsers.
	 * @return ArrayList of ActiveScriptBrowser objects
	 */
	private ArrayList getRunningBrowsers() {
		// Get access to the MachineDebugManager class.
		int[] ptr = new int[1];
		int hr = COM.CoCreateInstance(DebugCOM.CLSIDMachineDebugManager, 0, 23, DebugCOM.IIDMachineDebugManager, ptr);
		// A failure here returns an empty list, which callers cannot tell apart from having no
		// browsers.
		if (hr != COM.S_OK)
			return new ArrayList();
		IMachineDebugManager machineDebugManager = new IMachineDebugManager(ptr[0]);
		String name;
		
		ArrayList allBrowsers = new ArrayList(1);
		
		// Get a reference to the IEnumRemoteDebugApplications object.
		int[] ppeda = new  int[1];
		hr = machineDebugManager.EnumApplications(ppeda);
		if (hr != COM.S_OK) {
			((IUnknown1)machineDebugManager).Release();
			return new ArrayList();
		}
		IEnumRemoteDebugApplications enumRemoteDebugApplications = new IEnumRemoteDebugApplications(ppeda[0]);
		
		// Get the first IRemoteDebugApplication object.
		hr = enumRemoteDebugApplications.Reset();
		ptr = new int[1];
		int[] pcelt = new int[1];
		// Applications are fetched one at a time. The loop runs while Next returns S_OK.
		hr = enumRemoteDebugApplications.Next(1, ptr, pcelt);	
		if (hr != COM.S_OK) {
			((IUnknown1)machineDebugManager).Release();
			((IUnknown1)enumRemoteDebugApplications).Release();
			return new ArrayList();
		}

		// Get information about each application.
		int browserId = 0;
		while (hr == COM.S_OK/*==0*/) {
			// Set name of the browser.
			IRemoteDebugApplication rda = new IRemoteDebugApplication(ptr[0]);
			int[] ppstrName = new int[1];
			hr = rda.GetName(ppstrName);	
			if (hr == COM.S_OK/*==0*/) {
				name = DebugCOM.GetStringFromAddress(ppstrName[0]);
				// The string is copied into Java first, and only then is the native string freed.
				COM.SysFreeString(ppstrName[0]);
				ActiveScriptBrowser browser = new ActiveScriptBrowser(browserId, name);
				browserId++;
				
				// Get the root node of the application.
				int[] pprddn = new int[1];
				hr = rda.GetRootNode(pprddn);
				if (hr == COM.S_OK/*==0*/) {
					IDebugApplicationNode pdan = new IDebugApplicationNode(pprddn[0]);
					ptr = new int[1];
					hr = ((IDebugDocumentProvider)pdan).GetDocument(ptr);

					// If GetDocument did not work then the node probably
					// contains child nodes. Enumerate them to find the documents
					// that are contained in the node.
					if (hr != COM.S_OK/*==0*/) {
						ptr = new int[1];
						hr = pdan.EnumChildren(ptr);
						if (hr == COM.S_OK/*==0*/) {
							IEnumDebugApplicationNodes enumAppChildNodes = new IEnumDebugApplicationNodes(ptr[0]);
							hr = enumAppChildNodes.Reset();
							pcelt = new int[1];
							ptr = new int[1];
							hr = enumAppChildNodes.Next(1, ptr, pcelt);
							while (hr == COM.S_OK/*==0*/) {
								IUnknown1 unk = new IDebugApplicationNode(ptr[0]);
								// Both wrappers below are released, so each needs its own reference.
								new IUnknown(ptr[0]).AddRef();
								
								// Set the file's name
								ActiveScriptDocument browserDoc = null;
								IDebugDocument baseDebugDocument = new IDebugDocument(ptr[0]);
								ppstrName = new int[1];
								hr = ((IDebugDocumentInfo)baseDebugDocument).GetName(3, ppstrName);
								if (hr == COM.S_OK/*==0*/) {
									name = DebugCOM.GetStringFromAddress(ppstrName[0]);
									COM.SysFreeString(ppstrName[0]);
									browserDoc = new ActiveScriptDocument(browserId, browser, name);
									browserId++;
								}	
								
								// Add document to the browser.
								if (browserDoc != null && !browserDoc.getName().endsWith(".htt"))
									browser.addDocument(browserDoc);
									
								unk.Release();
								((IUnknown1)baseDebugDocument).Release();
								hr = enumAppChildNodes.Next(1, ptr, pcelt);
							}
							((IUnknown1)pdan).Release();
							((IUnknown1)enumAppChildNodes).Release();
						}
						else {
							((IUnknown1)pdan).Release();
						}
					}
					else {
						ActiveScriptDocument browserDoc = null;
						IDebugDocument ads = new IDebugDocument(ptr[0]);
						ppstrName = new int[1];
						hr = ((IDebugDocumentInfo)ads).GetName(3, ppstrName);
						if (hr == COM.S_OK/*==0*/) {
							name = DebugCOM.GetStringFromAddress(ppstrName[0]);
							COM.SysFreeString(ppstrName[0]);
							browserDoc = new ActiveScriptDocument(browserId, browser, name);
							browserId++;
						}	
			
						if (browserDoc != null)
						browser.addDocument(browserDoc);
						
						((IUnknown1)pdan).Release();
						((IUnknown1)ads).Release();
					}
				}
				
				// Add browser to the list.
				if (browser.getDocuments().length > 0)
					allBrowsers.add(browser);
			}
			
			((IUnknown1)rda).Release();
			hr = enumRemoteDebugApplications.Next(1, ptr, pcelt);
		}
		
		((IUnknown1)enumRemoteDebugApplications).Release();
		((IUnknown1)machineDebugManager).Release();
		return allBrowsers;
	}

	/**
	 * Get the page that the debugger is attached to
	 * @return the page for previously attached browser
	 */
	public static String getAttachPage() {
		return attachPage;
	}
	
	/**
	 * Set the page that the debugger is attached to
	 * @param ap page to attach to
	 */
	public static void setAttachPage(String ap) {
		attachPage = ap;
	}
	
	/**
	 * Set the application name
	 * @param name
	 */
	public static void setAppName(String name) {
		appName = name;
	}
	
	public static int getAttachPageId() {
		return attachPageId;
	}
	
	public static void setAttachPageId(int id) {
		attachPageId = id;
	}
}
