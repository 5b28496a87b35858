/*
 * Makes the device file statement objects, both display and printer ones, from their meta classes
 * or through one typed method each. create maps a classifier id of DevPackage onto one of the six
 * create methods, and each of them returns a new implementation object.
 */
package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.dev.ConstantField;
import com.ibm.etools.iseries.dds.dom.dev.DevFactory;
import com.ibm.etools.iseries.dds.dom.dev.DeviceField;
import com.ibm.etools.iseries.dds.dom.dev.DevPackage;
import com.ibm.etools.iseries.dds.dom.dev.DspfConstant;
import com.ibm.etools.iseries.dds.dom.dev.DspfField;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * The factory of device file statements.
 */
public class DevFactoryImpl extends EFactoryImpl implements DevFactory
{
    public DevFactoryImpl()
    {
	super();
    }

    public EObject create(EClass eClass)
    {
	// The classifier id is the meta class's position in DevPackageImpl's classifier list, so these
	// constants must follow the order in which init adds the classes; any class outside that list
	// throws.
	switch (eClass.getClassifierID())
	{
	case DevPackage.DSPF_FILE_LEVEL:
	    return createDspfFileLevel();
	case DevPackage.DSPF_FIELD:
	    return createDspfField();
	case DevPackage.PRTF_FIELD:
	    return createPrtfField();
	case DevPackage.DSPF_CONSTANT:
	    return createDspfConstant();
	case DevPackage.PRTF_CONSTANT:
	    return createPrtfConstant();
	case DevPackage.DSPF_RECORD:
	    return createDspfRecord();
	default:
	    throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}
    }

    public DspfFileLevel createDspfFileLevel()
    {
	return new DspfFileLevelImpl();
    }

    public DspfField createDspfField()
    {
	return new DspfFieldImpl();
    }

    public DspfRecord createDspfRecord()
    {
	return new DspfRecordImpl();
    }

    /**
     * The printer variants are returned as the general DeviceField and ConstantField types, not as
     * types of their own.
     */
    public DeviceField createPrtfField()
    {
	return new PrtfFieldImpl();
    }

    public DspfConstant createDspfConstant()
    {
	return new DspfConstantImpl();
    }

    public ConstantField createPrtfConstant()
    {
	return new PrtfConstantImpl();
    }

    public DevPackage getDevPackage()
    {
	return (DevPackage) getEPackage();
    }
}
