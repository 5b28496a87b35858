package com.ibm.etools.iseries.dds.dom.db.kwd;

import com.ibm.etools.iseries.dds.dom.Keyword;

/**
 * The CHECK keyword of a database file: the validity checks of a field (CHECK).
 */
public interface DB_CHECK extends Keyword
{
}
