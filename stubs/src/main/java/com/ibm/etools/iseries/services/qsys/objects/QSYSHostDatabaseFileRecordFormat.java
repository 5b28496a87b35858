// Stand-in for the IBM i services layer's QSYSHostDatabaseFileRecordFormat (outside code, not on any registry): the record format of a source file of the local-folder system (sequence number, date and source data fields).
package com.ibm.etools.iseries.services.qsys.objects;

import java.util.List;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

public class QSYSHostDatabaseFileRecordFormat implements IQSYSDatabaseFileRecordFormat {

	private IQSYSFile file;
	private int length;
	private int ccsid;
	private List fields;

	/** A record format whose file, length and CCSID are set afterwards (setParent). */
	public QSYSHostDatabaseFileRecordFormat() {
	}

	public QSYSHostDatabaseFileRecordFormat(QSYSHostSourceFile file, int length, int ccsid) {
		this.file = file;
		this.length = length;
		this.ccsid = ccsid;
	}

	public int getLength() { return length; }

	public int getCCSID() { return ccsid; }

	/** DBCS-capable CCSIDs (the mixed Japanese, Korean and Chinese ones) can hold DBCS data. */
	public boolean hasDBCSorGraphicData() {
		return ccsid == 930 || ccsid == 939 || ccsid == 933 || ccsid == 935 || ccsid == 937 || ccsid == 1390 || ccsid == 1399 || ccsid == 1364 || ccsid == 1388 || ccsid == 1371;
	}

	public String getName() { return file == null ? null : file.getName(); }

	public String getLibrary() { return file == null ? null : file.getLibrary(); }

	public String getType() { return "*RCDFMT"; } //$NON-NLS-1$

	public String getSubType() { return ""; } //$NON-NLS-1$

	public String getDescription() { return ""; } //$NON-NLS-1$

	public String getAbsoluteName() { return file == null ? getName() : file.getAbsoluteName() + "." + getName(); } //$NON-NLS-1$

	public String getFullName() { return getAbsoluteName(); }

	public IQSYSResource getParent() throws SystemMessageException, InterruptedException { return file; }

	/** Sets the file of the record format; a source file of the system gives its record length and CCSID. */
	public void setParent(IQSYSFile file) throws SystemMessageException, InterruptedException {
		this.file = file;
		if (file instanceof QSYSHostSourceFile) {
			QSYSHostDatabaseFileRecordFormat format = (QSYSHostDatabaseFileRecordFormat) ((QSYSHostSourceFile) file).getRecordFormat(null);
			length = format.length;
			ccsid = format.ccsid;
		}
	}

	/** @return the fields (IQSYSDatabaseField) once set, else null */
	public List getFields() { return fields; }

	public void setFields(List fields) { this.fields = fields; }

	/** @return the fields set (setFields); a source file of the system gives its own; else null */
	public IQSYSDatabaseField[] listFields(IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		List list = getFields();
		if (list == null && file instanceof QSYSHostSourceFile) {
			list = java.util.Arrays.asList((IQSYSDatabaseField[]) ((QSYSHostSourceFile) file).listDatabaseFields());
			setFields(list);
		}
		return list == null ? null : (IQSYSDatabaseField[]) list.toArray(new IQSYSDatabaseField[list.size()]);
	}
}
