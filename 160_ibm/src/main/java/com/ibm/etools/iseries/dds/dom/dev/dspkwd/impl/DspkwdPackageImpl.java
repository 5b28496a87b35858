/*
 * Builds the meta model of the four keyword classes at run time and registers it under its
 * namespace URI. The eINSTANCE field of DspkwdPackage calls init. Each meta class it makes joins
 * this package and takes Keyword of the DDS model as its super type. The factory given to the
 * constructor is the one getDspkwdFactory returns.
 */
package com.ibm.etools.iseries.dds.dom.dev.dspkwd.impl;

import com.ibm.etools.iseries.dds.dom.DomPackage;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DspkwdFactory;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DspkwdPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The model package of the display file keywords with classes of their own, built in code; each
 * keyword class extends the DDS model's Keyword.
 */
public class DspkwdPackageImpl extends EPackageImpl implements DspkwdPackage
{
    /**
     * Set before the classes are built; a later call to init reads the package back from the
     * registry instead of building a second one.
     */
    private static boolean isInited = false;

    private EClass dftEClass = null;
    private EClass valuesEClass = null;
    private EClass refflDEClass = null;
    private EClass textEClass = null;

    private DspkwdPackageImpl()
    {
	super(eNS_URI, new DspkwdFactoryImpl());
    }

    /**
     * Creates, registers and returns the package, once.
     */
    public static DspkwdPackage init()
    {
	if (isInited)
	{
	    return (DspkwdPackage) EPackage.Registry.INSTANCE.getEPackage(DspkwdPackage.eNS_URI);
	}
	DspkwdPackageImpl thePackage = new DspkwdPackageImpl();
	isInited = true;
	thePackage.setName(eNAME);
	thePackage.setNsPrefix(eNS_PREFIX);
	thePackage.setNsURI(eNS_URI);
	// The order of these four calls fixes the classifier ids the factory switches on: DFT 0,
	// VALUES 1, REFFLD 2, TEXT 3, matching the constants of DspkwdPackage.
	thePackage.dftEClass = thePackage.createKeywordClass("DFT"); //$NON-NLS-1$
	thePackage.valuesEClass = thePackage.createKeywordClass("VALUES"); //$NON-NLS-1$
	thePackage.refflDEClass = thePackage.createKeywordClass("REFFLD"); //$NON-NLS-1$
	thePackage.textEClass = thePackage.createKeywordClass("TEXT"); //$NON-NLS-1$
	// Registered only after all four classes exist, so a registry lookup from this point finds the
	// package complete.
	EPackage.Registry.INSTANCE.put(DspkwdPackage.eNS_URI, thePackage);
	return thePackage;
    }

    private EClass createKeywordClass(String strName)
    {
	EClass eClass = EcoreFactory.eINSTANCE.createEClass();
	eClass.setName(strName);
	eClass.getESuperTypes().add(DomPackage.eINSTANCE.getKeyword());
	getEClassifiers().add(eClass);
	return eClass;
    }

    public EClass getDFT()
    {
	return dftEClass;
    }

    public EClass getVALUES()
    {
	return valuesEClass;
    }

    public EClass getREFFLD()
    {
	return refflDEClass;
    }

    public EClass getTEXT()
    {
	return textEClass;
    }

    public DspkwdFactory getDspkwdFactory()
    {
	return (DspkwdFactory) getEFactoryInstance();
    }
}
