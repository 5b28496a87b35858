/*
 * Adds an optional indicator condition to a keyword, so that isActive can tell whether the keyword
 * applies in a given write context.
 */
package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.IDeviceWriteContext;
import com.ibm.etools.iseries.dds.dom.dev.IndicatorCondition;
import com.ibm.etools.iseries.dds.dom.impl.KeywordImpl;

/**
 * A keyword of a device file that option indicators can condition.
 */
public class ConditionableKeywordImpl extends KeywordImpl implements ConditionableKeyword
{
    protected IndicatorCondition _condition = null;

    protected ConditionableKeywordImpl(KeywordId id, DdsType ddsType)
    {
	super(id, ddsType);
    }

    public IndicatorCondition getCondition()
    {
	return _condition;
    }

    public void setCondition(IndicatorCondition condition)
    {
	_condition = condition;
    }

    public boolean isActive(IDeviceWriteContext context)
    {
	// A keyword without a condition is always active; otherwise the condition decides against the
	// context.
	return _condition == null || _condition.isSatisfiedBy(context);
    }
}
