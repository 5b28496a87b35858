/*
 * Drives an Oracle PL/SQL routine debug session inside the Eclipse debug model by exchanging plain
 * text through shared vectors. Breakpoint changes and resume are turned into command strings
 * appended to fRequestVector. Incoming event strings placed in fEventVector are drained by a
 * background EventDispatchJob and passed to each registered IOracleEventListener. createThread
 * must run before a session works: it parses the routine source into per-routine variable lists,
 * creates the SPDThread, resets the shared vectors and starts the dispatch job. Termination state
 * is derived from the thread list and the fTerminated flag, and breakpoint numbers come back
 * through tempHash.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.db.models.oracle.OraclePackageElement;
import com.ibm.db.models.oracle.OraclePackageFunction;
import com.ibm.db.models.oracle.OraclePackageProcedure;
import com.ibm.db.parsers.util.plsql.PLSQLParsedVariables;
import com.ibm.db.parsers.util.plsql.PLSQLStatementInfo;
import com.ibm.db.parsers.util.plsql.ParserManagerForPLSQL;
import com.ibm.debug.spd.common.SPDBreakpoint;
import com.ibm.debug.spd.common.SPDLineBreakpoint;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IBreakpointManagerListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;

/**
 * Fills the debug target, breakpoint-manager listener and event listener roles at once, so one
 * object receives platform callbacks and session events.
 */
public class SPDDebugTarget extends SPDDebugElement implements IDebugTarget, IBreakpointManagerListener, IOracleEventListener 
{
	private ILaunch fLaunch;

	private SPDStartupInfo fStartupInfo;

	/**
	 * Threads in creation order; when the list is empty, several status methods fall back to
	 * fTerminated.
	 */
	private Vector fOrderedThreads = new Vector();

	/**
	 * Set by terminate, terminated and removeThread (when the last thread leaves), and cleared by
	 * addThread; isDisconnected returns it directly.
	 */
	private boolean fTerminated = false;

	// implied defaults: Connection fDebuggeeRunnerConnection = null;
	private Connection fDebuggeeRunnerConnection;

	/**
	 * True when the runner connection was handed over with close=true; closeRunnerConnection
	 * closes it only then, and removeThread resets its debug info only when this is false.
	 */
	private boolean fDebuggeeRunnerConnectionNeedsToBeClosed = false;

	/**
	 * Records that debug info was written on the runner connection, so removeThread writes the
	 * clearing string back only once.
	 */
	private boolean fDebuggeeRunnerDebugInfoSet = false;

	private EventDispatchJob fEventDispatch;
	
	/**
	 * Listeners that receive every dispatched event string; addEventListener skips duplicates.
	 */
	private Vector<IOracleEventListener> fEventListeners = new Vector<IOracleEventListener>();
	
	/**
	 * Outgoing command strings such as "resume" or "setBP 12 MYPROC"; this class only appends and
	 * withdraws entries, and createThread replaces the vector.
	 */
	public Vector<String> fRequestVector = new Vector<String>();

	/**
	 * Incoming event strings, taken from index 0 by EventDispatchJob; createThread replaces this
	 * vector before it schedules the job.
	 */
	public Vector<String> fEventVector = new Vector<String>();

	public Vector fStackVector = new Vector();
	
	public Vector fVarVector = new Vector();

	/**
	 * Maps "name@line" to the breakpoint number reported for that line; breakpointAdded clears the
	 * key, sends setBP, then polls the key.
	 */
	public Hashtable<String, String> tempHash = new Hashtable<String, String>();
	
	private SPDThread spdThread;
	
	/**
	 * Line at which the debugged routine starts in its source; createThread resets it to 1, and
	 * only a package routine found by the parser replaces it.
	 */
	private int routineLineNumber = 1;

	/**
	 * Parsed parameters and variables, keyed by routine name for standalone routines or by
	 * "PACKAGE.ROUTINE" for package members.
	 */
	private Hashtable<String, Vector<PLSQLParsedVariables>> routineVariables = new Hashtable<String, Vector<PLSQLParsedVariables>>();
	
	public Hashtable<String, SPDVariable> fValueTable = new Hashtable<String, SPDVariable>();
	/**
	 * Return type of a package routine as reported by the parser; createThread sets it to INTEGER
	 * by default.
	 */
	private String funcReturnType;

	private String routineSrc;
	

