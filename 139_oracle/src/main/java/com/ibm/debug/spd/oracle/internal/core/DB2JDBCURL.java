package com.ibm.debug.spd.oracle.internal.core;

/**
 * 
 * Represents a JDBC URL (Uniform Resource Locator) for a DB2 database.
 *
 */
public class DB2JDBCURL
{
	private String subprotocol = "";
	private String node = "";
	private String port = "";
	private String databaseName = "";
	private String properties = "";

	/**
	 * URL handler.
	 * @param url one of
	 *    <ul>
	 *        <li>jdbc:db2//hostname/<database>
	 *        <li>jdbc:db2:/<database>
	 *        <li>a recognized DB2 URL scheme involving "ibm"
	 *    </ul>
	 */
	public DB2JDBCURL(String url)
	{
		parseURL(url);
	}
	
	/** 
	 * @return the name of the database, not including the connection instance
	 */
	public String getDatabaseName()
	{
		return databaseName;
	}
	
	/** 
	 * @return the host name or ip address
	 */
	public String getNode()
	{
		return node;
	}
	
	/** 
	 * @return the sub-protocol for the URL
	 */
	public String getSubprotocol()
	{
		return subprotocol;
	}
	
	/**
	 * Parse the DB2 URL scheme. The URL must be in one of the form.
	 * <li>jdbc:db2//<hostname>/<database>
	 * <li>jdbc:db2:/<database>
	 * <li>a recognized DB2 URL scheme involving "ibm"
	 * @param url the url string
	 */
	private void parseURL(String url)
	{
		// Any parse failure is swallowed. Fields already assigned keep their values, the rest stay
		// empty strings, and no getter returns null.
		try
		{
			// jdbc:<subprotocol>:<connectioninfo>
			String remainingURL = url.substring(url.indexOf(':')+1);
			subprotocol = remainingURL.substring(0, remainingURL.indexOf(':'));	
			// <connection info> -> <node>:<port>/<databasename>:<properties>
			remainingURL = remainingURL.substring(remainingURL.indexOf(':')+1);
			if (remainingURL.startsWith("//"))
				remainingURL = remainingURL.substring(2);
			else if (!remainingURL.startsWith("/"))
				remainingURL = "/" + remainingURL;
			// The node ends at the first '/', and is empty when the URL names no host.
			node = remainingURL.substring(0, remainingURL.indexOf('/'));
			if (node.indexOf(':') > -1)
			{
				port = node.substring(node.indexOf(':')+1);
				node = node.substring(0, node.indexOf(':'));
			}
			remainingURL = remainingURL.substring(remainingURL.indexOf('/')+1);
			// Only the first ':' after the database name starts the properties; any later colons
			// remain part of properties.
			if (remainingURL.indexOf(':') > -1)
			{
				databaseName = remainingURL.substring(0, remainingURL.indexOf(':'));
				remainingURL = remainingURL.substring(remainingURL.indexOf(':')+1);
				properties = remainingURL;
			}
			else
			{
				databaseName = remainingURL;
			}
		} catch (Exception e){//There may be a type of URL we don't recognize, it shouldn't be a problem
		}
	}
	
	/** 
	 * @return the connection port
	 */
	public String getPort()
	{
		return port;
	}
	
	/** 
	 * @return  the connection properties, e.g. used when creating the database
	 */
	public String getProperties()
	{
		return properties;
	}
	
}
