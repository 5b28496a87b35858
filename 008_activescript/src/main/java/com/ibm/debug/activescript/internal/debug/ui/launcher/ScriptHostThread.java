/*
 * Runs one script in an Active Scripting engine on its own COM apartment thread and, in debug
 * mode, registers it with the process debug manager as a named debug application. run initializes
 * COM, does the debug setup, signals the launcher waiting in waitForInitialization, and then waits
 * for the launcher's debug-target hand-off before parsing and starting the code. After initialize
 * or runScript returns, run releases the COM objects it created, removes the application if it
 * added one, uninitializes COM and calls scriptEnded.
 */
package com.ibm.debug.activescript.internal.debug.ui.launcher;

import com.ibm.debug.activescript.api.DebugCOM;
import com.ibm.debug.activescript.api.IActiveScript;
import com.ibm.debug.activescript.api.IActiveScriptParse;
import com.ibm.debug.activescript.api.IActiveScriptSite;
import com.ibm.debug.activescript.api.IDebugApplication;
import com.ibm.debug.activescript.api.IProcessDebugManager;
import com.ibm.debug.activescript.api.IRemoteDebugApplication;
import com.ibm.debug.activescript.api.IUnknown1;

import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;

final class ScriptHostThread extends Thread
{
	private ScriptHostLauncher hostLauncher;
	private String name;
	private String mode;
	private GUID languageGUID;
	private String code;

	private IProcessDebugManager pdm;
	private IDebugApplication debugApp;
	private IActiveScriptSite scriptSite;        
	private IActiveScript activeScript;
	private IActiveScriptParse parser;
	private boolean bInitialized;
	/**
	 * Written on this thread before initialized() takes the monitor, so the launcher reads the
	 * final value once waitForInitialization returns.
	 */
	private int statusCode= COM.S_OK;
	/**
	 * Valid only when bUsingCookie is true, which happens only after a successful AddApplication;
	 * cleanup therefore removes only an application this thread added, never the default one.
	 */
	private int dwCookie;
	private boolean bUsingCookie;

	ScriptHostThread(ScriptHostLauncher hostLauncher, String scriptName, String operationMode, GUID langID, String scriptCode) {
		this.hostLauncher= hostLauncher;
		name= scriptName;
		mode= operationMode;
		languageGUID= langID;
		code= scriptCode;
	}

	synchronized int getStatusCode()
	{
		return statusCode;
	}

	synchronized void waitForInitialization()
	{
		try {
			while (!bInitialized){
				wait();
			}
		} catch (InterruptedException e) {
		}
		return;
	}

	synchronized private void initialized(){
		bInitialized= true;
		notifyAll();
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// initialize the COM library for this thread (2 = COINIT_APARTMENTTHREADED)
		statusCode= DebugCOM.CoInitializeEx(2); 
		
		// initialize and give up control to the calling task
		statusCode= initialize();

		// Signals even on failure, so launch never blocks forever in waitForInitialization.
		initialized();	
		if (COM.S_OK == statusCode) {
			// wait for the debug target to be created
			hostLauncher.waitForDebugTargetCreation();
			
			// Skips the script when the launcher could not create the debug target.
			if (!hostLauncher.isDebugTargetError()) {
				// run the script
				statusCode= runScript();
			}
		}
		
		// clean-up
		if (bUsingCookie && pdm != null) pdm.RemoveApplication(dwCookie);
	
 		// Releases run in reverse order of creation: parser, engine, site, debug application,
 		// manager.
 		if (parser != null) {
			((IUnknown1)parser).Release();
			parser= null;
		}

		if (activeScript != null) {
			((IUnknown1)activeScript).Release();
			activeScript= null;
		}
		
		if (scriptSite != null) {
			((IUnknown1)scriptSite).Release();
			scriptSite= null;
		}
		
		if (debugApp != null) {
			((IUnknown1)debugApp).Release();
			debugApp= null;
		}
		
		if (pdm != null) {
			((IUnknown1)pdm).Release();
			pdm= null;
		}		
		
		// uninitialize the COM library
		DebugCOM.CoUninitialize();
		// Last step, so the launch is removed only after the script and its COM objects are gone.
		hostLauncher.scriptEnded();
	}

