/*
 * Binds the database CCSID keyword to one keyword id, the PF_LITERAL type and its own EMF meta
 * class.
 */
package com.ibm.etools.iseries.dds.dom.db.kwd.impl;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.db.kwd.DB_CCSID;
import com.ibm.etools.iseries.dds.dom.db.kwd.DbkwdPackage;
import com.ibm.etools.iseries.dds.dom.impl.KeywordImpl;

import org.eclipse.emf.ecore.EClass;

/**
 * The CCSID keyword of a database file.
 */
public class DB_CCSIDImpl extends KeywordImpl implements DB_CCSID
{
    protected DB_CCSIDImpl()
    {
	// Every instance gets these two values, since this constructor takes none from the caller.
	super(KeywordId.CCSID_LITERAL, DdsType.PF_LITERAL);
    }

    /**
     * EMF reflection reports this meta class, built by DbkwdPackageImpl.init as a subtype of
     * Keyword.
     */
    protected EClass eStaticClass()
    {
	return DbkwdPackage.Literals.DB_CCSID;
    }
}
