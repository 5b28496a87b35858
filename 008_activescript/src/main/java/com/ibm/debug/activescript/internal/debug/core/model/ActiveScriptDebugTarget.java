package com.ibm.debug.activescript.internal.debug.core.model;

import com.ibm.debug.activescript.api.DebugCOM;
import com.ibm.debug.activescript.api.IDebugCodeContext;
import com.ibm.debug.activescript.api.IDebugApplicationNode;
import com.ibm.debug.activescript.api.IDebugDocument;
import com.ibm.debug.activescript.api.IDebugDocumentContext;
import com.ibm.debug.activescript.api.IDebugDocumentInfo;
import com.ibm.debug.activescript.api.IDebugDocumentText;
import com.ibm.debug.activescript.api.IEnumDebugCodeContexts;
import com.ibm.debug.activescript.api.IEnumDebugApplicationNodes;
import com.ibm.debug.activescript.api.IEnumRemoteDebugApplications;
import com.ibm.debug.activescript.api.IMachineDebugManager;
import com.ibm.debug.activescript.api.IRemoteDebugApplication;
import com.ibm.debug.activescript.api.IRemoteDebugApplicationThread;
import com.ibm.debug.activescript.api.IWebBrowser;
import com.ibm.debug.activescript.core.ActiveScriptDebugModel;
import com.ibm.debug.activescript.core.IActiveScriptDebugTarget;
import com.ibm.debug.activescript.internal.debug.breakpoints.ActiveScriptBreakpoint;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.COMObject;
import org.eclipse.swt.internal.win32.OS;

/**
 * A debugging session with a script application (a browser's pages or a script host's script)
 * that the machine debug manager of the Windows script debugger lists.
 */
public class ActiveScriptDebugTarget extends PlatformObject implements IActiveScriptDebugTarget {

	/** The HRESULT of creating a COM class that is not registered (no script debugger installed). */
	public static final int REGDB_E_CLASSNOTREG = 0x80040154;

	private final ILaunch fLaunch;
	private final String fUrl;
	private final int fPageId;
	private final IFile fFile;
	private final String fPath;
	private final int fTargetType;

	private IRemoteDebugApplication fApplication;
	private IWebBrowser fBrowser;
	private String fName;
	private String fDefaultName;
	private String fCurrentFilename;
	private boolean fSuspended;
	private boolean fTerminating;
	private boolean fTerminated;
	private boolean fDisconnected;
	private boolean fTerminateBrowser;
	private COMObject fDebugger;
	private final ActiveScriptThread fThread = new ActiveScriptThread(this);
	/** Set once the break asked for at connection has installed the breakpoints. */
	private boolean fStarted;
	/** The address of the application's thread stopped at the last break, which a resume resumes. */
	private int fBreakThread;

	public ActiveScriptDebugTarget(ILaunch launch, String url, int pageId, IFile file, String path, int targetType) {
		fLaunch = launch;
		fUrl = url;
		fPageId = pageId;
		fFile = file;
		fPath = path;
		fTargetType = targetType;
	}

	/**
	 * Finds the application to debug among those the machine debug manager lists: for the script
	 * host the one named after the script's path, for a browser the one showing the page (url).
	 * Returns the HRESULT of the first failing call, COM.E_FAIL when no application matches.
	 */
	public int connect() {
		int[] ptr = new int[1];
		int hr = COM.CoCreateInstance(DebugCOM.CLSIDMachineDebugManager, 0, 23, DebugCOM.IIDMachineDebugManager, ptr);
		if (hr != COM.S_OK)
			return hr;
		IMachineDebugManager machineDebugManager = new IMachineDebugManager(ptr[0]);
		hr = machineDebugManager.EnumApplications(ptr);
		if (hr != COM.S_OK) {
			machineDebugManager.Release();
			return hr;
		}
		IEnumRemoteDebugApplications applications = new IEnumRemoteDebugApplications(ptr[0]);
		applications.Reset();
		int[] fetched = new int[1];
		while (fApplication == null && applications.Next(1, ptr, fetched) == COM.S_OK) {
			IRemoteDebugApplication application = new IRemoteDebugApplication(ptr[0]);
			int[] bstrName = new int[1];
			if (application.GetName(bstrName) == COM.S_OK) {
				String name = DebugCOM.GetStringFromAddress(bstrName[0]);
				COM.SysFreeString(bstrName[0]);
				boolean matches = fTargetType == ActiveScriptDebugModel.SCRIPT_HOST
						? fPath != null && fPath.equals(name)
						: hasDocument(application, fUrl);
				if (matches) {
					fApplication = application;
					fName = name;
					break;
				}
			}
			application.Release();
		}
		applications.Release();
		machineDebugManager.Release();
		if (fApplication == null)
			return COM.E_FAIL;
		return connectDebugger();
	}

