package com.ibm.debug.internal.pdt.connection;

import java.io.IOException;

/**
 * A connection to a debug engine.
 */
public abstract class Connection
{
	/**
	 * Closes the connection to the engine.
	 */
	public abstract void close() throws IOException;
}
