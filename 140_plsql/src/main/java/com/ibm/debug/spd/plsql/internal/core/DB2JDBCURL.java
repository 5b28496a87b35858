/*
 * Splits a JDBC URL into subprotocol, host node, port, database name and trailing properties when
 * constructed, and exposes each piece through getters. Any part not found stays an empty string.
 * If parsing throws, the error is logged and the fields set so far keep their values.
 */
package com.ibm.debug.spd.plsql.internal.core;

public class DB2JDBCURL
{
	private String subprotocol = "";

	private String node = "";

	private String port = "";

	private String databaseName = "";

	private String properties = "";

	public DB2JDBCURL(String url)
	{
		parseURL(url);
	}

	public String getDatabaseName()
	{
		return databaseName;
	}
	
	public String getNode()
	{
		return node;
	}

	public String getSubprotocol()
	{
		return subprotocol;
	}

	private void parseURL(String url)
	{
		try
		{
			// Remove jdbc:
			String remainingURL = url.substring(url.indexOf(':') + 1);
			subprotocol = remainingURL.substring(0, remainingURL.indexOf(':'));
			// Skips the ":" after the subprotocol and the "//" before a host name, if any.
			remainingURL = remainingURL.substring(remainingURL.indexOf(':') + 1);
			// Without //, a leading slash is added so the node comes out empty; for example
			// jdbc:db2:SAMPLE gives node "" and database SAMPLE.
			if (remainingURL.startsWith("//"))
				remainingURL = remainingURL.substring(2);
			else if (!remainingURL.startsWith("/"))
				remainingURL = "/" + remainingURL;
			node = remainingURL.substring(0, remainingURL.indexOf('/'));
			// Is there a port?
			if (node.indexOf(':') > -1)
			{
				port = node.substring(node.indexOf(':') + 1);
				node = node.substring(0, node.indexOf(':'));
			}
			remainingURL = remainingURL.substring(remainingURL.indexOf('/') + 1);
			// Are there properties?
			if (remainingURL.indexOf(':') > -1)
			{
				// Only the first colon after the slash separates the database name from the
				// properties.
				databaseName = remainingURL.substring(0, remainingURL.indexOf(':'));
				remainingURL = remainingURL.substring(remainingURL.indexOf(':') + 1);
				properties = remainingURL;
			} else
			{
				databaseName = remainingURL;
			}
		} catch (Exception e)
		{
			SPDUtils.logError(e);
		}
	}

	public String getPort()
	{
		return port;
	}
	
	public String getProperties()
	{
	  return properties;
	}
}
