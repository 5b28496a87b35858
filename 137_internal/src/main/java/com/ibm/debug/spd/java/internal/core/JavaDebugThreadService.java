package com.ibm.debug.spd.java.internal.core;

import com.ibm.debug.spd.internal.core.ConnectionModelInfo;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.internal.psmd.PSMDJavaStackFrame;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.internal.services.ISPDThreadService;
import com.ibm.debug.spd.java.internal.JVMConnection;
import com.ibm.debug.spd.java.internal.JVMConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;

/**
 * Thread service of Java routines (registered for the language "Java").
 * <p>
 * The session manager reports a Java routine of the call stack as a PSMDJavaStackFrame naming the
 * JVM it runs in. Its SPDJavaStackFrame (a combination frame) is made here, the JVM is attached
 * (JVMConnection) and entry and exit breakpoints are set on the routine's method. The stop
 * inside the routine is reported by the JVM: JVMConnection passes each suspend of a JVM thread to
 * setSuspendedJava, which decides whether the SPDThread stops there. When it stops, the JVM
 * frames of the routine's method and of the methods it called replace the combination frame at
 * the top of the thread's stack (the merged stack frames of the SPDThread): the method's own
 * frame becomes the combination frame's Java frame, the frames above it are shown as Java stack
 * frames of the thread. Resuming or stepping from a Java frame runs the JVM thread; the session
 * manager is told how to go on (run or step) once the routine returns to SQL.
 */
public class JavaDebugThreadService implements ISPDThreadService
{
	/** The JVM thread each SPDThread is suspended in, while it is suspended in Java. */
	private final Map<SPDThread, IJavaThread> fSuspendedJavaThreads = new HashMap<SPDThread, IJavaThread>();

	/** Routines ("JVM key/rid") whose entry and exit breakpoints are set, for each thread. */
	private final Map<SPDThread, Set<String>> fRoutinesWithBreakpoints = new HashMap<SPDThread, Set<String>>();

	/** Connections each thread uses, so they are attached and counted once per thread. */
	private final Map<SPDThread, Set<JVMConnection>> fThreadConnections = new HashMap<SPDThread, Set<JVMConnection>>();

	/**
	 * @return the top frame of the thread's stack when it is a Java frame, else null
	 */
	public static SPDJavaStackFrame getExistingTopJavaStackFrame(SPDThread thread)
	{
		if (thread == null)
			return null;
		try
		{
			IStackFrame top = thread.getTopStackFrame();
			if (top instanceof SPDJavaStackFrame)
				return (SPDJavaStackFrame) top;
		}
		catch (DebugException e)
		{
			SPDUtils.logError(e);
		}
		return null;
	}

	/**
	 * A JVM thread of a routine's JVM has been suspended (JVMConnection).
	 *
	 * @param connection the JVM
	 * @param javaThread the suspended JVM thread
	 * @param breakpoint the breakpoint it stopped at, or null
	 * @param isSPBreakpoint true for the entry (or exit) breakpoint of a routine
	 * @param endStep true when a step ended
	 * @param thread the SPDThread the JVM thread belongs to
	 */
	public void setSuspendedJava(JVMConnection connection, IJavaThread javaThread, IBreakpoint breakpoint,
			boolean isSPBreakpoint, boolean endStep, SPDThread thread)
	{
		if (javaThread == null || thread == null)
			return;
		// the session manager asked to skip the suspend that follows a Java to Java call
		if (thread.isSkipNextJavaSuspend())
		{
			thread.setSkipNextJavaSuspend(false);
			resumeJava(javaThread);
			return;
		}
		// Entering the routine stops only on a step into it, or at the start of the session.
		// Running, stepping over or returning goes on through it.
		if (isSPBreakpoint && !endStep)
		{
			int action = thread.getLastUserAction();
			if (action == SPDThread.RUNNING || action == SPDThread.STEPOVER || action == SPDThread.STEPRETURN)
			{
				SPDUtils.logText("JavaDebugThreadService: routine entered while running, not stopping"); //$NON-NLS-1$
				resumeJava(javaThread);
				return;
			}
		}

		synchronized (fSuspendedJavaThreads)
		{
			fSuspendedJavaThreads.put(thread, javaThread);
		}
		if (breakpoint != null)
			thread.getBreakpointCollection().add(breakpoint);
		mergeStackFrames(thread, connection, javaThread);
		thread.setSuspended();

		int detail = DebugEvent.CLIENT_REQUEST;
		if (endStep)
			detail = DebugEvent.STEP_END;
		else if (breakpoint != null)
			detail = DebugEvent.BREAKPOINT;
		thread.fireSuspendEvent(detail);
	}

