package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.common.core.EGLBreakpoint;
import com.ibm.debug.egl.common.core.EGLGlobalBreakpoint;
import com.ibm.debug.egl.common.core.IEGLDebugTarget;
import com.ibm.debug.egl.common.core.IEGLRunJumpSupport;
import com.ibm.debug.egl.common.core.IEGLStackFrame;
import com.ibm.debug.egl.common.core.IEGLThread;
import com.ibm.debug.egl.common.internal.dialogs.SelectProgramDialog;
import com.ibm.debug.egl.interpretive.internal.actions.EGLBreakpointPropertiesAction;
import com.ibm.debug.egl.interpretive.internal.dialogs.ConditionalBreakpointErrorDialog;
import com.ibm.debug.egl.interpretive.internal.dialogs.InterfaceMappingDialog;
import com.ibm.debug.egl.interpretive.internal.dialogs.RemoteUserIDDialog;
import com.ibm.debug.egl.interpretive.internal.dialogs.SQLUserIDDialog;
import com.ibm.debug.egl.interpretive.internal.dialogs.SelectBuildDescriptorDialog;
import com.ibm.debug.egl.interpretive.internal.dialogs.WarningMessageDialog;
import com.ibm.debug.internal.common.CommonUtils;
import com.ibm.etools.edt.common.internal.buildParts.BuildDescriptor;
import com.ibm.etools.egl.debug.interpretive.EGLDebugEngine;
import com.ibm.etools.egl.debug.interpretive.EGLEngineEvent;
import com.ibm.etools.egl.debug.interpretive.EGLEngineStackFrame;
import com.ibm.etools.egl.internal.ui.EGLUIPlugin;
import com.ibm.etools.egl.interpreter.communications.commands.Command;
import com.ibm.etools.egl.interpreter.communications.commands.RunCommand;
import com.ibm.etools.egl.interpreter.communications.commands.RunToLocationCommand;
import com.ibm.etools.egl.interpreter.communications.commands.StepIntoCommand;
import com.ibm.etools.egl.interpreter.communications.commands.StepOverCommand;
import com.ibm.etools.egl.interpreter.communications.commands.StepReturnCommand;
import com.ibm.etools.egl.interpreter.communications.commands.SuspendCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Debug-model thread for the interpretive EGL engine. It tracks one state value (RUNNING through
 * CONVERSING) and maps engine events onto debug events. Step, run-to-line, jump and drop requests
 * are either sent to the engine directly or, while a text UI converse is active, stored in
 * fConverseCommand until the converse ends.
 */
