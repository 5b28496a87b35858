package com.ibm.debug.team.client.ui.internal.base;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamsProxy;

/**
 * A placeholder process for launches that only trigger work and run nothing: it is terminated
 * from the start.
 */
public class DummyProcess implements IProcess
{
	/**
	 * Keyed by attribute name. Setting a key again replaces its value, and a key that was never
	 * set reads as null.
	 */
	private Map<String, String> fAttributes = new HashMap<String, String>();
	private ILaunch fLaunch;

	public DummyProcess(ILaunch launch)
	{
		fLaunch = launch;
	}

	public String getLabel()
	{
		// An empty label, not null.
		return ""; //$NON-NLS-1$
	}

	public ILaunch getLaunch()
	{
		return fLaunch;
	}

	public IStreamsProxy getStreamsProxy()
	{
		// No streams proxy is returned, since there is no process output to connect to.
		return null;
	}

	public void setAttribute(String key, String value)
	{
		fAttributes.put(key, value);
	}

	public String getAttribute(String key)
	{
		return fAttributes.get(key);
	}

	public int getExitValue() throws DebugException
	{
		// Reports 0 even though no process ran.
		return 0;
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		return null;
	}

	public boolean canTerminate()
	{
		return false;
	}

	public boolean isTerminated()
	{
		// Reports terminated from the start; canTerminate is false, so the user cannot ask to
		// terminate it.
		return true;
	}

	public void terminate() throws DebugException
	{
	}
}
