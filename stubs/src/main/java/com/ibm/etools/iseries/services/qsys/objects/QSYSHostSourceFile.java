// Stand-in for the IBM i services layer's QSYSHostSourceFile (outside code, not on any registry): a source physical file of the local-folder system.
package com.ibm.etools.iseries.services.qsys.objects;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;

public class QSYSHostSourceFile extends QSYSHostObject implements IQSYSSourceFile {

	public QSYSHostSourceFile(QSYSHostFactory host, File folder) {
		super(host, folder);
	}

	public File getFolder() {
		return file;
	}

	/** The fields of the source file's record format as database fields, as the system describes them. */
	public QSYSHostDatabaseField[] listDatabaseFields() {
		return host.listFields(getLibrary(), getName());
	}

	@Override
	public String getType() { return "*FILE"; } //$NON-NLS-1$

	@Override
	public String getSubType() { return "PF-SRC"; } //$NON-NLS-1$

	@Override
	public String getDescription() {
		return QSYSHostFactory.attributes(file).getProperty("text", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public IQSYSDatabaseFileRecordFormat getRecordFormat(IProgressMonitor monitor) {
		Properties p = QSYSHostFactory.attributes(file);
		return new QSYSHostDatabaseFileRecordFormat(this, Integer.parseInt(p.getProperty("recordLength", "92")), //$NON-NLS-1$ //$NON-NLS-2$
				Integer.parseInt(p.getProperty("ccsid", "37"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A source file has one record format; any name (or *FIRST) answers it. */
	public IQSYSDatabaseFileRecordFormat getRecordFormat(String name, IProgressMonitor monitor) {
		return getRecordFormat(monitor);
	}

	public IQSYSMember[] listMembers(IProgressMonitor monitor) {
		List<IQSYSMember> result = new ArrayList<IQSYSMember>();
		File[] children = file.listFiles(File::isFile);
		if (children != null) {
			Arrays.sort(children);
			for (File c : children) {
				if (!c.getName().startsWith(".")) result.add(new QSYSHostMember(host, this, c)); //$NON-NLS-1$
			}
		}
		return result.toArray(new IQSYSMember[result.size()]);
	}

	public IQSYSMember getMember(String memberName, IProgressMonitor monitor) {
		return findMember(memberName);
	}

	IQSYSMember findMember(String memberName) {
		for (IQSYSMember m : listMembers(null)) {
			if (m.getName().equalsIgnoreCase(memberName)) return m;
		}
		return null;
	}

	// The file-level attributes are kept in the folder's .attributes file.

	private String attr(String key, String dflt) {
		return QSYSHostFactory.attributes(file).getProperty(key, dflt);
	}

	private void setAttr(String key, String value) {
		Properties p = QSYSHostFactory.attributes(file);
		if (value == null) p.remove(key); else p.setProperty(key, value);
		try {
			QSYSHostFactory.storeAttributes(file, p);
		} catch (org.eclipse.rse.services.clientserver.messages.SystemMessageException e) {
			// not stored: the attribute keeps its former value
		}
	}

	private boolean flag(String key) { return Boolean.parseBoolean(attr(key, "false")); } //$NON-NLS-1$

	public String getAccessPathType() { return attr("accessPath", "AR"); } //$NON-NLS-1$ //$NON-NLS-2$

	public String getLangId() { return attr("langId", null); } //$NON-NLS-1$

	public boolean getAlternateSequence() { return flag("altSeq"); } //$NON-NLS-1$

	public int getBasedOnCount() { return 0; }

	public boolean getDynamicSelect() { return flag("dynamicSelect"); } //$NON-NLS-1$

	public boolean getIGCLiteral() { return flag("igcLiteral"); } //$NON-NLS-1$

	public boolean getKeyedAccessPath() { return flag("keyed"); } //$NON-NLS-1$

	public boolean getSelectOmitLF() { return false; }

	public boolean isJoinLogicalFile() { return false; }

	public boolean getIGCField() { return flag("igcField"); } //$NON-NLS-1$

	/** A folder of members is a source physical file. */
	public boolean isSourceFile() { return true; }

	public List<String> getBasedOnFiles() { return new ArrayList<String>(); }

	public void setAccessPathType(String accessPathType) { setAttr("accessPath", accessPathType); } //$NON-NLS-1$

	public void setAlternateSequence(boolean altSeq) { setAttr("altSeq", String.valueOf(altSeq)); } //$NON-NLS-1$

	public void setBasedOnCount(int count) { }

	public void setDynamicSelect(boolean dynamicSelect) { setAttr("dynamicSelect", String.valueOf(dynamicSelect)); } //$NON-NLS-1$

	public void setIGCLiteral(boolean igcLiteral) { setAttr("igcLiteral", String.valueOf(igcLiteral)); } //$NON-NLS-1$

	public void setKeyedAccessPath(boolean keyed) { setAttr("keyed", String.valueOf(keyed)); } //$NON-NLS-1$

	public void setSelectOmitLF(boolean selectOmitLF) { }

	public void setJoinLogicalFile(boolean jfile) { }

	public void setIGCField(boolean igcField) { setAttr("igcField", String.valueOf(igcField)); } //$NON-NLS-1$

	public void setIsSourceFile(boolean sourceFile) { }

	public void setLangId(String langId) { setAttr("langId", langId); } //$NON-NLS-1$

	public void setBasedOnFiles(List<String> files) { }

	/**
	 * The fields of the source file's record format, as the system lays out every source physical
	 * file: sequence number SRCSEQ (zoned 6,2), date SRCDAT (zoned 6,0) and the source data SRCDTA
	 * (characters, the rest of the record).
	 */
	public QSYSHostFileField[] listFields() {
		IQSYSDatabaseFileRecordFormat format = getRecordFormat((IProgressMonitor) null);
		String[] names = { "SRCSEQ", "SRCDAT", "SRCDTA" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		char[] types = { 'S', 'S', 'A' };
		int[] lengths = { 6, 6, format.getLength() - 12 };
		int[] decimals = { 2, 0, 0 };
		QSYSHostFileField[] fields = new QSYSHostFileField[names.length];
		int position = 1;
		for (int i = 0; i < names.length; i++) {
			QSYSHostFileField f = new QSYSHostFileField();
			f.setLibrary(getLibrary());
			f.setFile(getName());
			f.setRecord(format.getName());
			f.setName(names[i]);
			f.setDataType(types[i]);
			f.setLength(lengths[i]);
			f.setDigits(types[i] == 'S' ? lengths[i] : 0);
			f.setDecimalPosition(decimals[i]);
			f.setBufferPosition(position);
			f.setDataCCSID(types[i] == 'A' ? format.getCCSID() : 0);
			position += lengths[i];
			fields[i] = f;
		}
		return fields;
	}
}
