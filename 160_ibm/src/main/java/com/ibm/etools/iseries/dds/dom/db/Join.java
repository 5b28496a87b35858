package com.ibm.etools.iseries.dds.dom.db;

import com.ibm.etools.iseries.dds.dom.DdsStatement;

/**
 * A join specification of a join logical file (type J in column 17).
 */
public interface Join extends DdsStatement
{
}
