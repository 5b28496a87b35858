package com.ibm.etools.iseries.dds.dom;

import com.ibm.etools.iseries.dds.dom.dev.dspkwd.REFFLD;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the DDS document model's keywords and parameters.
 */
public interface DomFactory extends EFactory
{
    /** The singleton instance of the factory. */
    DomFactory eINSTANCE = DomPackage.eINSTANCE.getDomFactory();

    /**
     * @return a new keyword without an id or parameters
     */
    Keyword createKeyword();

    /**
     * @return a new value parameter without a value
     */
    ParmLeaf createParmLeaf();

    /**
     * @return a new keyword container without keywords
     */
    KeywordContainer createKeywordContainer();

    /**
     * @return the package of the factory
     */
    DomPackage getDomPackage();

    /**
     * @return the name [library/]name; a null or empty library leaves it unqualified
     */
    ObjectName createObjectName(String strLibrary, String strName);

    /**
     * @param field the field that refers
     * @param keyword its REFFLD keyword
     * @param referencedField the database field when it is known already, else null
     * @return a reference of the field to the database field the keyword names
     */
    DBReference createDBReference(NamedField field, REFFLD keyword, IQSYSFileField referencedField);
}
