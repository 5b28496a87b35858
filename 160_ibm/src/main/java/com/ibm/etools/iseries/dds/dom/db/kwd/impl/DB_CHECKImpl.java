/*
 * Binds the database CHECK keyword to one keyword id, the PF_LITERAL type and its own EMF meta
 * class.
 */
package com.ibm.etools.iseries.dds.dom.db.kwd.impl;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.db.kwd.DB_CHECK;
import com.ibm.etools.iseries.dds.dom.db.kwd.DbkwdPackage;
import com.ibm.etools.iseries.dds.dom.impl.KeywordImpl;

import org.eclipse.emf.ecore.EClass;

/**
 * The CHECK keyword of a database file.
 */
public class DB_CHECKImpl extends KeywordImpl implements DB_CHECK
{
    protected DB_CHECKImpl()
    {
	// The id and type are fixed here, so no caller can pass others.
	super(KeywordId.CHECK_LITERAL, DdsType.PF_LITERAL);
    }

    /**
     * The class comes from the package singleton, where init made it a subtype of the model's
     * Keyword.
     */
    protected EClass eStaticClass()
    {
	return DbkwdPackage.Literals.DB_CHECK;
    }
}
