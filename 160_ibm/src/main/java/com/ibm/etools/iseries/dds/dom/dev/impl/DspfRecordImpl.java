/*
 * Record format of a display file: a name and a containment list of its fields in source order,
 * created on first use. Named fields are found by name without regard to case, and the record
 * counts as a subfile when it has an SFL keyword. Two orderings by screen position share
 * comparePositions (row, then column): getFieldsOrderedByPosition returns a sorted copy holding
 * only positioned fields, while sortFieldsByPosition reorders the field list itself and moves
 * unpositioned fields to the end. The eGet, eIsSet and eInverseRemove overrides map the fields
 * feature id to that list.
 */
package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.dev.DevPackage;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;
import com.ibm.etools.iseries.dds.dom.dev.RecordType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * A record format of a display file: its keywords and its fields in source order.
 */
public class DspfRecordImpl extends DdsStatementImpl implements DspfRecord
{
    protected String _strName = null;
    /**
     * Null until getFields first runs; eIsSet treats null and empty alike.
     */
    protected EList<Field> fields = null;

    protected DspfRecordImpl()
    {
	super();
    }

    protected EClass eStaticClass()
    {
	return DevPackage.Literals.DSPF_RECORD;
    }

    public String getName()
    {
	return _strName;
    }

    public void setName(String name)
    {
	_strName = name;
    }

    public EList<Field> getFields()
    {
	if (fields == null)
	{
	    // Containment makes this record the container of each added field.
	    fields = new EObjectContainmentEList<Field>(Field.class, this, DevPackage.DSPF_RECORD__FIELDS);
	}
	return fields;
    }

    /**
     * Field names are compared without regard to case.
     */
    public NamedField findNamedField(String name)
    {
	if (name == null)
	    return null;
	for (Field field : getFields())
	{
	    // Constants and other fields without a name are skipped; with repeated names the first
	    // field in source order wins.
	    if (field instanceof NamedField && name.equalsIgnoreCase(((NamedField) field).getName()))
		return (NamedField) field;
	}
	return null;
    }

    public RecordType getType()
    {
	// Only the subfile and plain record types are chosen here.
	return isSFL() ? RecordType.SFL_LITERAL : RecordType.RECORD_LITERAL;
    }

    public boolean isSFL()
    {
	// Only whether findKeyword returns an SFL keyword counts; its parameters are not read.
	return getKeywordContainer().findKeyword(KeywordId.SFL_LITERAL) != null;
    }

    public List<IPositionableField> getFieldsOrderedByPosition()
    {
	// Fills a new list, so the record's field list keeps its order; fields without a position are
	// left out.
	List<IPositionableField> list = new ArrayList<IPositionableField>();
	for (Field field : getFields())
	{
	    if (field instanceof IPositionableField && ((IPositionableField) field).getPosition() != null)
		list.add((IPositionableField) field);
	}
	// Collections.sort is stable, so fields at the same position keep their source order.
	Collections.sort(list, POSITION_ORDER);
	return list;
    }

    public void sortFieldsByPosition()
    {
	// Reorders the containment list itself, so the fields' source order changes.
	ECollections.sort(getFields(), new Comparator<Field>()
	{
	    public int compare(Field field1, Field field2)
	    {
		IPosition p1 = field1 instanceof IPositionableField ? ((IPositionableField) field1).getPosition() : null;
		IPosition p2 = field2 instanceof IPositionableField ? ((IPositionableField) field2).getPosition() : null;
		// Fields without a position (hidden fields) keep their place after the positioned ones
		if (p1 == null || p2 == null)
		    return (p1 == null ? 1 : 0) - (p2 == null ? 1 : 0);
		// Both positions are present here; e.g. one null and one set gives 1 - 0 = 1, placing the
		// null one after.
		return comparePositions(p1, p2);
	    }
	});
    }

    private static final Comparator<IPositionableField> POSITION_ORDER = new Comparator<IPositionableField>()
    {
	public int compare(IPositionableField field1, IPositionableField field2)
	{
	    // Safe to read positions directly, because the list was filtered to fields that have one.
	    return comparePositions(field1.getPosition(), field2.getPosition());
	}
    };

    private static int comparePositions(IPosition p1, IPosition p2)
    {
	// Row decides first; column only breaks ties, e.g. (3,10) against (3,2) gives 10 - 2 = 8, so
	// (3,2) sorts first.
	if (p1.getRow() != p2.getRow())
	    return p1.getRow() - p2.getRow();
	return p1.getColumn() - p2.getColumn();
    }

    public DdsStatement getParentStatement()
    {
	// Null when the container is not a statement.
	return eContainer() instanceof DdsStatement ? (DdsStatement) eContainer() : null;
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
	switch (featureID)
	{
	case DevPackage.DSPF_RECORD__FIELDS:
	    return getFields();
	default:
	    return super.eGet(featureID, resolve, coreType);
	}
    }

    public boolean eIsSet(int featureID)
    {
	if (featureID == DevPackage.DSPF_RECORD__FIELDS)
	    return fields != null && !fields.isEmpty();
	return super.eIsSet(featureID);
    }

    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
	switch (featureID)
	{
	case DevPackage.DSPF_RECORD__FIELDS:
	    // Takes a field that leaves this record out of the list without calling back into the
	    // field.
	    return ((InternalEList<?>) getFields()).basicRemove(otherEnd, msgs);
	default:
	    return super.eInverseRemove(otherEnd, featureID, msgs);
	}
    }

    /**
     * Shows the record by its format name alone.
     */
    public String toString()
    {
	return getName();
    }
}
