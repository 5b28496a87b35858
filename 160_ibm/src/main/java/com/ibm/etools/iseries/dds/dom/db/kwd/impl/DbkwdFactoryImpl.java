package com.ibm.etools.iseries.dds.dom.db.kwd.impl;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.DomPackage;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.db.kwd.DB_CCSID;
import com.ibm.etools.iseries.dds.dom.db.kwd.DB_CHECK;
import com.ibm.etools.iseries.dds.dom.db.kwd.DB_COLHDG;
import com.ibm.etools.iseries.dds.dom.db.kwd.DB_REFSHIFT;
import com.ibm.etools.iseries.dds.dom.db.kwd.DB_VARLEN;
import com.ibm.etools.iseries.dds.dom.db.kwd.DbkwdFactory;
import com.ibm.etools.iseries.dds.dom.db.kwd.DbkwdPackage;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DspkwdPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 * 
 * @generated
 * @implements DbkwdFactory
 * 
 */
public class DbkwdFactoryImpl extends EFactoryImpl implements DbkwdFactory
{

    /**
     * Copyright notice.
     * 
     */
    public static final String copyright = "\u00A9 Copyright IBM Corp 2003, 2009. All rights reserved.";

    /**
     * Creates the default factory implementation.
     * 
     * @generated
     */
    public static DbkwdFactory init()
    {
	try
	{
	    DbkwdFactory theDbkwdFactory = (DbkwdFactory) EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/etools/iseries/dds/dom/db/kwd.ecore");
	    if (theDbkwdFactory != null)
	    {
		return theDbkwdFactory;
	    }
	}
	catch (Exception exception)
	{
	    EcorePlugin.INSTANCE.log(exception);
	}
	return new DbkwdFactoryImpl();
    }

    /**
     * Creates an instance of the factory.
     * 
     * @generated
     */
    public DbkwdFactoryImpl()
    {
	super();
    }

    /**
     * This will create instances for any concrete (non-enum) class in this package.
     *  
     */
    public EObject create(EClass eClass)
    {
	switch (eClass.getClassifierID())
	{
	case 0:
	    return createDB_CCSID();
	case 1:
	    return createDB_CHECK();
	case 2:
	    return createDB_COLHDG();
	case 3:
	    return createDB_REFSHIFT();
	case 4:
	    return createDB_VARLEN();
	default:
	    throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
	}
    }

    /**
     * Creates an instance of the DB_CCSID.
     * 
     * @generated
     */
    public DB_CCSID createDB_CCSID()
    {
	return new DB_CCSIDImpl();
    }

    /**
     * Creates an instance of the DB_CHECK.
     * 
     * @generated
     */
    public DB_CHECK createDB_CHECK()
    {
	return new DB_CHECKImpl();
    }

    /**
     * Creates an instance of the DB_COLHDG.
     * 
     * @generated
     */
    public DB_COLHDG createDB_COLHDG()
    {
	return new DB_COLHDGImpl();
    }

    /**
     * Creates an instance of the DB_REFSHIFT.
     * 
     * @generated
     */
    public DB_REFSHIFT createDB_REFSHIFT()
    {
	return new DB_REFSHIFTImpl();
    }

    /**
     * Creates an instance of the DB_VARLEN.
     * 
     * @generated
     */
    public DB_VARLEN createDB_VARLEN()
    {
	return new DB_VARLENImpl();
    }

    /**
     * Returns the package supported by this factory.
     * 
     * @generated
     */
    public DbkwdPackage getDbkwdPackage()
    {
	return (DbkwdPackage) getEPackage();
    }

    /**
     * Returns the class package supported by this Factory.
     * 
     * @deprecated
     */
    @Deprecated
    public static DbkwdPackage getPackage()
    {
	return DbkwdPackage.eINSTANCE;
    }

    /**
     * Creates the database keyword subclass for a keyword id, or returns null if this package has none for it.
     */
    public Keyword createKeywordSubclassForId(KeywordId id)
    {
	Keyword kwd = null;
	switch (id.getValue())
	{
	case 68:
	    kwd = createDB_CHECK();
	    break;
	case 382:
	    kwd = createDB_CCSID();
	    break;
	case 386:
	    kwd = createDB_COLHDG();
	    break;
	case 404:
	    kwd = createDB_REFSHIFT();
	    break;
	case 412:
	    kwd = createDB_VARLEN();
	    break;
	default:
	    break;
	}
	return kwd;
    }

    /**
     * Creates a keyword for a keyword id, trying the database and display keyword subclasses first.
     */
    public Keyword createKeywordForId(KeywordId id)
    {
	Keyword kwd = createKeywordSubclassForId(id);
	if (kwd == null)
	{
	    kwd = DspkwdPackage.eINSTANCE.getDspkwdFactory().createKeywordSubclassForId(id);
	    if (kwd != null)
	    {
		return kwd;
	    }
	    // Fall back on base Keyword instance
	    kwd = DomPackage.eINSTANCE.getDomFactory().createKeyword();
	    kwd.setId(id);
	    kwd.setDdsType(DdsType.PF_LITERAL);
	}
	return kwd;
    }

} //DbkwdFactoryImpl
