package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.DdsLine;
import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.DomPackage;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.dom.dev.DisplayAttributes;
import com.ibm.etools.iseries.dds.dom.dev.FieldPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A statement of a device file that stands at a position of the device: a named field or a
 * constant. It holds its keywords, as feature 0 of its meta class, and the absolute position of
 * its first line.
 */
public abstract class DevicePositionableImpl extends EObjectImpl implements IPositionableField
{
    /** Feature id of the keyword container, the same in each meta class of positioned statements. */
    protected static final int KEYWORD_CONTAINER = 0;

    protected KeywordContainer keywordContainer = null;
    protected IPosition _position = null;

    protected DevicePositionableImpl()
    {
	super();
    }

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

    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
	if (featureID == KEYWORD_CONTAINER)
	    return getKeywordContainer();
	return super.eGet(featureID, resolve, coreType);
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

    /**
     * Tell the statement's adapters that an attribute of it changed.
     */
    protected void changed(Object oldValue, Object newValue)
    {
	if (eNotificationRequired())
	    eNotify(new ENotificationImpl(this, Notification.SET, -1, oldValue, newValue));
    }

    // ------------------------------------------------------------------ source

    /** The first and last source lines of the statement; null for a statement not read from source. */
    protected DdsLine _firstLine = null;
    protected DdsLine _lastLine = null;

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

    // ------------------------------------------------------------------ position

    public IPosition getPosition()
    {
	return _position;
    }

    public void removePosition(IPosition position)
    {
	if (position != null && position == _position)
	{
	    _position = null;
	    changed(position, null);
	}
    }

    public void setPosition(int row, int column)
    {
	IPosition old = _position;
	_position = new FieldPositionImpl(this, row, column);
	changed(old, _position);
    }

    public EList<FieldPosition> getPositions()
    {
	EList<FieldPosition> list = new BasicEList<FieldPosition>();
	if (_position instanceof FieldPosition)
	    list.add((FieldPosition) _position);
	return list;
    }

    /**
     * @return the column of the first line; 0 without a position
     */
    public int getCol(Device device)
    {
	return _position == null ? 0 : _position.getColumn();
    }

    // ------------------------------------------------------------------ keywords

    /**
     * @return the CCSID of the statement's CCSID keyword; 0 without one
     */
    public int getCcsid()
    {
	Keyword keyword = getKeywordContainer().findKeyword(KeywordId.CCSID_LITERAL);
	if (keyword == null || keyword.getParms().isEmpty() || !(keyword.getParmAt(0) instanceof ParmLeaf))
	    return 0;
	try
	{
	    return Integer.parseInt(((ParmLeaf) keyword.getParmAt(0)).getValue().trim());
	}
	catch (RuntimeException e)
	{
	    return 0;
	}
    }

    /**
     * @return the attributes the statement's DSPATR keywords give it; null if it has none
     */
    public DisplayAttributes getDisplayAttributes()
    {
	DisplayAttributesImpl attributes = new DisplayAttributesImpl(this);
	return attributes.isEmpty() ? null : attributes;
    }
}
