package com.ibm.etools.iseries.dds.dom;

import org.eclipse.emf.common.util.EList;

/**
 * The file level of a DDS source: file keywords and the record formats of the file.
 */
public interface FileLevel extends DdsStatement
{
    /**
     * @return the records of the file in source order
     */
    EList<Record> getRecords();

    /**
     * @param name record format name
     * @return the record of that name; null if the file has none or the name is null
     */
    Record findRecord(String name);
}
