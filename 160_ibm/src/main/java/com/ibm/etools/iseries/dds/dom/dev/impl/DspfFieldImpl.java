/*
 * Concrete display-file field adding only its meta class to the device field base.
 */
package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.dev.DevPackage;
import com.ibm.etools.iseries.dds.dom.dev.DspfField;

import org.eclipse.emf.ecore.EClass;

/**
 * A named field of a display file.
 */
public class DspfFieldImpl extends DeviceFieldImpl implements DspfField
{
    protected DspfFieldImpl()
    {
	super();
    }

    /**
     * EMF reflective calls resolve feature ids against this DSPF_FIELD meta class.
     */
    protected EClass eStaticClass()
    {
	return DevPackage.Literals.DSPF_FIELD;
    }
}