	/**
	 * Connects this target as the application's debugger (IApplicationDebugger: onHandleBreakPoint
	 * and onClose) and asks for a break at the first statement, where the breakpoints are
	 * installed once the script's documents exist.
	 */
	private int connectDebugger() {
		fDebugger = new COMObject(new int[] {2, 0, 0, 0, 5, 1, 3, 0, 2}) {
			public int method0(int[] args) {
				OS.MoveMemory(args[1], new int[] {getAddress()}, 4);
				return COM.S_OK;
			}

			public int method6(int[] args) {
				handleBreakPoint(args[0], args[1]);
				return COM.S_OK;
			}

			public int method7(int[] args) {
				closed();
				return COM.S_OK;
			}
		};
		int hr = fApplication.ConnectDebugger(fDebugger.getAddress());
		if (hr == COM.S_OK)
			hr = fApplication.CauseBreak();
		if (hr == COM.S_OK)
			DebugPlugin.getDefault().getBreakpointManager().addBreakpointListener(this);
		return hr;
	}

	/** The application stopped on its thread at threadAddress; reason is a BREAKREASON (0 step, 1 breakpoint). */
	private void handleBreakPoint(int threadAddress, int reason) {
		if (!fStarted) {
			fStarted = true;
			installBreakpoints();
			if (reason == 5) { // BREAKREASON_DEBUGGER_HALT: the break asked for at connection
				fApplication.ResumeFromBreakPoint(threadAddress, IRemoteDebugApplication.BREAKRESUMEACTION_CONTINUE,
						IRemoteDebugApplication.ERRORRESUMEACTION_SkipErrorStatement);
				return;
			}
		}
		fBreakThread = threadAddress;
		fSuspended = true;
		fThread.suspended(new IRemoteDebugApplicationThread(threadAddress), reason == 0 ? DebugEvent.STEP_END
				: reason == 1 ? DebugEvent.BREAKPOINT : DebugEvent.CLIENT_REQUEST);
	}

	/** Sets the registered breakpoints of this model in the application's documents. */
	protected void installBreakpoints() {
		IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(getModelIdentifier());
		for (int i = 0; i < breakpoints.length; i++)
			breakpointAdded(breakpoints[i]);
	}

	/** The application closed: the script ended. */
	private void closed() {
		fSuspended = false;
		releaseApplication();
		fTerminated = true;
		fireEvent(DebugEvent.TERMINATE);
	}

