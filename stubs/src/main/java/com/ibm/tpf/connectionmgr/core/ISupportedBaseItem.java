// Stand-in for the TPF toolkit's connection manager (outside product, not on any registry): only the members this program calls.
package com.ibm.tpf.connectionmgr.core;

/**
 * A file or folder the connection manager knows, with its copy in the local file system.
 */
public interface ISupportedBaseItem
{
	/** @return the name of the file or folder */
	public String getName();

	/** @return the local copy of the item (a workspace resource), or null */
	public Object getLocalReplica();
}
