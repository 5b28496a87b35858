package com.ibm.etools.iseries.dds.dom.db.kwd;

import com.ibm.etools.iseries.dds.dom.Keyword;

/**
 * The REFSHIFT keyword of a database file: the keyboard shift of a referencing display file field.
 */
public interface DB_REFSHIFT extends Keyword
{
}
