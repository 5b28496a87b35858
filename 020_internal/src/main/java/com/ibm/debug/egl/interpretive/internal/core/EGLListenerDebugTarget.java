/*
 * Debug target that stands for a listener waiting for remote EGL debug requests. It has no threads
 * of its own. The constructor reads the port and mode flags from the launch configuration. In
 * singleton mode it connects one request handler to localhost; otherwise it starts an
 * EGLRemoteDebugListener thread. When a handler calls startRealLaunch, a new Launch carrying an
 * EGLRemoteDummyDebugTarget for that handler is added and run through doLaunch. In singleton mode
 * that new launch replaces the listener's own launch and reuses its configuration; in other modes
 * it is added alongside the listener, with a temporary configuration for the requested project and
 * program. terminate sets the flag that the listener thread polls, and fires a TERMINATE event.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.common.core.EGLBreakpoint;
import com.ibm.debug.egl.interpretive.internal.launch.EGLAbstractLaunchConfigurationDelegate;
import com.ibm.debug.egl.interpretive.internal.launch.EGLLaunchUtils;
import com.ibm.debug.egl.interpretive.internal.launch.IEGLLaunchConfigurationConstants;
import com.ibm.debug.egl.interpretive.internal.launch.LaunchUtils;
import com.ibm.etools.egl.debug.interpretive.EGLListenerInfo;

import java.net.BindException;
import java.net.Socket;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.osgi.util.NLS;

public class EGLListenerDebugTarget implements IDebugTarget {

	/**
	 * Port text from the configuration; it is "" when unset or unreadable, which the constructor
	 * and the listener treat as port 8346.
	 */
	private String fPortNumber;
	private ILaunch fLaunch;
	private boolean fIsTerminated;
	private ILaunchConfiguration fLaunchConfig;
	private String fLaunchMode;
	private String fLabel;
	private boolean fIsVGListener;
	/**
	 * Chooses between serving one connection and then ending (true), and accepting connections
	 * until terminated (false).
	 */
	private boolean fIsSingleton;	
	private boolean fIsServiceListener;	

	public EGLListenerDebugTarget() {

	}

	public EGLListenerDebugTarget(ILaunch launch, ILaunchConfiguration configuration, String launchMode) {
		fLaunch = launch;
		fLaunchConfig = configuration;
		fLaunchMode = launchMode;

		try {
			fPortNumber = configuration.getAttribute(IEGLLaunchConfigurationConstants.ATTR_PORT, ""); //$NON-NLS-1$
		} catch (CoreException e) {
			fPortNumber = "";  //$NON-NLS-1$
		}
		// Each flag stays false if its attribute cannot be read.
		try {
			fIsVGListener = configuration.getAttribute(IEGLLaunchConfigurationConstants.ATTR_VG_LISTENER, false);
		} catch (CoreException e) {
			//Do nothing
		}
		try {
			fIsSingleton = configuration.getAttribute(IEGLLaunchConfigurationConstants.ATTR_SINGLETON_LISTENER, false);
		} catch (CoreException e) {
			//Do nothing
		}		
		try {
			fIsServiceListener = configuration.getAttribute(IEGLLaunchConfigurationConstants.ATTR_SERVICE_LISTENER, false);
		} catch (CoreException e) {
			//Do nothing
		}		

		// A singleton connects out to localhost on the port and serves one request. An empty port
		// means the default port; a non-numeric port makes parseInt throw, which ends up in the error path below.
		if (fIsSingleton) {
			try {
				String connectPort = (fPortNumber == null || fPortNumber.length() == 0) ? "8346" : fPortNumber; //$NON-NLS-1$
				(new EGLRemoteDebugRequestHandler(this, new Socket("localhost", Integer.parseInt(connectPort)))).start();  //$NON-NLS-1$
			} catch (Exception e) {
				// A BindException gets the port-in-use text; any other failure, including a
				// non-numeric port, shows the exception's own message.
				String msg;
				if (e instanceof BindException) {
					String port = (fPortNumber == null || fPortNumber.length() == 0) ? "8346" : fPortNumber; //$NON-NLS-1$
					msg = NLS.bind(EGLIntMessages.egl_listener_port_in_use, port);
				} else {
					msg = e.getMessage();
				}
				EGLIntUtils.displayErrorDialog(msg);
				// The target ends right away, so its label and the debug view show it as
				// terminated.
				terminate();
			}
		} else {
			// Multi-request mode: the listener thread accepts connections until this target is
			// terminated.
			new EGLRemoteDebugListener(this).start();
		}

	}

	/**
	 * Tells the listener to make a real launch object because we are going to launch the debugger for real.
	 * @param handler the EGL remote request handler
	 * @throws CoreException
	 */
	public void startRealLaunch(EGLRemoteDebugRequestHandler handler) throws CoreException {
		if (fIsSingleton) {
			startSingletonLaunch(handler);
		} else {
			startMultithreadedLaunch(handler);
		}
	}

	/**
	 * Substitutes a real launch object for the conceptual launch that is currently running (the listener).  In the Singleton case, we can
	 * reuse the existing launch configuration.
	 * @param handler the EGL remote request handler
	 * @throws CoreException
	 */
	private void startSingletonLaunch(EGLRemoteDebugRequestHandler handler) throws CoreException {
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		ISourceLocator locator = null;
		String locatorID = fLaunchConfig.getType().getSourceLocatorId();
		if (locatorID != null) {
			locator = launchManager.newSourceLocator(locatorID);
			if (locator instanceof ISourceLookupDirector) {
				((ISourceLookupDirector)locator).initializeDefaults(fLaunchConfig);
			} 			
		}		
		
		// The new launch reuses the listener's configuration and mode, with a source locator built
		// from that configuration.
		ILaunch launchCopy =  new Launch(fLaunchConfig, fLaunchMode, locator);

		EGLRemoteDummyDebugTarget dummyTarget = new EGLRemoteDummyDebugTarget(launchCopy, handler);
		launchCopy.addDebugTarget(dummyTarget);
		// The listener launch is removed before the replacement is added, so only one launch for
		// this configuration stays registered.
		launchManager.removeLaunch(fLaunch);
		launchManager.addLaunch(launchCopy);

		doLaunch(fLaunchConfig, fLaunchMode, launchCopy, null);
	}

	/**
	 * Creates a real launch object for a request received by the listener. A new temporary launch
	 * is created and added to the launch manager. The listener launch remains registered.
	 * @param handler the EGL remote request handler
	 * @throws CoreException
	 */
	private void startMultithreadedLaunch(EGLRemoteDebugRequestHandler handler) throws CoreException {
		// Create temporary launch config for actual launch
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		EGLListenerInfo info = handler.getListenerInfo();
		// A temporary configuration is built from the project name and program file the remote
		// side sent.
		ILaunchConfiguration config = EGLLaunchUtils.createTempConfiguration(info.getProjectName(), info.getProgramFile());
		
		ISourceLocator locator = null;
		String locatorID = config.getType().getSourceLocatorId();
		if (locatorID != null) {
			locator = launchManager.newSourceLocator(locatorID);
			if (locator instanceof ISourceLookupDirector) {
				((ISourceLookupDirector)locator).initializeDefaults(fLaunchConfig);
			} 			
		}		

		ILaunch launch =  new Launch(config, fLaunchMode, locator);

		EGLRemoteDummyDebugTarget dummyTarget = new EGLRemoteDummyDebugTarget(launch, handler);
		launch.addDebugTarget(dummyTarget);
		// The listener launch is left registered, so it can keep receiving more requests.
		launchManager.addLaunch(launch);

		doLaunch(config, fLaunchMode, launch, null);
	}

	protected void doLaunch(ILaunchConfiguration config, String launchMode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		// Launches a working copy of the configuration, adding the Java attributes of the requesting project
		EGLAbstractLaunchConfigurationDelegate launchDelegate = new EGLAbstractLaunchConfigurationDelegate() {
			public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {

				ILaunchConfigurationWorkingCopy newInstance = configuration.getWorkingCopy();

				// Only launches that carry the dummy target from startRealLaunch get the
				// requesting project's Java attributes and the initial VM arguments.
				if (launch.getDebugTarget() instanceof EGLRemoteDummyDebugTarget) {
					EGLRemoteDebugRequestHandler handler = ((EGLRemoteDummyDebugTarget)launch.getDebugTarget()).getHandler();
					EGLListenerInfo listenerInfo = handler.getListenerInfo();
					LaunchUtils.addJavaAttributes(listenerInfo.getProjectName(), newInstance);
					LaunchUtils.setInitialVMArguments(newInstance);
				}

				// The changed working copy, not the original configuration, is what goes on to be
				// launched.
				doLaunch(newInstance, mode, launch, monitor);
			}
		};

		// The monitor is null when called from the start methods.
		launchDelegate.launch(config, launchMode, launch, monitor);
	}

	public IProcess getProcess() {
		return null;
	}

	public IThread[] getThreads() {
		return new IThread[0];
	}

	public boolean hasThreads() {
		return false;
	}

	public String getName() throws DebugException {
		// The label is cached; terminate clears it so the next call rebuilds it with the
		// terminated wording. An empty port uses the default-port labels.
		if (fLabel == null) {
			if (fPortNumber.length() == 0) {
				if (isTerminated()) {
					fLabel = EGLIntMessages.egl_listener_target_label_default_port_terminated;
				} else {
					fLabel = EGLIntMessages.egl_listener_target_label_default_port;
				}
			} else {
				if (isTerminated()) {
					fLabel = NLS.bind(EGLIntMessages.egl_listener_target_label_user_port_terminated, fPortNumber);	
				} else {
					fLabel = NLS.bind(EGLIntMessages.egl_listener_target_label_user_port, fPortNumber);	
				}
			}			
		}
		return fLabel;
	}

	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		return (breakpoint instanceof EGLBreakpoint);
	}

	public String getModelIdentifier() {
		return "com.ibm.debug.egl.interpretive"; //$NON-NLS-1$
	}

	public IDebugTarget getDebugTarget() {
		return this;
	}

	public ILaunch getLaunch() {
		return fLaunch;
	}

	public boolean canTerminate() {
		return !isTerminated();
	}

	public boolean isTerminated() {
		return fIsTerminated;
	}

	public void terminate() {
		fIsTerminated = true;
		fLabel = null; // refresh the label when it's terminated
		// Observers such as the debug view learn of the end through this event; the listener
		// thread sees it only through isTerminated.
		DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] {new DebugEvent(this, DebugEvent.TERMINATE)});
	}

	// The following methods are unused for the EGLListener debug target:

	public boolean canResume() {
		return false;
	}

	public boolean canSuspend() {
		return false;
	}

	public boolean isSuspended() {
		return false;
	}

	public void resume() {

	}

	public void suspend() {

	}

	public void breakpointAdded(IBreakpoint breakpoint) {

	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {

	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {

	}

	public boolean canDisconnect() {
		return false;
	}

	public void disconnect() {

	}

	public boolean isDisconnected() {
		return false;
	}

	public boolean supportsStorageRetrieval() {
		return false;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) {
		return null;
	}	

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		// Returns itself for these four types and null for any other.
		if (adapter == EGLIntDebugElement.class || 
			adapter == EGLListenerDebugTarget.class ||
			adapter == IDebugTarget.class ||
			adapter == IDebugElement.class) {
			return this;
		}
		return null;
	}

	public String getPort() {
		return fPortNumber;
	}

	public boolean isVGListener() {
		return fIsVGListener;
	}
	
	public boolean isServiceListener() {
		return fIsServiceListener;
	}

	public void requestEnded(EGLRemoteDebugRequestHandler handler) {
		// In multi-request mode the listener keeps running after a request ends.
		if (fIsSingleton) {	
			terminate();
		}
	}
}
