/*
 * Builds the meta model of the device file statements at run time, once, and registers it under
 * its namespace URI. Each statement class gets a containment reference to a KeywordContainer of
 * the DDS model as its first feature. Its feature id is therefore 0, the KEYWORD_CONTAINER id that
 * DdsStatementImpl answers in eGet and eIsSet. The file level adds a records list after it and the
 * record adds a fields list, both holding any EObject.
 */
package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.DomPackage;
import com.ibm.etools.iseries.dds.dom.dev.DevFactory;
import com.ibm.etools.iseries.dds.dom.dev.DevPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The model package of device file statements, built in code.
 */
public class DevPackageImpl extends EPackageImpl implements DevPackage
{
    /**
     * Set before the classes are built; a later call to init returns the registered package
     * instead of making another.
     */
    private static boolean isInited = false;

    private EClass dspfFileLevelEClass = null;
    private EReference dspfFileLevelKeywordContainerEReference = null;
    private EReference dspfFileLevelRecordsEReference = null;
    private EClass dspfFieldEClass = null;
    private EClass prtfFieldEClass = null;
    private EClass dspfConstantEClass = null;
    private EClass prtfConstantEClass = null;
    private EClass dspfRecordEClass = null;

    private DevPackageImpl()
    {
	super(eNS_URI, new DevFactoryImpl());
    }

    /**
     * Creates, registers and returns the package, once.
     */
    public static DevPackage init()
    {
	if (isInited)
	{
	    return (DevPackage) EPackage.Registry.INSTANCE.getEPackage(DevPackage.eNS_URI);
	}
	DevPackageImpl thePackage = new DevPackageImpl();
	isInited = true;
	thePackage.setName(eNAME);
	thePackage.setNsPrefix(eNS_PREFIX);
	thePackage.setNsURI(eNS_URI);
	EcoreFactory factory = EcoreFactory.eINSTANCE;
	// DspfFileLevel is added first, so its classifier id is 0; DspfField through DspfRecord follow
	// as 1 to 5, in the order of the calls below.
	thePackage.dspfFileLevelEClass = factory.createEClass();
	thePackage.dspfFileLevelEClass.setName("DspfFileLevel"); //$NON-NLS-1$
	thePackage.getEClassifiers().add(thePackage.dspfFileLevelEClass);
	// In the order of the feature ids
	thePackage.dspfFileLevelKeywordContainerEReference = factory.createEReference();
	thePackage.dspfFileLevelKeywordContainerEReference.setName("keywordContainer"); //$NON-NLS-1$
	thePackage.dspfFileLevelKeywordContainerEReference.setEType(DomPackage.eINSTANCE.getKeywordContainer());
	thePackage.dspfFileLevelKeywordContainerEReference.setContainment(true);
	thePackage.dspfFileLevelEClass.getEStructuralFeatures().add(thePackage.dspfFileLevelKeywordContainerEReference);
	// The records reference comes second, so its feature id is 1. It is typed as plain EObject so
	// the file level can hold any record object, and an upper bound of -1 makes it an unbounded
	// list.
	thePackage.dspfFileLevelRecordsEReference = factory.createEReference();
	thePackage.dspfFileLevelRecordsEReference.setName("records"); //$NON-NLS-1$
	thePackage.dspfFileLevelRecordsEReference.setEType(EcorePackage.Literals.EOBJECT);
	thePackage.dspfFileLevelRecordsEReference.setContainment(true);
	thePackage.dspfFileLevelRecordsEReference.setUpperBound(-1);
	thePackage.dspfFileLevelEClass.getEStructuralFeatures().add(thePackage.dspfFileLevelRecordsEReference);
	thePackage.dspfFieldEClass = thePackage.createStatementClass("DspfField"); //$NON-NLS-1$
	thePackage.prtfFieldEClass = thePackage.createStatementClass("PrtfField"); //$NON-NLS-1$
	thePackage.dspfConstantEClass = thePackage.createStatementClass("DspfConstant"); //$NON-NLS-1$
	thePackage.prtfConstantEClass = thePackage.createStatementClass("PrtfConstant"); //$NON-NLS-1$
	thePackage.dspfRecordEClass = thePackage.createStatementClass("DspfRecord"); //$NON-NLS-1$
	// DspfRecord's fields list is added after the keyword container that createStatementClass gave
	// it, so it takes feature id 1; like records, it is unbounded and holds any EObject.
	EReference fields = factory.createEReference();
	fields.setName("fields"); //$NON-NLS-1$
	fields.setEType(EcorePackage.Literals.EOBJECT);
	fields.setContainment(true);
	fields.setUpperBound(-1);
	thePackage.dspfRecordEClass.getEStructuralFeatures().add(fields);
	// The package is registered only after every class and feature exists; from this point a later
	// init call finds it.
	EPackage.Registry.INSTANCE.put(DevPackage.eNS_URI, thePackage);
	return thePackage;
    }

    /**
     * @return a new meta class of the package, in the order of the classifier ids, whose one
     *         feature (id 0) is the statement's keyword container
     */
    private EClass createStatementClass(String strName)
    {
	EcoreFactory factory = EcoreFactory.eINSTANCE;
	EClass eClass = factory.createEClass();
	eClass.setName(strName);
	getEClassifiers().add(eClass);
	// Added as the class's first feature, so its feature id is 0; a class that needs more features
	// must add them after this method returns.
	EReference keywordContainer = factory.createEReference();
	keywordContainer.setName("keywordContainer"); //$NON-NLS-1$
	keywordContainer.setEType(DomPackage.eINSTANCE.getKeywordContainer());
	keywordContainer.setContainment(true);
	eClass.getEStructuralFeatures().add(keywordContainer);
	return eClass;
    }

    public EClass getDspfField()
    {
	return dspfFieldEClass;
    }

    public EClass getPrtfField()
    {
	return prtfFieldEClass;
    }

    public EClass getDspfConstant()
    {
	return dspfConstantEClass;
    }

    public EClass getPrtfConstant()
    {
	return prtfConstantEClass;
    }

    public EClass getDspfRecord()
    {
	return dspfRecordEClass;
    }

    public EClass getDspfFileLevel()
    {
	return dspfFileLevelEClass;
    }

    public EReference getDspfFileLevel_KeywordContainer()
    {
	return dspfFileLevelKeywordContainerEReference;
    }

    public EReference getDspfFileLevel_Records()
    {
	return dspfFileLevelRecordsEReference;
    }

    public DevFactory getDevFactory()
    {
	return (DevFactory) getEFactoryInstance();
    }
}
