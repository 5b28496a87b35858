// Stand-in for the IBM i services layer's QSYSHostObject (outside code, not on any registry): an object of the system
// with its description and details. Made from a file of the local-folder system (see QSYSHostFactory), it answers from
// the file; made empty by a factory, it holds the values set on it.
package com.ibm.etools.iseries.services.qsys.objects;

import java.io.File;
import java.util.Date;

import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Answers in one of two modes. With a file, the name, library, type, subtype and description are
 * worked out from the file's name, its parent folder and that folder's attributes, and the
 * constructor copies the file's modification time and length into the dates and size. Without a
 * file, every value is the field its setter stored. All other details are plain fields that
 * nothing here fills from the file.
 */
public class QSYSHostObject implements IQSYSObject, com.ibm.etools.iseries.comm.interfaces.ISeriesHostObjectBrief {

	protected QSYSHostFactory host;
	protected File file;

	protected String name;
	protected String library;
	protected String type;
	protected String subType;
	protected String description;

	// details
	protected Date createDate;
	protected Date changeDate;
	protected long size;
	protected int auxPool = 1;
	protected String owner;
	protected String domain;
	protected String srcFile;
	protected String srcLib;
	protected String srcMbr;
	protected Date srcDate;
	protected Date saveDate;
	protected Date restoredDate;
	protected String profile;
	protected String systemCreated;
	protected Date resetDate;
	protected long saveSize;
	protected int saveSeqNbr;
	protected String storage;
	protected String saveCmd;
	protected String saveVolumeId;
	protected String saveDevice;
	protected String saveFile;
	protected String saveLib;
	protected String saveLabel;
	protected String systemLevel;
	protected String compiler;
	protected String level;
	protected boolean userChanged;
	protected String licPgm;
	protected String ptf;
	protected String apar;
	protected Date lastUsedDate;
	protected boolean usageInfoUpdated;
	protected int daysUsed;
	protected char compressionStatus;
	protected boolean allowChgByPgm;
	protected boolean changedByPgm;
	protected String userDefinedAttribute;
	protected boolean overflowedASP;
	protected Date activeDate;
	protected String auditingValue;
	protected String primaryGroup;

	/** An empty object; its values are set by the factory that made it. */
	public QSYSHostObject() {
	}

	public QSYSHostObject(QSYSHostFactory host, File file) {
		this.host = host;
		this.file = file;
		if (file != null) {
			createDate = changeDate = new Date(file.lastModified());
			size = file.length();
		}
	}

	public File getLocalFile() {
		return file;
	}

	public String getName() {
		if (file == null) return name;
		String n = file.getName();
		// Example: PGM1.PGM in folder MYLIB gives name PGM1 and type *PGM, so getFullName is
		// MYLIB/PGM1.*PGM; a name with no dot keeps its whole name and gets type "".
		int dot = n.lastIndexOf('.');
		return dot < 0 ? n : n.substring(0, dot);
	}

	public void setName(String name) { this.name = name; }

	public String getLibrary() {
		return file == null ? library : file.getParentFile().getName();
	}

	public void setLibrary(String library) { this.library = library; }

