package com.ibm.etools.iseries.dds.dom.impl;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.DecoratorType;
import com.ibm.etools.iseries.dds.dom.DomPackage;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.KeywordParmComposite;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.ParmName;
import com.ibm.etools.iseries.dds.dom.dev.IDspfField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * A keyword of a DDS statement with its parameters. The parameters of a keyword's syntax are
 * reached by name ({@link ParmName}): a name stands for the parameter at its position, or for a
 * repeating parameter, for all parameters from its position on.
 */
public class KeywordImpl extends EObjectImpl implements Keyword
{
    protected KeywordId _id = null;
    protected DdsType _ddsType = null;
    protected String _strIndicatorExpression = null;
    protected EList<KeywordParmComposite> parms = null;

    /** Named parameters looked up since the last change of the parameters; null without caching. */
    private Map<ParmName, KeywordParmComposite> _cachedNamedParms = null;
    private ParmChangeListener _cacheListener = null;

    protected KeywordImpl()
    {
	super();
    }

    protected KeywordImpl(KeywordId id, DdsType ddsType)
    {
	super();
	_id = id;
	_ddsType = ddsType;
    }

    protected EClass eStaticClass()
    {
	return DomPackage.Literals.KEYWORD;
    }

    /** Where the keyword stands in the source; null for a keyword not read from source. */
    protected com.ibm.etools.iseries.dds.dom.SourceLocation _sourceLocation = null;

    public com.ibm.etools.iseries.dds.dom.SourceLocation getSourceLocation()
    {
	return _sourceLocation;
    }

    public void setSourceLocation(com.ibm.etools.iseries.dds.dom.SourceLocation sourceLocation)
    {
	_sourceLocation = sourceLocation;
    }

    public KeywordId getId()
    {
	return _id;
    }

    public void setId(KeywordId id)
    {
	_id = id;
    }

    public DdsType getDdsType()
    {
	return _ddsType;
    }

    public void setDdsType(DdsType ddsType)
    {
	_ddsType = ddsType;
    }

    public String getName()
    {
	return _id == null ? null : _id.getName();
    }

    public String getIndicatorExpression()
    {
	return _strIndicatorExpression;
    }

    public void setIndicatorExpression(String strIndicatorExpression)
    {
	_strIndicatorExpression = strIndicatorExpression;
    }

    public EList<KeywordParmComposite> getParms()
    {
	if (parms == null)
	{
	    parms = new EObjectContainmentEList<KeywordParmComposite>(KeywordParmComposite.class, this, DomPackage.KEYWORD__PARMS);
	}
	return parms;
    }

    public KeywordParmComposite getParmAt(int index)
    {
	return getParms().get(index);
    }

