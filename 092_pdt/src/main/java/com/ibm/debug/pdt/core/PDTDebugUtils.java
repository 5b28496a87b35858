package com.ibm.debug.pdt.core;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Utilities for clients of the compiled-language debugger: which kind of debug engine a debug
 * target talks to, the local engines, and the messages for the user that code without a user
 * interface sends.
 */
public class PDTDebugUtils
{
	private static final List<IMessageListener> fMessageListeners = new ArrayList<IMessageListener>();

	private PDTDebugUtils()
	{
	}

	/**
	 * @return the engine session of a PDT debug target, or null for any other target and for a
	 * target that is not connected
	 */
	private static EPDC_EngineSession getEngineSession(IDebugTarget debugTarget)
	{
		if (debugTarget instanceof PDTDebugTarget)
		{
			return ((PDTDebugTarget) debugTarget).getEngineSession();
		}
		return null;
	}

	/**
	 * @return whether the debug target talks to an engine on an iSeries system
	 */
	public static boolean isiSeriesEngine(IDebugTarget debugTarget)
	{
		EPDC_EngineSession session = getEngineSession(debugTarget);
		return session != null && session.isiSeriesEngine();
	}

	/**
	 * @return whether the debug target talks to a Debug Tool engine
	 */
	public static boolean isDebugToolEngine(IDebugTarget debugTarget)
	{
		EPDC_EngineSession session = getEngineSession(debugTarget);
		return session != null && session.isDebugTool();
	}

	/**
	 * @return whether the debug target talks to a PICL engine for System z, that is an engine on
	 * System z that is not Debug Tool
	 */
	public static boolean iszPICLEngine(IDebugTarget debugTarget)
	{
		EPDC_EngineSession session = getEngineSession(debugTarget);
		return session != null && session.is390() && !session.isDebugTool();
	}

	/**
	 * @return the local engine for System z debugging, or null when none is contributed
	 */
	public static IPDTzPICLDebuggerEngine getLocalZPICLDebugEngine()
	{
		return PDTCorePlugin.getLocalZPICLEngine();
	}

	public static void addMessageListener(IMessageListener listener)
	{
		synchronized (fMessageListeners)
		{
			if (!fMessageListeners.contains(listener))
				fMessageListeners.add(listener);
		}
	}

	public static void removeMessageListener(IMessageListener listener)
	{
		synchronized (fMessageListeners)
		{
			fMessageListeners.remove(listener);
		}
	}

	/**
	 * Sends a message for the user to every listener. With no listener, the message is logged.
	 *
	 * @param source the object the message comes from
	 * @param severity the severity, as in org.eclipse.core.runtime.IStatus
	 * @param message the text of the message
	 */
	public static void fireMessageEvent(final Object source, final int severity, final String message)
	{
		IMessageListener[] listeners;
		synchronized (fMessageListeners)
		{
			listeners = fMessageListeners.toArray(new IMessageListener[fMessageListeners.size()]);
		}
		if (listeners.length == 0)
		{
			PDTCoreUtils.logString(source, message, severity);
			return;
		}

		IMessageEvent event = new IMessageEvent()
		{
			public Object getSource()
			{
				return source;
			}

			public int getSeverity()
			{
				return severity;
			}

			public String getMessage()
			{
				return message;
			}
		};
		for (IMessageListener listener : listeners)
		{
			listener.messageEventFired(event);
		}
	}
}
