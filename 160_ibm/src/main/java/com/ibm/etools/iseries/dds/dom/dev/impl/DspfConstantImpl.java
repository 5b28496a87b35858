/*
 * Concrete display-file constant that adds only its meta class to the device constant base.
 */
package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.dev.DevPackage;
import com.ibm.etools.iseries.dds.dom.dev.DspfConstant;

import org.eclipse.emf.ecore.EClass;

/**
 * A constant of a display file.
 */
public class DspfConstantImpl extends DeviceConstantImpl implements DspfConstant
{
    protected DspfConstantImpl()
    {
	super();
    }

    /**
     * EMF resolves reflective feature ids against this returned DSPF_CONSTANT meta class.
     */
    protected EClass eStaticClass()
    {
	return DevPackage.Literals.DSPF_CONSTANT;
    }
}
