package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.Usage;
import com.ibm.etools.iseries.dds.dom.dev.DevPackage;
import com.ibm.etools.iseries.dds.dom.dev.IPrtfField;

import org.eclipse.emf.ecore.EClass;

/**
 * A named field of a printer file: printed, so output only unless it passes data to the system.
 */
public class PrtfFieldImpl extends DeviceFieldImpl implements IPrtfField
{
    protected PrtfFieldImpl()
    {
	super();
    }

    protected EClass eStaticClass()
    {
	return DevPackage.Literals.PRTF_FIELD;
    }

    public boolean isOutputOnly()
    {
	return _usage != Usage.PROGRAM_TO_SYSTEM_LITERAL;
    }
}
