package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.dom.dev.DisplayAttributes;
import com.ibm.etools.iseries.dds.dom.dev.FieldPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * A statement of a device file that stands at a position of the device: a named field or a
 * constant. It holds its keywords, as feature 0 of its meta class, and the absolute position of
 * its first line.
 */
public abstract class DevicePositionableImpl extends DdsStatementImpl implements IPositionableField
{
    protected IPosition _position = null;

    protected DevicePositionableImpl()
    {
	super();
    }

    public DdsStatement getParentStatement()
    {
	return eContainer() instanceof DdsStatement ? (DdsStatement) eContainer() : null;
    }

    /**
     * Tell the statement's adapters that an attribute of it changed.
     */
    protected void changed(Object oldValue, Object newValue)
    {
	if (eNotificationRequired())
	    eNotify(new ENotificationImpl(this, Notification.SET, -1, oldValue, newValue));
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
