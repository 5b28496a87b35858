/*
 * Holds a coverage testcase's results: subclasses set the start time, elapsed time, coverage level
 * and result code in protected fields, while tag and engine key come from the inherited property
 * store.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

public abstract class CCTestcase extends CCAbstractItem implements ICCTestcase
{
	protected long fElapsedTime = 0;
	protected long fStartTime = 0;
	protected ICCConstants.COVERAGE_LEVEL fLevel;
	/**
	 * Defaults to zero, so a testcase reports success until a subclass stores another code.
	 */
	protected int fResult = 0;

	protected CCTestcase(String testcase) {
		super(testcase);
	}

	@Override
	public String getTag()
	{
		// The cast throws ClassCastException if a non-String is stored under this key.
		return (String)getProperty("tag"); //$NON-NLS-1$
	}

	@Override
	public long getElapsedTime()
	{
		return this.fElapsedTime;
	}

	@Override
	public String getEngineKey()
	{
		return (String)getProperty("engineKey"); //$NON-NLS-1$
	}

	@Override
	public ICCConstants.COVERAGE_LEVEL getLevel() {
		return fLevel;
	}

	@Override
	public long getStartTime()
	{
		return this.fStartTime;
	}

	@Override
	public int getResult()
	{
		return this.fResult;
	}

	@Override
	public boolean isSuccessful()
	{
		// Any nonzero code, negative included, counts as failure.
		if(this.fResult == 0) {
			return true;
		}

		return false;
	}


}
