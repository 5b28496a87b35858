package com.ibm.etools.iseries.dds.dom.impl;

import com.ibm.etools.iseries.dds.dom.DBReference;
import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.ObjectName;
import com.ibm.etools.iseries.dds.dom.SourceFileInfo;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.REFFLD;
import com.ibm.etools.iseries.dds.dom.parmdef.QualifiedFieldName;
import com.ibm.etools.iseries.dds.dom.ref.ReferenceListener;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The reference of a named field to a database field named by its REFFLD keyword. A resolve asks
 * the system of the source's connection for the field: in the record the keyword names, else in
 * any record of the file, in the library the keyword names, else in the library list.
 */
public class DBReferenceImpl extends EObjectImpl implements DBReference
{
    protected NamedField _field = null;
    protected REFFLD _keyword = null;
    protected IQSYSFileField _referencedField = null;

    protected DBReferenceImpl(NamedField field, REFFLD keyword, IQSYSFileField referencedField)
    {
	super();
	_field = field;
	_keyword = keyword;
	_referencedField = referencedField;
    }

    public NamedField getField()
    {
	return _field;
    }

    public NamedField getReferencingField()
    {
	return _field;
    }

    public REFFLD getKeyword()
    {
	return _keyword;
    }

    public IQSYSFileField getReferencedField()
    {
	return _referencedField;
    }

    public boolean isResolved()
    {
	return _referencedField != null;
    }

    public IDdsElement getParent()
    {
	return _field;
    }

    public DdsModel getModel()
    {
	return _field == null ? null : _field.getModel();
    }

    public void resolve(DdsModel model, IProgressMonitor monitor)
    {
	_referencedField = null;
	IBMiConnection connection = null;
	if (model != null)
	{
	    SourceFileInfo fileInfo = model.getSourceFileInfo();
	    if (fileInfo != null)
		connection = fileInfo.getConnection();
	    if (connection == null)
		connection = model.getConnection();
	}
	QualifiedFieldName fieldName = _keyword == null ? null : _keyword.getFieldName();
	ObjectName fileName = _keyword == null ? null : _keyword.getDatabaseFileName();
	if (connection != null && fieldName != null && fieldName.getFieldName() != null && fileName != null && fileName.getName() != null)
	{
	    String strLibrary = fileName.getLibrary() == null ? "*LIBL" : fileName.getLibrary(); //$NON-NLS-1$
	    try
	    {
		IQSYSFileField[] fields = connection.listFields(strLibrary, fileName.getName(), fieldName.getRecordName(), fieldName.getFieldName(), monitor, true);
		if (fields != null && fields.length > 0)
		    _referencedField = fields[0];
	    }
	    catch (Exception e)
	    {
		// The field could not be listed: the reference stays unresolved
	    }
	}
	if (eNotificationRequired())
	    eNotify(new ReferenceListener.ResolvedNotification(this, isResolved()));
    }
}
