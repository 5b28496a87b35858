package com.ibm.etools.iseries.dds.dom.parmdef;

/**
 * A field name as a keyword parameter writes it, qualified by its record format:
 * [record/]field.
 */
public class QualifiedFieldName
{
    private final String _strRecordName;
    private final String _strFieldName;

    /**
     * @param strRecordName the record format; null or empty when the name is not qualified
     * @param strFieldName the field
     */
    public QualifiedFieldName(String strRecordName, String strFieldName)
    {
	_strRecordName = strRecordName == null || strRecordName.length() == 0 ? null : strRecordName;
	_strFieldName = strFieldName;
    }

    /**
     * @param strQualified the name as written: "FIELD" or "RECORD/FIELD"
     * @return the name
     */
    public static QualifiedFieldName parse(String strQualified)
    {
	int iSlash = strQualified.indexOf('/');
	if (iSlash < 0)
	    return new QualifiedFieldName(null, strQualified);
	return new QualifiedFieldName(strQualified.substring(0, iSlash), strQualified.substring(iSlash + 1));
    }

    public String getRecordName()
    {
	return _strRecordName;
    }

    public String getFieldName()
    {
	return _strFieldName;
    }

    /**
     * @return the name as a keyword parameter writes it
     */
    public String toString()
    {
	return _strRecordName == null ? String.valueOf(_strFieldName) : _strRecordName + "/" + _strFieldName; //$NON-NLS-1$
    }
}
