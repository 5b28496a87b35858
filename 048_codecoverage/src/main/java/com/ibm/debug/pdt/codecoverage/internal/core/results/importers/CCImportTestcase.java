package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;

public class CCImportTestcase extends CCTestcase implements ICCImportTestcase, ICCResultConstants
{
	/**
	 * Upper limit for a testcase elapsed time, in milliseconds
	 */

	public static final long MAX_ELAPSED_TIME = 84600000L;

	public CCImportTestcase(String name)
	{
		super(name);
	}

	public void setTag(String tag)
	{
		if (tag == null)
		{
			// Null clears the tag and an empty string is ignored. Otherwise tags are joined with
			// commas, e.g. "a" then "b" gives "a,b".
			setProperty("tag", null);
		}
		else if (tag.isEmpty())
		{
			return;
		}
		else if (isProperty("tag"))
		{
			setProperty("tag", getProperty("tag") + "," + tag);
		}
		else
		{
			setProperty("tag", tag);
		}
	}

	/*
	 * Set this testcase's elapsed time, averaging with any time already recorded
	 */
	public void setElapsedTime(long elapsedTime)
	{
		/*
		 * Reject times above the limit
		 */
		if (elapsedTime > MAX_ELAPSED_TIME)
		{
			// Times above the limit only record a warning and keep the existing time.
			addMessage("ACRRDG7249W");
			return;
		}

		// Zero is ignored so it never pulls the average down.
		if (elapsedTime == 0L)
			return;

		if (fElapsedTime == 0L)
		{
			fElapsedTime = elapsedTime;
		}
		else
		{
			// This halves toward each new value rather than taking a true mean: 100, 50, 30 give
			// 75 and then 52.
			fElapsedTime = (fElapsedTime + elapsedTime) / 2L;
		}
	}

	/*
	 * Short and sweet just set the level to the given level
	 */
	public void setLevel(ICCConstants.COVERAGE_LEVEL level)
	{
		fLevel = level;
	}

	public void setStartTime(long startTime)
	{
		// Zero means unset. Afterwards only earlier times are kept, so the earliest start wins.
		if (fStartTime == 0L)
		{
			fStartTime = startTime;
		}
		else if (startTime < fStartTime)
		{
			fStartTime = startTime;
		}
	}

	public void setEngineKey(String key)
	{
		setProperty("engineKey", key);
	}

	@Override
	public void setResult(int result)
	{
		fResult = result;
	}

}
