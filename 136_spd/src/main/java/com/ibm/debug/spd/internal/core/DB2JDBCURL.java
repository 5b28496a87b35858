package com.ibm.debug.spd.internal.core;

/**
 * Splits a DB2 JDBC URL into subprotocol, host, port, database and properties; any part not parsed
 * stays "".
 */
public class DB2JDBCURL {
	
	private String subprotocol = ""; //$NON-NLS-1$
	private String node = ""; //$NON-NLS-1$
	private String port = ""; //$NON-NLS-1$
	private String databaseName = ""; //$NON-NLS-1$
	private String properties = ""; //$NON-NLS-1$

	
	/**
	 * Constructor
	 * @param url - The JDBC URL that is to be parsed
	 */
	public DB2JDBCURL (String url) {
		parseURL(url);
	}
	
	/**
	 * Returns the database name of the URL
	 * @return database name 
	 */
	public String getDatabaseName() {
		return this.databaseName;
	}
	
	/**
	 * Returns the Node of the URL
	 * @return host name
	 */
	public String getNode() {
		return this.node;
	}
	
	/**
	 * Returns the subprotol of the URL
	 * @return subprotocol string
	 */
	public String getSubprotocol() {
		return this.subprotocol;
	}
	
	/**
	 * Parses the specifed URL
	 * @param url - the JDBC URL to be parsed 
	 */
	private void parseURL(String url) {
		String remainingURL;
		
		try {
			/**
			 * Get the subprotocol
			 * URL starts with "jdbc:"
			 */		
			remainingURL = url.substring(url.indexOf(':') + 1);
			subprotocol = remainingURL.substring(0, remainingURL.indexOf(':'));
			
			/**
			 * Get the Host Name
			 * after "//", or none when the URL names the database alone
			 */	
			remainingURL = remainingURL.substring(remainingURL.indexOf(':') + 1);
			if (remainingURL.startsWith("//"))
				remainingURL = remainingURL.substring(2);
			else if (!remainingURL.startsWith("/"))
				remainingURL = "/" + remainingURL;
			node = remainingURL.substring(0, remainingURL.indexOf('/'));
			if(node.indexOf(':') > -1) {
				port = node.substring(node.indexOf(':') + 1);
				node = node.substring(0, node.indexOf(':'));
			}
			
			remainingURL = remainingURL.substring(remainingURL.indexOf('/') + 1);
			// Text after the first ':' in the path is kept whole as properties.
			if(remainingURL.indexOf(':') > -1) {
				databaseName = remainingURL.substring(0, remainingURL.indexOf(':'));
				remainingURL = remainingURL.substring(remainingURL.indexOf(':') + 1);
				properties = remainingURL;
			}
			else {
				databaseName = remainingURL;
			}
	
			
		} catch (Exception e) {
		
			SPDUtils.logError(e);
		}
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return port;
	}

	/**
	 * @return the properties
	 */
	public String getProperties() {
		return properties;
	}
}