    public String getDecoratedValue()
    {
	return getParms().isEmpty() ? null : getParmAt(0).getDecoratedValue();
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

    /**
     * @return the CCSID of the field the keyword belongs to; 0 when it belongs to no display
     *         file field
     */
    public int getCcsid()
    {
	for (IDdsElement element = getParent(); element != null; element = element.getParent())
	{
	    if (element instanceof IDspfField)
		return ((IDspfField) element).getCcsid();
	}
	return 0;
    }

    // ------------------------------------------------------------------ named parameters

    /**
     * Keep the named parameters found until the parameters change.
     */
    protected void initializeParmCaching()
    {
	if (_cachedNamedParms == null)
	{
	    _cachedNamedParms = new HashMap<ParmName, KeywordParmComposite>();
	    _cacheListener = new ParmChangeListener(new IParmChangeAction()
	    {
		public void parmChange(Notification notification)
		{
		    _cachedNamedParms.clear();
		}
	    }, this);
	}
    }

    /**
     * Start listening to the parameters; subclasses add listeners of their own.
     */
    public void createListeners()
    {
	if (_cachedNamedParms != null && _cacheListener == null)
	{
	    _cachedNamedParms.clear();
	    _cacheListener = new ParmChangeListener(new IParmChangeAction()
	    {
		public void parmChange(Notification notification)
		{
		    _cachedNamedParms.clear();
		}
	    }, this);
	}
    }

    /**
     * Stop listening to the parameters.
     */
    public void removeListeners()
    {
	if (_cacheListener != null)
	{
	    _cacheListener.stopListening();
	    _cacheListener = null;
	    _cachedNamedParms.clear();
	}
    }

    /**
     * @return the parameter of the name; for a repeating name its first parameter; null if the
     *         keyword does not have it
     */
    public KeywordParmComposite findNamedParm(ParmName name)
    {
	if (_cachedNamedParms != null && _cacheListener != null && _cachedNamedParms.containsKey(name))
	    return _cachedNamedParms.get(name);
	KeywordParmComposite parm = name.getPosition() < getParms().size() ? getParmAt(name.getPosition()) : null;
	if (_cachedNamedParms != null && _cacheListener != null)
	    _cachedNamedParms.put(name, parm);
	return parm;
    }

    /**
     * Add an empty value parameter for the name, after empty ones for any parameters before it.
     * 
     * @return the parameter added
     */
    public KeywordParmComposite createNamedParm(ParmName name)
    {
	List<KeywordParmComposite> list = getParms();
	while (list.size() < name.getPosition())
	{
	    list.add(createParmLeaf(""));
	}
	ParmLeaf parm = createParmLeaf(null);
	list.add(name.getPosition(), parm);
	return parm;
    }

    /**
     * Set the value of the parameter of the name, adding the parameter if the keyword lacks it.
     */
    public void setNamedParmValue(ParmName name, String value)
    {
	KeywordParmComposite parm = findNamedParm(name);
	if (parm == null)
	{
	    parm = createNamedParm(name);
	}
	if (parm instanceof ParmLeaf)
	{
	    ((ParmLeaf) parm).setValue(value);
	}
    }

    /**
     * @return the parameters of the name: all from its position for a repeating name, else the one;
     *         null if the keyword has none of them
     */
    public KeywordParmComposite[] getNamedParmAsParmArray(ParmName name)
    {
	List<KeywordParmComposite> list = getParms();
	int iStart = name.getPosition();
	if (iStart >= list.size())
	    return null;
	int iEnd = name.isRepeating() ? list.size() : iStart + 1;
	return list.subList(iStart, iEnd).toArray(new KeywordParmComposite[iEnd - iStart]);
    }

    /**
     * Set the value of the index-th occurrence of a repeating parameter.
     */
    public void setNamedParmAt(ParmName name, String value, int index)
    {
	int iPosition = name.getPosition() + index;
	if (index < 0 || iPosition >= getParms().size())
	    return;
	KeywordParmComposite parm = getParmAt(iPosition);
	if (parm instanceof ParmLeaf)
	{
	    ((ParmLeaf) parm).setValue(value);
	}
    }

    /**
     * Insert a new occurrence of a repeating parameter after its occurrence at index; index -1
     * inserts it first. The new value is written as the occurrences around it are, or quoted when
     * it is not a number and there are none.
     */
    public void insertNamedParmAt(ParmName name, String value, int index)
    {
	List<KeywordParmComposite> list = getParms();
	int iPosition = Math.min(Math.max(name.getPosition() + index + 1, name.getPosition()), list.size());
	while (list.size() < name.getPosition())
	{
	    list.add(createParmLeaf(""));
	    iPosition = list.size();
	}
	ParmLeaf parm = createParmLeaf(value);
	ParmLeaf neighbour = null;
	if (iPosition > name.getPosition() && list.get(iPosition - 1) instanceof ParmLeaf)
	    neighbour = (ParmLeaf) list.get(iPosition - 1);
	else if (iPosition < list.size() && list.get(iPosition) instanceof ParmLeaf)
	    neighbour = (ParmLeaf) list.get(iPosition);
	if (neighbour != null)
	    parm.setDecoratorType(neighbour.getDecoratorType());
	else if (value != null && !value.matches("[+-]?[0-9]*[.,]?[0-9]+")) //$NON-NLS-1$
	    parm.setDecoratorType(DecoratorType.SINGLEQUOTED_LITERAL);
	list.add(iPosition, parm);
    }

    private ParmLeaf createParmLeaf(String value)
    {
	ParmLeaf parm = DomPackage.eINSTANCE.getDomFactory().createParmLeaf();
	parm.setValue(value);
	return parm;
    }

    // ------------------------------------------------------------------ EMF containment

    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
	if (featureID == DomPackage.KEYWORD__PARMS)
	    return getParms();
	return super.eGet(featureID, resolve, coreType);
    }

    public boolean eIsSet(int featureID)
    {
	if (featureID == DomPackage.KEYWORD__PARMS)
	    return parms != null && !parms.isEmpty();
	return super.eIsSet(featureID);
    }

    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
	if (featureID == DomPackage.KEYWORD__PARMS)
	    return ((InternalEList<?>) getParms()).basicRemove(otherEnd, msgs);
	return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    public String toString()
    {
	StringBuffer buf = new StringBuffer(String.valueOf(getName()));
	if (!getParms().isEmpty())
	{
	    buf.append('(');
	    for (int i = 0; i < getParms().size(); i++)
	    {
		if (i > 0)
		    buf.append(' ');
		buf.append(getParmAt(i).getDecoratedValue());
	    }
	    buf.append(')');
	}
	return buf.toString();
    }
}
