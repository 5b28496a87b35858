package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPThread;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteExamineException;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteForkFollowBoth;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteForkFollowChild;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteForkFollowParent;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteGo;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteJumpToLocation;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteRunException;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteRunToLocation;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteStepException;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteStepInto;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteStepOver;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteStepReturn;
import com.ibm.debug.pdt.internal.epdc.EReqExpression;
import com.ibm.debug.pdt.internal.epdc.EReqRegistersFree2;
import com.ibm.debug.pdt.internal.epdc.EReqRemoteHalt;
import com.ibm.debug.pdt.internal.epdc.EStdAttribute;
import com.ibm.debug.pdt.internal.epdc.EStdExpression2;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * A thread of the debuggee process.
 */
public class DebuggeeThread extends DebugModelObject implements IThread
{
	private final DebuggeeProcess fProcess;

	private ECPThread fEpdcThread;

	private Stack fStack;

	/** Local variables monitored for this thread, by monitor id */
	private final Map<Integer, ExpressionBase> fLocals = new LinkedHashMap<Integer, ExpressionBase>();

	/** Expressions evaluated in the context of this thread, by monitor id */
	private final Map<Integer, ExpressionBase> fEvaluatedExpressions = new HashMap<Integer, ExpressionBase>();

	/** Expressions evaluated in the context of this thread, by the key the requester gave */
	private final Map<Object, ExpressionBase> fEvaluatedByKey = new HashMap<Object, ExpressionBase>();

	private boolean fStepping = false;

	/** The register groups of this thread that have monitored registers, by group id */
	private final Map<Integer, RegisterGroup> fRegisterGroups = new HashMap<Integer, RegisterGroup>();

