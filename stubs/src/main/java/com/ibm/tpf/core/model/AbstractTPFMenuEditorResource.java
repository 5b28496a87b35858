// Stand-in for the TPF toolkit's project model (outside product, not on any registry): only the members this program calls.
package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

/**
 * A file of a TPF project.
 */
public abstract class AbstractTPFMenuEditorResource extends AbstractTPFResource
{
	protected AbstractTPFMenuEditorResource(ISupportedBaseItem base)
	{
		super(base);
	}
}
