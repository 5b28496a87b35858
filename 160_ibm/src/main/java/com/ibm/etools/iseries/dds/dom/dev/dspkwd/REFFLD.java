package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

import com.ibm.etools.iseries.dds.dom.ObjectName;
import com.ibm.etools.iseries.dds.dom.ParmName;
import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.parmdef.QualifiedFieldName;

/**
 * The REFFLD keyword: the field a named field takes its attributes from,
 * REFFLD([record/]field [library/]file).
 */
public interface REFFLD extends ConditionableKeyword
{
    /** The referenced field, [record/]field. */
    ParmName PRM_FIELD = new ParmName("field", 0, false); //$NON-NLS-1$

    /** The database file of the referenced field, [library/]file. */
    ParmName PRM_FILE = new ParmName("file", 1, false); //$NON-NLS-1$

    /** @return the referenced field; null if the keyword names none */
    QualifiedFieldName getFieldName();

    void setFieldName(QualifiedFieldName fieldName);

    /** @return the database file of the referenced field; null if the keyword names none */
    ObjectName getDatabaseFileName();

    void setDatabaseFileName(ObjectName fileName);
}