	public String getType() {
		if (file == null) return type;
		String n = file.getName();
		int dot = n.lastIndexOf('.');
		return dot < 0 ? "" : "*" + n.substring(dot + 1); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setType(String type) { this.type = type; }

	public String getSubType() {
		if (file == null) return subType;
		return "*SAVF".equals(getType()) ? "SAVF" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void setSubType(String subType) { this.subType = subType; }

	public String getDescription() {
		if (file == null) return description;
		// The key uses the whole file name with its extension, e.g. text.PGM1.PGM, not the name
		// getName returns.
		return QSYSHostFactory.attributes(file.getParentFile()).getProperty("text." + file.getName(), ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setDescription(String description) { this.description = description; }

	public String getAbsoluteName() {
		return getLibrary() + "/" + getName(); //$NON-NLS-1$
	}

	public String getFullName() {
		return getAbsoluteName() + "." + getType(); //$NON-NLS-1$
	}

	public IQSYSResource getParent() throws SystemMessageException, InterruptedException {
		return host == null ? null : host.getLibrary(getLibrary());
	}

	public Date getDateCreated() { return createDate; }

	public void setDateCreated(Date date) { createDate = date; }

	public Date getDateModified() { return changeDate; }

	public void setDateModified(Date date) { changeDate = date; }

	public long getSize() { return size; }

	public void setSize(long size) { this.size = size; }

	public int getAuxiliaryStoragePool() { return auxPool; }

	public void setAuxiliaryStoragePool(int pool) { auxPool = pool; }

	public String getOwner() { return owner; }

	public void setOwner(String owner) { this.owner = owner; }

	public String getDomain() { return domain; }

	public void setDomain(String domain) { this.domain = domain; }

	public String getSourceFile() { return srcFile; }

	public void setSourceFile(String file) { srcFile = file; }

	public String getSourceLibrary() { return srcLib; }

	public void setSourceLibrary(String lib) { srcLib = lib; }

	public String getSourceMember() { return srcMbr; }

	public void setSourceMember(String mbr) { srcMbr = mbr; }

	public Date getSourceChangedDate() { return srcDate; }

	public void setSourceChangedDate(Date date) { srcDate = date; }

	public Date getSavedDate() { return saveDate; }

	public void setSavedDate(Date date) { saveDate = date; }

	public Date getRestoredDate() { return restoredDate; }

	public void setRestoredDate(Date date) { restoredDate = date; }

	public String getCreatorUserProfile() { return profile; }

	public void setCreatorUserProfile(String profile) { this.profile = profile; }

	public String getSystemWhereCreated() { return systemCreated; }

	public void setSystemWhereCreated(String system) { systemCreated = system; }

	public Date getResetDate() { return resetDate; }

	public void setResetDate(Date date) { resetDate = date; }

	public long getSaveSize() { return saveSize; }

	public void setSaveSize(long size) { saveSize = size; }

	public int getSaveSequenceNumber() { return saveSeqNbr; }

	public void setSaveSequenceNumber(int nbr) { saveSeqNbr = nbr; }

	public String getStorage() { return storage; }

	public void setStorage(String storage) { this.storage = storage; }

	public String getSaveCommand() { return saveCmd; }

	public void setSaveCommand(String cmd) { saveCmd = cmd; }

	public String getSaveVolumeId() { return saveVolumeId; }

	public void setSaveVolumeId(String id) { saveVolumeId = id; }

	public String getSaveDevice() { return saveDevice; }

	public void setSaveDevice(String device) { saveDevice = device; }

	public String getSaveFileName() { return saveFile; }

	public void setSaveFileName(String file) { saveFile = file; }

	public String getSaveLibrary() { return saveLib; }

	public void setSaveLibrary(String lib) { saveLib = lib; }

	public String getSaveLabel() { return saveLabel; }

	public void setSaveLabel(String label) { saveLabel = label; }

	public String getSystemLevel() { return systemLevel; }

	public void setSystemLevel(String level) { systemLevel = level; }

	public String getCompiler() { return compiler; }

	public void setCompiler(String compiler) { this.compiler = compiler; }

	public String getObjectLevel() { return level; }

	public void setObjectLevel(String level) { this.level = level; }

	public boolean getUserChanged() { return userChanged; }

	public void setUserChanged(boolean changed) { userChanged = changed; }

	public String getLicensedProgram() { return licPgm; }

	public void setLicensedProgram(String pgm) { licPgm = pgm; }

	public String getPTF() { return ptf; }

	public void setPTF(String ptf) { this.ptf = ptf; }

	public String getAPAR() { return apar; }

	public void setAPAR(String apar) { this.apar = apar; }

	public Date getLastUsedDate() { return lastUsedDate; }

	public void setLastUsedDate(Date date) { lastUsedDate = date; }

	public boolean getUsageInformationUpdated() { return usageInfoUpdated; }

	public void setUsageInformationUpdated(boolean updated) { usageInfoUpdated = updated; }

	public int getDaysUsedCount() { return daysUsed; }

	public void setDaysUsedCount(int days) { daysUsed = days; }

	public char getCompressionStatus() { return compressionStatus; }

	public void setCompressionStatus(char status) { compressionStatus = status; }

	public boolean getAllowChangeByProgram() { return allowChgByPgm; }

	public void setAllowChangeByProgram(boolean allow) { allowChgByPgm = allow; }

	public boolean getChangedByProgram() { return changedByPgm; }

	public void setChangedByProgram(boolean changed) { changedByPgm = changed; }

	public String getUserDefinedAttribute() { return userDefinedAttribute; }

	public void setUserDefinedAttribute(String attribute) { userDefinedAttribute = attribute; }

	public boolean getObjectOverflowedASP() { return overflowedASP; }

	public void setObjectOverflowedASP(boolean overflowed) { overflowedASP = overflowed; }

	public Date getSaveActiveDate() { return activeDate; }

	public void setSaveActiveDate(Date date) { activeDate = date; }

	public String getObjectAuditingValue() { return auditingValue; }

	public void setObjectAuditingValue(String value) { auditingValue = value; }

	public String getPrimaryGroup() { return primaryGroup; }

	public void setPrimaryGroup(String group) { primaryGroup = group; }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof QSYSHostObject)) return false;
		QSYSHostObject other = (QSYSHostObject) o;
		// When either side has a file, both must have equal files, so an object backed by a file
		// never equals one built from setters.
		if (file != null || other.file != null) return file != null && file.equals(other.file);
		return getFullName().equalsIgnoreCase(other.getFullName());
	}

	@Override
	public int hashCode() {
		// Upper-casing follows the case-blind comparison in equals, so full names that differ only
		// in case hash alike.
		return file != null ? file.hashCode() : getFullName().toUpperCase().hashCode();
	}

	@Override
	public String toString() {
		return getFullName();
	}
}