	/**
	 * Polls fEventVector every 300 ms and hands each event to a snapshot of the listeners;
	 * setSystem(true) keeps the job out of the user's job views.
	 */
	class EventDispatchJob extends Job {
		public EventDispatchJob() {
			super("Event Dispatch"); //$NON-NLS-1$
			// Mark this type of job as being part of the debug infrastructure
			setSystem(true);
		}

		/**
		 * @see Job#run(IProgressMonitor)
		 */
		protected IStatus run(IProgressMonitor monitor) {
			// Starts as a non-null value so the loop condition lets the first pass run; the loop
			// also ends if a queued null is taken.
			String event = "";
			SPDUtils.println("-------------EventDispatchJob.run()-------------");
			
			while (!isTerminated() && event != null) {
				try {
					
					String event1;
					// With nothing queued, the job sleeps and checks again instead of blocking, so
					// termination is noticed within about 300 ms.
					if (fEventVector.size() == 0)
					{
						try
						{
							Thread.sleep(300);
						}
						catch(InterruptedException ex)
						{
							;		//if this is interrupted, just continue and check again
						}
						
						continue;
						
					}
					
					SPDUtils.println("-------------EventDispatchJob.run()inside loop -------------");
					// Takes the oldest event first, so events are handled in arrival order.
					event1 = fEventVector.get(0);
					fEventVector.remove(0);
					event = event1;
					
					SPDUtils.println("	in EventDispatchJob.run() fEventReader.readLine() "
					                    + "\n" + "	event = " + event);
					
					if (event != null) {
						// Copies the listeners so that a handler can add or remove listeners while
						// the loop runs, as terminated() does.
						Object[] listeners = fEventListeners.toArray();
						
						for (int i = 0; i < listeners.length; i++) {
							// An exception raised by a handler terminates the target.
							SPDUtils.println("	EventDispatchJob.handle event[" + i + "]: " + event);//$NON-NLS-2$
							((IOracleEventListener) listeners[i]).handleEvent(event);
						}
					}
				}
				catch (Exception e) {
					// Any exception, from a handler or from the queue, ends the session through
					// terminated().
					terminated();
				}
			}
			return Status.OK_STATUS;
		}
	}
	
	/**
	 * Passes no parent to the superclass and points the inherited fDebugTarget at this object;
	 * terminate() and terminated() undo both listener registrations made here.
	 */
	public SPDDebugTarget(SPDStartupInfo s) 
	{
		super(null, null);
		fDebugTarget = this;
		fStartupInfo = s;
		SPDUtils.println("Database location is " + s.getDatabaseLocation());
		IBreakpointManager breakpointManager = getBreakpointManager();
		breakpointManager.addBreakpointListener(this);
		breakpointManager.addBreakpointManagerListener(this);
	}

	protected IBreakpointManager getBreakpointManager() 
	{
		return DebugPlugin.getDefault().getBreakpointManager();
	}


	/**
	 * Ignores a listener that is already present, so it is not called twice for one event.
	 */
	public void addEventListener(IOracleEventListener listener) 
	{
		if (!fEventListeners.contains(listener))
			fEventListeners.add(listener);
	}

	/**
	 * @see IDebugElement#getName()
	 */
	public String getName() throws DebugException 
	{
		// The target is shown under the database location from the startup info.
		return fStartupInfo.getDatabaseLocation();
	}

	/**
	 * @see IDebugTarget#getProcess()
	 */
	public IProcess getProcess() 
	{
		return null;
	}

	/**
	 * @see ITerminate#canTerminate()
	 */
	public boolean canTerminate() 
	{
		// With no threads, the target can terminate only if it is not yet terminated; otherwise
		// every non-null thread must agree, and a DebugException is logged and gives false.
		try {
			IThread[] threadArray = getThreads();
			if (threadArray.length == 0) {
				return !fTerminated;
			}

			for (int i = 0; i < threadArray.length; i++) 
			{
				if ((threadArray[i] != null) && !threadArray[i].canTerminate()) {
					return false;
				}
			}
		}
		catch (DebugException x) 
		{
			SPDUtils.logError(x);
			return false;
		}
		return true;
	}

	/**
	 * @see ITerminate#isTerminated()
	 */
	public boolean isTerminated() 
	{
		try 
		{
			IThread[] threadArray = getThreads();
			if (threadArray.length > 0) {
				for (int i = 0; i < threadArray.length; i++) {
					if ((threadArray[i] != null) && !threadArray[i].isTerminated()) {
						return false;
					}
				}
				// Every non-null thread is terminated, so the flag is latched; with no threads the
				// stored flag is returned unchanged.
				fTerminated = true;
			}
		} 
		catch (DebugException x) {
			SPDUtils.logError(x);
			SPDUtils.println("SPDDebugTarget.isTerminated() returning false (B)");//$NON-NLS-2$
			return false;
		}
		SPDUtils.println("SPDDebugTarget.isTerminated() returning " + fTerminated);//$NON-NLS-2$
		return fTerminated;
	}