	/**
	 * Puts the JVM frames of the suspended thread in place of the topmost Java combination frame
	 * of the SPDThread and makes that the thread's merged stack: [frames the routine called...,
	 * routine frame, frames below the routine (SQL)...]. Without a combination frame the JVM
	 * frames go on top of the thread's frames.
	 *
	 * @return the merged list
	 */
	public List<IStackFrame> mergeStackFrames(SPDThread thread, JVMConnection connection, IJavaThread javaThread)
	{
		List<IStackFrame> frames = thread.getStackFrameList();
		if (frames == null)
			frames = new ArrayList<IStackFrame>();
		List<IStackFrame> merged = new ArrayList<IStackFrame>(frames.size() + 4);
		boolean done = false;
		for (IStackFrame frame : frames)
		{
			if (!done && frame instanceof SPDJavaStackFrame
					&& ((SPDJavaStackFrame) frame).getPSMDJavaStackFrame() != null)
			{
				SPDJavaStackFrame routineFrame = (SPDJavaStackFrame) frame;
				PSMDRoutine routine = routineFrame.getRoutine();
				Vector jframes = null;
				if (routine != null && routine.getClassName() != null && routine.getMethodName() != null)
					jframes = connection.getStackFrameAndAbove(javaThread, simpleName(routine.getClassName()),
							routine.getMethodName());
				if (jframes != null && !jframes.isEmpty())
				{
					// frames top first: the last one is the routine's own method
					for (int i = 0; i < jframes.size() - 1; i++)
						merged.add(javaFrame(thread, connection, (IJavaStackFrame) jframes.get(i)));
					routineFrame.setJavaStackFrame((IJavaStackFrame) jframes.get(jframes.size() - 1));
				}
				routineFrame.setJVMConnection(connection);
				merged.add(routineFrame);
				done = true;
			}
			else
			{
				merged.add(frame);
			}
		}
		if (!done)
		{
			// no routine frame from the session manager (yet): the whole JVM stack goes on top
			try
			{
				IStackFrame[] jframes = javaThread.getStackFrames();
				List<IStackFrame> top = new ArrayList<IStackFrame>(jframes.length);
				for (IStackFrame jframe : jframes)
					top.add(javaFrame(thread, connection, (IJavaStackFrame) jframe));
				merged.addAll(0, top);
			}
			catch (DebugException e)
			{
				SPDUtils.logError(e);
			}
		}
		thread.setMergedStackFrames(merged);
		return merged;
	}

	private SPDJavaStackFrame javaFrame(SPDThread thread, JVMConnection connection, IJavaStackFrame jframe)
	{
		SPDJavaStackFrame frame = new SPDJavaStackFrame(thread, jframe);
		frame.setJVMConnection(connection);
		return frame;
	}

	/** "com.x.Foo" gives "Foo", as JVMConnection compares the classes of JVM frames. */
	private static String simpleName(String className)
	{
		return className.substring(className.lastIndexOf('.') + 1);
	}

	private static void resumeJava(IJavaThread javaThread)
	{
		try
		{
			javaThread.resume();
		}
		catch (DebugException e)
		{
			SPDUtils.logError(e);
		}
	}

	/**
	 * The session manager stopped the thread and its top frame is a Java frame. While the routine
	 * is entered but the JVM has not stopped in it yet, the attached JVM reports the stop
	 * (setSuspendedJava). When the JVM thread is already suspended the stack is merged again
	 * (the session manager's frames replaced it) and the stop is reported.
	 */
	public void update(ConnectionModelInfo modelInfo, int eventDetail, SPDThread thread)
	{
		IJavaThread javaThread;
		synchronized (fSuspendedJavaThreads)
		{
			javaThread = fSuspendedJavaThreads.get(thread);
		}
		SPDJavaStackFrame top = getExistingTopJavaStackFrame(thread);
		if (javaThread != null && javaThread.isSuspended())
		{
			JVMConnection connection = top != null ? top.getJVMConnection() : null;
			if (connection != null)
				mergeStackFrames(thread, connection, javaThread);
			thread.fireSuspendEvent(eventDetail);
			return;
		}
		// without an attached JVM the routine's frame is shown as the session manager gave it
		if (top != null && top.getPSMDJavaStackFrame() != null && top.getJVMConnection() != null)
		{
			SPDUtils.logText("JavaDebugThreadService.update: waiting for the JVM to stop in the routine"); //$NON-NLS-1$
			return;
		}
		thread.fireSuspendEvent(eventDetail);
	}

