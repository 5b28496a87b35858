package com.ibm.etools.iseries.dds.dom.db.kwd;

import com.ibm.etools.iseries.dds.dom.db.kwd.impl.DbkwdPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The model package of the database file keywords that have classes of their own.
 */
public interface DbkwdPackage extends EPackage
{
    String eNAME = "kwd"; //$NON-NLS-1$
    String eNS_URI = "http:///com/ibm/etools/iseries/dds/dom/db/kwd.ecore"; //$NON-NLS-1$
    String eNS_PREFIX = "com.ibm.etools.iseries.dds.dom.db.kwd"; //$NON-NLS-1$

    /** The singleton instance of the package. */
    DbkwdPackage eINSTANCE = DbkwdPackageImpl.init();

    /** Classifier ids, in the order of the package's classes. */
    int DB_CCSID = 0;
    int DB_CHECK = 1;
    int DB_COLHDG = 2;
    int DB_REFSHIFT = 3;
    int DB_VARLEN = 4;

    EClass getDB_CCSID();

    EClass getDB_CHECK();

    EClass getDB_COLHDG();

    EClass getDB_REFSHIFT();

    EClass getDB_VARLEN();

    /** @return the factory of the package */
    DbkwdFactory getDbkwdFactory();

    /**
     * The meta objects of the package.
     */
    interface Literals
    {
        EClass DB_CCSID = eINSTANCE.getDB_CCSID();
        EClass DB_CHECK = eINSTANCE.getDB_CHECK();
        EClass DB_COLHDG = eINSTANCE.getDB_COLHDG();
        EClass DB_REFSHIFT = eINSTANCE.getDB_REFSHIFT();
        EClass DB_VARLEN = eINSTANCE.getDB_VARLEN();
    }
}
