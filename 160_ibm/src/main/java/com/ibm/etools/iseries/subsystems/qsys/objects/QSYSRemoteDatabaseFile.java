/*
 * Represents a host database file whose descriptive properties are loaded from the host lazily and
 * then kept. Each property getter first calls getFileProperties, which asks the object subsystem
 * to fill in this object once. After that, getters return the stored fields. The setters assign
 * those fields without contacting the host. Only setLangId also marks the properties as already
 * retrieved, so calling it before any getter stops the host fetch entirely. Record formats go
 * through a separate one-entry cache keyed by the name they were requested with.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This class represents a database file (*FILE object at the host).  It can be either a physical
 * or logical file.
 */
public abstract class QSYSRemoteDatabaseFile extends QSYSRemoteFile implements IQSYSDatabaseFile {
	
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	
	/**
	 * Becomes true after a successful fetch in getFileProperties or a call to setLangId. No code
	 * here resets it to false.
	 */
	private boolean hasFileProperties; // initially the file properties are not retrieved from the host
	
	/**
	 * Property values returned by the getters. They keep the Java defaults (null, false, 0) until
	 * a setter assigns them.
	 */
	private String _accessPath;
	private boolean _altSeq;
	private boolean _dynamicSelect;
	private boolean _igcField;
	private boolean _igcLiteral;
	private boolean _keyedAccessPath;
	private boolean _selectOmitLF;
	private int _basedOnCount;
	private boolean _jfile;
	private boolean _srcFile;
	/**
	 * Starts as an empty list. setBasedOnFiles replaces this reference, and addBasedOnFile appends
	 * to whichever list is currently held.
	 */
	private List<String> _basedOnFiles = new ArrayList<String>();
	private String _langId;
	
	// the last retrieved record format and the name it was requested with
	private String formatName;
	private IQSYSDatabaseFileRecordFormat format;
	
	/**
	 * Asks for the "*FIRST" format and caches the result under that literal name. A later request
	 * for the format's real name does not match the entry and fetches again.
	 */
	public IQSYSDatabaseFileRecordFormat getRecordFormat(IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getRecordFormat("*FIRST", monitor); //$NON-NLS-1$
	}
	
	@Override
	public IQSYSDatabaseFileRecordFormat getRecordFormat(String record, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getRecordFormat(record, monitor, false);
	}
	
	@Override
	public IQSYSDatabaseFileRecordFormat getRecordFormat(String record, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		
		// The cache hit ignores checkCache and compares names case-insensitively, so "fmt1" reuses
		// a format fetched as "FMT1".
		if (format != null && formatName != null && formatName.equalsIgnoreCase(record)) {
			return format;
		}
		
		// Overwrites the single cached entry, so alternating between two names refetches each
		// time. If the subsystem returns null, format stays null and the next call fetches again.
		format = getRemoteObjectContext().getObjectSubsystem().getDatabaseFileRecord(this, record, monitor, checkCache);
		formatName = record;
		return format;
	}
	
	@Override
	public String getAccessPathType() throws SystemMessageException, InterruptedException {
		getFileProperties();
		return _accessPath;
	}
	
	@Override
	public String getLangId() throws SystemMessageException, InterruptedException {
		getFileProperties();
		return _langId;
	}
	
	@Override
	public boolean getAlternateSequence() throws SystemMessageException, InterruptedException {
		getFileProperties();
		return _altSeq;
	}
	
	@Override
	public int getBasedOnCount() throws SystemMessageException, InterruptedException {
		getFileProperties();
		return _basedOnCount;
	}
	
	@Override
	public boolean getDynamicSelect() throws SystemMessageException, InterruptedException {
		getFileProperties();
		return _dynamicSelect;
	}
	
	@Override
	public boolean getIGCLiteral() throws SystemMessageException, InterruptedException {
		getFileProperties();
		return _igcLiteral;
	}
	
