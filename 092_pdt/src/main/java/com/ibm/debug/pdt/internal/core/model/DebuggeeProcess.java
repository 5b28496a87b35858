package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EReqProcessDetach;
import com.ibm.debug.pdt.internal.epdc.EReqRemoteHalt;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteGo;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamsProxy;

/**
 * The program being debugged. It holds the threads, modules (with their parts), breakpoints and
 * monitored expressions the engine reported.
 */
public class DebuggeeProcess extends DebugModelObject implements IProcess
{
	private final int fReplyCode;
	private final String fProcessID;
	private final String fQualifiedName;
	private final String fPgmProfileName;
	private final String fTimeStamp;
	private final String fDateStamp;

	private final Map<Integer, DebuggeeThread> fThreads = new LinkedHashMap<Integer, DebuggeeThread>();
	private final Map<Integer, Module> fModules = new LinkedHashMap<Integer, Module>();
	private final Map<Integer, Part> fParts = new HashMap<Integer, Part>();
	private final Map<Integer, Breakpoint> fBreakpoints = new LinkedHashMap<Integer, Breakpoint>();
	private final Map<Integer, ExpressionBase> fMonitoredExpressions = new LinkedHashMap<Integer, ExpressionBase>();
	private final Map<String, String> fAttributes = new HashMap<String, String>();

	private Storage fStorage;

	private ProcessStopInfo fProcessStopInfo;

	private boolean fEnded = false;
	private boolean fDetached = false;
	private boolean fPostMortem = false;
	private boolean fHeapCheckEnabled = false;

