package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.daemon.DaemonConnectionInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;

import java.net.Socket;

/**
 * The parameters an engine sends with the old daemon protocol: a list of strings. An entry
 * "-name=value" (or "name=value") is the attribute name with its value, an entry "-name" an
 * attribute without value (its value is ""). The first entries without '=' or '-' that follow are
 * the program and its arguments.
 */
public class OldEngineParameters extends EngineParameters
{
	/** Attribute holding the ID of the process to attach to; attach when present */
	public static final String PROCESS_ID = "pid"; //$NON-NLS-1$
	/** Attribute holding the user the engine runs for */
	public static final String USER = "user"; //$NON-NLS-1$

	private String fProgramName = null;
	private String fProgramParms = ""; //$NON-NLS-1$
	private DaemonConnectionInfo fConnectionInfo = null;

	public OldEngineParameters()
	{
		super();
	}

	/**
	 * Takes the strings the engine sent and the socket it connected on.
	 */
	public void setInfo(String[] input, Socket socket)
	{
		setConnection(socket);
		if (input == null)
			return;
		StringBuilder parms = null;
		for (String entry : input)
		{
			if (entry == null)
				continue;
			if (fProgramName == null && entry.startsWith("-")) //$NON-NLS-1$
			{
				String nameValue = entry.substring(1);
				int equals = nameValue.indexOf('=');
				if (equals < 0)
					setAttribute(nameValue, ""); //$NON-NLS-1$
				else
					setAttribute(nameValue.substring(0, equals), nameValue.substring(equals + 1));
			}
			else if (fProgramName == null && entry.indexOf('=') > 0)
			{
				int equals = entry.indexOf('=');
				setAttribute(entry.substring(0, equals), entry.substring(equals + 1));
			}
			else if (fProgramName == null)
			{
				fProgramName = entry;
			}
			else
			{
				if (parms == null)
					parms = new StringBuilder(entry);
				else
					parms.append(' ').append(entry);
			}
		}
		if (parms != null)
			fProgramParms = parms.toString();
	}

	/**
	 * @return true if the engine is to attach to a running process rather than load a program
	 */
	public boolean isAttach()
	{
		return getProcessID() != null;
	}

	public String getProcessID()
	{
		return getAttribute(PROCESS_ID);
	}

	public String getProgramName()
	{
		return fProgramName;
	}

	public String getProgramParms()
	{
		return fProgramParms;
	}

	public String getUser()
	{
		return getAttribute(USER);
	}

	/**
	 * @return the daemon connection of the engine (host and port it connected from), or null when
	 *         the engine did not connect
	 */
	public DaemonConnectionInfo getConnectionInfo()
	{
		Socket socket = getConnection();
		if (fConnectionInfo == null && socket != null)
			fConnectionInfo = new DaemonConnectionInfo(socket.getInetAddress().getHostAddress(), String.valueOf(socket.getPort()));
		return fConnectionInfo;
	}

	/**
	 * @return how an attach session starts: the engine sends no startup option, so it stops where
	 *         the engine first reports
	 */
	public int getAttachStartupBehaviour()
	{
		return PICLAbstractStartupInfo.STARTUP_STOP;
	}

	/**
	 * @return how a load session starts: the engine sends no startup option, so it stops where
	 *         the engine first reports
	 */
	public int getLoadStartupBehaviour()
	{
		return PICLAbstractStartupInfo.STARTUP_STOP;
	}
}
