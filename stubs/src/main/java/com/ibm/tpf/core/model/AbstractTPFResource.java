// Stand-in for the TPF toolkit's project model (outside product, not on any registry): only the members this program calls.
package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

/**
 * A resource of the TPF project model, backed by a base item.
 */
public abstract class AbstractTPFResource
{
	private final ISupportedBaseItem base;

	protected AbstractTPFResource(ISupportedBaseItem base)
	{
		this.base = base;
	}

	public ISupportedBaseItem getBaseRepresentation()
	{
		return base;
	}
}