	/**
	 * Makes the frame of a Java routine reported by the session manager, attaches its JVM and
	 * sets the routine's entry and exit breakpoints there.
	 *
	 * @return the call stack state, unchanged
	 */
	public int updateCallStackFrame(PSMDCallStack callstack, PSMDStackFrame stackframe, int index,
			int callStackState, SPDThread spdThread)
	{
		PSMDJavaStackFrame modelFrame = (PSMDJavaStackFrame) stackframe;
		SPDJavaStackFrame frame = new SPDJavaStackFrame(spdThread, modelFrame);
		spdThread.getStackFrameList().add(frame);
		frame.setJVMConnection(attach(spdThread, modelFrame, frame.getRoutine()));
		return callStackState;
	}

	/**
	 * @return the JVM of the routine, attached, or null when it names none or cannot be attached
	 */
	protected JVMConnection attach(SPDThread thread, PSMDJavaStackFrame modelFrame, PSMDRoutine routine)
	{
		String host = modelFrame.getJVMDebugIP();
		String port = modelFrame.getJVMDebugPort();
		if (host == null || host.length() == 0 || port == null || port.length() == 0)
			return null;
		JVMConnection connection = JVMConnectionManager.getInstance().getJVMConnection(host, port);
		int rc = connection.connect(thread.getLaunch() != null ? thread.getLaunch().getSourceLocator() : null);
		if (rc == JVMConnection.ATTACH_FAILED)
		{
			SPDUtils.logText("JavaDebugThreadService: could not attach to the JVM at " + host + ":" + port); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		synchronized (fThreadConnections)
		{
			Set<JVMConnection> connections = fThreadConnections.get(thread);
			if (connections == null)
			{
				connections = new HashSet<JVMConnection>();
				fThreadConnections.put(thread, connections);
			}
			if (connections.add(connection) || rc == JVMConnection.ATTACH_ATTACHED)
				connection.addUser(modelFrame.getConnectionId(), thread);
		}
		if (routine != null && routine.getClassName() != null && routine.getMethodName() != null)
		{
			String key = connection.getKey() + "/" + routine.getRid(); //$NON-NLS-1$
			boolean added;
			synchronized (fRoutinesWithBreakpoints)
			{
				Set<String> routines = fRoutinesWithBreakpoints.get(thread);
				if (routines == null)
				{
					routines = new HashSet<String>();
					fRoutinesWithBreakpoints.put(thread, routines);
				}
				added = routines.add(key);
			}
			if (added || rc == JVMConnection.ATTACH_ATTACHED)
				connection.addSPEntryExitBreakpoints(routine.getClassName(), routine.getMethodName(), thread);
		}
		return connection;
	}

	/**
	 * The thread runs on (resume, step or terminate). When it was stopped in Java, the session
	 * manager is told how to go on once the routine returns to SQL.
	 */
	public void resumeThreads(SPDThread spdThread)
	{
		IJavaThread javaThread;
		synchronized (fSuspendedJavaThreads)
		{
			javaThread = fSuspendedJavaThreads.remove(spdThread);
		}
		if (javaThread != null && !spdThread.isTerminating())
			spdThread.sendExitStatusToSessionManager();
	}

	/**
	 * Ends the Java routines of the thread that are stopped in their JVM.
	 */
	public void terminate(SPDThread thread) throws DebugException
	{
		List<IStackFrame> frames = thread.getStackFrameList();
		if (frames == null)
			return;
		for (IStackFrame frame : new ArrayList<IStackFrame>(frames))
		{
			if (frame instanceof SPDJavaStackFrame)
			{
				SPDJavaStackFrame javaFrame = (SPDJavaStackFrame) frame;
				if (javaFrame.getPSMDJavaStackFrame() != null && javaFrame.getSubStackFrame() != null
						&& javaFrame.getSubStackFrame().isSuspended())
					javaFrame.terminate_noParentCall();
			}
		}
	}

	/**
	 * The thread is gone: it stops using its JVMs (a JVM without users is disconnected).
	 */
	public void cleanup(SPDThread spdThread)
	{
		synchronized (fSuspendedJavaThreads)
		{
			fSuspendedJavaThreads.remove(spdThread);
		}
		synchronized (fThreadConnections)
		{
			fThreadConnections.remove(spdThread);
		}
		synchronized (fRoutinesWithBreakpoints)
		{
			fRoutinesWithBreakpoints.remove(spdThread);
		}
		JVMConnectionManager manager = JVMConnectionManager.getInstanceIfExits();
		if (manager != null)
			manager.removeAllThreadUsers(spdThread);
	}

	public void processRoutineConfiguration(ILaunchConfigurationWorkingCopy configuration, String routineName)
	{
		// Java routines add nothing to the launch configuration
	}
}
