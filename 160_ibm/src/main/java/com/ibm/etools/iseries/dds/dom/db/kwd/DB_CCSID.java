package com.ibm.etools.iseries.dds.dom.db.kwd;

import com.ibm.etools.iseries.dds.dom.Keyword;

/**
 * The CCSID keyword of a database file: the CCSID of a field's data.
 */
public interface DB_CCSID extends Keyword
{
}