	/** Sets (state BREAKPOINT_ENABLED) or clears the breakpoint in the application's documents. */
	private void setBreakpoint(IBreakpoint breakpoint, int state) {
		IRemoteDebugApplication application = fApplication;
		if (!(breakpoint instanceof ActiveScriptBreakpoint) || application == null)
			return;
		try {
			ActiveScriptBreakpoint scriptBreakpoint = (ActiveScriptBreakpoint) breakpoint;
			int line = scriptBreakpoint.getLineNumber() - 1;
			if (!scriptBreakpoint.isEnabled() && state == IDebugCodeContext.BREAKPOINT_ENABLED)
				state = IDebugCodeContext.BREAKPOINT_DISABLED;
			int[] ptr = new int[1];
			if (application.GetRootNode(ptr) != COM.S_OK)
				return;
			IDebugApplicationNode root = new IDebugApplicationNode(ptr[0]);
			if (root.EnumChildren(ptr) == COM.S_OK) {
				IEnumDebugApplicationNodes children = new IEnumDebugApplicationNodes(ptr[0]);
				int[] fetched = new int[1];
				while (children.Next(1, ptr, fetched) == COM.S_OK) {
					IDebugApplicationNode node = new IDebugApplicationNode(ptr[0]);
					int hr = node.GetDocument(ptr);
					node.Release();
					if (hr != COM.S_OK)
						continue;
					IDebugDocument debugDocument = new IDebugDocument(ptr[0]);
					hr = debugDocument.QueryInterface(IDebugDocumentText.IID_IDebugDocumentText, ptr);
					debugDocument.Release();
					if (hr != COM.S_OK)
						continue;
					IDebugDocumentText document = new IDebugDocumentText(ptr[0]);
					String name = null;
					if (document.GetName(IDebugDocumentInfo.DOCUMENTNAMETYPE_URL, ptr) == COM.S_OK) {
						name = DebugCOM.GetStringFromAddress(ptr[0]);
						COM.SysFreeString(ptr[0]);
					}
					if (scriptBreakpoint.getTypeName().equals(name)
							&& document.GetPositionOfLine(line, ptr) == COM.S_OK && document.GetContextOfPosition(ptr[0], 1, ptr) == COM.S_OK) {
						IDebugDocumentContext context = new IDebugDocumentContext(ptr[0]);
						if (context.EnumCodeContexts(ptr) == COM.S_OK) {
							IEnumDebugCodeContexts codes = new IEnumDebugCodeContexts(ptr[0]);
							while (codes.Next(1, ptr, fetched) == COM.S_OK) {
								IDebugCodeContext code = new IDebugCodeContext(ptr[0]);
								code.SetBreakPoint(state);
								code.Release();
							}
							codes.Release();
						}
						context.Release();
					}
					document.Release();
				}
				children.Release();
			}
			root.Release();
		} catch (CoreException e) {
			DebugPlugin.log(e);
		}
	}

	/** Whether a document of the application (its root node's or a child node's) has the URL url. */
	private static boolean hasDocument(IRemoteDebugApplication application, String url) {
		int[] ptr = new int[1];
		if (url == null || application.GetRootNode(ptr) != COM.S_OK)
			return false;
		IDebugApplicationNode root = new IDebugApplicationNode(ptr[0]);
		boolean found = false;
		if (root.GetDocument(ptr) == COM.S_OK) {
			found = url.equals(documentUrl(ptr[0]));
		} else if (root.EnumChildren(ptr) == COM.S_OK) {
			IEnumDebugApplicationNodes children = new IEnumDebugApplicationNodes(ptr[0]);
			children.Reset();
			int[] fetched = new int[1];
			while (!found && children.Next(1, ptr, fetched) == COM.S_OK) {
				found = url.equals(documentUrl(ptr[0]));
			}
			children.Release();
		}
		root.Release();
		return found;
	}

	private static String documentUrl(int address) {
		IDebugDocument document = new IDebugDocument(address);
		int[] bstrName = new int[1];
		String name = null;
		if (document.GetName(IDebugDocumentInfo.DOCUMENTNAMETYPE_URL, bstrName) == COM.S_OK) {
			name = DebugCOM.GetStringFromAddress(bstrName[0]);
			COM.SysFreeString(bstrName[0]);
		}
		document.Release();
		return name;
	}

	public void fireCreation() {
		fireEvent(DebugEvent.CREATE);
	}

	private void fireEvent(int kind) {
		fireEvent(this, kind, DebugEvent.UNSPECIFIED);
	}

	void fireEvent(Object source, int kind, int detail) {
		DebugPlugin plugin = DebugPlugin.getDefault();
		if (plugin != null)
			plugin.fireDebugEventSet(new DebugEvent[] {new DebugEvent(source, kind, detail)});
	}

	public void setBrowser(IWebBrowser browser) {
		fBrowser = browser;
	}

	public void setDefaultName(String name) {
		fDefaultName = name;
	}

	/** The browser cache file of the page shown, or the script's file. */
	public String getCurrentFilename() {
		return fCurrentFilename;
	}