	/**
	 * @see ITerminate#terminate()
	 */
	public void terminate() throws DebugException {
		SPDUtils.println("SPDDebugTarget.terminate() called");//$NON-NLS-2$
		// Terminates only the threads that say they can, but the target is marked terminated in
		// any case.
		IThread[] threadArray = getThreads();
		for (int i = 0; i < threadArray.length; i++) {
			if ((threadArray[i] != null) && threadArray[i].canTerminate()) {
				threadArray[i].terminate();
			}
		}

		fTerminated = true;
		// Stops breakpoint callbacks, so later breakpoint edits queue no requests for a finished
		// session.
		IBreakpointManager breakpointManager = getBreakpointManager();
		breakpointManager.removeBreakpointListener(this);
		breakpointManager.removeBreakpointManagerListener(this);

		fireDebugEvent(8, 32);
	}

	/**
	 * @see ISuspendResume#canResume()
	 */
	public boolean canResume() {
		// A terminated target never resumes; otherwise every non-null thread must be resumable,
		// and an empty thread list gives true.
		if (isDisconnected()) {
			return false;
		}
		try {
			IThread[] threadArray = getThreads();
			for (int i = 0; i < threadArray.length; i++) {
				if ((threadArray[i] != null) && !threadArray[i].canResume()) {
					return false;
				}
			}
			return true;
		}
		catch (DebugException e) {
			return false;
		}
	}

	/**
	 * @see ISuspendResume#canSuspend()
	 */
	public boolean canSuspend() {
		if (isDisconnected()) {
			return false;
		}
		try {
			IThread[] threadArray = getThreads();
			for (int i = 0; i < threadArray.length; i++) {
				if ((threadArray[i] != null) && !threadArray[i].canSuspend()) {
					return false;
				}
			}
			return true;
		}
		catch (DebugException e) {
			return false;
		}
	}

	/**
	 * @see ISuspendResume#isSuspended()
	 */
	public boolean isSuspended() {
		// An empty thread list counts as suspended, because no thread reports otherwise.
		try {
			IThread[] threadArray = getThreads();
			for (int i = 0; i < threadArray.length; i++) {
				if ((threadArray[i] != null) && !threadArray[i].isSuspended()) {
					return false;
				}
			}
			return true;
		}
		catch (DebugException e) {
			return false;
		}
	}

	/**
	 * @see ISuspendResume#resume()
	 */
	public void resume() throws DebugException {
		SPDUtils.println("in SPDDebugTarget.resume()");//$NON-NLS-2$

		// Only queues the command; the thread state changes when the other side reacts.
		sendRequest("resume");

		SPDUtils.println("EOF SPDDebugTarget.resume()");//$NON-NLS-2$
	}

	/**
	 * @see ISuspendResume#suspend()
	 */
	public void suspend() throws DebugException {
		SPDUtils.println("in SPDDebugTarget.suspend()");//$NON-NLS-2$

		// Suspension is passed to each thread instead of being sent as a target-wide request.
		IThread[] threadArray = getThreads();
		for (int i = 0; i < threadArray.length; i++) {
			if (threadArray[i] != null) {
				threadArray[i].suspend();
			}
		}
	}

