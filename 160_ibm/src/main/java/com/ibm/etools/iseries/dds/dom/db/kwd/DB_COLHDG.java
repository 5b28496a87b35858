package com.ibm.etools.iseries.dds.dom.db.kwd;

import com.ibm.etools.iseries.dds.dom.Keyword;

/**
 * The COLHDG keyword of a database file: the column headings of a field.
 */
public interface DB_COLHDG extends Keyword
{
}
