package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.dom.dev.DisplaySizeConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.HelpSpecification;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.HLPARA;


/**
 * A help specification of a display file record: the help keywords (HLPARA, HLPPNLGRP, ...) of
 * one area of the record's screen.
 */
public class HelpSpecificationImpl extends DdsStatementImpl implements HelpSpecification
{
    public HelpSpecificationImpl()
    {
	super();
    }

    /**
     * @return the first HLPARA keyword that holds for the display size; null if there is none
     */
    public HLPARA getHelpArea(Device device)
    {
	for (Keyword keyword : getKeywordContainer().getKeywords())
	{
	    if (!(keyword instanceof HLPARA))
		continue;
	    if (keyword instanceof DisplaySizeConditionableKeyword && device != null
		    && Boolean.FALSE.equals(((DisplaySizeConditionableKeyword) keyword).isSatisfiedByCondition(device)))
		continue;
	    return (HLPARA) keyword;
	}
	return null;
    }

    public DdsStatement getParentStatement()
    {
	return eContainer() instanceof DdsStatement ? (DdsStatement) eContainer() : null;
    }

}