	/**
	 * @see IBreakpointListener#breakpointAdded(IBreakpoint)
	 */
	public void breakpointAdded(IBreakpoint breakpoint) {
		SPDUtils.println("in SPDDebugTarget: breakpointAdded");//$NON-NLS-2$
		if (breakpoint instanceof SPDLineBreakpoint) 
		{
			try {
				// Proceeds when the breakpoint and the manager are both enabled, or when the
				// breakpoint is not yet registered, because && binds tighter than ||.
				if (breakpoint.isEnabled() && getBreakpointManager().isEnabled() || !breakpoint.isRegistered()) 
				{
					SPDLineBreakpoint spdBreakpoint = (SPDLineBreakpoint) breakpoint;
					// Resolves the routine name in this order: procedure name, then specific name,
					// then the source name cut at its first dot (for example "MYPROC.sql" gives
					// "MYPROC"), which is replaced by the name of a Routine loaded from the
					// marker's file when one is found.
					String srcName = spdBreakpoint.getProcedureName();
					
					if (srcName == null || srcName.length() == 0)
					{
						srcName = spdBreakpoint.getSpecificName();
						if (srcName == null || srcName.length() == 0)
						{
							srcName = spdBreakpoint.getSourceName();
							if(srcName.indexOf(".") != -1)
							srcName = srcName.substring(0, srcName.indexOf("."));
							Object obj = RoutinePersistence.loadDB2Routine((IFile)spdBreakpoint.getMarker().getResource());
							if(obj!=null & obj instanceof Routine)
							{
								srcName = ((Routine)obj).getName();							
							}
							
						} 
					} 

					if (!isTerminated()) 
					{
						
						int linNum = spdBreakpoint.getLineNumber();
						// Clears any stale number for this key, for example "MYPROC@12", so the
						// poll below only sees a reply to this request.
						tempHash.remove(srcName + "@" + linNum);
						sendRequest("setBP " + linNum + " " + srcName);

						// wait briefly for the breakpoint number to be reported back
						int sleeptime = 0;
						// Waits for at most five sleeps of 100 ms, about half a second, for the
						// number to appear in tempHash.
						while (tempHash.get(srcName + "@" + linNum) == null && sleeptime < 5) {
							try {
								Thread.sleep(100);
								sleeptime++;
							}
							catch (Exception e) {
							}
						}

						// Without a reply, the matching setBP string is removed from
						// fRequestVector if it is still queued, and the breakpoint gets no number.
						String bpNum = tempHash.get(srcName + "@" + linNum);
						if (bpNum != null) 
							spdBreakpoint.setBpNum(bpNum);
						else
							removeRequest("setBP " + linNum + " " + srcName);
					}
					else
						SPDUtils.println("	Thread is terminated. No request is sent.");
				}
			}
			catch (CoreException e) { }
		}
	}

