/*
 * Passes debug-session happenings (breakpoints added, launches, recorded actions, start and stop
 * of recording, inserted lines) on to every recorder contributed through the debugactionrecorder
 * extension point of com.ibm.debug.pdt.core. A single lazily created instance loads the recorders
 * once in initRecorders. Each public method then loops over that fixed array and calls the
 * matching recorder method on each recorder in contribution order.
 */
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IDebugActionRecorder;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;

/**
 * This class serves as a central manager for all the debug action
 * recorders that will record debug actions in the UI. It's up to the
 * individual IDebugActionRecorder classes to implement interesting
 * functionality.
 *
 */
public class PDTRecorderManager {
	private static final String DEBUG_ACTION_RECORDER = "debugactionrecorder"; //$NON-NLS-1$
	private static final String ATTR_CLASS = "class"; //$NON-NLS-1$

	/**
	 * Filled once by initRecorders before the instance is published and not changed afterwards, so
	 * the forwarding loops read it without locking.
	 */
	private IDebugActionRecorder[] fRecorders = null;
	
	private static PDTRecorderManager fInstance = null;
	private static Object fLock = new Object();
	
	private PDTRecorderManager() {
		// intentionally left blank
	}
	
	/**
	 * Every call takes fLock, so the first caller builds the instance while later callers wait and
	 * then get the same one. The new object is stored in fInstance only after initRecorders
	 * returns, so no caller sees it before its recorders are loaded.
	 */
	public static PDTRecorderManager getInstance() {
		synchronized (fLock) {
			if (fInstance == null) {
				PDTRecorderManager temp = new PDTRecorderManager();
				temp.initRecorders();
				fInstance = temp;
			}
			
			return fInstance;
		}
	}
	
	public void breakpointAdded(IBreakpoint breakpoint) {
		for (IDebugActionRecorder recorder : this.fRecorders) {
			recorder.addBreakpoint(breakpoint);
		}
	}
	
	public void launchAdded(ILaunch launch) {
		for (IDebugActionRecorder recorder : this.fRecorders) {
			recorder.launch(launch);
		}
	}
	
	public void recordDebugAction(IDebugElement debugElement, int actionType) {
		for (IDebugActionRecorder recorder : this.fRecorders) {
			recorder.record(debugElement, actionType);
		}
	}
	
	/**
	 * The same recordingFile string goes to every recorder unchanged.
	 */
	public void startRecording(String recordingFile) {
		for (IDebugActionRecorder recorder : this.fRecorders) {
			recorder.startRecording(recordingFile);
		}
	}
	
	public void stopRecording() {
		for (IDebugActionRecorder recorder : this.fRecorders) {
			recorder.stopRecording();
		}
	}
	
	public void insertLine(String line) {
		for (IDebugActionRecorder recorder : this.fRecorders) {
			recorder.insertLine(line);
		}
	}

	private void initRecorders() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry.getExtensionPoint("com.ibm.debug.pdt.core", DEBUG_ACTION_RECORDER); //$NON-NLS-1$
		
		if (extensionPoint != null) {
			IConfigurationElement[] configs = extensionPoint.getConfigurationElements();

			ArrayList<IDebugActionRecorder> recorderList = new ArrayList<IDebugActionRecorder>();
			IDebugActionRecorder recorder;
			
			for (IConfigurationElement config : configs) {
				// A contribution whose class cannot be created is skipped, and the remaining
				// contributions still load.
				try {
					recorder = (IDebugActionRecorder) config.createExecutableExtension(ATTR_CLASS);
					recorderList.add(recorder);
				} catch (CoreException e) {
					// intentionally left blank
				}
			}
		
			fRecorders = recorderList.toArray(new IDebugActionRecorder[recorderList.size()]);
		}
	}
}
