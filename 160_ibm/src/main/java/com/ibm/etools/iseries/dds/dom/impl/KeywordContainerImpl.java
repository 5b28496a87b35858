/*
 * Holds the keywords of one DDS statement in an EMF containment list, so each keyword's container
 * is this object. The list is created on first access, and every reader goes through getKeywords
 * in insertion order. createKeyword asks the database keyword factory for the class for an id,
 * sets the DDS type on the new keyword and appends it. eGet, eIsSet and eInverseRemove send the
 * keywords feature to the same list, so reflective access matches the typed methods.
 */
package com.ibm.etools.iseries.dds.dom.impl;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.DomPackage;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.db.kwd.DbkwdFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * The keywords of one DDS statement, which contains it; the container contains its keywords.
 */
public class KeywordContainerImpl extends EObjectImpl implements KeywordContainer
{
    protected EList<Keyword> keywords = null;

    protected KeywordContainerImpl()
    {
	super();
    }

    protected EClass eStaticClass()
    {
	return DomPackage.Literals.KEYWORD_CONTAINER;
    }

    public EList<Keyword> getKeywords()
    {
	if (keywords == null)
	{
	    // Owner and feature id make each added keyword's container this object and tie
	    // notifications to the keywords feature.
	    keywords = new EObjectContainmentEList<Keyword>(Keyword.class, this, DomPackage.KEYWORD_CONTAINER__KEYWORDS);
	}
	return keywords;
    }

    public int size()
    {
	return getKeywords().size();
    }

    public Keyword getKeywordAt(int index)
    {
	// An index outside 0 to size minus 1 throws IndexOutOfBoundsException.
	return getKeywords().get(index);
    }

    public Keyword findKeyword(KeywordId id)
    {
	for (Keyword keyword : getKeywords())
	{
	    // Only the first match in list order is returned, and null when no keyword has the id.
	    if (keyword.getId() == id)
		return keyword;
	}
	return null;
    }

    public Iterator<Keyword> findKeywords(KeywordId id)
    {
	List<Keyword> found = new ArrayList<Keyword>();
	for (Keyword keyword : getKeywords())
	{
	    if (keyword.getId() == id)
		found.add(keyword);
	}
	// The iterator runs over a copy, so keywords added or removed afterwards do not affect it.
	return found.iterator();
    }

    /**
     * The keyword is of the class the keyword factories have for the id.
     */
    public Keyword createKeyword(KeywordId id, DdsType ddsType)
    {
	Keyword keyword = DbkwdFactory.eINSTANCE.createKeywordForId(id);
	keyword.setDdsType(ddsType);
	getKeywords().add(keyword);
	return keyword;
    }

    public IDdsElement getParent()
    {
	// Null when the container is absent or not an IDdsElement, and getModel then returns null too.
	return eContainer() instanceof IDdsElement ? (IDdsElement) eContainer() : null;
    }

    public DdsModel getModel()
    {
	IDdsElement parent = getParent();
	return parent == null ? null : parent.getModel();
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
	if (featureID == DomPackage.KEYWORD_CONTAINER__KEYWORDS)
	    return getKeywords();
	return super.eGet(featureID, resolve, coreType);
    }

    public boolean eIsSet(int featureID)
    {
	// An empty list counts as unset, the same as a list never created.
	if (featureID == DomPackage.KEYWORD_CONTAINER__KEYWORDS)
	    return keywords != null && !keywords.isEmpty();
	return super.eIsSet(featureID);
    }

    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
	if (featureID == DomPackage.KEYWORD_CONTAINER__KEYWORDS)
	    return ((InternalEList<?>) getKeywords()).basicRemove(otherEnd, msgs);
	return super.eInverseRemove(otherEnd, featureID, msgs);
    }
}
