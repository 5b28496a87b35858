package com.ibm.etools.iseries.dds.dom.db;

import com.ibm.etools.iseries.dds.dom.DdsStatement;

/**
 * A key field specification of a database file (type K in column 17).
 */
public interface Key extends DdsStatement
{
}
