/*
 * Makes the display file keyword objects of the dspkwd package, either from a meta class through
 * the generic create of an EMF factory, or from a keyword id when the model builds a keyword. Both
 * paths end in the typed create methods, so each keyword class is made in one place.
 */
package com.ibm.etools.iseries.dds.dom.dev.dspkwd.impl;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DFT;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DspkwdFactory;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DspkwdPackage;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.REFFLD;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.TEXT;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.VALUES;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * The factory of the display file keywords that have classes of their own.
 */
public class DspkwdFactoryImpl extends EFactoryImpl implements DspkwdFactory
{
    public DspkwdFactoryImpl()
    {
	super();
    }

    public EObject create(EClass eClass)
    {
	// The classifier id is the meta class's position in DspkwdPackageImpl's classifier list, so
	// DFT is 0 and TEXT is 3 only because init adds them in that order; any class not listed here,
	// such as one from another package, throws.
	switch (eClass.getClassifierID())
	{
	case DspkwdPackage.DFT:
	    return createDFT();
	case DspkwdPackage.VALUES:
	    return createVALUES();
	case DspkwdPackage.REFFLD:
	    return createREFFLD();
	case DspkwdPackage.TEXT:
	    return createTEXT();
	default:
	    throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}
    }

    public DFT createDFT()
    {
	return new DFTImpl();
    }

    public VALUES createVALUES()
    {
	return new VALUESImpl();
    }

    public REFFLD createREFFLD()
    {
	return new REFFLDImpl();
    }

    public TEXT createTEXT()
    {
	return new TEXTImpl();
    }

    /**
     * DFT and DFTVAL share the DFT class; VALUES has its own.
     */
    public Keyword createKeywordSubclassForId(KeywordId id)
    {
	switch (id)
	{
	case DFT_LITERAL:
	    return createDFT();
	case DFTVAL_LITERAL:
	    // The DFTVAL id and the display file type go to a DFT class constructor that takes them,
	    // where createDFT uses the one without arguments.
	    return new DFTImpl(KeywordId.DFTVAL_LITERAL, DdsType.DSPF_LITERAL);
	case VALUES_LITERAL:
	    return createVALUES();
	case REFFLD_LITERAL:
	    return createREFFLD();
	case TEXT_LITERAL:
	    return createTEXT();
	default:
	    // Null tells the caller that this package has no class of its own for the id.
	    return null;
	}
    }

    public DspkwdPackage getDspkwdPackage()
    {
	return (DspkwdPackage) getEPackage();
    }
}
