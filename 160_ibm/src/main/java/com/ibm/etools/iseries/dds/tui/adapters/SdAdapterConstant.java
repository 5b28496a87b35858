package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.dev.DspfConstant;
import com.ibm.etools.tui.models.ITuiField;

/**
 * Adapts from a DSPF constant model to the corresponding designer viewer.
 */
public class SdAdapterConstant extends SdAdapterAbstractField implements ITuiField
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

	/**
	 * Returns <code>false</code>; the text is changed through the constant's properties.
	 */
	public boolean canEditSampleData()
	{
		return false;
	}

	/**
	 * A constant has no name.
	 */
	public boolean canRename()
	{
		return false;
	}

	/**
	 * A constant has no initial value.
	 */
	public String getInitialValue()
	{
		return ""; //$NON-NLS-1$
	}

	public boolean isArray()
	{
		return false;
	}

	public boolean isNameValid(String name)
	{
		return false;
	}

	/**
	 * Pads or cuts the text of a text constant to the length.
	 */
	public void setDisplayLength(int value)
	{
		getConstant().setDisplayLength(value);
	}

	/**
	 * Does nothing; a constant has no name.
	 */
	public void setName(String name)
	{
	}

	/**
	 * Does nothing; a constant has no initial value.
	 */
	public void setInitialValue(String value)
	{
	}

	/**
	 * Does nothing; the text is changed through the constant's properties.
	 */
	public void setSampleValue(String value)
	{
	}
}