public class EGLIntThread extends EGLIntDebugElement implements IEGLThread,
		IEGLRunJumpSupport {

	/* the thread is running */
	protected static final int RUNNING = 0;

	/* the thread is stepping */
	protected static final int STEPPING = 1;

	/* the thread is suspended */
	protected static final int SUSPENDED = 2;

	/* the thread is internally suspended */
	protected static final int INTERNAL_SUSPENDED = 3;

	/* the thread has terminated */
	protected static final int TERMINATED = 4;

	/* the thread is conversing with the host system */
	protected static final int CONVERSING = 5;

	/* user requests */
	// no request
	protected static final int REQUEST_NONE = 0;
	// step into
	protected static final int REQUEST_STEP_INTO = 1;
	// step over
	protected static final int REQUEST_STEP_OVER = 2;
	// step return
	protected static final int REQUEST_STEP_RETURN = 3;
	// run
	protected static final int REQUEST_RUN = 4;
	// suspend
	protected static final int REQUEST_SUSPEND = 5;

	/* pending operations */
	protected static final int ACTION_RUN_TO_LINE = 100;
	/**
	 * These action codes start at 100 so they are stored in fPendingStepRequest and never overlap
	 * the REQUEST_ values. They run only on the next resume().
	 */
	protected static final int ACTION_TERMINATE = 101;
	protected static final int ACTION_JUMP_TO_LINE = 102;
	protected static final int ACTION_DROP_TO_FRAME = 103;
	private IMarker fRunToLineMarker;
	private int dropToFrameId;

	/**
	 * State contstants
	 */
	protected int fCurrentUserRequest = REQUEST_NONE;
	protected int fState = RUNNING;

	/**
	 * Stack frames in this thread.
	 */
	private List fStackFrames;
	/**
	 * Holds the frames from before the last resume or step. refreshStackFrames reuses them,
	 * matched by depth from the bottom of the stack.
	 */
	private List fOldStackFrames; // stack frames cached for mapping
	/**
	 * Indicates whether we need to refresh the frames
	 */
	protected boolean fRefreshChildren;

	private Vector fCurrentBreakpoints = new Vector();

	/**
	 * Connection to the external debugger
	 */
	protected EGLDebugEngine fEngine;

	/**
	 * Super class suspend types - includes internal error dialog and startup
	 */
	protected int fSuperSuspendType;

	/**
	 * Pending step request
	 */
	protected Integer fPendingStepRequest;

	/**
	 * Never assigned or read in this class.
	 */
	protected Integer fPendingStepDepth;

	/**
	 * Flag to indicate there is a pending Run after exit of the entry function
	 */
	protected boolean fNeedExitEntryResume;
	/**
	 * Set when frames were handed out while an exit-entry resume is pending. resume() then keeps
	 * going after fEngine.resume() instead of returning.
	 */
	private boolean fNeedExitResumeANDnewResumeAction;

	/**
	 * Flag to indicate there is a need to wake up the engine when a subsequent
	 * run is requested
	 */
	protected boolean fNeedEngineWakeUp;

	/**
	 * Flag to indicate that we should ignore the next suspend event. This flag
	 * should be true when we have a client and we're acting as a server to the
	 * client
	 */
	protected boolean fIgnoreNextSuspendEvent;

	/**
	 * Ensure no two suspend entry requests are sent for the same thread
	 */
	protected boolean fSuspendEntrySent;

	// these fields are used to hold the results of dialog interaction
	private boolean fDialogResult;
	/**
	 * These fields carry dialog results out of the syncExec runnables. syncExec blocks until the
	 * dialog closes, so they are set before they are read.
	 */
	private boolean fDialogCheckbox;
	private int fDialogReturnCode;
	private int fDialogResultIndex;
	private String fDialogUserID;
	private String fDialogPassword;
	private String fDialogImsPsbName;
	private BuildDescriptor fDialogBD;
	private boolean fDialogRememberUser;
	private boolean fDialogSetAsDefault;

	/**
	 * The thread is conversing with the external debugger.
	 */
    protected boolean fConversingTUI;
    /**
     * Indicates that the next resume request on the thread
     * should be ignored.
     */
    protected boolean fIgnoreNextResume;
    /** Command to send to interpreter. **/
    protected Command fConverseCommand;

	private static final IStackFrame[] EMPTY_FRAMES = new IStackFrame[0];

	/**
	 * disposeStackFrames leaves fStackFrames as EMPTY_LIST with the refresh flag set, so the first
	 * query loads frames from the engine.
	 */
	public EGLIntThread(IDebugTarget parent, EGLDebugEngine engine) {
		super(parent);
		this.fEngine = engine;
		disposeStackFrames();
	}

	/*
	 * Returns the stack frames associated with this thread.
	 * 
	 * @see org.eclipse.debug.core.model.IThread#getStackFrames()
	 */
	public IStackFrame[] getStackFrames() throws DebugException {
		if (isTerminated()) {
			return EMPTY_FRAMES;
		}
		/*
		 * We try to do lazy loading of stack frames. The thread may not have
		 * been initialized with stack frames yet. If the leaf stack frame has
		 * exited, the engine will need to remember stepping and resume through
		 * the exit. We don't want the engine to lose the state, so we don't
		 * attempt extraction of the stack frames to do the resume, but only
		 * remember that we need to do the resume.
		 */
		if (fState == RUNNING) {
			// until we know we need to resume, no operations are allowed
			return EMPTY_FRAMES;
		}
		// retrieve the frames from the engine
		refreshStackFrames();
		// Compared by identity: EMPTY_LIST marks "no frames"; null appears only after doCleanup.
		if (fStackFrames == null || fStackFrames == Collections.EMPTY_LIST) {
			return EMPTY_FRAMES;
		}
		// Frames were requested while an exit-entry resume is pending. Remember this so the next
		// resume also carries out the user's step or run.
		if (fNeedExitEntryResume) {
			fNeedExitResumeANDnewResumeAction = true;
		}
		return (IStackFrame[]) fStackFrames.toArray(new IStackFrame[fStackFrames.size()]);
	}

	/**
	 * Removes all stack frames from this thread, disposes their function stacks
	 * and clears the 'refresh children' flag. If the 'refresh children' flag is
	 * 'false', does nothing.
	 */
	protected void disposeStackFrames() {
		// The previous frames are kept even though the current list is cleared, so the next
		// refresh can reuse them. The refresh flag is always set here.
		if (fStackFrames != null && fStackFrames != Collections.EMPTY_LIST) {
			// save a copy until we can merge in a new stack
			fOldStackFrames = fStackFrames;
		}
		fStackFrames = Collections.EMPTY_LIST;
		fRefreshChildren = true;
	}

	/*
	 * The EGL debugger does not support threads, so return 0.
	 * 
	 * @see org.eclipse.debug.core.model.IThread#getPriority()
	 */
	public int getPriority() throws DebugException {
		return 0;
	}

	/*
	 * Return the top stack frame associated with this thread.
	 * 
	 * @see org.eclipse.debug.core.model.IThread#getTopStackFrame()
	 */
	public IStackFrame getTopStackFrame() {
		refreshStackFrames();
		if (fStackFrames == null || fStackFrames.isEmpty()) {
			return null;
		}
		return (IStackFrame) fStackFrames.get(0);
	}

	/*
	 * The EGL debugger does not support threads, so return an EGL
	 * thread name.
	 * 
	 * @see org.eclipse.debug.core.model.IThread#getName()
	 */
	public String getName() throws DebugException {
		return EGLIntMessages.egl_thread_thread_name;
	}

	/*
	 * @see org.eclipse.debug.core.model.IThread#canResume()
	 */
	public boolean canResume() {
		return isSuspendedOrInternalSuspended();
	}

	/*
	 * @see org.eclipse.debug.core.model.IThread#canSuspend()
	 */
	public boolean canSuspend() {
		if (isSuspendedOrInternalSuspended() || isTerminated()) {
			return false;
		}
		return true;
	}

	/*
	 * @see org.eclipse.debug.core.model.IThread#isSuspended()
	 */
	public boolean isSuspended() {
		return isSuspendedOrInternalSuspended();
	}

	public boolean isSuspendedOrInternalSuspended() {
		if (fState != SUSPENDED && fState != INTERNAL_SUSPENDED) {
			return false;
		}
		return true;
	}

	/**
	 * Resumes the thread starting from the suspended state. Sends a run command
	 * to the external debugger.
	 * 
	 * @exception DebugException
	 *                if not in the suspended state.
	 */
	public void resume() throws DebugException {
		// Consumes exactly one resume call; the flag is reset before returning.
		if (fIgnoreNextResume) {
			fIgnoreNextResume = false;
			return;
		}
		// While conversing, the command is only stored. Case 18 of handleEngineEvent passes it to
		// the engine when the converse ends.
		if (fConversingTUI) {
			setRunning();
			if (fPendingStepRequest != null) {
				handlePendingStepRequest();
				fPendingStepRequest = null;
			} else {
		    	// Set pending command.
		    	fConverseCommand = RunCommand.singleton;
		    	// Force exit from suspend.
				fState = RUNNING;
				this.fireResumeEvent(DebugEvent.CLIENT_REQUEST);
			}
			return;
		}
		// Called before the suspended check, so a pending wake-up is delivered even when the
		// thread is not suspended.
		wakeUpEngine();
		if (!isSuspendedOrInternalSuspended()) {
			return;
		}
		setRunning();
		// After the entry function exits, the engine only needs fEngine.resume(). If no frames
		// were requested since, nothing else is done.
		if (fNeedExitEntryResume) {
			// we are already running, just clear the need
			fNeedExitEntryResume = false;
			fEngine.resume();
			if (!fNeedExitResumeANDnewResumeAction) {
				return;
			}
			fNeedExitResumeANDnewResumeAction = false;
		}
		// Run-to-line, jump and drop requests replace a plain run. The request stays set until an
		// engine event clears it.
		if (fPendingStepRequest != null) {
			handlePendingStepRequest();
		} else {
			fState = RUNNING;
			disposeStackFrames();
			this.fireResumeEvent(DebugEvent.CLIENT_REQUEST);
			// notify the engine it can continue running the Interpreter now
			getEngine().run();
		}
	}

	protected void handlePendingStepRequest() throws DebugException {
		// Values other than the four ACTION_ codes fall through and do nothing.
		switch (fPendingStepRequest.intValue()) {
		case ACTION_RUN_TO_LINE: {
			if (fConversingTUI) {
		    	// Set pending command.
		    	fConverseCommand = new RunToLocationCommand(
		    			fRunToLineMarker.getResource().getFullPath().toString(),
		    			fRunToLineMarker.getAttribute("lineNumber", 1),
		    			DebugUITools.getPreferenceStore().getBoolean(
		    			"org.eclipse.debug.ui.skip_breakpoints_during_run_to_line"));
			} else {
				getEngine().runToLocation(fRunToLineMarker);
			}
			break;
		}
		case ACTION_TERMINATE: {
			if (!isTerminated()) {
				getEngine().terminate();
			}
			break;
		}
		case ACTION_JUMP_TO_LINE: {
			getEngine().jumpToLocation(fRunToLineMarker);
			break;
		}
		case ACTION_DROP_TO_FRAME: {
			getEngine().dropToFrame(dropToFrameId);
			break;
		}
		}
	}

	/**
	 * @see IThread#suspend()
	 */
	public void suspend() throws DebugException {
		// While conversing, repeated suspends are ignored once a SuspendCommand is pending.
		// Otherwise they are ignored when already suspended.
		if (fConversingTUI) {
			if (fConverseCommand == SuspendCommand.singleton)
				return;
		} else {
			if (isSuspended()) {
				return;
			}
		}
		fCurrentUserRequest = REQUEST_SUSPEND;
		if (fConversingTUI) {
	    	// The "suspend" command just forces the server to return from the
	    	// current command and enter the suspend state.
	    	fConverseCommand = SuspendCommand.singleton;
	    	// While conversing, the suspend event is fired at once; the engine receives the
	    	// command only when the converse ends.
	    	setSuspended();
		} else {
			getEngine().suspend();
		}
	}

	/*
	 * @see org.eclipse.debug.core.model.IStep#canStepInto()
	 */
	public boolean canStepInto() {
		return isSuspendedOrInternalSuspended();
	}

	/*
	 * @see org.eclipse.debug.core.model.IStep#canStepOver()
	 */
	public boolean canStepOver() {
		return isSuspendedOrInternalSuspended();
	}

	/*
	 * @see org.eclipse.debug.core.model.IStep#canStepReturn()
	 */
	public boolean canStepReturn() {
		return isSuspendedOrInternalSuspended();
	}

	/*
	 * @see org.eclipse.debug.core.model.IStep#isStepping()
	 */
	public boolean isStepping() {
		if (fState == STEPPING) {
			return true;
		}
		return false;
	}

	/*
	 * @see org.eclipse.debug.core.model.IStep#stepInto()
	 */
	public void stepInto() throws DebugException {
		if (!canStepInto()) {
			return;
		}
		// STEPPING must be set before the engine reports the stop, because setSuspended uses
		// isStepping() to choose STEP_END. setRunning does not change fState.
		fState = STEPPING;
		setRunning();
		this.fireResumeEvent(DebugEvent.STEP_INTO);
		if (fConversingTUI) {
	    	// Set pending command.
	    	fConverseCommand = StepIntoCommand.singleton;
		} else {
			wakeUpEngine();
			getEngine().stepInto();
		}
	}

	/*
	 * @see org.eclipse.debug.core.model.IStep#stepOver()
	 */
	public void stepOver() throws DebugException {
		if (!canStepOver()) {
			return;
		}
		stepOver(((EGLIntStackFrame) getTopStackFrame()));
	}

	/*
	 * @see org.eclipse.debug.core.model.IStep#stepReturn()
	 */
	public void stepReturn() throws DebugException {
		if (!canStepReturn()) {
			return;
		}
		stepReturn((EGLIntStackFrame) getTopStackFrame());
	}

	/*
	 * Steps over from the given frame.
	 */
	public void stepOver(EGLIntStackFrame frame) throws DebugException {
		if (!canStepOver()) {
			return;
		}
		fState = STEPPING;
		setRunning();
		this.fireResumeEvent(DebugEvent.STEP_OVER);
		if (fConversingTUI) {
	    	// Set pending command.
	    	fConverseCommand = new StepOverCommand(frame.getEngineStackFrame().getFrameId());
		} else {
			wakeUpEngine();
			getEngine().stepOver(frame.getEngineStackFrame());
		}
	}

	/*
	 * Steps out of the given frame.
	 */
	public void stepReturn(EGLIntStackFrame frame) throws DebugException {
		if (!canStepReturn()) {
			return;
		}
		fState = STEPPING;
		setRunning();
		this.fireResumeEvent(DebugEvent.STEP_RETURN);
		if (fConversingTUI) {
	    	// Set pending command.
	    	fConverseCommand = new StepReturnCommand(frame.getEngineStackFrame().getFrameId());
		} else {
			wakeUpEngine();
			getEngine().stepReturn(frame.getEngineStackFrame());
		}
	}

	/*
	 * @see ITerminate#canTerminate()
	 */
	public boolean canTerminate() {
		return !isTerminated();
	}

	/*
	 * @see ITerminate#isTerminated()
	 */
	public boolean isTerminated() {
		if (fState == TERMINATED) {
			return true;
		}
		return false;
	}

	/*
	 * @see ITerminate#terminate()
	 */
	public void terminate() throws DebugException {
		if (isTerminated()) {
			return;
		}
		fEngine.beginTermination();
	}

	/*
	 * @see IDebugElement#getLabel()
	 */
	@Override
	public String getLabel(boolean qualified) {
		// CONVERSING is tested before the suspended state, so a conversing thread is never
		// labelled as suspended. The line is -1 when the marker has no line number.
		String threadName = EGLIntMessages.egl_thread_thread_name;
		String label = null;
		if (isTerminated()) {
			label = NLS.bind(EGLIntMessages.egl_thread_label_terminated, threadName);
		} else if (isStepping()) {
			label = NLS.bind(EGLIntMessages.egl_thread_label_stepping, threadName);
		} else if (fState == CONVERSING) {
			label = NLS.bind(EGLIntMessages.egl_thread_label_conversing, threadName);
		} else if (isSuspended()) {
			EGLBreakpoint breakpoint = getCurrentUserBreakpoint();
			if (breakpoint == null) {
				label = NLS.bind(EGLIntMessages.egl_thread_label_suspended, threadName);
			} else {
				IMarker marker = breakpoint.getMarker();
				int line = marker.getAttribute(IMarker.LINE_NUMBER, -1);
				String[] args = new String[3];
				args[0] = threadName;
				args[1] = Integer.toString(line);
				args[2] = marker.getResource().getName();
				label = NLS.bind(EGLIntMessages.egl_thread_label_suspendedAtBreakpoint, args);
			}
		} else {
			label = NLS.bind(EGLIntMessages.egl_thread_label_running, threadName);
		}
		return label;
	}

	protected EGLBreakpoint getCurrentUserBreakpoint() {
		if (fCurrentBreakpoints.size() > 0) {
			return (EGLBreakpoint) fCurrentBreakpoints.elementAt(0);
		}
		return null;
	}

	/**
	 * Returns the engine associated with this thread
	 * 
	 * @return the engine associated with this thread
	 */
	public EGLDebugEngine getEngine() {
		return fEngine;
	}

	/*
	 * Handles an event sent by the engine.
	 */
	public void handleEngineEvent(EGLEngineEvent event) {
		switch (event.getKind()) {
		// Event kinds are engine-defined numbers. Kinds not listed here, such as 2, 6, 7 and 15,
		// are ignored.
		case 0: { // creation complete
			// reset the current engine in case we are reconnecting to the
			// engine
			fEngine = event.getEngine();
			fPendingStepRequest = null;
			getEGLDebugTarget().tellListenerToStop();
			break;
		}
		case 1: { // suspended
			//conversational tui mode
			if (event.getDetail() == 2) {
				fConversingTUI = true;
				fState = CONVERSING;
				break;
			}
			// One suspend event is absorbed per setting of the flag.
			if (fIgnoreNextSuspendEvent) {
				// clear the need and return without sending a suspend event
				fIgnoreNextSuspendEvent = false;
				break;
			}
			// Frames are refreshed before the breakpoint is recorded and the suspend event is
			// fired, so listeners see the new stack.
			fRefreshChildren = true;
			fPendingStepRequest = null;
			refreshStackFrames();
			// retrieve the current breakpoint and add it to the current set
			// of breakpoints
			if (event.getDetail() == 0) {
				IBreakpoint bp = getEngine().getCurrentBreakpoint();
				fCurrentBreakpoints.add(bp);
				if (bp instanceof EGLGlobalBreakpoint) {
					try {
						((EGLGlobalBreakpoint) bp).setEnabled(false); // leave
																		// persistent
																		// setting
																		// unchanged
					} catch (CoreException e) {
					}
				}
			}
			((EGLIntDebugTarget) getDebugTarget()).reregisterSourceLookupParticipantIfNecessary();
			// setSuspended picks the event detail in priority order: step end, then breakpoint,
			// then client request, then 0.
			setSuspended();
			break;
		}
		case 3: { // terminating
			fEngine.terminate();
			break;
		}
		case 4: { // terminated
			fireTerminateEvent();
			// doCleanup clears fStackFrames to null, which is why frame lookups check for null as
			// well as EMPTY_LIST.
			fState = TERMINATED;
			fPendingStepRequest = null;
			doCleanup();
			break;
		}
		case 5: { // error
			boolean wantsToContinue = false;
			
			// Detail 6 lets the user continue or stop. Detail 7 always continues. Any other detail
			// shows the error and then terminates.
			if (event.getDetail() == 6) { // error with a continue button
				String warningMessage = event.getMessage();
				
				getEGLDebugTarget().setWarningMessage(warningMessage);
				
				String title = null;
				boolean checkbox = false;
				String preferenceKey = null;
				Object addtlInfo = event.getAdditionalInfo();
				if (addtlInfo instanceof Map) {
					Map map = (Map)addtlInfo;
					title = (String)map.get("customTitle"); //$NON-NLS-1$
					preferenceKey = (String)map.get("prefKey"); //$NON-NLS-1$
					Boolean b = (Boolean)map.get("useCheckbox"); //$NON-NLS-1$
					if (b != null) {
						checkbox = b.booleanValue();
					}
				}
				
				displayWarningMessageDialog(warningMessage, title, checkbox);
				wantsToContinue = fDialogResult;
				// if the user checked "Do not display again", set the preference
				if (preferenceKey != null && fDialogCheckbox) {
					EGLUIPlugin.getDefault().getPreferenceStore().setValue(preferenceKey, false);
				}
			}
			else if (event.getDetail() == 7) { // error with an OK button
				wantsToContinue = true;
				
				// Show an error message dialog:
				String errorMessage = event.getMessage();
				getEGLDebugTarget().setErrorMessage(errorMessage);
				EGLIntUtils.displayErrorDialog(errorMessage);
			}
				else {
				String errorMessage = event.getMessage();
				getEGLDebugTarget().setErrorMessage(errorMessage);
				EGLIntUtils.displayErrorDialog(errorMessage);
			}
			
			// Continuing sets SUSPENDED and fires only a STATE change event, not a suspend event.
			if (wantsToContinue) {
				fPendingStepRequest = null;
				setSuspendState();
				fireChangeEvent(DebugEvent.STATE);
				break;
			}

			// if we get here, terminate because the user chose not to continue
			fEngine.beginTermination();
			break;
		}
		case 8: { // build descriptor needed
			fPendingStepRequest = null;
			String programName = event.getMessage();
			displaySelectBuildDescriptorDialog(programName);
			break;
		}
		case 9: { // SQL info needed
			fPendingStepRequest = null;
			String databaseName = event.getMessage();
			String[] otherInfo = (String[])event.getAdditionalInfo();
			// The state is set to suspended before the dialog opens, while the engine waits for
			// the credentials.
			setSuspendState();
			displaySQLUserIDPasswordDialog(databaseName, otherInfo);
			break;
		}
		case 10: { // several programs to choose from
			displayChooseProgramDialog(event.getMessage());
			break;
		}
		case 11: { // exited entry function
			fNeedExitEntryResume = true;
			break;
		}
		case 12: { // closing
			// All three flags are set before resume() for these reasons. Internal suspend makes
			// resume() pass its suspended check. The wake-up flag lets resume() call wakeUp(). The
			// exit flag makes resume() call fEngine.resume() and return.
			fNeedExitEntryResume = true;
			setInternalSuspend();
			fNeedEngineWakeUp = true;
			// we have closed the connection, we need to go ahead and resume
			// otherwise the engine will not clean up
			try {
				resume();
			} catch (DebugException e) {
				// do nothing here - the engine will not be in a closeable
				// state
			}
			break;
		}
		case 13: { // creation
			this.fireCreationEvent();
			break;
		}
		case 14: { // server running
			// this is a pending resume request; just pass it on
			getEngine().run();
			break;
		}
		case 16: { // PSB name requested
			displayEnterImsPsbNameDialog(event.getMessage());
			break;
		}
		case 17: { // interface mapping bindings requested
			displayInterfaceMappingDialog(event.getMessage());
			break;
		}
		case 18: { // end of converse
			fConversingTUI = false;
			// Hands over the command chosen while conversing. It is null if the user requested
			// nothing.
			getEngine().setConverseCommand(fConverseCommand);
			fConverseCommand = null;
			break;
		}
		case 19: { // problem with a conditional breakpoint
			String errorMessage = event.getMessage();
			getEGLDebugTarget().setErrorMessage(errorMessage);
			
			// add the breakpoint to the current breakpoints
			fCurrentBreakpoints.add((EGLBreakpoint)getEngine().getCurrentBreakpoint());
			
			displayConditionalBreakpointErrorDialog(errorMessage);
			break;
		}
		case 20: { // login info needed
			fPendingStepRequest = null;
			String location = event.getMessage();
			String initialUserId = (String)event.getAdditionalInfo();
			setSuspendState();
			displayRemoteUserIDPasswordDialog(location, initialUserId);
			break;
		}
		}
	}

	/**
	 * Indicates when a suspend was caused by an external debugger operation
	 */
	protected void setSuspended() {
		// Stepping takes priority, so a step that stops on a breakpoint is reported as STEP_END.
		if (isStepping()) {
			setSuspended(DebugEvent.STEP_END);
			return;
		}
		if (fCurrentBreakpoints.size() > 0) {
			setSuspended(DebugEvent.BREAKPOINT);
			return;
		}
		if (fCurrentUserRequest == REQUEST_SUSPEND) {
			setSuspended(DebugEvent.CLIENT_REQUEST);
			return;
		}
		fSuperSuspendType = 0;
		setSuspended(0);
	}

	/**
	 * Indicates when a suspend was hit. This is necessary when dealing with internal
	 * dialog boxes without having to run to termination.
	 */
	protected void setSuspended(int detail) {
		// A CHANGE event follows the suspend event so that labels such as "suspended at
		// breakpoint" are refreshed.
		fSuspendEntrySent = true;
		setSuspendState();
		fireSuspendEvent(detail);
		fireEvent(new DebugEvent(this, DebugEvent.CHANGE));
	}

	/**
	 * Indicates that we are internally suspended and the user should not be
	 * able to resume or suspend
	 */
	protected void setInternalSuspend() {
		fState = INTERNAL_SUSPENDED;
	}

	/**
	 * Indicates when the thread is suspended.
	 */
	protected void setSuspendState() {
		fState = SUSPENDED;
		fCurrentUserRequest = REQUEST_NONE;
	}

	/**
	 * Clean up after the process terminates
	 */
	protected void doCleanup() {
		// The engine session is ended before the thread is removed from the target. Clearing the
		// refresh flag stops refreshStackFrames from querying the engine again.
		getEGLDebugTarget().endListeningConnectionSession(fEngine);
		getEGLDebugTarget().removeThread(this);
		fRefreshChildren = false;
		fOldStackFrames = null;
		fStackFrames = null;
	}

	/**
	 * Updates the stack frames in this thread. Attempts to maximize reuse by
	 * matching stack frames as they were before the last resume/step. If
	 * 'fRefreshChildren' is false, does nothing.
	 */
	public void refreshStackFrames() {
		// One-shot: the flag is cleared first, so repeated calls do nothing until
		// disposeStackFrames or a suspend event sets it again.
		if (!fRefreshChildren) {
			return;
		}
		fRefreshChildren = false;

		EGLIntDebugTarget target = (EGLIntDebugTarget)getDebugTarget();
		
		EGLEngineStackFrame[] engineFrames = getEngine().getStackFrames();
		// When the engine reports no frames, fOldStackFrames is left as it was, so frames can
		// still be reused after an empty stop.
		if (engineFrames.length <= 0) {
			// the thread has run out of stack frames, so do not continue
			// trying to create stack frames
			fStackFrames = Collections.EMPTY_LIST;
		}
		else {
			if (fStackFrames != null && fStackFrames != Collections.EMPTY_LIST) {
				// save a copy until successfully merged with the new stack
				fOldStackFrames = fStackFrames;
			}
			fStackFrames = new ArrayList(engineFrames.length);
	
			for (int i = 0; i < engineFrames.length; i++) {
				// reuse the old frame at the same depth from the bottom of the
				// stack, if it still belongs to the same program and function
				EGLIntStackFrame oldStackFrame = findMatchingOldStackFrame(engineFrames[i], engineFrames.length - i - 1);
				EGLIntStackFrame stackFrame = null;
				if (oldStackFrame != null) {
					stackFrame = oldStackFrame;
					stackFrame.initialize(engineFrames[i]);
				} else {
					stackFrame = createStackFrame(this, engineFrames[i], target);
				}
				fStackFrames.add(stackFrame);
			}
		}
	}

	protected EGLIntStackFrame createStackFrame(EGLIntThread parent,
												 EGLEngineStackFrame engineFrame,
												 EGLIntDebugTarget target) {
		return new EGLIntStackFrame(parent, engineFrame, target);
	}

	/**
	 * Returns the breakpoints this thread is suspended at.
	 */
	public IBreakpoint[] getBreakpoints() {
		return (IBreakpoint[]) fCurrentBreakpoints.toArray(new IBreakpoint[fCurrentBreakpoints.size()]);
	}

	/**
	 * Returns whether this thread contains stack frames.
	 */
	public boolean hasStackFrames() throws DebugException {
		if (isTerminated()) {
			return false;
		}
		IStackFrame[] frames = getStackFrames();
		if (frames == null || frames.length == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Indicates that the thread is running.
	 */
	protected void setRunning() {
		fSuperSuspendType = 0;
		// Breakpoints from the last stop are dropped here, so getBreakpoints is empty while
		// running.
		fCurrentBreakpoints.clear();
		((EGLIntDebugTarget) getDebugTarget()).setRunning();
	}

	/**
	 * Returns a stack frame in the cached old stack frames that is assumed to
	 * be equivalent to the given engine stack frame, or <code>null</code> if
	 * no equivalent frame was found.
	 */
	protected EGLIntStackFrame findMatchingOldStackFrame(EGLEngineStackFrame engineFrame,
													 int depth) {
		if (fOldStackFrames == null || fOldStackFrames == Collections.EMPTY_LIST) {
			return null;
		}
		int size = fOldStackFrames.size();
		// Matching is by distance from the bottom. For example, with 3 old frames and 5 new ones,
		// new frame i=4 (depth 0) maps to old index 2, i=2 (depth 2) maps to old index 0, and i=0
		// (depth 4) gives -2 and no match.
		int index = size - depth - 1;
		if (index < 0) {
			return null;
		}
		IStackFrame oldStackFrame = (IStackFrame) fOldStackFrames.get(index);
		if (oldStackFrame instanceof EGLIntStackFrame) {
			EGLIntStackFrame stackFrame = (EGLIntStackFrame) oldStackFrame;
			EGLEngineStackFrame oldEngineFrame = stackFrame.getEngineStackFrame();
			String oldProgramName = oldEngineFrame.getProgramName();
			String newProgramName = engineFrame.getProgramName();
			String oldFunctionName = oldEngineFrame.getFunctionName();
			String newFunctionName = engineFrame.getFunctionName();
			// A frame is reused only if both the program name and the function name match;
			// otherwise a new frame is created.
			if (oldProgramName.equals(newProgramName)
					&& oldFunctionName.equals(newFunctionName)) {
				return stackFrame;
			}
		}
		return null;
	}
	
	/**
	 * Returns the name of the current running program.
	 * @return the name of the program, or null if it is not certain
	 * 
	 */
	public String getCurrentProgramName() {
		String name = null;
		EGLIntStackFrame topFrame = (EGLIntStackFrame)getTopStackFrame();
		if (topFrame != null) {
			name = topFrame.getProgramName();
		}
		return name;
	}

	/**
	 * @see IEGLRunJumpSupport#canJumpToLine()
	 */
	public boolean canJumpToLine() {
		// Thread can jump if suspended and not conversing.
		if (!(fConversingTUI) && (isSuspended())) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * @see IEGLRunJumpSupport#canRunToLine()
	 */
	public boolean canRunToLine() {
		// Thread can run if suspended or if conversing.
		if (!(fConversingTUI) && !(isSuspended())) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * @see IEGLRunJumpSupport#jumpToLine(IMarker)
	 */
	public void jumpToLine(IMarker newLocation) {
		// Only recorded here; the jump happens on the next resume() through
		// handlePendingStepRequest.
		fPendingStepRequest = ACTION_JUMP_TO_LINE;
		fRunToLineMarker = newLocation;
	}

	/**
	 * @see IEGLRunJumpSupport#runToLine(IMarker)
	 */
	public void runToLine(IMarker newLocation) {
		fPendingStepRequest = ACTION_RUN_TO_LINE;
		fRunToLineMarker = newLocation;
	}

	/**
	 * Drop the frame
	 * 
	 * @param frameId
	 * @throws DebugException
	 */
	public void dropToFrame(int frameId) throws DebugException {
		// Unlike jump and run-to-line, drop-to-frame starts the pending action at once by resuming
		// the debug target.
		fPendingStepRequest = ACTION_DROP_TO_FRAME;
		dropToFrameId = frameId;
		this.getLaunch().getDebugTarget().resume();
	}

	public boolean supportsJumpToLine() {
		return true;
	}

	public boolean supportsRunToLine() {
		return true;
	}

	/*
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == EGLIntThread.class
				|| adapter == IThread.class
				|| adapter == IEGLRunJumpSupport.class
				|| adapter == IEGLThread.class) {
			return this;
		} else if (adapter == EGLIntStackFrame.class
				|| adapter == IStackFrame.class ||
				adapter == IEGLStackFrame.class) {
			// All stack frame adapters return the top frame. This is null when there are no frames
			// or after cleanup.
			return getTopStackFrame();
		} else if (adapter == EGLIntDebugTarget.class
				|| adapter == IDebugTarget.class 
				|| adapter == IEGLDebugTarget.class) {
			return getDebugTarget();
		} else {
			return super.getAdapter(adapter);
		}
	}

	public boolean isConversingTUI() {
		return fConversingTUI;
	}

	/**
	 * Displays a dialog for releated buildfiles.
	 */
	private void displaySelectBuildDescriptorDialog(final String programName) {
		CommonUtils.getDisplay().syncExec(new Runnable() {
			public void run() {

				Shell shell = CommonUtils.getShell();
				SelectBuildDescriptorDialog dialog = new SelectBuildDescriptorDialog(shell, programName);
				dialog.open();
				fDialogBD = dialog.getBD();
				fDialogSetAsDefault = dialog.getSetAsDefault();
			}
		});
		// A null build descriptor means the dialog gave none, and the session is terminated.
		if (fDialogBD == null) {
			fEngine.beginTermination();
		} else {
			fEngine.setBuildDescriptor(fDialogBD, fDialogSetAsDefault);
		}
	}

	/**
	 * Displays a dialog for entering the IMS PSB name.
	 */
	private void displayEnterImsPsbNameDialog(final String psbName) {
		CommonUtils.getDisplay().syncExec(new Runnable() {
			public void run() {

				Shell shell = CommonUtils.getShell();
				InputDialog dialog = new InputDialog(shell, EGLIntMessages.egl_enter_ims_psb_name_dialog_title,
						EGLIntMessages.egl_enter_ims_psb_name_dialog_message, psbName, null);
				fDialogImsPsbName = dialog.open() == Dialog.OK ? dialog.getValue() : null;
			}
		});

		if (fDialogImsPsbName == null) {
			fEngine.beginTermination();
		} else {
			fEngine.setImsPsbName(fDialogImsPsbName);
		}
	}

	/**
	 * Displays a dialog for for IMS InterfaceLibrary input
	 */
	private void displayInterfaceMappingDialog(String bindingKey) {
		// The dialog is built on the calling thread, while only open() runs on the display thread.
		final InterfaceMappingDialog dialog = new InterfaceMappingDialog(CommonUtils.getShell(), bindingKey);
		CommonUtils.getDisplay().syncExec(new Runnable() {
			public void run() {
				dialog.open();
			}
		});
		fEngine.setInterfaceMappingInfo(dialog.getInterfaceMappingInfo(), dialog.isSaveValueButtonChecked());
	}

	/**
	 * Displays a dialog for RDB_USER and RDB_PASSWORD tags
	 */
	private void displaySQLUserIDPasswordDialog(final String databaseName, final String[] otherInfo) {
		final boolean rememberUser = fEngine.isSaveSqlInfo();
		CommonUtils.getDisplay().syncExec(new Runnable() {
			public void run() {

				Shell shell = CommonUtils.getShell();
				SQLUserIDDialog dialog = new SQLUserIDDialog(shell, databaseName, otherInfo, rememberUser);
				dialog.open();
				fDialogResult = dialog.userPressedOk();
				fDialogUserID = dialog.getSQLUserId();
				fDialogPassword = dialog.getSQLPassword();
				fDialogRememberUser = dialog.isRememberUserIDPasswordButtonChecked();
			}
		});
		if (fDialogResult) {
			fEngine.setSqlUserInfo(fDialogUserID, fDialogPassword, fDialogRememberUser);
		} else {
			// On cancel the engine receives a null user and an empty password before termination
			// begins.
			fEngine.setSqlUserInfo(null,"",false);
			fEngine.beginTermination();
		}
	}

	/**
	 * Displays a dialog for RemoteUserID and Password
	 */
	private void displayRemoteUserIDPasswordDialog(final String location,
										final String initialUserId) {
		final boolean rememberUser = fEngine.isSaveRemoteInfo();
		CommonUtils.getDisplay().syncExec(new Runnable() {
			public void run() {

				Shell shell = CommonUtils.getShell();
				RemoteUserIDDialog dialog = new RemoteUserIDDialog(shell, location, initialUserId, rememberUser);
				dialog.open();
				fDialogResult = dialog.userPressedOk();
				fDialogUserID = dialog.getRemoteUserId();
				fDialogPassword = dialog.getRemotePassword();
				fDialogRememberUser = dialog.isRememberUserIDPasswordButtonChecked();
			}
		});
		if (fDialogResult) {
			fEngine.setRemotelUserInfo(fDialogUserID, fDialogPassword, fDialogRememberUser);
		} else {
			fEngine.setRemotelUserInfo(null,"",false);
			fEngine.beginTermination();
		}
	}

	/**
	 * Displays a dialog with a message for the user.
	 */
	public void displayWarningMessageDialog(final String message, final String title, final boolean checkbox) {
		CommonUtils.getDisplay().syncExec(new Runnable() {
			public void run() {

				Shell shell = CommonUtils.getShell();
				WarningMessageDialog dialog = new WarningMessageDialog(shell, message, title, checkbox);
				dialog.open();
				fDialogResult = dialog.continueDebugging();
				fDialogCheckbox = dialog.doNotDisplayAgain();
			}
		});
	}

    /**
     * Displays a dialog asking the user to determine which of several
     * programs to debug.
     */
	private void displayChooseProgramDialog(final String programs) {
		CommonUtils.getDisplay().syncExec(new Runnable() {
			public void run() {
				ArrayList choices = new ArrayList();

				StringTokenizer st = new StringTokenizer(
										programs, File.pathSeparator);
				while (st.hasMoreTokens()) {
					String next = st.nextToken();
					//find out if this is linux. if so, replace eglar;// with eglar://"
					if (File.pathSeparatorChar == ':') {
						next = next.replace("eglar;//", "eglar://"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					choices.add(next);
				}
				
				SelectProgramDialog dialog = new SelectProgramDialog(CommonUtils.getShell(), choices.toArray());
				dialog.open();
				fDialogReturnCode = dialog.getReturnCode();
				fDialogResultIndex = dialog.getResultIndex();
			}
		});
		
		if (fDialogReturnCode == Dialog.OK) {
			fEngine.setProgramChoice(fDialogResultIndex);
		} else {
			// -1 tells the engine that no program was chosen; termination follows.
			fEngine.setProgramChoice(-1);
			fEngine.beginTermination();
		}
	}
	
	private void displayConditionalBreakpointErrorDialog(final String msg) {
		CommonUtils.getDisplay().syncExec(new Runnable() {
			public void run() {
				ConditionalBreakpointErrorDialog dialog =
					new ConditionalBreakpointErrorDialog(CommonUtils.getShell(),
						EGLIntMessages.egl_conditionalBreakpointError_msgLabel,
						new Status(IStatus.ERROR, "com.ibm.debug.egl.interpretive", msg));
				EGLBreakpoint bp = null;
				if (fCurrentBreakpoints.size() > 0) {
					bp = (EGLBreakpoint)fCurrentBreakpoints.get(0);
				}
				else {
					bp = null;
					dialog.getEditButton().setEnabled(false);
				}
				// Return code 0 is the edit button; it opens the properties of the breakpoint that
				// was hit.
				if (dialog.open() == 0) {
			        EGLBreakpointPropertiesAction action = new EGLBreakpointPropertiesAction();
			        action.selectionChanged(null, new StructuredSelection(bp));
			        action.run(null);
				}
			}
		});
	}

	/**
	 * Tell the engine to stop.
	 */
	public void disconnect() {
		if (fEngine != null) {
			fEngine.beginTermination();
		}
	}
	
	/**
	 * Wake up the engine
	 */
	private void wakeUpEngine() {
		// One-shot: the flag is cleared before wakeUp(), so only the first resume or step after
		// closing wakes the engine.
		if (fNeedEngineWakeUp) {
			fNeedEngineWakeUp = false;
			getEngine().wakeUp();
		}
	}

}
