package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.DdsLine;
import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.DomPackage;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.dom.dev.DisplaySizeConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.HelpSpecification;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.HLPARA;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A help specification of a display file record: the help keywords (HLPARA, HLPPNLGRP, ...) of
 * one area of the record's screen.
 */
public class HelpSpecificationImpl extends EObjectImpl implements HelpSpecification
{
    /** The feature id the keyword container is held under. */
    protected static final int HELP_SPECIFICATION__KEYWORD_CONTAINER = 0;

    protected KeywordContainer keywordContainer = null;
    protected DdsLine _firstLine = null;
    protected DdsLine _lastLine = null;

    public HelpSpecificationImpl()
    {
	super();
    }

    public KeywordContainer getKeywordContainer()
    {
	if (keywordContainer == null)
	{
	    keywordContainer = DomPackage.eINSTANCE.getDomFactory().createKeywordContainer();
	    NotificationChain msgs = ((InternalEObject) keywordContainer).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HELP_SPECIFICATION__KEYWORD_CONTAINER, null, null);
	    if (msgs != null)
		msgs.dispatch();
	}
	return keywordContainer;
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

    public DdsLine getFirstLine()
    {
	return _firstLine;
    }

    public DdsLine getLastLine()
    {
	return _lastLine;
    }

    /**
     * Record the source lines the help specification line, with its keywords, spans.
     */
    public void setSourceLines(DdsLine firstLine, DdsLine lastLine)
    {
	_firstLine = firstLine;
	_lastLine = lastLine;
    }

    public DdsStatement getParentStatement()
    {
	return eContainer() instanceof DdsStatement ? (DdsStatement) eContainer() : null;
    }

    public IDdsElement getParent()
    {
	return eContainer() instanceof IDdsElement ? (IDdsElement) eContainer() : null;
    }

    public DdsModel getModel()
    {
	IDdsElement parent = getParent();
	return parent == null ? null : parent.getModel();
    }

    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
	if (featureID == HELP_SPECIFICATION__KEYWORD_CONTAINER && otherEnd == keywordContainer)
	{
	    keywordContainer = null;
	    return msgs;
	}
	return super.eInverseRemove(otherEnd, featureID, msgs);
    }
}
