package com.ibm.etools.iseries.dds.dom;

import com.ibm.etools.iseries.dds.dom.impl.DomPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The model package of the DDS document model: the meta classes of keywords and their parameters.
 */
public interface DomPackage extends EPackage
{
    String eNAME = "dom"; //$NON-NLS-1$
    String eNS_URI = "http:///com/ibm/etools/iseries/dds/dom.ecore"; //$NON-NLS-1$
    String eNS_PREFIX = "com.ibm.etools.iseries.dds.dom"; //$NON-NLS-1$

    /** The singleton instance of the package. */
    DomPackage eINSTANCE = DomPackageImpl.init();

    /** Classifier id of Keyword. */
    int KEYWORD = 0;
    /** Feature id of the parameters of a keyword. */
    int KEYWORD__PARMS = 0;
    /** Classifier id of ParmLeaf. */
    int PARM_LEAF = 1;
    /** Classifier id of KeywordContainer. */
    int KEYWORD_CONTAINER = 2;
    /** Feature id of the keywords of a keyword container. */
    int KEYWORD_CONTAINER__KEYWORDS = 0;

    /** @return the meta class of keywords */
    EClass getKeyword();

    /** @return the containment reference of a keyword's parameters */
    EReference getKeyword_Parms();

    /** @return the meta class of value parameters */
    EClass getParmLeaf();

    /** @return the meta class of keyword containers */
    EClass getKeywordContainer();

    /** @return the containment reference of a keyword container's keywords */
    EReference getKeywordContainer_Keywords();

    /** @return the factory of the package */
    DomFactory getDomFactory();

    /**
     * The meta objects of the package.
     */
    interface Literals
    {
        EClass KEYWORD = eINSTANCE.getKeyword();
        EReference KEYWORD__PARMS = eINSTANCE.getKeyword_Parms();
        EClass PARM_LEAF = eINSTANCE.getParmLeaf();
        EClass KEYWORD_CONTAINER = eINSTANCE.getKeywordContainer();
        EReference KEYWORD_CONTAINER__KEYWORDS = eINSTANCE.getKeywordContainer_Keywords();
    }
}
