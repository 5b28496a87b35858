package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.dev.DeviceField;
import com.ibm.etools.iseries.dds.dom.dev.IDeviceField;
import com.ibm.etools.tui.models.ITuiField;

/**
 * Adapts from a PRTF named field model to the report designer.
 */
public class RdAdapterNamedField extends RdAdapterAbstractField implements ITuiField
{
	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009."; //$NON-NLS-1$

	public RdAdapterNamedField(DeviceField model)
	{
		super(model);
	}

	/**
	 * Returns <code>false</code>.
	 */
	public boolean canEditSampleData()
	{
		return false;
	}

	/**
	 * Returns <code>true</code>; this field's name can be changed.
	 */
	public boolean canRename()
	{
		return true;
	}

	/**
	 * Creates a clone of the current object and returns it.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		RdAdapterNamedField adapterClone = (RdAdapterNamedField) super.clone();
		// The clone gets a new broadcaster for its own model instead of the one it was cloned
		// with.
		adapterClone._broadcaster = new ChangeBroadcaster((IDeviceField) adapterClone._model);
		adapterClone._broadcaster.setAdapter(adapterClone);

		return adapterClone;
	}

	/**
	 * @return the CCSID of the field's CCSID keyword; 0 without one
	 */
	public int getCcsid()
	{
		Keyword keyword = getFieldKeyword(KeywordId.CCSID_LITERAL);
		if (keyword == null || keyword.getParms().isEmpty() || !(keyword.getParmAt(0) instanceof ParmLeaf)) {
			return 0;
		}
		try {
			return Integer.parseInt(((ParmLeaf) keyword.getParmAt(0)).getValue().trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private DeviceField getPrinterField()
	{
		return (DeviceField) _model;
	}

	/**
	 * Retrieves the <code>displayLength</code> property, at least 1.
	 */
	public int getDisplayLength()
	{
		return Math.max(1, getPrinterField().getDisplayLength());
	}

	/**
	 * A printer field has no initial value.
	 */
	public String getInitialValue()
	{
		return ""; //$NON-NLS-1$
	}

	/**
	 * Gets the field's name.
	 */
	public String getName()
	{
		return getPrinterField().getName();
	}

	/**
	 * Returns the formatted sample data of this field.
	 */
	public String getSampleValue()
	{
		return getPrinterField().formatData(null);
	}

	/**
	 * This method returns <code>false</code> since this adapter is not part of an unnamed array chain.
	 */
	public boolean isArray()
	{
		return false;
	}

	/**
	 * Names of 1 to 9 characters are accepted.
	 */
	public boolean isNameValid(String name)
	{
		return name.length() < 10 && name.length() > 0;
	}

	/**
	 * A field without a position is not printed.
	 */
	public boolean isVisible()
	{
		return getFieldPosition() != null;
	}

	/**
	 * Does nothing; the <code>displayLength</code> property cannot be set.
	 */
	public void setDisplayLength(int value)
	{
	}

	/**
	 * Does nothing; a printer field has no initial value.
	 */
	public void setInitialValue(String value)
	{
	}

	/**
	 * Sets the name of this named field.
	 */
	public void setName(String name)
	{
		getPrinterField().setName(name);
	}

	/**
	 * Does nothing; the sample value cannot be set through this adapter.
	 */
	public void setSampleValue(String value)
	{
	}
}
