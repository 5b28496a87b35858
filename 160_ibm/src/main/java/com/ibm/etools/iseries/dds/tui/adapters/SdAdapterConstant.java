package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.dev.DspfConstant;

/**
 * Adapts from a DSPF constant model to the corresponding designer viewer.
 */
public class SdAdapterConstant extends SdAdapterAbstractField
{
	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009.";

	public SdAdapterConstant(DspfConstant model)
	{
		super(model);
	}

	private DspfConstant getConstant()
	{
		return (DspfConstant) _model;
	}

	public int getCcsid()
	{
		return getConstant().getCcsid();
	}

	/**
	 * Retrieves the <code>displayLength</code> property, at least 1.
	 */
	public int getDisplayLength()
	{
		return Math.max(1, getConstant().getDisplayLength());
	}

	/**
	 * A constant has no name.
	 */
	public String getName()
	{
		return null;
	}

	/**
	 * Returns the text of the constant as the display shows it.
	 */
	public String getSampleValue()
	{
		String strText = getConstant().getDisplayedText();
		return strText == null ? "" : strText; //$NON-NLS-1$
	}

	/**
	 * A constant without a position is not shown.
	 */
	public boolean isVisible()
	{
		return getFieldPosition() != null;
	}
}
