package com.ibm.etools.iseries.dds.dom.db;

import com.ibm.etools.iseries.dds.dom.DdsStatement;

/**
 * A select or omit specification of a logical file (type S or O in column 17).
 */
public interface SelectOmit extends DdsStatement
{
}
