// Stand-in for the IBM i services layer's QSYSHostFileRecordFormat (outside code, not on any registry): a record format
// of a file (database or device file) of the local-folder system, as the system names it: library, file, file type
// (e.g. PF, LF, DSPF, PRTF), name and length.
package com.ibm.etools.iseries.services.qsys.objects;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

public class QSYSHostFileRecordFormat implements IQSYSFileRecordFormat {

	private String library;
	private String file;
	private String fileType;
	private String name;
	private String description = ""; //$NON-NLS-1$
	private int length;

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getLibrary() { return library; }

	public void setLibrary(String library) { this.library = library; }

	/** The name of the file the record format belongs to. */
	public String getFile() { return file; }

	public void setFile(String file) { this.file = file; }

	/** The attribute of the file, e.g. PF, LF, DSPF. */
	public String getFileType() { return fileType; }

	public void setFileType(String fileType) { this.fileType = fileType; }

	public int getLength() { return length; }

	public void setLength(int length) { this.length = length; }

	public String getType() { return "*RCDFMT"; } //$NON-NLS-1$

	public String getSubType() { return fileType == null ? "" : fileType; } //$NON-NLS-1$

	public String getDescription() { return description; }

	public void setDescription(String description) { this.description = description == null ? "" : description; } //$NON-NLS-1$

	public String getAbsoluteName() { return library + "/" + file + "." + name; } //$NON-NLS-1$ //$NON-NLS-2$

	public String getFullName() { return getAbsoluteName(); }

	/** The file is looked up by the subclasses that can reach the system; this one knows only its names. */
	public IQSYSResource getParent() throws SystemMessageException, InterruptedException { return null; }
}
