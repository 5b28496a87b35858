package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.DdsLine;
import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DomPackage;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A statement of a device file (file level, record, field, constant, help specification): its
 * keywords, held as feature 0 of its meta class, its parent and the source lines it spans.
 */
public abstract class DdsStatementImpl extends EObjectImpl
{
    /** Feature id of the keyword container, the same in each meta class of the statements. */
    protected static final int KEYWORD_CONTAINER = 0;

    protected KeywordContainer keywordContainer = null;

    /** The first and last source lines of the statement; null for a statement not read from source. */
    protected DdsLine _firstLine = null;
    protected DdsLine _lastLine = null;

    public KeywordContainer getKeywordContainer()
    {
	if (keywordContainer == null)
	{
	    keywordContainer = DomPackage.eINSTANCE.getDomFactory().createKeywordContainer();
	    NotificationChain msgs = ((InternalEObject) keywordContainer).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - KEYWORD_CONTAINER, null, null);
	    if (msgs != null)
		msgs.dispatch();
	}
	return keywordContainer;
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

    public DdsLine getFirstLine()
    {
	return _firstLine;
    }

    public DdsLine getLastLine()
    {
	return _lastLine;
    }

    /**
     * Record the source lines the statement, with its keywords, spans.
     */
    public void setSourceLines(DdsLine firstLine, DdsLine lastLine)
    {
	_firstLine = firstLine;
	_lastLine = lastLine;
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
	if (featureID == KEYWORD_CONTAINER)
	    return getKeywordContainer();
	return super.eGet(featureID, resolve, coreType);
    }

    public boolean eIsSet(int featureID)
    {
	if (featureID == KEYWORD_CONTAINER)
	    return keywordContainer != null;
	return super.eIsSet(featureID);
    }

    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
	if (featureID == KEYWORD_CONTAINER)
	{
	    keywordContainer = null;
	    return msgs;
	}
	return super.eInverseRemove(otherEnd, featureID, msgs);
    }
}
