package com.ibm.debug.pdt.internal.core;

import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The parameters a debug engine was started with, as name and value attributes (for example
 * "startupKey" or "qteamuser"), and the socket the engine connected on. Names are kept without a
 * leading '-'.
 */
public class EngineParameters
{
	/** Attribute holding the title the engine gives the session */
	public static final String TITLE = "title"; //$NON-NLS-1$
	/** Attribute holding the key of a debug target that waits for the engine */
	public static final String STARTUP_KEY = "startupKey"; //$NON-NLS-1$

	private final Map<String, String> fAttributes = new LinkedHashMap<String, String>();

	private Socket fConnection = null;

	public EngineParameters()
	{
	}

	/**
	 * @return the value of the attribute, or null if the engine did not pass it
	 */
	public String getAttribute(String name)
	{
		return fAttributes.get(name);
	}

	public void setAttribute(String name, String value)
	{
		fAttributes.put(name, value);
	}

	/**
	 * @return the names of all attributes, in the order they were set
	 */
	public Set<String> getAttributeKeys()
	{
		return fAttributes.keySet();
	}

	public Socket getConnection()
	{
		return fConnection;
	}

	public void setConnection(Socket connection)
	{
		fConnection = connection;
	}

	public String getTitle()
	{
		return getAttribute(TITLE);
	}

	public String getStartupKey()
	{
		return getAttribute(STARTUP_KEY);
	}

	/**
	 * @return true if the startup key names a debug target of this workbench (a number)
	 */
	public boolean isStartupKeyAnInteger()
	{
		String key = getStartupKey();
		if (key == null)
			return false;
		try
		{
			Integer.parseInt(key.trim());
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
}
