/*
 * Reads and writes the two REFFLD parameters as text. The field is parsed into a
 * QualifiedFieldName, and the file is split at its slash into an ObjectName. Both getters return
 * null for a missing or empty parameter.
 */
package com.ibm.etools.iseries.dds.dom.dev.dspkwd.impl;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.DomFactory;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.KeywordParmComposite;
import com.ibm.etools.iseries.dds.dom.ObjectName;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DspkwdPackage;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.REFFLD;
import com.ibm.etools.iseries.dds.dom.dev.impl.ConditionableKeywordImpl;
import com.ibm.etools.iseries.dds.dom.parmdef.QualifiedFieldName;

import org.eclipse.emf.ecore.EClass;

/**
 * The REFFLD keyword, its two parameters held as written: [record/]field and [library/]file.
 */
public class REFFLDImpl extends ConditionableKeywordImpl implements REFFLD
{
    protected REFFLDImpl()
    {
	super(KeywordId.REFFLD_LITERAL, DdsType.DSPF_LITERAL);
    }

    protected EClass eStaticClass()
    {
	return DspkwdPackage.Literals.REFFLD;
    }

    private String getNamedParmText(com.ibm.etools.iseries.dds.dom.ParmName name)
    {
	// A leaf gives its value and a composite gives its raw text; when there is no parameter by
	// that name, the result is null.
	KeywordParmComposite parm = findNamedParm(name);
	if (parm instanceof ParmLeaf)
	    return ((ParmLeaf) parm).getValue();
	return parm == null ? null : parm.getRawValue();
    }

    public QualifiedFieldName getFieldName()
    {
	String strText = getNamedParmText(PRM_FIELD);
	return strText == null || strText.length() == 0 ? null : QualifiedFieldName.parse(strText);
    }

    public void setFieldName(QualifiedFieldName fieldName)
    {
	// A null field name passes null to the parameter.
	setNamedParmValue(PRM_FIELD, fieldName == null ? null : fieldName.toString());
    }

    public ObjectName getDatabaseFileName()
    {
	String strText = getNamedParmText(PRM_FILE);
	if (strText == null || strText.length() == 0)
	    return null;
	// Only the first slash splits: "MYLIB/MYFILE" gives library MYLIB and name MYFILE, while
	// "MYFILE" alone gives a null library.
	int iSlash = strText.indexOf('/');
	if (iSlash < 0)
	    return DomFactory.eINSTANCE.createObjectName(null, strText);
	return DomFactory.eINSTANCE.createObjectName(strText.substring(0, iSlash), strText.substring(iSlash + 1));
    }

    /**
     * A file without a name leaves the parameter empty.
     */
    public void setDatabaseFileName(ObjectName fileName)
    {
	String strText = null;
	if (fileName != null && fileName.getName() != null)
	{
	    // A null or empty library writes the bare name, so the name MYFILE with library "" becomes
	    // "MYFILE" and reads back with a null library.
	    strText = fileName.getLibrary() == null || fileName.getLibrary().length() == 0 ? fileName.getName() : fileName.getLibrary() + "/" + fileName.getName(); //$NON-NLS-1$
	}
	setNamedParmValue(PRM_FILE, strText);
    }
}
