package com.ibm.debug.pdt.tatt.internal.core.model.impl;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelListener;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelEvent;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;

/**
 * Partial implementation of a TATT Model Item.
 */
public abstract class AbstractTattModelItem extends AbstractTattBasicItem
		implements ITattModelItem, ITattModelListener
{

	/**
	 * -1 marks a cache slot as not yet computed. A calculation that really returns -1 would
	 * therefore be recomputed on every call.
	 */
	protected static final int DEFAULT_VALUE = -1;

	/** the <code>ITattModel</code> containing this <code>ITattModelItem</code> */
	protected ITattModel fModel;

	private final ICCBase fBaseItem;

	/**
	 * The line count is never cleared by resetCachedTestValues, because it does not depend on
	 * which tests are enabled.
	 */
	private int fCachedNumLines = DEFAULT_VALUE;

	private int fPercentCoverage = DEFAULT_VALUE;

	private int fCachedNumLinesHit = DEFAULT_VALUE;

	private int fNumberOfTests = DEFAULT_VALUE;

	@Override
	public String[] getErrorMessage()
	{
		// by default, no error message
		return null;
	}

	protected AbstractTattModelItem(String name, ITattModel model, ICCBase baseItem)
	{
		// This item has no parent item.
		this(name, null, model, baseItem);
	}

	protected AbstractTattModelItem(String name, ITattModelItem parent, ITattModel model,
			ICCBase baseItem)
	{
		super(name, parent);
		fModel = model;

		// add listener if model is not null
		if (fModel != null)
		{
			// Registering here lets test enable and disable events clear the cached counts below.
			fModel.addModelListener(this);
		}
		fBaseItem = baseItem;
	}

	@Override
	public ITattModel getModel()
	{
		return fModel;
	}

	@Override
	public int getNumberOfLines()
	{
		if (fCachedNumLines == DEFAULT_VALUE)
		{
			fCachedNumLines = calculateNumLines();
		}
		return fCachedNumLines;
	}

	/**
	 * Calculates the number of executable lines in the item.
	 * 
	 * @return The number of executable lines.
	 */
	abstract protected int calculateNumLines();

	@Override
	public int getNumberOfLinesHit()
	{
		if (fCachedNumLinesHit == DEFAULT_VALUE)
		{
			fCachedNumLinesHit = calculateNumLinesHit();
		}
		return fCachedNumLinesHit;
	}

	/**
	 * Calculates the number of lines hit by the item.
	 * 
	 * @return the number of lines hit
	 */
	abstract protected int calculateNumLinesHit();

	@Override
	public int getNumberOfTests()
	{
		if (fNumberOfTests == DEFAULT_VALUE)
		{
			fNumberOfTests = calculateNumberOfTests();
		}
		return fNumberOfTests;
	}

	/**
	 * Calculates the number of tests in the item.
	 * 
	 * @return The number of tests
	 */
	abstract protected int calculateNumberOfTests();

	@Override
	public ITattModelItem getParent()
	{
		return (ITattModelItem)super.getParent();
	}

	@Override
	public int getPercentCoverage()
	{
		if (fPercentCoverage == DEFAULT_VALUE)
		{
			// The result is cached until the next test enable or disable event.
			fPercentCoverage = TattModelUtils.calculatePercentageCovered(this);
		}
		return fPercentCoverage;
	}

	@Override
	public boolean isMatchingThreshold(int threshold, boolean above)
	{
		// A percentage equal to the threshold counts as above. For example, 80 with threshold 80
		// matches when above is true and does not match when it is false.
		int percent = getPercentCoverage();
		if (above)
		{
			if (percent >= threshold)
			{
				return true;
			}
		}
		else
		{
			if (percent < threshold)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void modelUpdated(TattModelEvent e)
	{
		// default - do nothing
	}

	@Override
	public void testEnabled(TattModelEvent e)
	{
		resetCachedTestValues();
	}

	@Override
	public void testDisabled(TattModelEvent e)
	{
		resetCachedTestValues();
	}

	/**
	 * Only values that depend on enabled tests are cleared. Overrides must call this method so
	 * these three values are also reset.
	 */
	protected void resetCachedTestValues()
	{
		fCachedNumLinesHit = DEFAULT_VALUE;
		fNumberOfTests = DEFAULT_VALUE;
		fPercentCoverage = DEFAULT_VALUE;

	}

	@Override
	public Object getProperty(String key)
	{
		// Without a base item every property is null.
		return fBaseItem == null ? null : fBaseItem.getProperty(key);
	}
}
