package com.ibm.etools.iseries.dds.dom;

import com.ibm.etools.iseries.dds.dom.dev.dspkwd.REFFLD;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;

/**
 * The reference of a named field to a field of a database file, as its REFFLD keyword names it.
 * It is resolved on the system the source belongs to.
 */
public interface DBReference extends Reference
{
    /**
     * @return the field that refers
     */
    NamedField getField();

    /**
     * @return the keyword naming the referenced field
     */
    REFFLD getKeyword();

    /**
     * @return the database field found by the last resolve; null if it was not found
     */
    IQSYSFileField getReferencedField();
}
