package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.ConstantField;
import com.ibm.etools.iseries.dds.dom.dev.DbcsBracketingStyle;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DFT;

/**
 * A constant of a device file: what it shows is given by its defining keyword, the DFT keyword
 * of a text constant ('text' in the source) or the DATE, TIME, MSGCON ... keyword of the value
 * the system fills in.
 */
public abstract class DeviceConstantImpl extends DevicePositionableImpl implements ConstantField
{
    protected ConditionableKeyword _definingKeyword = null;

    protected DeviceConstantImpl()
    {
	super();
    }

    public ConditionableKeyword getDefiningKeyword()
    {
	return _definingKeyword;
    }

    /**
     * Make the keyword, one of the constant's keywords, the one that defines it.
     */
    public void setDefiningKeyword(ConditionableKeyword value)
    {
	ConditionableKeyword old = _definingKeyword;
	_definingKeyword = value;
	changed(old, value);
    }

    public boolean isDefiningKeyword(Keyword keyword)
    {
	return keyword != null && keyword == _definingKeyword;
    }

    public boolean isTextConstant()
    {
	return _definingKeyword instanceof DFT;
    }

    public boolean isDateConstant()
    {
	return _definingKeyword != null && _definingKeyword.getId() == KeywordId.DATE_LITERAL;
    }

    public boolean isTimeConstant()
    {
	return _definingKeyword != null && _definingKeyword.getId() == KeywordId.TIME_LITERAL;
    }

    public boolean isMessageConstant()
    {
	return _definingKeyword != null && _definingKeyword.getId() == KeywordId.MSGCON_LITERAL;
    }

    public String getDisplayedText()
    {
	return getDisplayedText(false, true);
    }

    public String getDisplayedText(boolean keepDeviceLines, boolean logicalOrder)
    {
	return getDisplayedText(keepDeviceLines, logicalOrder, DbcsBracketingStyle.SPACES);
    }

    /**
     * @return the text of a text constant; null for a constant whose value the system fills in.
     *         A constant stands on one line, so the device lines are the text itself.
     */
    public String getDisplayedText(boolean keepDeviceLines, boolean logicalOrder, DbcsBracketingStyle bracketingStyle)
    {
	if (!(_definingKeyword instanceof DFT))
	    return null;
	return ((DFT) _definingKeyword).getDisplayedText(logicalOrder, true, bracketingStyle);
    }

    /**
     * @return the positions the text of a text constant takes; 0 for other constants
     */
    public int getDisplayLength()
    {
	return _definingKeyword instanceof DFT ? ((DFT) _definingKeyword).getDisplayLength() : 0;
    }

    /**
     * Pad or cut the text of a text constant to the positions given.
     */
    public void setDisplayLength(int length)
    {
	if (_definingKeyword instanceof DFT)
	    ((DFT) _definingKeyword).setDisplayLength(length);
    }
}