	@Override
	public boolean getKeyedAccessPath() throws SystemMessageException, InterruptedException {
		getFileProperties();
		return _keyedAccessPath;
	}
	
	@Override
	public boolean getSelectOmitLF() throws SystemMessageException, InterruptedException {
		getFileProperties();
		return _selectOmitLF;
	}
	
	@Override
	public boolean isJoinLogicalFile() throws SystemMessageException, InterruptedException {
		getFileProperties();
		return _jfile;
	}
	
	@Override
	public boolean getIGCField() throws SystemMessageException, InterruptedException {
		getFileProperties();
		return _igcField;
	}
	
	@Override
	public boolean isSourceFile() throws SystemMessageException, InterruptedException {
		getFileProperties();
		return _srcFile;
	}
	
	@Override
	public List<String> getBasedOnFiles() throws SystemMessageException, InterruptedException {
		getFileProperties();
		// Returns the held list itself, so changes made by the caller show up in later calls.
		return _basedOnFiles;
	}
	
	@Override
	public void setAccessPathType(String accessPathType) {
		this._accessPath = accessPathType;
	}
	
	@Override
	public void setAlternateSequence(boolean altSeq) {
		this._altSeq = altSeq;
	}
	
	@Override
	public void setBasedOnCount(int count) {
		this._basedOnCount = count;
	}
	
	@Override
	public void setDynamicSelect(boolean dynamicSelect) {
		this._dynamicSelect = dynamicSelect;
	}
	
	@Override
	public void setIGCLiteral(boolean igcLiteral) {
		this._igcLiteral = igcLiteral;
	}
	
	@Override
	public void setKeyedAccessPath(boolean keyed) {
		this._keyedAccessPath = keyed;
	}
	
	@Override
	public void setSelectOmitLF(boolean selectOmitLF) {
		this._selectOmitLF = selectOmitLF;
	}
	
	@Override
	public void setJoinLogicalFile(boolean jfile) {
		this._jfile = jfile;
	}
	
	@Override
	public void setIGCField(boolean igcField) {
		this._igcField = igcField;
	}
	
	@Override
	public void setIsSourceFile(boolean sourceFile) {
		this._srcFile = sourceFile;
	}
	
	/**
	 * Appends one entry of the form library/file RCDNAME(record). For example, library MYLIB, file
	 * ORDERS and record ORDHDR give "MYLIB/ORDERS RCDNAME(ORDHDR)". The initial capacity of 40 is
	 * only a sizing hint, and longer names still fit. This does not change _basedOnCount.
	 */
	public void addBasedOnFile(String library, String file, String record) {
		StringBuilder builder = new StringBuilder(40);
		builder.append(library);
		builder.append('/');
		builder.append(file);
		builder.append(" RCDNAME("); //$NON-NLS-1$
		builder.append(record);
		builder.append(")"); //$NON-NLS-1$
		this._basedOnFiles.add(builder.toString());
	}
	
	@Override
	public void setLangId(String langId) {
		// Setting the language ID is treated as the sign that the properties are present, and
		// later getters skip the host fetch.
		this.hasFileProperties = true;
		this._langId = langId;
	}
	
	@Override
	public void setBasedOnFiles(List<String> files) {
		// Stores the given list without copying it, so the caller and this object share the same
		// list.
		this._basedOnFiles = files;
	}
	
	private void getFileProperties() throws SystemMessageException, InterruptedException {
		
		// if file properties have already been retrieved, no need to get them again
		if (hasFileProperties) {
			return;
		}
		
		// Holds this object's monitor while the subsystem fills in the properties. If
		// getDatabaseFileDetails throws, the flag is not set and the next getter tries again.
		synchronized(this) {
			getRemoteObjectContext().getObjectSubsystem().getDatabaseFileDetails(this, null);
			hasFileProperties = true;
		}
	}
	
	/**
	 * Reports whether properties were fetched or set through setLangId, without triggering a
	 * fetch.
	 */
	public boolean hasFileProperties() {
		return this.hasFileProperties;
	}
}
