package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.DspfField;
import com.ibm.etools.iseries.dds.dom.dev.IDeviceField;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DFT;
import com.ibm.etools.tui.models.ITuiField;

/**
 * Adapts from a DSPF field model to the corresponding designer viewer.
 */
public class SdAdapterNamedField extends SdAdapterAbstractField implements ITuiField
{
	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009.";

	public SdAdapterNamedField(DspfField model)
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
	 *
	 * @exception CloneNotSupportedException exception ocurring when clone is called for an object not supporting cloning.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		SdAdapterNamedField adapterClone = (SdAdapterNamedField) super.clone();
		// The clone gets a new broadcaster for its own model instead of the one it was cloned
		// with.
		adapterClone._broadcaster = new ChangeBroadcaster((IDeviceField) adapterClone._model);

		return adapterClone;
	}

	/**
	 * Gets the ccsid.
	 * @return int CCSID of the field.
	 */
	public int getCcsid()
	{
		return getDisplayField().getCcsid();
	}

	private DspfField getDisplayField()
	{
		return (DspfField) _model;
	}

	/**
	 * Retrieves the <code>displayLength</code> property, at least 1.
	 */
	public int getDisplayLength()
	{
		// A zero or negative display length is reported as 1, so the field always takes at least
		// one position.
		return Math.max(1, getDisplayField().getDisplayLength());
	}

	/**
	 * Returns the initial value of this field.
	 */
	public String getInitialValue()
	{
		// DFT takes precedence; DFTVAL is looked up only when there is no DFT keyword. Either one
		// is handled as a DFT.
		DFT dftKwd = (DFT) getDisplayField().getKeywordContainer().findKeyword(KeywordId.DFT_LITERAL);
		if (dftKwd == null) {
			dftKwd = (DFT) getDisplayField().getKeywordContainer().findKeyword(KeywordId.DFTVAL_LITERAL);
		}

		// A missing keyword and a keyword without text both give an empty string, so this never
		// returns null.
		if (dftKwd == null) {
			return "";
		}

		String result = dftKwd.getText();
		if (result == null) {
			result = ""; //$NON-NLS-1$
		}

		return result;
	}

	/**
	 * Gets the field's name.
	 */
	public String getName()
	{
		return getDisplayField().getName();
	}

	/**
	 * Returns the formatted sample data of this field.
	 */
	public String getSampleValue()
	{
		return getDisplayField().formatData(null);
	}

	/**
	 * Determines whether this adapter should be used to adapt the specified model.
	 *
	 * @param type the object potentially to be adapted.
	 */
	public boolean isAdapterForType(Object type)
	{
		return type instanceof DspfField;
	}

	/**
	 * This method returns <code>false</code> since this adapter is not part of an unnamed array chain.
	 */
	public boolean isArray()
	{
		return false;
	}

	/**
	 * Determines whether an element can legally be renamed to the specified name.
	 *
	 * @param name  the proposed name of this element.
	 */
	public boolean isNameValid(String name)
	{
		// Names of 1 to 9 characters are accepted. A null name throws NullPointerException.
		if (name.length() < 10 && name.length() > 0) {
			// Only the length of the name is checked.
			return true;
		}
		return false;
	}

	/**
	 * Determines whether this element should be visible in the renderer.  Fields with usage value 4 or 5,
	 * or without a position, are not visible.
	 */
	public boolean isVisible()
	{
		// Usage values 4 and 5 hide the field whatever its position.
		int iUsage = getDisplayField().getUsage().getValue();
		if (iUsage == 4 || iUsage == 5) {
			return false;
		}

		IPosition position = getFieldPosition();
		if (position == null) {
			return false;
		}

		return true;
	}

	/**
	 * Does nothing; the <code>displayLength</code> property cannot be set.
	 *
	 * @param value ignored.
	 */
	public void setDisplayLength(int value)
	{
	}

	/**
	 * Sets the name of this named field element.
	 *
	 * @param name the new value of the <code>name</code> property.
	 */
	public void setName(String name)
	{
		getDisplayField().setName(name);
	}

	/**
	 * Does nothing; the initial value cannot be set through this adapter.
	 */
	public void setInitialValue(String value)
	{
	}

	/**
	 * Does nothing; the sample value cannot be set through this adapter.
	 *
	 * @param value ignored.
	 */
	public void setSampleValue(String value)
	{
	}
}
