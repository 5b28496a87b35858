package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.IDebugLocationProvider;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ERepGetNextStackEntry;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;

/**
 * One entry of the call stack of a thread.
 */
public class StackFrame extends DebugModelObject implements IStackFrame, IDebugLocationProvider
{
	private final DebuggeeThread fThread;

	private final Stack fStack;

	private ERepGetNextStackEntry fEpdcStackEntry;

	StackFrame(DebuggeeThread thread, Stack stack, ERepGetNextStackEntry stackEntry, DebugEngine engine)
	{
		super(engine, thread);
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, "Creating StackFrame : " + stackEntry.getEntryName()); //$NON-NLS-1$
		}
		fThread = thread;
		fStack = stack;
		fEpdcStackEntry = stackEntry;
	}

	/**
	 * Constructor for a frame that stands for an empty stack (see EmptyStackFrame).
	 */
	protected StackFrame(DebuggeeThread thread, DebugEngine engine)
	{
		super(engine, thread);
		fThread = thread;
		fStack = null;
		fEpdcStackEntry = null;
	}

	/**
	 * @return true if this frame stands for the same call as the given stack entry, so that it
	 *         can be changed in place
	 */
	boolean canRepresent(ERepGetNextStackEntry stackEntry)
	{
		return fEpdcStackEntry != null && fEpdcStackEntry.getEntryID() == stackEntry.getEntryID()
				&& fEpdcStackEntry.getStackEntryIndex() == stackEntry.getStackEntryIndex();
	}

	void change(ERepGetNextStackEntry stackEntry)
	{
		fEpdcStackEntry = stackEntry;
		// A session that the engine started gets its launch after its first stops: until then no
		// view shows the frame, and the platform's source lookup of a changed frame needs its launch.
		if (getDebugTarget() != null && getDebugTarget().getLaunch() != null)
			fireChangeEvent(org.eclipse.debug.core.DebugEvent.CONTENT);
	}

	public ERepGetNextStackEntry getEpdcStackEntry()
	{
		return fEpdcStackEntry;
	}

	public int getId()
	{
		return fEpdcStackEntry == null ? 0 : fEpdcStackEntry.getStackEntryIndex();
	}

	public Stack getStack()
	{
		return fStack;
	}

	public DebuggeeThread getDebuggeeThread()
	{
		return fThread;
	}

	/**
	 * @return the location of this frame in the given view, or null if it has none
	 */
	public Location getLocation(ViewInformation viewInfo)
	{
		if (fEpdcStackEntry == null || viewInfo == null)
		{
			return null;
		}
		EStdView view = fEpdcStackEntry.getView(viewInfo.getIndex());
		if (view == null || view.getPartID() == 0)
		{
			return null;
		}
		return new Location(fThread.getProcess(), view);
	}

	/**
	 * @return the location of this frame in the first view that has one
	 */
	public Location getLocation()
	{
		ViewInformation[] views = getDebugEngine().getSupportedViews();
		if (views != null)
		{
			for (ViewInformation viewInfo : views)
			{
				Location location = getLocation(viewInfo);
				if (location != null)
				{
					return location;
				}
			}
		}
		return null;
	}

	public ViewFile getViewFile()
	{
		Location location = getLocation();
		return location == null ? null : location.getViewFile();
	}

	public boolean isDebuggable()
	{
		return getLocation() != null;
	}

	/**
	 * @return the column values the engine gave for this entry (see DebugEngine.getStackDetails)
	 */
	public String[] getColumns()
	{
		return fEpdcStackEntry == null ? new String[0] : fEpdcStackEntry.getColumns();
	}

	@Override
	public String getLabel()
	{
		return fEpdcStackEntry == null ? "" : fEpdcStackEntry.getEntryName(); //$NON-NLS-1$
	}

	// IStackFrame

	public IThread getThread()
	{
		return fThread;
	}

	/**
	 * The locals of the top frame: the local monitors (type 3) the engine keeps for the thread and
	 * updates at each stop. The engine is asked for them when the thread monitors none (the
	 * first time, or after they stopped being monitored, as when a local filter changes).
	 */
	public IVariable[] getVariables() throws DebugException
	{
		if (!hasVariables())
		{
			return new IVariable[0];
		}
		if (fThread.getLocals().length == 0 && fThread.isSuspended())
		{
			Location location = getLocation();
			// the request names the local filters the user chose, by id
			StringBuilder filters = new StringBuilder();
			for (LocalFilter filter : getDebugEngine().getLocalFilters())
				if (filter.isEnabled())
					filters.append(filters.length() == 0 ? "" : " ").append(filter.getId()); //$NON-NLS-1$ //$NON-NLS-2$
			try
			{
				fThread.getProcess().monitorExpression(location == null ? null : location.getEStdView(), fThread.getId(), filters.length() == 0 ? null : filters.toString(),
						(byte) 0, (short) 3, null, null, null, null);
			}
			catch (EngineRequestException e)
			{
				// the engine monitors no locals here
			}
		}
		List<IVariable> variables = new ArrayList<IVariable>();
		for (ExpressionBase local : fThread.getLocals())
		{
			if (local.getRootNode() != null)
			{
				variables.add(local.getRootNode());
			}
		}
		return variables.toArray(new IVariable[variables.size()]);
	}

	public boolean hasVariables() throws DebugException
	{
		return getEngineSession().supportsLocalVariables() && fStack != null && fStack.getTopStackFrame() == this;
	}

	public int getLineNumber() throws DebugException
	{
		Location location = getLocation();
		return location == null ? -1 : location.getLineNumber();
	}

	public int getCharStart() throws DebugException
	{
		return -1;
	}

	public int getCharEnd() throws DebugException
	{
		return -1;
	}

	public String getName() throws DebugException
	{
		return getLabel();
	}

	public IRegisterGroup[] getRegisterGroups() throws DebugException
	{
		return new IRegisterGroup[0];
	}

	public boolean hasRegisterGroups() throws DebugException
	{
		return false;
	}

	public boolean canStepInto()
	{
		return fThread.canStepInto();
	}

	public boolean canStepOver()
	{
		return fThread.canStepOver();
	}

	public boolean canStepReturn()
	{
		return fThread.canStepReturn();
	}

	public boolean isStepping()
	{
		return fThread.isStepping();
	}

	public void stepInto() throws DebugException
	{
		fThread.stepInto();
	}

	public void stepOver() throws DebugException
	{
		fThread.stepOver();
	}

	public void stepReturn() throws DebugException
	{
		fThread.stepReturn();
	}

	public boolean canResume()
	{
		return fThread.canResume();
	}

	public boolean canSuspend()
	{
		return fThread.canSuspend();
	}

	public boolean isSuspended()
	{
		return fThread.isSuspended();
	}

	public void resume() throws DebugException
	{
		fThread.resume();
	}

	public void suspend() throws DebugException
	{
		fThread.suspend();
	}

	public boolean canTerminate()
	{
		return fThread.canTerminate();
	}

	public boolean isTerminated()
	{
		return fThread.isTerminated();
	}

	public void terminate() throws DebugException
	{
		fThread.terminate();
	}

	@Override
	protected void doCleanupDetails()
	{
	}
}
