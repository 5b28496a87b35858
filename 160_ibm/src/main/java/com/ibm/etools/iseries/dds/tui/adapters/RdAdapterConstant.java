package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.dev.ConstantField;
import com.ibm.etools.iseries.dds.dom.dev.IDeviceField;
import com.ibm.etools.iseries.dds.dom.dev.impl.DeviceConstantImpl;
import com.ibm.etools.tui.models.ITuiField;

/**
 * Adapts from a PRTF constant model to the report designer.
 */
public class RdAdapterConstant extends RdAdapterAbstractField implements ITuiField
{
	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009."; //$NON-NLS-1$

	public RdAdapterConstant(ConstantField model)
	{
		super(model);
	}

	private ConstantField getConstant()
	{
		return (ConstantField) _model;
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
	 * Creates a clone of the current object and returns it.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		RdAdapterConstant adapterClone = (RdAdapterConstant) super.clone();
		adapterClone._broadcaster = new ChangeBroadcaster((IDeviceField) adapterClone._model);
		adapterClone._broadcaster.setAdapter(adapterClone);
		return adapterClone;
	}

	/**
	 * @return 0: a printer constant is held in the CCSID of the job
	 */
	public int getCcsid()
	{
		return 0;
	}

	/**
	 * Retrieves the <code>displayLength</code> property, at least 1.
	 */
	public int getDisplayLength()
	{
		int iLength = getConstant() instanceof DeviceConstantImpl
			? ((DeviceConstantImpl) getConstant()).getDisplayLength()
			: getSampleValue().length();
		return Math.max(1, iLength);
	}

	/**
	 * A constant has no initial value.
	 */
	public String getInitialValue()
	{
		return ""; //$NON-NLS-1$
	}

	/**
	 * A constant has no name.
	 */
	public String getName()
	{
		return null;
	}

	/**
	 * Returns the text of the constant as it is printed.
	 */
	public String getSampleValue()
	{
		String strText = getConstant().getDisplayedText();
		return strText == null ? "" : strText; //$NON-NLS-1$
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
	 * A constant without a position is not printed.
	 */
	public boolean isVisible()
	{
		return getFieldPosition() != null;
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
