package com.ibm.etools.iseries.dds.dom.impl;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DecoratorType;
import com.ibm.etools.iseries.dds.dom.DomPackage;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A value parameter of a keyword: the value without its decoration, and how the source decorates
 * it.
 */
public class ParmLeafImpl extends EObjectImpl implements ParmLeaf
{
    protected String _strValue = null;
    protected DecoratorType _decoratorType = DecoratorType.NONE_LITERAL;

    protected ParmLeafImpl()
    {
	super();
    }

    protected EClass eStaticClass()
    {
	return DomPackage.Literals.PARM_LEAF;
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

    public String getValue()
    {
	return _strValue;
    }

    /**
     * The value is held in logical order, so it reads the same in both base directions.
     */
    public String getValue(boolean isBaseDirectionLTR)
    {
	return _strValue;
    }

    public String getRawValue()
    {
	return _strValue;
    }

    public void setValue(String value)
    {
	String oldValue = _strValue;
	_strValue = value;
	if (eNotificationRequired())
	    eNotify(new ENotificationImpl(this, Notification.SET, Notification.NO_FEATURE_ID, oldValue, value));
    }

    public DecoratorType getDecoratorType()
    {
	return _decoratorType;
    }

    public void setDecoratorType(DecoratorType decoratorType)
    {
	DecoratorType oldType = _decoratorType;
	_decoratorType = decoratorType == null ? DecoratorType.NONE_LITERAL : decoratorType;
	if (eNotificationRequired())
	    eNotify(new ENotificationImpl(this, Notification.SET, Notification.NO_FEATURE_ID, oldType, _decoratorType));
    }

    /**
     * Quoted values double the quotes they hold: 'IT''S'.
     */
    public String getDecoratedValue()
    {
	if (_strValue == null)
	    return null;
	switch (_decoratorType)
	{
	case SINGLEQUOTED_LITERAL:
	    return "'" + _strValue.replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	case DOUBLEQUOTED_LITERAL:
	    return "\"" + _strValue.replace("\"", "\"\"") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	case AMPERSAND_LITERAL:
	    return "&" + _strValue; //$NON-NLS-1$
	case HEX_LITERAL:
	    return "X'" + _strValue + "'"; //$NON-NLS-1$ //$NON-NLS-2$
	case GRAPHIC_LITERAL:
	    return "G'" + _strValue + "'"; //$NON-NLS-1$ //$NON-NLS-2$
	default:
	    return _strValue;
	}
    }

    public String toString()
    {
	return getDecoratedValue();
    }
}