	/** The text of the current file, null when there is none or it cannot be read. */
	public String getCurrentFileContent() {
		if (fCurrentFilename == null)
			return null;
		try {
			return new String(Files.readAllBytes(new File(fCurrentFilename).toPath()));
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	public void setCurrentFilename(String filename) {
		fCurrentFilename = filename;
	}

	/** True while terminate runs: the creation event fired then lets the user choose whether the browser closes. */
	public boolean isTerminating() {
		return fTerminating;
	}

	/** Whether terminating closes the browser; a choice made while terminating closes it at once. */
	public void setTerminateBrowser(boolean terminateBrowser) {
		fTerminateBrowser = terminateBrowser;
		if (terminateBrowser && fTerminating && fBrowser != null)
			fBrowser.close();
	}

	public String getName() throws DebugException {
		if (fDefaultName != null && fDefaultName.length() > 0)
			return fDefaultName;
		if (fName != null)
			return fName;
		return fFile != null ? fFile.getName() : fPath;
	}

	public IDebugTarget getDebugTarget() {
		return this;
	}

	public ILaunch getLaunch() {
		return fLaunch;
	}

	public String getModelIdentifier() {
		return ActiveScriptDebugModel.getPluginIdentifier();
	}

	public IProcess getProcess() {
		return null;
	}

	/** The script thread, while the application runs. */
	public IThread[] getThreads() throws DebugException {
		return hasThreads() ? new IThread[] {fThread} : new IThread[0];
	}

	public boolean hasThreads() throws DebugException {
		return !fTerminated && !fDisconnected;
	}

	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		return getModelIdentifier().equals(breakpoint.getModelIdentifier());
	}

	public boolean canTerminate() {
		return !fTerminated;
	}

	public boolean isTerminated() {
		return fTerminated;
	}

	public void terminate() throws DebugException {
		if (fTerminated)
			return;
		fTerminating = true;
		fireEvent(DebugEvent.CREATE);
		if (fTerminateBrowser && fBrowser != null)
			fBrowser.close();
		releaseApplication();
		fTerminating = false;
		fTerminated = true;
		fireEvent(DebugEvent.TERMINATE);
	}

	private void releaseApplication() {
		DebugPlugin.getDefault().getBreakpointManager().removeBreakpointListener(this);
		if (fApplication != null) {
			fApplication.DisconnectDebugger();
			if (fDebugger != null) {
				fDebugger.dispose();
				fDebugger = null;
			}
			fApplication.Release();
			fApplication = null;
		}
	}

	public boolean canResume() {
		return fSuspended && !fTerminated && fApplication != null;
	}

	public boolean canSuspend() {
		return !fSuspended && !fTerminated && fApplication != null;
	}

	public boolean isSuspended() {
		return fSuspended;
	}

	public void resume() throws DebugException {
		fThread.resume();
	}

	/** Resumes the stopped application with a BREAKRESUMEACTION (continue or a step). */
	void resume(int action) throws DebugException {
		if (!canResume())
			return;
		fSuspended = false;
		check(fApplication.ResumeFromBreakPoint(fBreakThread, action, IRemoteDebugApplication.ERRORRESUMEACTION_SkipErrorStatement));
	}

	/** Asks the application to break at its next statement; the break reports the suspension. */
	public void suspend() throws DebugException {
		if (!canSuspend())
			return;
		check(fApplication.CauseBreak());
	}

	private void check(int hr) throws DebugException {
		if (hr != COM.S_OK)
			throw new DebugException(new Status(IStatus.ERROR, getModelIdentifier(), DebugException.TARGET_REQUEST_FAILED,
					"Script debugger request failed: HRESULT 0x" + Integer.toHexString(hr), null)); //$NON-NLS-1$
	}

	public void breakpointAdded(IBreakpoint breakpoint) {
		setBreakpoint(breakpoint, IDebugCodeContext.BREAKPOINT_ENABLED);
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
		setBreakpoint(breakpoint, IDebugCodeContext.BREAKPOINT_DELETED);
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
		setBreakpoint(breakpoint, IDebugCodeContext.BREAKPOINT_ENABLED);
	}

	public boolean canDisconnect() {
		return !fDisconnected && !fTerminated;
	}

	public void disconnect() throws DebugException {
		if (!canDisconnect())
			return;
		releaseApplication();
		fDisconnected = true;
		fireEvent(DebugEvent.TERMINATE);
	}

	public boolean isDisconnected() {
		return fDisconnected;
	}

	public boolean supportsStorageRetrieval() {
		return false;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return null;
	}

}