	/**
	 * @see IBreakpointListener#breakpointChanged(IBreakpoint, IMarkerDelta)
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) 
	{
		SPDUtils.println("in SPDDebugTarget: breakpointChanged");//$NON-NLS-2$
		
		if (breakpoint instanceof SPDLineBreakpoint) 
		{
			try {
				SPDLineBreakpoint spdBreakpoint = (SPDLineBreakpoint) breakpoint;

				// Uses the same name resolution as breakpointAdded, so enable and disable commands
				// name the routine the same way setBP did.
				String srcName = spdBreakpoint.getProcedureName();
				
				// A null or empty name counts as missing, as in breakpointAdded.
				if (srcName == null || srcName.length() == 0)
				{
					srcName = spdBreakpoint.getSpecificName();
					if (srcName == null || srcName.length() == 0) 
					{
						srcName = spdBreakpoint.getSourceName(); 
						if(srcName.indexOf(".") != -1 )
						srcName = srcName.substring(0, srcName.indexOf("."));
						
						Object obj = RoutinePersistence.loadDB2Routine((IFile)spdBreakpoint.getMarker().getResource());
						if(obj!=null & obj instanceof Routine)
						{
							srcName = ((Routine)obj).getName();							
						}
					}
				}
				
				String bpNum = spdBreakpoint.getBpNum();
				
				// Only a breakpoint that has a stored number can be toggled; null and -999 both
				// skip the request.
				if ((bpNum != null) && !bpNum.equals("-999")) 
				{
					// Requests are sent only while the manager is enabled; when the manager is
					// disabled, breakpointManagerEnablementChanged handles it as a removal.
					if (getBreakpointManager().isEnabled() && !isTerminated()) 
					{
						if (breakpoint.isEnabled())
							sendRequest("setBPEnable " + spdBreakpoint.getBpNum() + " " + srcName);
						else if (!breakpoint.isEnabled())
							sendRequest("setBPDisable " + spdBreakpoint.getBpNum() + " " + srcName);
					}
					else
						SPDUtils.println("	Thread is terminated. No request is sent.");
				}
			}
			catch (CoreException e) { }
		}
	}

	/**
	 * @see IBreakpointListener#breakpointRemoved(IBreakpoint, IMarkerDelta)
	 */
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) 
	{
		SPDUtils.println("in SPDDebugTarget: breakpointRemoved");//$NON-NLS-2$

		if (breakpoint instanceof SPDLineBreakpoint) 
		{
			try 
			{
				SPDLineBreakpoint spdBreakpoint = (SPDLineBreakpoint) breakpoint;
				String bpNum = spdBreakpoint.getBpNum();

				if (bpNum != null && !bpNum.equals("-999")) 
				{
					// Uses the raw source name, not the resolved name that setBP used.
					String srcName = spdBreakpoint.getSourceName();
					if (!isTerminated()) 
					{
						SPDUtils.println("	Request is sent.");
						sendRequest("setBPRemove " + spdBreakpoint.getBpNum() + " " + srcName);
					}
					else
						SPDUtils.println("	Thread is terminated. No request is sent.");
				}
			}
			catch (CoreException e) { }
		}
	}

	public boolean canDisconnect() {
		return false;
	}
  
 	/*
	 * @see IDisconnect#disconnect()
	 */
	public void disconnect() throws DebugException {
		// Tries termination first and waits 500 ms if the target is not yet terminated; it then
		// disconnects every thread and drops the list if termination finished or cannot be
		// requested.
		if (canTerminate()) {
			terminate();
		}
		if (!isTerminated()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {			
			}
		}
		if (!canTerminate() || isTerminated()) {
			Enumeration threads = this.fOrderedThreads.elements();			
			while (threads.hasMoreElements()) 
			{		
				SPDThread thread = (SPDThread) threads.nextElement();
				thread.disconnect();
			}
			fOrderedThreads = new Vector();
		}
		fireDebugEvent(8, 32);
	}
	
	/**
	 * @see IDisconnect#isDisconnected()
	 */
	public boolean isDisconnected() {
	 	// Disconnection is not tracked separately; a terminated target counts as disconnected.
	 	return fTerminated;
	}
	
	/**
	 * @see IDebugTarget#getThreads()
	 */
	public IThread[] getThreads() throws DebugException {
		// Returns a copy, so callers can iterate over it while threads are added or removed.
		return (IThread[]) fOrderedThreads.toArray(new IThread[fOrderedThreads.size()]);
	}
	
	
	public SPDThread getSpdThread() {
		return this.spdThread;
	}
	
	public boolean supportsStorageRetrieval() {
		return false;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return null;
	}

	// --- threads
	public void addThread(SPDThread thread) {
		fOrderedThreads.add(thread);
		// A new thread revives the target, so status checks stop reporting it as terminated.
		fTerminated = false;
	}

	/**
	 * The method is synchronized, so end-of-session calls from the dispatch job and from
	 * handleEvent do not interleave; removing this target from fEventListeners stops it receiving
	 * further events.
	 */
	private synchronized void terminated() {
		fTerminated = true;
		IBreakpointManager breakpointManager = getBreakpointManager();
		breakpointManager.removeBreakpointListener(this);
		breakpointManager.removeBreakpointManagerListener(this);
		fireTerminateEvent();
		removeEventListener(this);
	}
	
	public void removeEventListener(IOracleEventListener listener) {
		fEventListeners.remove(listener);
	}
	
	public void removeThread(SPDThread thread) {
		fOrderedThreads.remove(thread);	
		// When the last thread leaves, the target is terminated. If debug info was set on a runner
		// connection that this target does not close, the constant string is written back and the
		// flag is cleared, so this happens once; an SQLException there is ignored.
		if (fOrderedThreads.isEmpty()) {
			fTerminated = true;
			fireTerminateEvent();
			if (!fDebuggeeRunnerConnectionNeedsToBeClosed
					&& isDebuggeeRunnerDebugInfoSet()
					&& (fDebuggeeRunnerConnection != null)) {
				String clearDebugInfo = "M0:0,I0,P0,T0,C0,L0";
				try {			
					DB2ToolingUtils.setJCCClientDebugInfo(fDebuggeeRunnerConnection,
							clearDebugInfo);
				} catch (SQLException e) {
				}
				setDebuggeeRunnerDebugInfoSet(false);
			}
		}
	}

	public SPDThread createThread(ConnectionInfo conInfo, Routine initialProc, String rtSrc, String[] args) {
		// Keeps the source text, because package members are parsed from this text and not from
		// the package model's source.
		routineSrc = rtSrc;
		Routine myResourceRoutine = initialProc;
		
		
		if(initialProc instanceof OraclePackageProcedure)
			myResourceRoutine = ((OraclePackageProcedure)initialProc).getPackage();
		else if(initialProc instanceof OraclePackageFunction)
			myResourceRoutine = ((OraclePackageFunction)initialProc).getPackage();
		
		String schema = "";
		IConnectionProfile profile = conInfo.getConnectionProfile();
		String[] uidpwd =  ConnectionProfileUtility.getUidPwd(profile);
		
		try {
			schema = myResourceRoutine.getSchema().getName().trim();
			if (schema.equals(""))
				schema = uidpwd[0];
		} catch (Exception e1) {
			schema = uidpwd[0];
		}
		
		routineLineNumber = 1;
		this.funcReturnType = "INTEGER";
		parserForVarAndLineNum(initialProc, rtSrc);
		if(SPDUtils.isDebug())
			StoredProcedureDebugger.getDefault().writeLog(1, 0, "routineLineNumber is set to " + routineLineNumber, null);

		// spdThread holds only one thread; a second call replaces it, while the earlier thread
		// stays in fOrderedThreads.
		spdThread = new SPDThread(this, conInfo, initialProc, args);
		addThread(spdThread);
		
		
		// Fresh vectors discard requests, stack data and events from any earlier session,
		// including setBP strings queued before this call, and are in place before the new
		// dispatch job is scheduled.
		fRequestVector = new Vector();
		fStackVector = new Vector();
		fEventVector = new Vector();
		
		// Each call schedules a new dispatch job.
		fEventDispatch = new EventDispatchJob();
		fEventDispatch.schedule();
		
		fireCreationEvent(spdThread);

		return spdThread;
	}

	public boolean hasThreads() throws DebugException {
		// A null list is treated like an empty one.
		if (fOrderedThreads == null || fOrderedThreads.size() <= 0)
			return false;
	
		return true;
	}

	public boolean supportsBreakpoint(IBreakpoint breakpoint) 
	{
		// Accepts this model's breakpoints and passes any other kind to BreakpointService.
		if (breakpoint instanceof SPDBreakpoint)
			return true;
		
		if(BreakpointService.getInstance().supportsBreakpoint(breakpoint))
			return true;
		
		return false;
	}
	
	
	
	public ILaunch getLaunch()
	{
		return fLaunch;
	}

	public void setLaunch(ILaunch fLaunch)
	{
		this.fLaunch = fLaunch;
	}
		
	public Connection getDebuggeeRunner() {
		return fDebuggeeRunnerConnection;
	}	

	/**
	 * close=true hands ownership of the connection to this target, so closeRunnerConnection will
	 * close it.
	 */
	public void setDebuggeeRunner(Connection debuggeeRunnerConnection, boolean close) {
		fDebuggeeRunnerConnection = debuggeeRunnerConnection;
		fDebuggeeRunnerConnectionNeedsToBeClosed = close;
	}
	/**
	 * @return the debuggeeRunnerDebugInfoSet
	 */
	public boolean isDebuggeeRunnerDebugInfoSet() {
		return fDebuggeeRunnerDebugInfoSet;
	}

	/**
	 * @param debuggeeRunnerDebugInfoSet the debuggeeRunnerDebugInfoSet to set
	 */
	public void setDebuggeeRunnerDebugInfoSet(boolean debuggeeRunnerDebugInfoSet) {
		fDebuggeeRunnerDebugInfoSet = debuggeeRunnerDebugInfoSet;
	}

	public void closeRunnerConnection()
	{
		// The flag is cleared before closing, so a second call does nothing; a failure to close is
		// ignored.
		if ((fDebuggeeRunnerConnection != null) && fDebuggeeRunnerConnectionNeedsToBeClosed) {
			fDebuggeeRunnerConnectionNeedsToBeClosed = false;
			try {			
				fDebuggeeRunnerConnection.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * @see IOracleEventListener#handleEvent(String)
	 */
	public void handleEvent(String event) 
	{
		SPDUtils.println("-------------SPDDebugTarget.handleEvent()-------------");
		SPDUtils.println("	event1 = " + event);

		// Acts only on the exact strings started and terminated; any other event is ignored here.
		if (event.equals("started"))
		{
			started();
		}
		else  if (event.equals("terminated")) 
		{
			// Clears the suspended state first, so the thread no longer shows as paused when
			// termination is reported.
			if(spdThread!=null)
				spdThread.setSuspended(false);
			terminated();
		}	
	}
	
	private void started() {		
		// Queues every existing breakpoint before the start command, so they come ahead of it in
		// fRequestVector; a failure to queue start is ignored.
		fireCreationEvent();
		installDeferredBreakpoints();
		try {
			sendRequest("start");
		}
		catch (DebugException e){			
		}
	}

    private void installDeferredBreakpoints() 
    {
        // Replays each breakpoint of this model through breakpointAdded, which waits up to about
        // 500 ms per breakpoint for its number.
        IBreakpoint[] breakpoints = getBreakpointManager().getBreakpoints(getModelIdentifier());
        for (int i = 0; i < breakpoints.length; i++) 
        {
			breakpointAdded(breakpoints[i]);
		}
	}

	/**
	 * @see IBreakpointManagerListener#breakpointManagerEnablementChanged(boolean)
	 */
	public void breakpointManagerEnablementChanged(boolean enabled) 
	{
		SPDUtils.println("in SPDDebugTarget.breakpointManagerEnablementChanged.");//$NON-NLS-2$
		
		// Enabling sends every breakpoint again as new, and disabling removes them all by their
		// stored numbers, instead of toggling each one.
		IBreakpoint[] breakpoints = getBreakpointManager().getBreakpoints(getModelIdentifier());
		for (int i = 0; i < breakpoints.length; i++) 
		{
			if (enabled) 
			{
				breakpointAdded(breakpoints[i]);
			}
			else 
			{
				breakpointRemoved(breakpoints[i], null);
			}
		}	
	}	
	

	public String sendRequest(String request) throws DebugException 
	{
		// Only appends to fRequestVector and always returns null; nothing here waits for an
		// answer.
		SPDUtils.println("in SPDDebugTarget.sendRequest()"+ "\n" + "	request = " + request);
		fRequestVector.add(request);
		return null;
	}
	
	public String removeRequest(String request) throws DebugException 
	{
		SPDUtils.println("in SPDDebugTarget.removeRequest()"+ "\n" + "	request = " + request);
		// Removes only the first equal string, so if the same command was queued twice, one copy
		// stays.
		fRequestVector.remove(request);		
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private void parserForVarAndLineNum(Routine fInitialRoutine,String rtSrc) 
	{
		// The iterator is passed in as null, and each helper reassigns its own copy, so nothing
		// comes back through it.
		Iterator<PLSQLParsedVariables> varIter = null;
		
		// Package procedures and functions go through the package parser; everything else is
		// parsed as a standalone procedure.
		if(fInitialRoutine instanceof OraclePackageElement)
		{
			populatePkgParaVarVectors(varIter, fInitialRoutine,rtSrc);
		}
		else
		{
			populateStandAloneParaVarVectors(varIter, fInitialRoutine);
		}
	
	}
	
	@SuppressWarnings("unchecked")
	private void populatePkgParaVarVectors(
			Iterator<PLSQLParsedVariables> varIter, Routine myOrgElement, String rtSrc) {
		PLSQLStatementInfo result = null,resultPkgBody = null, resultRt=null;
		OraclePackageElement myElement = (OraclePackageElement)myOrgElement;    
		
		// Parsing runs only when the package and its source exist, but the text parsed is rtSrc;
		// without a package body only the specification is parsed and no routine is found.
		if((myElement.getPackage() != null) && (myElement.getPackage().getSource() != null))
		{		
			try {
				String body = rtSrc;			
				ParserManagerForPLSQL pm = new ParserManagerForPLSQL();
				result = pm.getPackage(body);
				if (myElement.getPackage().getPackageBody() != null) {
					resultPkgBody = pm.getPackageBody(body);					
					if(myOrgElement instanceof OraclePackageProcedure)
						resultRt = pm.getProcedureByName(body, myOrgElement.getName());
					else if(myOrgElement instanceof OraclePackageFunction)
						resultRt = pm.getFunctionByName(body, myOrgElement.getName());

				}		
			}
			catch ( Exception e) {
				
			}
		}
		
		// Entries are added in this order: routine parameters, then routine declarations (both
		// tagged N), then specification variables tagged G, then body variables tagged L.
		Vector<PLSQLParsedVariables> varVector = new Vector<PLSQLParsedVariables>();
		if (resultRt != null)
		{
			varVector = new Vector<PLSQLParsedVariables>();
			
			varIter = resultRt.getDisplayParams().iterator();
			populateVarVector(varIter, varVector);
			
			varIter = resultRt.getDisplayDeclaredVariables().iterator();
			populateVarVector(varIter, varVector);
			
			// Only a found routine changes the start line and return type; if parsing fails,
			// createThread's defaults remain.
			routineLineNumber = resultRt.getLineNumber();
			SPDUtils.println("Routine " +myOrgElement.getName() + " starts at line ["+routineLineNumber+"].");
			
			funcReturnType = resultRt.getReturnType();
			SPDUtils.println("Routine " +myOrgElement.getName() + ": ReturnType is "+funcReturnType+".");
	
		}
		
		// package specification variables
		if(result != null)
		{
			varIter = result.getDisplayDeclaredVariables().iterator();
			populateVarVector(varIter, varVector,"G");
		}
		// package body variables
		if(resultPkgBody!=null)
		{
			varIter = resultPkgBody.getDisplayDeclaredVariables().iterator();
			populateVarVector(varIter, varVector,"L");
		}
		
		// Stored under "PACKAGE.ROUTINE", for example "PAY.CALC", even when the list is empty, so
		// a lookup by that key returns an empty vector, not null.
		routineVariables.put(myElement.getPackage().getName()+"."+myOrgElement.getName(), varVector);
		
		SPDUtils.println("end of parser");

	}
	
	@SuppressWarnings("unchecked")
	private void populateStandAloneParaVarVectors(
			Iterator<PLSQLParsedVariables> varIter, Routine myElement) {
		PLSQLStatementInfo result = null;
		try {
			// Parses the routine's own source body, not rtSrc; if parsing fails, nothing is
			// stored, and getVarListFromRoutineVariables returns null for this name.
			String body = myElement.getSource().getBody();
			ParserManagerForPLSQL pm = new ParserManagerForPLSQL();
			result = pm.getProcedure(body);
		} catch ( Exception e) {

		}
		if (result != null)
		{
			Vector<PLSQLParsedVariables> varVector = new Vector<PLSQLParsedVariables>();
			
			varIter = result.getDisplayParams().iterator();
			populateVarVector(varIter, varVector);
			
			varIter = result.getDisplayDeclaredVariables().iterator();
			populateVarVector(varIter, varVector);
			
			SPDUtils.println("varVector="+varVector);
			// The key is the plain routine name, unlike the package form.
			routineVariables.put(myElement.getName(), varVector);
		}
		
		SPDUtils.println("end of parser");
	}
	private void populateVarVector(
			Iterator<PLSQLParsedVariables> varIter,
			Vector<PLSQLParsedVariables> varVector) 
	{
		// N is the default location tag, used for parameters and routine-level declarations.
		populateVarVector(varIter, varVector, "N");
	}

	private void populateVarVector(
			Iterator<PLSQLParsedVariables> varIter,
			Vector<PLSQLParsedVariables> varVector, String type) 
	{
		while (varIter.hasNext()) 
		{
			PLSQLParsedVariables curVar = varIter.next();
			
			// Changes the parsed objects themselves, so each variable carries its tag into the
			// stored list.
			curVar.setLocation(type);
			SPDUtils.println(curVar.getMode() + " Var: "
					+ curVar.getVarName() + " is type: "
					+ curVar.getVarType());
			varVector.add(curVar);
					
		}
	}
	
	@SuppressWarnings("unchecked")
	public Vector<PLSQLParsedVariables> getVarListFromRoutineVariables(String routineFullName) 
	{
		// Returns null for a name that was never parsed or stored; keys are either the routine
		// name or PACKAGE.ROUTINE.
		return routineVariables.get(routineFullName);
	}

	@SuppressWarnings("unchecked")
	public Vector<PLSQLParsedVariables> putVarListToRoutineVariables(String routineFullName, Vector<PLSQLParsedVariables> var) 
	{
		// Returns the list previously stored under that name, or null.
		return routineVariables.put(routineFullName,var);
	}
	/**
	 * @return the routineVariables
	 */
	public Hashtable<String, Vector<PLSQLParsedVariables>> getRoutineVariables() {
		return routineVariables;
	}

	/**
	 * @param routineVariables the routineVariables to set
	 */
	public void setRoutineVariables(
			Hashtable<String, Vector<PLSQLParsedVariables>> routineVariables) {
		// Replaces the whole table; lists parsed earlier are lost unless the new table holds them.
		this.routineVariables = routineVariables;
	}

	/**
	 * @return the routineLineNumber
	 */
	public int getRoutineLineNumber() {
		return routineLineNumber;
	}
	
	public Hashtable<String, SPDVariable> getFValueTable() {
		// The field is public, so this getter and direct access reach the same table.
		return fValueTable;
	}

	public void setFValueTable(Hashtable<String, SPDVariable> valueTable) {
		fValueTable = valueTable;
	}			
}
