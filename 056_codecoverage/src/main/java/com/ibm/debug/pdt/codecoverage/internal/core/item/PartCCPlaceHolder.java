/*
 * Stands in for a part with no engine part behind it, named after the module plus "_ph", e.g. MOD
 * becomes MOD_ph.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

public class PartCCPlaceHolder extends PartCCItem
{

	public PartCCPlaceHolder(String moduleName, ModuleCCItem parentItem, CCData data)
	{
		super(moduleName + "_ph", parentItem, data); //$NON-NLS-1$
	}

}