	DebuggeeProcess(DebugEngine engine, int replyCode, String processID, String qualifiedName, String pgmProfileName,
			String timeStamp, String dateStamp)
	{
		super(engine);
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, "Creating Process : " + qualifiedName); //$NON-NLS-1$
		}
		fReplyCode = replyCode;
		fProcessID = processID;
		fQualifiedName = qualifiedName;
		fPgmProfileName = pgmProfileName;
		fTimeStamp = timeStamp;
		fDateStamp = dateStamp;
	}

	public void addEventListener(IProcessEventListener listener)
	{
		addListener(listener);
	}

	public void removeEventListener(IProcessEventListener listener)
	{
		removeListener(listener);
	}

	// Identity

	/**
	 * @return true if the debugger attached to a running process (rather than starting it)
	 */
	public boolean isAttached()
	{
		return fReplyCode == 46 || fReplyCode == 49;
	}

	public String getProcessID()
	{
		return fProcessID;
	}

	public String getQualifiedName()
	{
		return fQualifiedName;
	}

	public String getPgmProfileName()
	{
		return fPgmProfileName;
	}

	/**
	 * @return the profile name without the time and date stamps the engine added
	 */
	public String getBasePgmProfileName()
	{
		return fPgmProfileName;
	}

	public String getTimeStamp()
	{
		return fTimeStamp;
	}

	public String getDateStamp()
	{
		return fDateStamp;
	}

	// Stop information

	void setProcessStopInfo(ProcessStopInfo stopInfo)
	{
		fProcessStopInfo = stopInfo;
	}

	public ProcessStopInfo getProcessStopInfo()
	{
		return fProcessStopInfo;
	}

	public DebuggeeThread getStoppingThread()
	{
		return fProcessStopInfo == null ? null : getThread(fProcessStopInfo.getStoppingThreadId());
	}

	/**
	 * The process has stopped: tell the listeners of the process and of the stopping thread.
	 */
	void hasStopped(ProcessStopInfo stopInfo)
	{
		fProcessStopInfo = stopInfo;
		DebuggeeThread thread = getThread(stopInfo.getStoppingThreadId());
		if (thread != null)
		{
			thread.hasStopped(stopInfo);
		}
		addEvent(new ProcessStoppedEvent(this, this, stopInfo));
	}

	void hasDetached()
	{
		fDetached = true;
		addEvent(new ProcessDetachedEvent(this, this));
	}

	void setEnded()
	{
		if (fEnded)
		{
			return;
		}
		fEnded = true;
		for (DebuggeeThread thread : getThreads())
		{
			thread.prepareToDie();
		}
		addEvent(new ProcessEndedEvent(this, this));
	}

	void setIsPostMortem()
	{
		fPostMortem = true;
	}

	public boolean isPostMortem()
	{
		return fPostMortem;
	}

	public boolean isHeapCheckEnabled()
	{
		return fHeapCheckEnabled;
	}

	public void setHeapCheckEnabled(boolean enabled)
	{
		fHeapCheckEnabled = enabled;
	}

	// Threads

	void add(DebuggeeThread thread)
	{
		synchronized (fThreads)
		{
			fThreads.put(thread.getId(), thread);
		}
		addEvent(new ThreadAddedEvent(this, thread));
	}

	void remove(DebuggeeThread thread)
	{
		synchronized (fThreads)
		{
			fThreads.remove(thread.getId());
		}
		thread.prepareToDie();
	}

	public DebuggeeThread getThread(int threadID)
	{
		synchronized (fThreads)
		{
			return fThreads.get(threadID);
		}
	}

	public DebuggeeThread[] getThreads()
	{
		synchronized (fThreads)
		{
			return fThreads.values().toArray(new DebuggeeThread[fThreads.size()]);
		}
	}

	public boolean hasThreads()
	{
		synchronized (fThreads)
		{
			return !fThreads.isEmpty();
		}
	}

	// Modules and parts

	void add(Module module)
	{
		synchronized (fModules)
		{
			fModules.put(module.getId(), module);
		}
		addEvent(new ModuleAddedEvent(this, this, module));
	}

	void removeModule(int moduleID)
	{
		Module module;
		synchronized (fModules)
		{
			module = fModules.remove(moduleID);
		}
		if (module != null)
		{
			module.prepareToDie();
		}
	}

	public Module getModule(int moduleID)
	{
		synchronized (fModules)
		{
			return fModules.get(moduleID);
		}
	}

	public Module[] getModules()
	{
		synchronized (fModules)
		{
			return fModules.values().toArray(new Module[fModules.size()]);
		}
	}

	/** Called by a module when the engine adds one of its parts */
	void partAdded(Part part)
	{
		synchronized (fParts)
		{
			fParts.put(part.getId(), part);
		}
	}

	/** Called by a module when one of its parts goes */
	void partRemoved(Part part)
	{
		synchronized (fParts)
		{
			fParts.remove(part.getId());
		}
	}

	public Part getPart(int partID)
	{
		synchronized (fParts)
		{
			return fParts.get(partID);
		}
	}

	public Part[] getParts()
	{
		List<Part> parts = new ArrayList<Part>();
		for (Module module : getModules())
		{
			for (Part part : module.getParts())
			{
				parts.add(part);
			}
		}
		return parts.toArray(new Part[parts.size()]);
	}

	// Breakpoints

	void add(Breakpoint breakpoint)
	{
		synchronized (fBreakpoints)
		{
			fBreakpoints.put(breakpoint.getId(), breakpoint);
		}
		addEvent(new BreakpointAddedEvent(this, this, breakpoint));
	}

	public Breakpoint getBreakpoint(int id)
	{
		synchronized (fBreakpoints)
		{
			return fBreakpoints.get(id);
		}
	}

	public Breakpoint[] getBreakpoints()
	{
		synchronized (fBreakpoints)
		{
			return fBreakpoints.values().toArray(new Breakpoint[fBreakpoints.size()]);
		}
	}

	/**
	 * The engine deleted the breakpoint with the given id.
	 */
	void removeBreakpoint(int id)
	{
		Breakpoint breakpoint;
		synchronized (fBreakpoints)
		{
			breakpoint = fBreakpoints.remove(id);
		}
		if (breakpoint != null)
		{
			breakpoint.prepareToDie();
		}
	}

	// Monitored expressions

	void add(ExpressionBase expression)
	{
		synchronized (fMonitoredExpressions)
		{
			fMonitoredExpressions.put(expression.getId(), expression);
		}
		addEvent(new ExpressionAddedEvent(this, expression, false));
	}

	public ExpressionBase getMonitoredExpression(int id)
	{
		synchronized (fMonitoredExpressions)
		{
			return fMonitoredExpressions.get(id);
		}
	}

	public ExpressionBase[] getMonitoredExpressions()
	{
		synchronized (fMonitoredExpressions)
		{
			return fMonitoredExpressions.values().toArray(new ExpressionBase[fMonitoredExpressions.size()]);
		}
	}

	void removeMonitoredExpression(int id)
	{
		ExpressionBase expression;
		synchronized (fMonitoredExpressions)
		{
			expression = fMonitoredExpressions.remove(id);
		}
		if (expression != null)
		{
			expression.doCleanup();
		}
	}

	// Storage

	void add(Storage storage)
	{
		fStorage = storage;
	}

	public Storage getStorage()
	{
		return fStorage;
	}

	void removeStorage()
	{
		Storage storage = fStorage;
		fStorage = null;
		if (storage != null)
		{
			storage.doCleanup();
		}
	}

	/**
	 * Forget memory contents read earlier, as the program may have changed them.
	 */
	void clearMemoryCache()
	{
		Storage storage = fStorage;
		if (storage != null)
		{
			storage.clearCache();
		}
	}

	// Program output and code coverage

	void programOutput(String[] lines)
	{
		addEvent(new ProcessPgmOutput(this, this, lines));
	}

	void programError(String[] lines)
	{
		addEvent(new ProcessPgmError(this, this, lines));
	}

	void processCCEvent(ProcessCCEvent event)
	{
		addEvent(event);
	}

	void processTraceEvent(ProcessTraceEvent event)
	{
		addEvent(event);
	}

	// Execution

	/**
	 * Let the program run.
	 */
	public void run() throws EngineRequestException
	{
		DebuggeeThread thread = getStoppingThread();
		getDebugEngine().processRequest(new EReqExecuteGo(thread == null ? 0 : thread.getId(), getEngineSession()));
	}

	/**
	 * Stop the running program.
	 */
	public void halt() throws EngineRequestException
	{
		getDebugEngine().processImmediateRequest(new EReqRemoteHalt(0, getEngineSession()));
	}

	/**
	 * Detach the debugger from the process.
	 * 
	 * @param detachType how the engine leaves the process (kill, keep or release it)
	 */
	public void detach(byte detachType) throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqProcessDetach(detachType, getEngineSession()));
	}

	public boolean isDetached()
	{
		return fDetached;
	}

	// IProcess

	public String getLabel()
	{
		return fQualifiedName == null ? "" : fQualifiedName; //$NON-NLS-1$
	}

	public ILaunch getLaunch()
	{
		return getDebugTarget() == null ? null : getDebugTarget().getLaunch();
	}

	public IStreamsProxy getStreamsProxy()
	{
		return null;
	}

	public void setAttribute(String key, String value)
	{
		synchronized (fAttributes)
		{
			fAttributes.put(key, value);
		}
	}

	public String getAttribute(String key)
	{
		synchronized (fAttributes)
		{
			return fAttributes.get(key);
		}
	}

	public int getExitValue() throws DebugException
	{
		if (!fEnded)
		{
			throw new DebugException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, DebugException.TARGET_REQUEST_FAILED,
					"Process has not ended", null)); //$NON-NLS-1$
		}
		// the engine does not report an exit value
		return 0;
	}

	public boolean canTerminate()
	{
		return !isTerminated();
	}

	public boolean isTerminated()
	{
		return fEnded || fDetached;
	}

	public void terminate() throws DebugException
	{
		getDebugEngine().terminate();
	}

	@Override
	protected void doCleanupDetails()
	{
		synchronized (fThreads)
		{
			fThreads.clear();
		}
		synchronized (fModules)
		{
			fModules.clear();
		}
		synchronized (fParts)
		{
			fParts.clear();
		}
		synchronized (fBreakpoints)
		{
			fBreakpoints.clear();
		}
		synchronized (fMonitoredExpressions)
		{
			fMonitoredExpressions.clear();
		}
	}
}
