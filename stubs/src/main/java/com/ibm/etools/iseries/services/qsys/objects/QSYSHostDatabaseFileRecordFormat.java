// Stand-in for the IBM i services layer's QSYSHostDatabaseFileRecordFormat (outside code, not on any registry): the record format of a source file of the local-folder system (sequence number, date and source data fields).
package com.ibm.etools.iseries.services.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

public class QSYSHostDatabaseFileRecordFormat implements IQSYSDatabaseFileRecordFormat {

	private final QSYSHostSourceFile file;
	private final int length;
	private final int ccsid;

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

	public String getName() { return file.getName(); }

	public String getLibrary() { return file.getLibrary(); }

	public String getType() { return "*RCDFMT"; } //$NON-NLS-1$

	public String getSubType() { return ""; } //$NON-NLS-1$

	public String getDescription() { return ""; } //$NON-NLS-1$

	public String getAbsoluteName() { return file.getAbsoluteName() + "." + getName(); } //$NON-NLS-1$

	public String getFullName() { return getAbsoluteName(); }

	public IQSYSResource getParent() { return file; }
}
