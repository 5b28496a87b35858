package com.ibm.etools.iseries.dds.dom.db.kwd.impl;

import com.ibm.etools.iseries.dds.dom.DomPackage;
import com.ibm.etools.iseries.dds.dom.db.kwd.DbkwdFactory;
import com.ibm.etools.iseries.dds.dom.db.kwd.DbkwdPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The model package of the database file keywords with classes of their own, built in code; each
 * keyword class extends the DDS model's Keyword.
 */
public class DbkwdPackageImpl extends EPackageImpl implements DbkwdPackage
{
    private static boolean isInited = false;

    private EClass[] _eClasses = null;

    private DbkwdPackageImpl()
    {
	// The factory's singleton, as DbkwdFactoryImpl.init() makes it before the package is registered
	super(eNS_URI, DbkwdFactory.eINSTANCE);
    }

    /**
     * Creates, registers and returns the package, once.
     */
    public static DbkwdPackage init()
    {
	if (isInited)
	{
	    return (DbkwdPackage) EPackage.Registry.INSTANCE.getEPackage(DbkwdPackage.eNS_URI);
	}
	DbkwdPackageImpl thePackage = new DbkwdPackageImpl();
	isInited = true;
	thePackage.setName(eNAME);
	thePackage.setNsPrefix(eNS_PREFIX);
	thePackage.setNsURI(eNS_URI);
	// In the order of the classifier ids
	String[] names = { "DB_CCSID", "DB_CHECK", "DB_COLHDG", "DB_REFSHIFT", "DB_VARLEN" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	thePackage._eClasses = new EClass[names.length];
	for (int i = 0; i < names.length; i++)
	{
	    EClass eClass = EcoreFactory.eINSTANCE.createEClass();
	    eClass.setName(names[i]);
	    eClass.getESuperTypes().add(DomPackage.eINSTANCE.getKeyword());
	    thePackage.getEClassifiers().add(eClass);
	    thePackage._eClasses[i] = eClass;
	}
	EPackage.Registry.INSTANCE.put(DbkwdPackage.eNS_URI, thePackage);
	return thePackage;
    }

    public EClass getDB_CCSID()
    {
	return _eClasses[DB_CCSID];
    }

    public EClass getDB_CHECK()
    {
	return _eClasses[DB_CHECK];
    }

    public EClass getDB_COLHDG()
    {
	return _eClasses[DB_COLHDG];
    }

    public EClass getDB_REFSHIFT()
    {
	return _eClasses[DB_REFSHIFT];
    }

    public EClass getDB_VARLEN()
    {
	return _eClasses[DB_VARLEN];
    }

    public DbkwdFactory getDbkwdFactory()
    {
	return (DbkwdFactory) getEFactoryInstance();
    }
}
