/*
 * Abstract module node of a coverage result tree, holding hit and debuggable flags that stay false
 * until a subclass sets them.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCModule;
import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

/**
 * A module in a result
 */
public abstract class CCModule extends CCAbstractTreeItem implements ICCModule {

	protected boolean fHit = false;
	protected boolean fDebuggable = false;

	/**
	 * The standard constructor
	 * 
	 * @param name
	 */
	public CCModule(final String name, ICCResult result) {
		super(name, result);
	}

	@Override
	public ICCPart[] getParts() {
		// Returns null, not an empty array, so callers must check for null unless a subclass
		// overrides this.
		return null;
	}

	@Override
	public boolean isHit() {
		return fHit;
	}

	@Override
	public boolean isDebuggable() {
		return fDebuggable;
	}

}