	DebuggeeThread(DebuggeeProcess process, ECPThread epdcThread)
	{
		super(process.getDebugEngine(), process);
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, "Creating Thread : DUID=" + epdcThread.getId()); //$NON-NLS-1$
		}
		fProcess = process;
		fEpdcThread = epdcThread;
	}

	void change(ECPThread epdcThread, EPDC_Reply reply)
	{
		fEpdcThread = epdcThread;
		addEvent(new ThreadChangedEvent(this, this));
	}

	public int getId()
	{
		return fEpdcThread.getId();
	}

	public DebuggeeProcess getProcess()
	{
		return fProcess;
	}

	public ECPThread getEpdcThread()
	{
		return fEpdcThread;
	}

	/**
	 * @return the attributes of the thread as the engine gave them (id, name, system id,
	 *         priority, state and system state), for its properties
	 */
	public EStdAttribute[] getAttributes()
	{
		ECPThread thread = fEpdcThread;
		if (thread == null)
		{
			return new EStdAttribute[0];
		}
		EPDC_EngineSession session = getEngineSession();
		String state;
		switch (thread.getDebugState())
		{
			case ECPThread.THREAD_RUNNING:
				state = PICLLabels.picl_thread_state_running;
				break;
			case ECPThread.THREAD_STOPPED:
			case ECPThread.THREAD_STOPPOINT:
				state = PICLLabels.picl_thread_state_stopped;
				break;
			case ECPThread.THREAD_TERMINATED:
				state = PICLLabels.picl_thread_state_terminated;
				break;
			default:
				state = PICLLabels.debug_element_unknown;
		}
		return new EStdAttribute[] {
				new EStdAttribute(PICLLabels.picl_thread_attr_id, Integer.toString(thread.getId()), session),
				new EStdAttribute(PICLLabels.picl_thread_attr_name, thread.getName(), session),
				new EStdAttribute(PICLLabels.picl_thread_attr_systemID, thread.getSystemID(), session),
				new EStdAttribute(PICLLabels.picl_thread_attr_priority, Integer.toString(thread.getPriority()), session),
				new EStdAttribute(PICLLabels.picl_thread_attr_state, state, session),
				new EStdAttribute(PICLLabels.picl_thread_attr_systemState, thread.getSystemState(), session) };
	}

	/**
	 * @return where the thread is, one EStdView for each supported view
	 */
	public EStdView[] getEStdViews()
	{
		return fEpdcThread.getWhereStopped();
	}

	public void addEventListener(IThreadEventListener listener)
	{
		addListener(listener);
	}

	public void removeEventListener(IThreadEventListener listener)
	{
		removeListener(listener);
	}

	// Stack

	/**
	 * Returns the register group with the given id, created when the engine first reports a
	 * monitored register of it.
	 */
	public RegisterGroup getRegisterGroup(int groupID)
	{
		synchronized (fRegisterGroups)
		{
			RegisterGroup group = fRegisterGroups.get(groupID);
			if (group == null)
			{
				group = new RegisterGroup(this, groupID, null, getDebugEngine());
				fRegisterGroups.put(groupID, group);
			}
			return group;
		}
	}

	/**
	 * @return the register groups of this thread that have monitored registers
	 */
	public RegisterGroup[] getRegisterGroups()
	{
		synchronized (fRegisterGroups)
		{
			return fRegisterGroups.values().toArray(new RegisterGroup[fRegisterGroups.size()]);
		}
	}

	void add(Stack stack)
	{
		fStack = stack;
	}

	void removeStack()
	{
		Stack stack = fStack;
		fStack = null;
		if (stack != null)
		{
			stack.doCleanup();
		}
	}

	public Stack getStack()
	{
		return fStack;
	}

	public boolean isMonitoringStack()
	{
		return fStack != null;
	}

	// Monitored locals and evaluated expressions

	void add(ExpressionBase local)
	{
		synchronized (fLocals)
		{
			fLocals.put(local.getId(), local);
		}
		addEvent(new ExpressionAddedEvent(this, local, true));
	}

	public ExpressionBase getLocal(int id)
	{
		synchronized (fLocals)
		{
			return fLocals.get(id);
		}
	}

	public ExpressionBase[] getLocals()
	{
		synchronized (fLocals)
		{
			return fLocals.values().toArray(new ExpressionBase[fLocals.size()]);
		}
	}

	void removeLocal(int id)
	{
		ExpressionBase local;
		synchronized (fLocals)
		{
			local = fLocals.remove(id);
		}
		if (local != null)
		{
			local.doCleanup();
		}
	}

	void setEvaluatedExpression(Object key, ExpressionBase expression)
	{
		synchronized (fEvaluatedExpressions)
		{
			fEvaluatedExpressions.put(expression.getId(), expression);
			if (key != null)
			{
				fEvaluatedByKey.put(key, expression);
			}
		}
	}

	/**
	 * @return the expression evaluated for the given key (see setEvaluatedExpression), or null
	 */
	public ExpressionBase getEvaluatedExpression(Object key)
	{
		synchronized (fEvaluatedExpressions)
		{
			return fEvaluatedByKey.get(key);
		}
	}

	public ExpressionBase getEvaluatedExpression(int id)
	{
		synchronized (fEvaluatedExpressions)
		{
			return fEvaluatedExpressions.get(id);
		}
	}

	void removeEvaluatedExpression(int id)
	{
		ExpressionBase expression;
		synchronized (fEvaluatedExpressions)
		{
			expression = fEvaluatedExpressions.remove(id);
			fEvaluatedByKey.values().remove(expression);
		}
		if (expression != null)
		{
			expression.doCleanup();
		}
	}

	/**
	 * Asks the engine to monitor an expression in the context of this thread, in the program
	 * monitors (the Monitors view). The engine answers with a monitor change packet that adds the
	 * monitored expression to the process.
	 * 
	 * @param location the place the expression is evaluated at
	 * @param expression the expression
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void monitorExpression(Location location, String expression) throws EngineRequestException
	{
		// monitor type 0: a program monitor, kept by the process
		getDebugEngine().processRequest(createExpressionRequest(location, expression, (short) 0, (byte) 0, 0));
	}

	/**
	 * Asks the engine to evaluate an expression in the context of this thread (as for a hover or a
	 * popup); the engine answers with a monitor change packet of a popup monitor of this thread.
	 * 
	 * @param location the place the expression is evaluated at
	 * @param expression the expression
	 * @param flags the monitor flags of the request
	 * @param entryID the entry (function) the expression is evaluated in, 0 for the one of the
	 *        location
	 * @param suppressMsgs true if the engine's messages about the request are not to be shown
	 * @return the evaluated expression, or null if the engine did not give one
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public ExpressionBase evaluateExpression(Location location, String expression, int flags, int entryID,
			boolean suppressMsgs) throws EngineRequestException
	{
		// monitor type 2: a popup, kept by the thread under the key the request carries (2)
		EReqExpression request = createExpressionRequest(location, expression, (short) 2, (byte) flags, entryID);
		Object key = new Object();
		request.putProperty(new EPDC_Request.EProperty(2, key));
		if (suppressMsgs)
		{
			request.suppressMsgs();
		}
		getDebugEngine().processRequest(request);
		return getEvaluatedExpression(key);
	}

	private EReqExpression createExpressionRequest(Location location, String expression, short type, byte flags, int entryID)
	{
		EStdView context = location == null ? null : location.getEStdView();
		if (context == null)
		{
			context = EStdView.EMPTY_VIEW;
		}
		String moduleName = null;
		String partName = null;
		String fileName = null;
		Part part = location == null ? null : location.getPart();
		if (part != null)
		{
			moduleName = part.getModule() == null ? null : part.getModule().getName();
			partName = part.getName();
			fileName = location.getViewFile().getFileName();
		}
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, ".monitorExpression(" + expression + ", type " + type + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		EStdExpression2 expr = new EStdExpression2(context, expression, getId(), entryID, getEngineSession());
		return new EReqExpression(expr, type, flags, moduleName, partName, fileName, null, getEngineSession());
	}

	/**
	 * Stops monitoring the local variables of this thread; the engine deletes them in monitor
	 * change packets.
	 * 
	 * @exception EngineRequestException if the engine rejects a request
	 */
	public void stopMonitoringLocalVariables() throws EngineRequestException
	{
		for (ExpressionBase local : getLocals())
		{
			local.remove();
		}
	}

	/**
	 * The locals of this thread changed (the model state changed): the listeners of the thread
	 * are told, so that the views showing them update.
	 */
	public void handleLocalsChanged()
	{
		fireChangeEvent(DebugEvent.CONTENT);
	}

	/**
	 * Stops monitoring the registers of this thread: the engine frees the monitored register
	 * groups.
	 * 
	 * @exception EngineRequestException if the engine rejects a request
	 */
	public void stopMonitoringRegisters() throws EngineRequestException
	{
		for (RegisterGroup group : getRegisterGroups())
		{
			getDebugEngine().processRequest(new EReqRegistersFree2(getId(), group.getGroupID(), getEngineSession()));
		}
		synchronized (fRegisterGroups)
		{
			fRegisterGroups.clear();
		}
	}

	/**
	 * @return where the thread is: the location of its top stack frame, else the first place the
	 *         engine gave where it stopped; null if neither is known
	 */
	public Location getLocation()
	{
		Stack stack = fStack;
		StackFrame top = stack == null ? null : stack.getTopStackFrame();
		if (top != null)
		{
			Location location = top.getLocation();
			if (location != null)
			{
				return location;
			}
		}
		EStdView[] views = getEStdViews();
		if (views != null)
		{
			for (EStdView view : views)
			{
				if (view != null && view.getPartID() != 0)
				{
					Location location = new Location(fProcess, view);
					if (location.getViewFile() != null)
					{
						return location;
					}
				}
			}
		}
		return null;
	}

	// Execution

	/**
	 * @return the view number to step in: the view of the top stack frame, else the first view
	 */
	private short getStepViewNumber()
	{
		EStdView[] views = getEStdViews();
		if (views != null)
		{
			for (EStdView view : views)
			{
				if (view != null && view.getPartID() != 0)
				{
					return (short) view.getViewNum();
				}
			}
		}
		return 1;
	}

	private void execute(EPDC_Request request, int detail) throws DebugException
	{
		try
		{
			fStepping = detail != DebugEvent.CLIENT_REQUEST;
			fireResumeEvent(detail);
			getDebugEngine().processRequest(request);
		}
		catch (EngineRequestException e)
		{
			throw new DebugException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, e.getMessage(), e));
		}
		finally
		{
			fStepping = false;
		}
	}

	public void stepInto() throws DebugException
	{
		execute(new EReqExecuteStepInto(getId(), getStepViewNumber(), getEngineSession()), DebugEvent.STEP_INTO);
	}

	public void stepOver() throws DebugException
	{
		execute(new EReqExecuteStepOver(getId(), getStepViewNumber(), getEngineSession()), DebugEvent.STEP_OVER);
	}

	public void stepReturn() throws DebugException
	{
		execute(new EReqExecuteStepReturn(getId(), getStepViewNumber(), getEngineSession()), DebugEvent.STEP_RETURN);
	}

	public void resume() throws DebugException
	{
		execute(new EReqExecuteGo(getId(), getEngineSession()), DebugEvent.CLIENT_REQUEST);
	}

	public void suspend() throws DebugException
	{
		try
		{
			getDebugEngine().processImmediateRequest(new EReqRemoteHalt(getId(), getEngineSession()));
		}
		catch (EngineRequestException e)
		{
			throw new DebugException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, e.getMessage(), e));
		}
	}

	public boolean canRunToLocation()
	{
		return isSuspended() && getEngineSession().supportsRunToLocation();
	}

	public void runToLocation(Location location) throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExecuteRunToLocation(getId(), location.getEStdView(), getEngineSession()));
	}

	/**
	 * The thread stopped at a fork: debugging goes on with the parent process.
	 */
	public void executeForkAndFollowParent() throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExecuteForkFollowParent(getId(), getEngineSession()));
	}

	/**
	 * The thread stopped at a fork: debugging goes on with the child process.
	 */
	public void executeForkAndFollowChild() throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExecuteForkFollowChild(getId(), getEngineSession()));
	}

	/**
	 * The thread stopped at a fork: both the parent and the child process are debugged.
	 */
	public void executeForkAndFollowBoth() throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExecuteForkFollowBoth(getId(), getEngineSession()));
	}

	/**
	 * The thread stopped at an exception: the program stays stopped where the exception was
	 * raised, so that it can be examined.
	 */
	public void examineException() throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExecuteExamineException(getId(), (short) 0, getEngineSession()));
	}

	/**
	 * The thread stopped at an exception: the exception is passed to the program, which steps
	 * into its handler.
	 */
	public void stepException() throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExecuteStepException(getId(), getStepViewNumber(), getEngineSession()));
	}

	/**
	 * The thread stopped at an exception: the exception is passed to the program, which runs on.
	 */
	public void runException() throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExecuteRunException(getId(), (short) 0, getEngineSession()));
	}

	public boolean canJumpToLocation()
	{
		return isSuspended() && getEngineSession().supportsJumpToLocation();
	}

	public void jumpToLocation(Location location) throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExecuteJumpToLocation(getId(), location.getEStdView(), getEngineSession()));
	}

	/**
	 * @return false while the engine holds the thread frozen (see EReqThreadFreeze)
	 */
	public boolean isEnabled()
	{
		return !fEpdcThread.isFrozen();
	}

	/**
	 * @return true if the thread can be frozen or thawed now: the program is stopped and the
	 *         engine offers freezing threads
	 */
	public boolean canEnableDisableThread()
	{
		return isSuspended() && getEngineSession().supportsThreadFreezeThaw();
	}

	public boolean canResume()
	{
		return isSuspended();
	}

	public boolean canSuspend()
	{
		return !isSuspended() && !isTerminated() && getEngineSession().supportsHalt();
	}

	public boolean isSuspended()
	{
		return !isTerminated() && !fEpdcThread.isRunning() && getDebugEngine().isAcceptingRequests();
	}

	public boolean canStepInto()
	{
		return isSuspended() && getEngineSession().supportsStepInto();
	}

	public boolean canStepOver()
	{
		return isSuspended() && getEngineSession().supportsStepOver();
	}

	public boolean canStepReturn()
	{
		return isSuspended() && getEngineSession().supportsStepReturn();
	}

	public boolean isStepping()
	{
		return fStepping;
	}

	public boolean canTerminate()
	{
		return fProcess.canTerminate();
	}

	public boolean isTerminated()
	{
		return fEpdcThread.isTerminated() || fProcess.isTerminated();
	}

	/**
	 * Terminating a thread (or one of its frames) ends the debug session, as its target does.
	 */
	public void terminate() throws DebugException
	{
		if (getDebugTarget() != null)
			getDebugTarget().terminate();
		else
			fProcess.terminate();
	}

	// IThread

	public IStackFrame[] getStackFrames() throws DebugException
	{
		Stack stack = fStack;
		if (stack == null)
		{
			return new IStackFrame[0];
		}
		StackFrame[] frames = stack.getStackFrames();
		// the stack keeps the top frame last; the debug platform wants it first
		IStackFrame[] result = new IStackFrame[frames.length];
		for (int i = 0; i < frames.length; i++)
		{
			result[i] = frames[frames.length - 1 - i];
		}
		return result;
	}

	public boolean hasStackFrames() throws DebugException
	{
		return isSuspended() && fStack != null;
	}

	public int getPriority() throws DebugException
	{
		return fEpdcThread.getPriority();
	}

	public IStackFrame getTopStackFrame() throws DebugException
	{
		Stack stack = fStack;
		return stack == null ? null : stack.getTopStackFrame();
	}

	public String getName() throws DebugException
	{
		return getLabel();
	}

	public IBreakpoint[] getBreakpoints()
	{
		return new IBreakpoint[0];
	}

	@Override
	public String getLabel()
	{
		String name = fEpdcThread.getName();
		return (name == null || name.isEmpty()) ? Integer.toString(getId()) : name;
	}

	/**
	 * The thread has ended.
	 */
	void prepareToDie()
	{
		addEvent(new ThreadEndedEvent(this, this));
	}

	/**
	 * The process stopped in (or while) this thread.
	 */
	void hasStopped(com.ibm.debug.pdt.internal.epdc.ProcessStopInfo stopInfo)
	{
		addEvent(new ThreadStoppedEvent(this, this, stopInfo));
	}

	@Override
	protected void doCleanupDetails()
	{
		removeStack();
		for (ExpressionBase local : getLocals())
		{
			local.doCleanup();
		}
		synchronized (fLocals)
		{
			fLocals.clear();
		}
		ExpressionBase[] expressions;
		synchronized (fEvaluatedExpressions)
		{
			expressions = fEvaluatedExpressions.values().toArray(new ExpressionBase[fEvaluatedExpressions.size()]);
			fEvaluatedExpressions.clear();
			fEvaluatedByKey.clear();
		}
		for (ExpressionBase expression : expressions)
		{
			expression.doCleanup();
		}
		synchronized (fRegisterGroups)
		{
			for (RegisterGroup group : fRegisterGroups.values())
			{
				group.doCleanup();
			}
			fRegisterGroups.clear();
		}
	}

	/** Set by stopMonitoringLocalsOnNextStep: locals stop being monitored before the next step or resume */
	private boolean fStopLocalsOnNextStep = false;
	/** Set by stopMonitoringRegistersOnNextStep: registers stop being monitored before the next step or resume */
	private boolean fStopRegistersOnNextStep = false;
	/** The stepping state saved by preStepping and preResume, restored by resetState */
	private boolean fSavedStepping = false;

	/**
	 * Asks that the local variables of this thread stop being monitored when it next steps or
	 * resumes (while the variables view is hidden).
	 */
	public void stopMonitoringLocalsOnNextStep()
	{
		fStopLocalsOnNextStep = true;
	}

	/**
	 * Asks that the registers of this thread stop being monitored when it next steps or resumes.
	 */
	public void stopMonitoringRegistersOnNextStep()
	{
		fStopRegistersOnNextStep = true;
	}

	/**
	 * Called before the debug target steps its threads: saves the state and marks the thread as
	 * stepping.
	 */
	public void preStepping()
	{
		beforeRunning();
		fStepping = true;
	}

	/**
	 * Called when a step ended.
	 */
	public void postStepping()
	{
		fStepping = false;
	}

	/**
	 * Called before the debug target resumes its threads: saves the state.
	 */
	public void preResume()
	{
		beforeRunning();
		fStepping = false;
	}

	/**
	 * Called when the thread stopped after a resume.
	 */
	public void postResume()
	{
		fStepping = false;
	}

	/**
	 * Puts back the state saved by preStepping or preResume, when the step or resume failed.
	 */
	public void resetState()
	{
		fStepping = fSavedStepping;
	}

	private void beforeRunning()
	{
		fSavedStepping = fStepping;
		try
		{
			if (fStopLocalsOnNextStep)
			{
				fStopLocalsOnNextStep = false;
				stopMonitoringLocalVariables();
			}
			if (fStopRegistersOnNextStep)
			{
				fStopRegistersOnNextStep = false;
				stopMonitoringRegisters();
			}
		}
		catch (EngineRequestException e)
		{
			PDTCoreUtils.logError(e);
		}
	}
}
