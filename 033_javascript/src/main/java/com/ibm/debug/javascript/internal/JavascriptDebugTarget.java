/*
 * Acts as the Eclipse debug target for JavaScript engines reported by a BSF debug manager. The
 * constructor snapshots the workspace's JavascriptLineBreakpoints, registers callbacks under
 * "javascript" and starts listening to the breakpoint manager. Each engine passed to createdEngine
 * gets a numbered JavascriptThread: _jsEngine maps engine to id and _threads maps id to thread,
 * and the breakpoint, step and exception handlers follow that chain to refresh and suspend the
 * right thread. Breakpoints match a thread when the last segment of the marker's resource location
 * equals the last segment of the thread's URI name. They are placed remotely with the marker line
 * minus one and tracked in _savedBreakpoints (all known) and _installedBreakpoints (placed while
 * enabled). terminate removes every engine's thread, disconnects and stops listening.
 */
package com.ibm.debug.javascript.internal;

import com.ibm.bsf.debug.BSFConnect;
import com.ibm.bsf.debug.BSFDebugManager;
import com.ibm.bsf.debug.jsdi.JsContext;
import com.ibm.bsf.debug.jsdi.JsEngine;
import com.ibm.debug.javascript.IJavascriptDebugTarget;
import com.ibm.debug.javascript.JavascriptLineBreakpoint;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class JavascriptDebugTarget extends JavascriptDebugElement implements
		IJavascriptDebugTarget {
	/**
	 * Remote manager that breakpoints and the step flag are sent to; when null,
	 * registerBSFDebugger registers nothing.
	 */
	private BSFDebugManager _debugManager;

	/**
	 * Created in registerBSFDebugger and given both to the manager and to each new engine, so
	 * events from either reach this target.
	 */
	private JavascriptDebugCallbacks _callbacks = null;

	/**
	 * Appended to by findBufferWithURI on a miss and by breakpointAdded on every placement.
	 */
	private Vector _buffers; // JavascriptBuffer - a list of buffers (source
	// files)

	private Hashtable _threads; // JavascriptThread - Thread objects

	/**
	 * Created lazily by createdEngine; each value is the key of that engine's thread in _threads.
	 */
	private Hashtable _jsEngine; // JsEngine Integer(Thread id)

	private boolean _isDisconnected = false;

	/**
	 * Filled by breakpointAdded so that breakpointChanged and breakpointRemoved can get back the
	 * id and URI given at placement.
	 */
	private Hashtable _breakpoints = new Hashtable(); // Marker
	// JavascriptLineBreakPoint

	private String _hostName = null;

	private int _portNumber = 0;

	/**
	 * Next thread id; createdEngine post-increments it, so ids start at 0 and are not handed out
	 * twice by one target.
	 */
	private int _threadId = 0;

	/**
	 * Step-by-step flag, true by default, re-sent per thread URI each time setStepByStep runs.
	 */
	private boolean _entryExit = true;

	private ILaunch _launch;

	private boolean _hasTerminated;

	/**
	 * Every JavascriptLineBreakpoint known to this target, placed or not; read when a thread is
	 * created and when a breakpoint is hit.
	 */
	private HashSet _savedBreakpoints = new HashSet();

	/**
	 * Breakpoints that are currently placed and enabled; createThread removes the entries for a
	 * script's source before placing them again.
	 */
	private HashSet _installedBreakpoints = new HashSet();

	public JavascriptDebugTarget(ILaunch launch, BSFDebugManager debugManager,
			String hostName, int portNumber) {
		// No parent and no target are passed up; getDebugTarget returns this object instead.
		super(null, null);
		JavascriptUtils.logText("Debug target is created");

		_debugManager = debugManager;
		_buffers = new Vector();

		_hostName = hostName;
		_portNumber = portNumber;

		_launch = launch;
		_hasTerminated = false;

		// A failure to register is only logged, so the target still exists and keeps whatever
		// breakpoints were saved.
		try {
			// Take the snapshot before registering (the manager may report an engine at once, whose
			// thread places the saved breakpoints) and before listening, so breakpoints created
			// afterwards arrive through breakpointAdded.
			saveBreakpoints();

			registerBSFDebugger();

			// Add this debugger as a listener to the breakpoint manager.
			this.getDebugPlugin().getBreakpointManager()
					.addBreakpointListener(this);
		} catch (Exception re) {
			JavascriptUtils.logException(re);
		}

	}

	/**
	 * Keeps only JavascriptLineBreakpoints; any other breakpoint type in the manager is skipped.
	 */
	protected void saveBreakpoints() {
		IBreakpoint[] breakpoints;

		breakpoints = this.getDebugPlugin().getBreakpointManager()
				.getBreakpoints();
		for (int i = 0; i < breakpoints.length; i++) {
			if (breakpoints[i] instanceof JavascriptLineBreakpoint)
				_savedBreakpoints.add(breakpoints[i]);
		}
	}

	void registerBSFDebugger() throws RemoteException {
		// Callbacks are created even without a manager, so createdEngine can still hand them to an
		// engine.
		_callbacks = new JavascriptDebugCallbacks(this);
		if (_debugManager != null) {
			_debugManager.registerDebugger("javascript", _callbacks);
			JavascriptUtils.logText("BSF javascript debugger is registered");
		}

	}

	/**
	 * Each new engine maps to the current _threadId and gets its thread, which places the saved
	 * breakpoints of the engine's script. Re-applying the step flag pushes it to the threads known at
	 * this point.
	 */
	public void createdEngine(JsEngine engine) throws RemoteException {
		// Created on the first engine, so deletedEngine and the handlers rely on createdEngine
		// having run.
		if (_jsEngine == null) {
			_jsEngine = new Hashtable();
		}

		// Example: the first engine maps to 0 and gets thread 0, and _threadId becomes 1 for the
		// next engine.
		_jsEngine.put(engine, new Integer(_threadId));
		createThread(_threadId++, engine);

		this.setStepByStep(_entryExit);
		// The engine gets the callbacks only after its thread is in both maps, so its first event
		// can find the thread.
		engine.setDebugger(_callbacks);

	}

	/**
	 * An engine it does not know is ignored; otherwise its thread is terminated, or just cleaned
	 * up if terminating throws, and both map entries are dropped.
	 */
	public void deletedEngine(JsEngine engine) {
		Integer threadId;
		JavascriptThread thread;

		if (_jsEngine.isEmpty() || (!_jsEngine.containsKey(engine))) {
			return;
		}

		threadId = (Integer) _jsEngine.get(engine);

		thread = (JavascriptThread) _threads.get(threadId);
		try {
			thread.terminate();
		} catch (DebugException e) {
			thread.cleanUp();
		}

		_threads.remove(threadId);
		_jsEngine.remove(engine);
	}

	/**
	 * The thread is added as a child because getThreads reads the children rather than _threads.
	 */
	public JavascriptThread createThread(int threadId, JsEngine engine) {
		JavascriptThread thread;

		if (_threads == null) {
			_threads = new Hashtable();
		}

		thread = new JavascriptThread(this, threadId, engine);

		_threads.put(new Integer(threadId), thread);
		addChild(thread);

		// Removing before restoring takes any breakpoints already placed for this source name out
		// of the manager and then places the saved ones again, with new ids, for every matching
		// thread including the new one.
		removeBreakpoints(thread.getURIName());
		restoreBreakpoints(thread.getURIName());
		return thread;
	}

	public BSFDebugManager getDebugManager() {
		return _debugManager;
	}

	public ILaunch getLaunch() {
		return _launch;
	}

	/**
	 * The top frame's engine leads to the thread, which is refreshed and suspended. Then every
	 * saved breakpoint whose file name and marker line equal the top frame's source name and line
	 * number is handed to the thread. The BREAKPOINT suspend event is fired even when nothing
	 * matches or reading the frame throws.
	 */
	public void handleBreakpointHit(JsContext top) throws RemoteException

	{
		JsEngine engine = top.getEngine();

		Integer threadId = (Integer) _jsEngine.get(engine);
		JavascriptThread currentThread = (JavascriptThread) _threads
				.get(threadId);

		// The frames are rebuilt before the top frame is read below, so the source name and line
		// come from the current stop.
		currentThread.setRefreshStackFrames(true);
		currentThread.refreshStackFrames();
		currentThread.setSuspended();

		try {
			final JavascriptStackFrame topStackFrame = (JavascriptStackFrame) currentThread
					.getTopStackFrame();
			String uriName = topStackFrame.getURIName();
			// A frame with no URI name skips the matching, and the thread keeps whatever
			// breakpoints it had.
			if (uriName != null) {
				Path uriPath = new Path(uriName);
				String currentSourceName = uriPath.lastSegment();
				final int currentLineNumber = topStackFrame.getLineNumber();
				final Vector currentBreakpoints = new Vector();

				// collect the saved breakpoints at the current source line
				Iterator breakpoints = _savedBreakpoints.iterator();
				while (breakpoints.hasNext()) {
					JavascriptLineBreakpoint breakpoint = (JavascriptLineBreakpoint) breakpoints
							.next();

					IMarker marker = breakpoint.getMarker();

					String sourceName = marker.getResource().getLocation()
							.lastSegment();
					int lineNumber = MarkerUtilities.getLineNumber(marker);

					if (sourceName.equals(currentSourceName)
							&& lineNumber == currentLineNumber) {
						currentBreakpoints.add(breakpoint);
					}
				}

				// The thread's breakpoints are replaced only when at least one matches.
				if (!currentBreakpoints.isEmpty()) {
					currentThread
							.setBreakpoints((IBreakpoint[]) currentBreakpoints
									.toArray(new IBreakpoint[currentBreakpoints
											.size()]));
				}
			}

		} catch (DebugException e) {
			JavascriptUtils.logException(e);
		}

		currentThread.fireSuspendEvent(DebugEvent.BREAKPOINT);

	}

	/**
	 * An engine with no contexts has no frame to show, so the thread is neither suspended nor
	 * signalled.
	 */
	public void handleSteppingDone(JsContext top) throws RemoteException {
		int stackFrameDepth;
		JsEngine engine = top.getEngine();

		stackFrameDepth = engine.getContextCount();

		if (stackFrameDepth == 0) {
			JavascriptUtils.logText("Stack Frame is empty");
			return;
		}

		Integer threadId = (Integer) _jsEngine.get(engine);
		JavascriptThread currentThread = (JavascriptThread) _threads
				.get(threadId);

		currentThread.setRefreshStackFrames(true);
		currentThread.refreshStackFrames();
		currentThread.setSuspended();
		currentThread.fireSuspendEvent(DebugEvent.STEP_END);
	}

	/**
	 * Suspends the engine's thread like a step end, but fires the suspend event with detail -1
	 * instead of BREAKPOINT or STEP_END.
	 */
	public void handleExceptionThrown(JsContext top, Object exception)
			throws RemoteException {
		JsEngine engine = top.getEngine();

		Integer threadId = (Integer) _jsEngine.get(engine);
		JavascriptThread currentThread = (JavascriptThread) _threads
				.get(threadId);

		currentThread.setRefreshStackFrames(true);
		currentThread.refreshStackFrames();
		currentThread.setSuspended();
		currentThread.fireSuspendEvent(-1);
	}

	// Searches the list of buffers (source files) for a buffer with the
	// specified name.
	JavascriptBuffer findBufferWithURI(String name) {
		JavascriptBuffer buffer = null;

		Enumeration buffersList = _buffers.elements();

		while (buffersList.hasMoreElements()) {
			buffer = (JavascriptBuffer) buffersList.nextElement();

			if (name.equals(buffer.getURIName())) {
				return buffer;
			}
		}

		buffer = new JavascriptBuffer(name);
		_buffers.addElement(buffer);
		return buffer;

	}

	/**
	 * Only logs; thread clean-up happens through deletedEngine.
	 */
	public void handleEngineStopped(JsContext context) {
		JavascriptUtils.logText("JavaScriptDebugTarget.handleEngineStopped");
	}

	/**
	 * The host and port are shown only when the host is set and the port is nonzero. Example: host
	 * "localhost" and port 8080 bind the arguments {base label, "localhost", "8080"} into the
	 * atHostAndPort pattern.
	 */
	public String getLabel() {
		String label = JavascriptMessages.javascript_debugtarget_label_javascript_debugtarget;

		if (_hostName != null && _portNumber != 0) {
			String[] args = { JavascriptMessages.javascript_debugtarget_label_javascript_debugtarget,
							_hostName, (new Integer(_portNumber)).toString() };
			label = JavascriptMessages.bind(
					JavascriptMessages.javascript_debugtarget_label_atHostAndPort,
					args);

		}

		return label;
	}

	/**
	 * Called for a new thread's URI; it unplaces matching installed breakpoints through
	 * breakpointRemoved(JavascriptLineBreakpoint) but leaves them in _savedBreakpoints.
	 */
	private void removeBreakpoints(String URIName) {
		Iterator breakpoints = _installedBreakpoints.iterator();
		if (URIName != null) {
			Path URIPath = new Path(URIName);
			String URISource = URIPath.lastSegment();
			while (breakpoints.hasNext()) {
				JavascriptLineBreakpoint breakpoint = (JavascriptLineBreakpoint) breakpoints
						.next();

				String sourceOfBreakpoint = ((IBreakpoint) breakpoint)
						.getMarker().getResource().getLocation()
						.lastSegment();
				if (sourceOfBreakpoint.equals(URISource)) {
					breakpointRemoved(breakpoint);
					// Removing through the iterator is what lets the set shrink while it is being
					// walked.
					breakpoints.remove();
				}
			}
		}
	}

	/**
	 * breakpointAdded also adds each breakpoint to _savedBreakpoints, which already holds it, so
	 * the set's contents stay the same during this loop.
	 */
	private void restoreBreakpoints(String URIName) {
		Iterator breakpoints = _savedBreakpoints.iterator();
		if (URIName != null) {
			Path URIPath = new Path(URIName);
			String URISource = URIPath.lastSegment();
			while (breakpoints.hasNext()) {
				IBreakpoint breakpoint = (IBreakpoint) breakpoints.next();

				String sourceOfBreakpoint = breakpoint.getMarker()
						.getResource().getLocation().lastSegment();
				if (sourceOfBreakpoint.equals(URISource)) {
					breakpointAdded(breakpoint);
				}
			}
		}
	}

	/**
	 * The target always reports false here; running and suspended states belong to its threads.
	 */
	public boolean isRunning() {

		return false;
	}

	// @see JavascriptDebugElement
	public IDebugTarget getDebugTarget() {
		return this;
	}

	/**
	 * @see JavascriptDebugElement#setStepByStep(boolean)
	 */
	public void setStepByStep(boolean flag) {
		_entryExit = flag;

		if ((_threads == null) || (_threads.isEmpty())) {
			return;
		}

		// iterate over each thread
		Enumeration threadList = _threads.elements();
		while (threadList.hasMoreElements()) {
			JavascriptThread thread = (JavascriptThread) threadList
					.nextElement();
			try {
				String uriName = thread.getURIName();
				if (uriName != null) {
					_debugManager.setEntryExit(uriName, _entryExit);
				}
			} catch (RemoteException e) {
				JavascriptUtils.logException(e);
			}
		}

	}

	public boolean isStepByStep() {
		return _entryExit;
	}

	public String getName() {

		return getLabel();
	}

	public boolean canTerminate() {
		if (isTerminated()) {
			return false;
		} else {
			return true;
		}

	}

	public boolean isTerminated() {
		if (_hasTerminated) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Every engine's thread goes through deletedEngine before the connection is closed. Both flags
	 * are then set, so canTerminate and canDisconnect return false from then on, and a terminate
	 * event with detail -1 is fired.
	 */
	public void terminate() throws DebugException {

		if (_jsEngine != null && (!_jsEngine.isEmpty())) {
			Enumeration engineList = _jsEngine.keys();
			while (engineList.hasMoreElements()) {
				JsEngine jsEngine = (JsEngine) engineList.nextElement();
				deletedEngine(jsEngine);
			}
		}

		_hasTerminated = true;
		_isDisconnected = true;
		BSFConnect.disconnect();

		// Remove the debugger as a listener of the breakpoint manager.
		this.getDebugPlugin().getBreakpointManager().removeBreakpointListener(
				this);

		this.fireTerminateEvent(-1);
	}

	/**
	 * The target reports itself as never resumable or suspendable, and resume and suspend below do
	 * nothing; suspension is tracked per JavascriptThread.
	 */
	public boolean canResume() {
		return false;
	}

	public boolean canSuspend() {
		return false;
	}

	public boolean isSuspended() {
		return false;
	}

	public void resume() throws DebugException {
	}

	public void suspend() throws DebugException {
	}

	/**
	 * Each JavascriptLineBreakpoint is saved first, so a thread created later can place it; with
	 * no threads that is all. For each thread whose source name matches, the breakpoint gets a new
	 * id, a new buffer and the thread's URI, is mapped by its marker, and is placed only if
	 * enabled. Any exception is logged and stops the remaining threads.
	 */
	public void breakpointAdded(IBreakpoint breakpoint) {
		IMarker marker = breakpoint.getMarker();
		JavascriptUtils.logText("Breakpoint file name: "
				+ marker.getResource().getName());

		if (breakpoint instanceof JavascriptLineBreakpoint) {
			_savedBreakpoints.add(breakpoint);

			if ((_threads == null) || (_threads.isEmpty())) {
				return;
			}

			try {
				// find out the line number for this breakpoint
				int lineNumber;

				// A marker without a line number throws here, and the catch below logs it, so
				// nothing is placed.
				lineNumber = ((Integer) marker
						.getAttribute(IMarker.LINE_NUMBER)).intValue();

				// iterate over each thread
				Enumeration threadList = _threads.elements();
				String URIName = null;

				while (threadList.hasMoreElements()) {
					JavascriptThread thread = (JavascriptThread) threadList
							.nextElement();

					URIName = thread.getURIName();
					Path URIPath = new Path(URIName);
					String URISourceName = URIPath.lastSegment();
					String bkpFileName = marker.getResource().getLocation()
							.lastSegment();

					if (bkpFileName.equals(URISourceName)) {

						JavascriptLineBreakpoint jsBreakpoint = ((JavascriptLineBreakpoint) breakpoint);
						// A new id is given for each matching thread, so _breakpoints holds the id
						// and URI from the last placement.
						jsBreakpoint.setId();

						JavascriptBuffer buffer = new JavascriptBuffer(URIName);
						_buffers.addElement(buffer);
						jsBreakpoint.setURIName(URIName);
						_breakpoints.put(marker, jsBreakpoint);

						if (breakpoint.isEnabled()) {
							_debugManager.placeBreakpointAtLine(jsBreakpoint
									.getId(), buffer.getURIName(),
									lineNumber - 1);
							JavascriptUtils.logText("Placing a breakpoint in file: " + buffer
											.getURIName()
									+ " and line number: " + lineNumber);
							_installedBreakpoints.add(jsBreakpoint);
						}
					}
				}

			} catch (Exception ex) {
				JavascriptUtils.logException(ex);
			}
		}
	}

	/**
	 * Reacts only when the enabled state differs between the marker and its delta. Disabling
	 * unplaces the breakpoint, and enabling places it again at the current marker line minus one,
	 * in both cases with the id and URI recorded by breakpointAdded. Any other attribute change
	 * does nothing, and any exception is logged.
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta markerDelta) {

		IMarker marker = breakpoint.getMarker();

		if (breakpoint instanceof JavascriptLineBreakpoint) {
			if ((_threads == null) || (_threads.isEmpty())) {
				return;
			}

			try {
				// iterate over each thread
				String URIName = null;
				Enumeration threadList = _threads.elements();

				while (threadList.hasMoreElements()) {
					JavascriptThread thread = (JavascriptThread) threadList
							.nextElement();

					URIName = thread.getURIName();
					Path URIPath = new Path(URIName);
					String URISourceName = URIPath.lastSegment();
					String bkpFileName = marker.getResource().getLocation()
							.lastSegment();

					if (bkpFileName.equals(URISourceName)) {
						// A missing ENABLED attribute counts as true on both sides, so only an
						// explicit difference triggers a change.
						boolean changedAttribute = marker.getAttribute(
								IBreakpoint.ENABLED, true);
						boolean originalAttribute = markerDelta.getAttribute(
								IBreakpoint.ENABLED, true);

						if (changedAttribute != originalAttribute) {
							JavascriptLineBreakpoint jsBreakpoint = (JavascriptLineBreakpoint) _breakpoints.get(marker);
							int breakpointId = jsBreakpoint.getId();
							// The URI recorded at placement is used rather than the current
							// thread's URI.
							URIName = jsBreakpoint.getURIName();

							if (!breakpoint.isEnabled()) {
								_debugManager.removeBreakpoint(URIName,
										breakpointId);
								_installedBreakpoints.remove(breakpoint);
							} else {
								int lineNumber = ((Integer) marker.getAttribute(IMarker.LINE_NUMBER))
										.intValue();
								_debugManager.placeBreakpointAtLine(
										breakpointId, URIName, lineNumber - 1);
								_installedBreakpoints.add(jsBreakpoint);
							}
						}
					}
				}

			} catch (Exception ex) {
				JavascriptUtils.logException(ex);
			}
		}

	}

	/**
	 * The breakpoint leaves _savedBreakpoints first, so threads created later will not place it
	 * again. Then, for each thread with a matching source, it is unplaced under that thread's URI
	 * with the id stored in _breakpoints and dropped from _installedBreakpoints.
	 */
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta arg1) {
		IMarker marker = breakpoint.getMarker();

		if (breakpoint instanceof JavascriptLineBreakpoint) {
			_savedBreakpoints.remove(breakpoint);

			if ((_threads == null) || (_threads.isEmpty())) {
				return;
			}

			try {
				// iterate over each thread
				Enumeration threadList = _threads.elements();
				String URIName = null;

				while (threadList.hasMoreElements()) {
					JavascriptThread thread = (JavascriptThread) threadList
							.nextElement();

					URIName = thread.getURIName();
					Path URIPath = new Path(URIName);
					String URISourceName = URIPath.lastSegment();
					String bkpFileName = marker.getResource().getLocation()
							.lastSegment();

					if (bkpFileName.equals(URISourceName)) {
						JavascriptLineBreakpoint jsBreakpoint = (JavascriptLineBreakpoint) _breakpoints.get(marker);
						int breakpointId = jsBreakpoint.getId();
						_debugManager.removeBreakpoint(URIName, breakpointId);
						_installedBreakpoints.remove(breakpoint);

						JavascriptUtils.logText("Removed breakpoint from file: "
										+ URIName
										+ " and line: "
										+ jsBreakpoint.getLineNumber());
					}
				}

			} catch (Exception ex) {
				JavascriptUtils.logException(ex);
			}
		}

	}

	/**
	 * Unplaces the breakpoint under each matching thread's URI using its own id, and changes
	 * neither set; removeBreakpoints drops the installed entry itself.
	 */
	public void breakpointRemoved(JavascriptLineBreakpoint breakpoint) {
		IMarker marker = breakpoint.getMarker();

		if ((_threads == null) || (_threads.isEmpty())) {
			return;
		}
		try {
			// iterate over each thread
			Enumeration threadList = _threads.elements();
			String URIName = null;

			while (threadList.hasMoreElements()) {
				JavascriptThread thread = (JavascriptThread) threadList
						.nextElement();

				URIName = thread.getURIName();
				Path URIPath = new Path(URIName);
				String URISourceName = URIPath.lastSegment();
				String bkpFileName = marker.getResource().getLocation()
						.lastSegment();

				if (bkpFileName.equals(URISourceName)) {
					int breakpointId = breakpoint.getId();
					_debugManager.removeBreakpoint(URIName, breakpointId);

					JavascriptUtils.logText("Removed breakpoint from file: "
									+ URIName
									+ " and line: "
									+ breakpoint.getLineNumber());
				}
			}

		} catch (Exception ex) {
			JavascriptUtils.logException(ex);
		}
	}

	/**
	 * Accepts every marker, while the IBreakpoint overload below accepts only
	 * JavascriptLineBreakpoints.
	 */
	public boolean supportsBreakpoint(IMarker breakpoint) {
		return true;
	}

	public boolean canDisconnect() {
		if (_isDisconnected) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The flag is set before terminate, so a second call returns at once.
	 */
	public void disconnect() throws DebugException {
		if (_isDisconnected) {
			return;
		}
		
		_isDisconnected = true;
		
		terminate();
	}

	public boolean isDisconnected() {
		return _isDisconnected;
	}

	/**
	 * No memory is exposed, which matches supportsStorageRetrieval returning false.
	 */
	public IMemoryBlock getMemoryBlock(long startAddress, long length)
			throws DebugException {
		return null;
	}

	public boolean supportsStorageRetrieval() {
		return false;
	}

	/**
	 * Each child is cast to IThread, since createThread adds only JavascriptThreads as children;
	 * no children gives an empty array.
	 */
	public IThread[] getThreads() throws DebugException {
		IDebugElement[] children = getChildren();
		if (children == null) {
			return new IThread[0];
		}

		IThread[] threads = new IThread[children.length];
		for (int i = 0; i < children.length; i++) {
			threads[i] = (IThread) children[i];
		}

		return threads;
	}

	/**
	 * Goes by _threads, so a target whose engines were all deleted reports no threads.
	 */
	public boolean hasThreads() throws DebugException {

		if ((_threads == null) || (_threads.isEmpty()))
			return false;
		else
			return true;
	}

	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		if (breakpoint instanceof JavascriptLineBreakpoint) {
			return true;
		}

		return false;
	}

}
