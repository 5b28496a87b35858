/*
 * A printer file constant, which adds nothing to a device constant except reporting the printer
 * constant class as its EMF class.
 */
package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.dev.DevPackage;
import com.ibm.etools.iseries.dds.dom.dev.IPrtfField;

import org.eclipse.emf.ecore.EClass;

/**
 * A constant of a printer file.
 */
public class PrtfConstantImpl extends DeviceConstantImpl implements IPrtfField
{
    protected PrtfConstantImpl()
    {
	super();
    }

    protected EClass eStaticClass()
    {
	return DevPackage.Literals.PRTF_CONSTANT;
    }
}
