// Stand-in for the TPF toolkit's connection manager (outside product, not on any registry): only the members this program calls.
package com.ibm.tpf.connectionmgr.core;

/**
 * Outcome of looking up a file or folder through the connection manager.
 */
public class LocateBaseFileOrFolderResult
{
	private final ISupportedBaseItem result;

	public LocateBaseFileOrFolderResult(ISupportedBaseItem result)
	{
		this.result = result;
	}

	/** @return the item found, or null */
	public ISupportedBaseItem getResult()
	{
		return result;
	}
}
