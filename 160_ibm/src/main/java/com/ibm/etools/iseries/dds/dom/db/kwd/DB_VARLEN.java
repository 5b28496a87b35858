package com.ibm.etools.iseries.dds.dom.db.kwd;

import com.ibm.etools.iseries.dds.dom.Keyword;

/**
 * The VARLEN keyword of a database file: a field of variable length, with its allocated length.
 */
public interface DB_VARLEN extends Keyword
{
}
