// Stand-in for the IBM i services layer's QSYSHostMember (outside code, not on any registry): a member of a file. Made
// from the local-folder system it is the file MEMBER.TYPE of the source file's folder; made empty by a factory, it
// holds the values set on it.
package com.ibm.etools.iseries.services.qsys.objects;

import java.io.File;
import java.util.Date;

import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class QSYSHostMember extends QSYSHostObject implements IQSYSSourceMember {

	private QSYSHostSourceFile sourceFile;
	private String fileName;
	protected Date dateRestored;
	protected Date dateSaved;
	protected int numberOfRecords;
	protected int numberOfDeletedRecords;

	/** An empty member; its values are set by the factory that made it. */
	public QSYSHostMember() {
	}

	public QSYSHostMember(QSYSHostFactory host, QSYSHostSourceFile sourceFile, File file) {
		super(host, file);
		this.sourceFile = sourceFile;
	}

	/** The member type, e.g. RPGLE (the file's extension). */
	@Override
	public String getType() {
		if (file == null) return type;
		String n = file.getName();
		int dot = n.lastIndexOf('.');
		return dot < 0 ? "" : n.substring(dot + 1); //$NON-NLS-1$
	}

	@Override
	public String getSubType() { return file == null ? subType : ""; } //$NON-NLS-1$

	@Override
	public String getLibrary() { return sourceFile != null ? sourceFile.getLibrary() : library; }

	public String getFile() { return sourceFile != null ? sourceFile.getName() : fileName; }

	public void setFile(String fileName) { this.fileName = fileName; }

	public QSYSHostSourceFile getHostSourceFile() { return sourceFile; }

	@Override
	public String getDescription() {
		if (sourceFile == null) return description;
		return QSYSHostFactory.attributes(sourceFile.getFolder()).getProperty("text." + getName(), ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public Date getDateModified() { return file != null ? new Date(file.lastModified()) : changeDate; }

	public Date getDateRestored() { return dateRestored; }

	public void setDateRestored(Date date) { dateRestored = date; }

	public Date getDateSaved() { return dateSaved; }

	public void setDateSaved(Date date) { dateSaved = date; }

	public int getNumberOfRecords() { return numberOfRecords; }

	public void setNumberOfRecords(int number) { numberOfRecords = number; }

	public int getNumberOfDeletedRecords() { return numberOfDeletedRecords; }

	public void setNumberOfDeletedRecords(int number) { numberOfDeletedRecords = number; }

	@Override
	public String getAbsoluteName() { return getLibrary() + "/" + getFile() + "(" + getName() + ")"; } //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	@Override
	public String getFullName() { return getAbsoluteName() + "." + getType(); } //$NON-NLS-1$

	@Override
	public IQSYSResource getParent() throws SystemMessageException, InterruptedException { return sourceFile; }
}