	synchronized private int initialize() {
		int rc= COM.S_OK;
		// In run mode pdm and debugApp stay null, so runScript creates a site with no debug
		// application and skips the debugger disconnect.
		if (!mode.equalsIgnoreCase(ILaunchManager.DEBUG_MODE)) {
			// no need to initialize IProcessDebugManager, etc
			return rc;
		}
		int[] theAnswer= new int[1];
		// 23 = CLSCTX_INPROC_SERVER | CLSCTX_INPROC_HANDLER | CLSCTX_LOCAL_SERVER | CLSCTX_REMOTE_SERVER
		rc= COM.CoCreateInstance(DebugCOM.CLSIDProcessDebugManager, 0, 23, DebugCOM.IIDProcessDebugManager, theAnswer);
		if (rc != COM.S_OK) {
			return rc;
		}
		pdm= new IProcessDebugManager(theAnswer[0]);
		
		theAnswer= new int[1];
		// A new application is tried first; if that fails, the default application is used, with
		// no cookie and no removal at cleanup.
		rc= pdm.CreateApplication(theAnswer);
		if (rc != COM.S_OK) {
			rc= pdm.GetDefaultApplication(theAnswer);
			if (rc != COM.S_OK) {
				return rc;
			} else {
				debugApp= new IDebugApplication(theAnswer[0]);
			}
		} else {
			debugApp = new IDebugApplication(theAnswer[0]);
			theAnswer= new int[1];
			rc= pdm.AddApplication(((IUnknown1)debugApp).getAddress(), theAnswer);
			if (rc != COM.S_OK) {
				return rc;
			} else {
				dwCookie= theAnswer[0];
				bUsingCookie= true;
			}
		}
				
		// name is the script's on-disk path, passed in by the launcher.
		rc= debugApp.SetName(name);

		return rc;
	}

	synchronized private int runScript() {
		int rc= COM.S_OK;
	
		// create an ActiveScript instance 
		int[] theAnswer= new int[1]; 
		// Creates the engine from the class ID the launcher resolved for JScript or VBScript.
		rc = COM.CoCreateInstance(languageGUID, 0, 23, IActiveScript.IIDIActiveScript, theAnswer);
		if (rc != COM.S_OK) {
			return rc;
		} else {
			activeScript= new IActiveScript(theAnswer[0]);
		}
		// get the parser 
		theAnswer= new int[1];
		rc= ((IUnknown1)activeScript).QueryInterface(IActiveScriptParse.IIDIActiveScriptParse, theAnswer);
		if (rc != COM.S_OK) {
			return rc;
		} else {	
			parser= new IActiveScriptParse(theAnswer[0]);
		}
		
		// initialize the parser
		rc= parser.InitNew();
		if (rc != COM.S_OK) {
			return rc;
		}
	
		// create and set the active script site (in run mode it names no debug application)
		int sid= DebugCOM.CreateScriptSite(debugApp == null ? 0 : ((IUnknown1)debugApp).getAddress());
		scriptSite= new IActiveScriptSite(sid);
		rc= activeScript.SetScriptSite(((IUnknown1)scriptSite).getAddress());

		if (rc != COM.S_OK) {
			return rc;
		}

		// put the state into the INITIALIZED state
		rc= activeScript.SetScriptState(5);
		if (rc != COM.S_OK) {
			return rc;
		}
		
		// load the code
		rc= parser.ParseScriptText(code, null, 0, null, 0, 0, 2, null, null);

		if (rc != COM.S_OK) {
			return rc;
		}

		// start execution (1 = STARTED)
		rc= activeScript.SetScriptState(1);
		if (rc != COM.S_OK) {
			return rc;
		}
	
		// stop execution and close
		if (debugApp != null) {
			debugApp.Close();
			((IRemoteDebugApplication)debugApp).DisconnectDebugger();
		}
		// The engine is closed in both modes, and its result becomes the thread's final status
		// code.
		rc= activeScript.Close();
	
		return rc;
	}
}
