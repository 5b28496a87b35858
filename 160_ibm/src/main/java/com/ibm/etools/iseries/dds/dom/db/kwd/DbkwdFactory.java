package com.ibm.etools.iseries.dds.dom.db.kwd;

import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.db.kwd.impl.DbkwdFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the database file keywords; it makes any keyword for an id.
 */
public interface DbkwdFactory extends EFactory
{
    /** The singleton instance of the factory. */
    DbkwdFactory eINSTANCE = DbkwdFactoryImpl.init();

    DB_CCSID createDB_CCSID();

    DB_CHECK createDB_CHECK();

    DB_COLHDG createDB_COLHDG();

    DB_REFSHIFT createDB_REFSHIFT();

    DB_VARLEN createDB_VARLEN();

    /** @return the package of the factory */
    DbkwdPackage getDbkwdPackage();

    /**
     * @return a new database keyword of the class this package has for the id; null if it has none
     */
    Keyword createKeywordSubclassForId(KeywordId id);

    /**
     * @return a new keyword for the id: of a database or display keyword class if one has it, else a
     *         plain keyword
     */
    Keyword createKeywordForId(KeywordId id);
}
