/*
 * Creates the DDS model's keywords, parameter leaves, keyword containers, object names and
 * database references. The generic create method switches on a class's classifier id and calls the
 * matching no-argument method, for three classes only. The other objects are built only through
 * their typed methods, from the values passed in.
 */
package com.ibm.etools.iseries.dds.dom.impl;

import com.ibm.etools.iseries.dds.dom.DBReference;
import com.ibm.etools.iseries.dds.dom.DomFactory;
import com.ibm.etools.iseries.dds.dom.DomPackage;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.ObjectName;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.REFFLD;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * The factory of the DDS document model's keywords and parameters.
 */
public class DomFactoryImpl extends EFactoryImpl implements DomFactory
{
    public DomFactoryImpl()
    {
	super();
    }

    public EObject create(EClass eClass)
    {
	switch (eClass.getClassifierID())
	{
	case DomPackage.KEYWORD:
	    return createKeyword();
	case DomPackage.PARM_LEAF:
	    return createParmLeaf();
	case DomPackage.KEYWORD_CONTAINER:
	    return createKeywordContainer();
	// Any other classifier id throws IllegalArgumentException naming the class, so object names
	// and references cannot be made reflectively here.
	default:
	    throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}
    }

    public Keyword createKeyword()
    {
	return new KeywordImpl();
    }

    public ParmLeaf createParmLeaf()
    {
	return new ParmLeafImpl();
    }

    public KeywordContainer createKeywordContainer()
    {
	return new KeywordContainerImpl();
    }

    public ObjectName createObjectName(String strLibrary, String strName)
    {
	return new ObjectNameImpl(strLibrary, strName);
    }

    public DBReference createDBReference(NamedField field, REFFLD keyword, IQSYSFileField referencedField)
    {
	// The reference counts as resolved only when referencedField is non-null, so passing null
	// yields an unresolved reference until resolve finds the field.
	return new DBReferenceImpl(field, keyword, referencedField);
    }

    public DomPackage getDomPackage()
    {
	// getEPackage returns the package this factory was bound to, which is the DomPackageImpl that
	// created it, so the cast holds.
	return (DomPackage) getEPackage();
    }
}
