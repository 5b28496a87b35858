package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.dev.DevFactory;
import com.ibm.etools.iseries.dds.dom.dev.DevPackage;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;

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
	switch (eClass.getClassifierID())
	{
	case DevPackage.DSPF_FILE_LEVEL:
	    return createDspfFileLevel();
	default:
	    throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}
    }

    public DspfFileLevel createDspfFileLevel()
    {
	return new DspfFileLevelImpl();
    }

    public DevPackage getDevPackage()
    {
	return (DevPackage) getEPackage();
    }
}
