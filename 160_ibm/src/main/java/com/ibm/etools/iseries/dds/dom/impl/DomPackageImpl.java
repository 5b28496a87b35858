/*
 * Builds the DDS document model's metadata in code with Ecore's factory: three classes, Keyword,
 * ParmLeaf and KeywordContainer, and two containment references. The private constructor binds a
 * new DomFactoryImpl to the package, which is why getDomFactory returns that factory. init creates
 * the package and its contents once, then registers it under its namespace URI. Later calls fetch
 * it back from the global package registry.
 */
package com.ibm.etools.iseries.dds.dom.impl;

import com.ibm.etools.iseries.dds.dom.DomFactory;
import com.ibm.etools.iseries.dds.dom.DomPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The model package of the DDS document model, built in code: Keyword with its contained
 * parameters, and ParmLeaf.
 */
public class DomPackageImpl extends EPackageImpl implements DomPackage
{
    /**
     * True once init has made the package; from then on init answers from the registry.
     */
    private static boolean isInited = false;

    private EClass keywordEClass = null;
    private EReference keywordParmsEReference = null;
    private EClass parmLeafEClass = null;
    private EClass keywordContainerEClass = null;
    private EReference keywordContainerKeywordsEReference = null;

    private DomPackageImpl()
    {
	super(eNS_URI, new DomFactoryImpl());
    }

    /**
     * Creates, registers and returns the package, once.
     */
    public static DomPackage init()
    {
	if (isInited)
	{
	    return (DomPackage) EPackage.Registry.INSTANCE.getEPackage(DomPackage.eNS_URI);
	}
	DomPackageImpl thePackage = new DomPackageImpl();
	// The flag is set before the contents are built and before the package is registered.
	isInited = true;
	thePackage.createPackageContents();
	EPackage.Registry.INSTANCE.put(DomPackage.eNS_URI, thePackage);
	return thePackage;
    }

    private void createPackageContents()
    {
	setName(eNAME);
	setNsPrefix(eNS_PREFIX);
	setNsURI(eNS_URI);
	EcoreFactory factory = EcoreFactory.eINSTANCE;

	keywordEClass = factory.createEClass();
	keywordEClass.setName("Keyword"); //$NON-NLS-1$
	getEClassifiers().add(keywordEClass);
	keywordParmsEReference = factory.createEReference();
	keywordParmsEReference.setName("parms"); //$NON-NLS-1$
	// The element type is EObject, not ParmLeaf, so any model object can be a contained parameter.
	keywordParmsEReference.setEType(EcorePackage.Literals.EOBJECT);
	keywordParmsEReference.setContainment(true);
	// An upper bound of -1 makes the reference many-valued with no limit.
	keywordParmsEReference.setUpperBound(-1);
	keywordEClass.getEStructuralFeatures().add(keywordParmsEReference);

	parmLeafEClass = factory.createEClass();
	parmLeafEClass.setName("ParmLeaf"); //$NON-NLS-1$
	getEClassifiers().add(parmLeafEClass);

	keywordContainerEClass = factory.createEClass();
	keywordContainerEClass.setName("KeywordContainer"); //$NON-NLS-1$
	getEClassifiers().add(keywordContainerEClass);
	keywordContainerKeywordsEReference = factory.createEReference();
	keywordContainerKeywordsEReference.setName("keywords"); //$NON-NLS-1$
	// Typed to Keyword, and as a containment each keyword has one container at most, so adding a
	// keyword to another container moves it there.
	keywordContainerKeywordsEReference.setEType(keywordEClass);
	keywordContainerKeywordsEReference.setContainment(true);
	keywordContainerKeywordsEReference.setUpperBound(-1);
	keywordContainerEClass.getEStructuralFeatures().add(keywordContainerKeywordsEReference);
    }

    public EClass getKeyword()
    {
	return keywordEClass;
    }

    public EReference getKeyword_Parms()
    {
	return keywordParmsEReference;
    }

    public EClass getParmLeaf()
    {
	return parmLeafEClass;
    }

    public EClass getKeywordContainer()
    {
	return keywordContainerEClass;
    }

    public EReference getKeywordContainer_Keywords()
    {
	return keywordContainerKeywordsEReference;
    }

    public DomFactory getDomFactory()
    {
	return (DomFactory) getEFactoryInstance();
    }
}
