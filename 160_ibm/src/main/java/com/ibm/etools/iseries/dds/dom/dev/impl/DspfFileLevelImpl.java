/*
 * Top statement of a display file's model: it owns its record formats in a containment list
 * created on first use, and holds the primary display size (24 x 80 until set) and an optional
 * secondary one. Records are looked up by name without regard to case. The eGet, eIsSet and
 * eInverseRemove overrides route the records feature id to that list, so EMF reflection and
 * container moves reach the records; every other id goes to the statement base.
 */
package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.dev.DevPackage;
import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * The file level of a display file: the file keywords, the records, and the display sizes the
 * file is written for (DSPSIZ): a primary one, 24 x 80 unless set, and an optional secondary one.
 */
public class DspfFileLevelImpl extends DdsStatementImpl implements DspfFileLevel
{
    /**
     * Stays null until getRecords first runs; eIsSet treats null and empty alike.
     */
    protected EList<Record> records = null;
    protected Device _primaryDsz = Device.DSZ_24X80_LITERAL;
    /**
     * Null means no secondary size; isSecondaryDszSpecified tests exactly this.
     */
    protected Device _secondaryDsz = null;

    protected DspfFileLevelImpl()
    {
	super();
    }

    protected EClass eStaticClass()
    {
	return DevPackage.Literals.DSPF_FILE_LEVEL;
    }

    public EList<Record> getRecords()
    {
	if (records == null)
	{
	    // As a containment list it makes this file level the container of each added record; the
	    // feature id lets eInverseRemove find the list again.
	    records = new EObjectContainmentEList<Record>(Record.class, this, DevPackage.DSPF_FILE_LEVEL__RECORDS);
	}
	return records;
    }

    /**
     * Record format names are compared without regard to case.
     */
    public Record findRecord(String name)
    {
	if (name == null)
	    return null;
	for (Record record : getRecords())
	{
	    // The first record in list order wins when names repeat; a record without a name never
	    // matches, since equalsIgnoreCase(null) is false.
	    if (name.equalsIgnoreCase(record.getName()))
		return record;
	}
	return null;
    }

    public DdsStatement getParentStatement()
    {
	// The file level heads the statement tree, so it has no parent statement.
	return null;
    }

    public DdsModel getModel()
    {
	// Null when the file level is not held directly by a model.
	return eContainer() instanceof DdsModel ? (DdsModel) eContainer() : null;
    }

    public Device getPrimaryDsz()
    {
	return _primaryDsz;
    }

    public void setPrimaryDsz(Device device)
    {
	_primaryDsz = device;
    }

    public Device getSecondaryDsz()
    {
	return _secondaryDsz;
    }

    public void setSecondaryDsz(Device device)
    {
	_secondaryDsz = device;
    }

    public boolean isSecondaryDszSpecified()
    {
	return _secondaryDsz != null;
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
	switch (featureID)
	{
	case DevPackage.DSPF_FILE_LEVEL__RECORDS:
	    // Reflective reads create the list if it does not exist yet.
	    return getRecords();
	default:
	    return super.eGet(featureID, resolve, coreType);
	}
    }

    public boolean eIsSet(int featureID)
    {
	if (featureID == DevPackage.DSPF_FILE_LEVEL__RECORDS)
	    return records != null && !records.isEmpty();
	return super.eIsSet(featureID);
    }

    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
	switch (featureID)
	{
	case DevPackage.DSPF_FILE_LEVEL__RECORDS:
	    // Takes a record that leaves this container out of the list without calling back into the
	    // record.
	    return ((InternalEList<?>) getRecords()).basicRemove(otherEnd, msgs);
	default:
	    return super.eInverseRemove(otherEnd, featureID, msgs);
	}
    }
}
