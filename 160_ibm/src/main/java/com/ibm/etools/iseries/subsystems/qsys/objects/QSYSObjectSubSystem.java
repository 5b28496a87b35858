package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.comm.interfaces.ISeriesHostProcedure;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageDescription;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostMember;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostObject;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * The subsystem of an IBM i connection that lists its libraries, objects and members. What it
 * lists comes from the connection's system (its host factory) as remote objects, made by a
 * QSYSRemoteFactory and bound to this subsystem.
 */
public class QSYSObjectSubSystem extends SubSystem implements com.ibm.etools.iseries.subsystems.qsys.IISeriesSubSystem {

	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private final QSYSRemoteFactory factory = new QSYSRemoteFactory();

	public QSYSObjectSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}

	@Override
	public String getConfigurationId() {
		return IBMiConnection.QSYS_OBJECTS_SUBSYSTEM_ID;
	}

	/**
	 * @return the IBM i connection of this subsystem's host
	 */
	public IBMiConnection getIBMiConnection() {
		return IBMiConnection.getConnection(getHost());
	}

	public String getHostName() {
		return getHost().getHostName();
	}

	public String getHostAliasName() {
		return getHost().getAliasName();
	}

	private QSYSHostFactory system() throws SystemMessageException {
		return getIBMiConnection().getHostFactory();
	}

	/** The remote form of an object of the system, bound to this subsystem. */
	IQSYSObject toRemote(IQSYSObject hostObject) {
		String library = hostObject instanceof IQSYSLibrary ? "QSYS" : hostObject.getLibrary(); //$NON-NLS-1$
		IQSYSObject result = factory.createObject(library, hostObject.getName(), hostObject.getType(), hostObject.getSubType());
		QSYSHostObject r = (QSYSHostObject) result;
		r.setDescription(hostObject.getDescription());
		if (hostObject instanceof QSYSHostObject) {
			QSYSHostObject h = (QSYSHostObject) hostObject;
			r.setDateCreated(h.getDateCreated());
			r.setDateModified(h.getDateModified());
			r.setSize(h.getSize());
		}
		((IRemoteObjectContextProvider) result).setRemoteObjectContext(new RemoteObjectContext(this));
		return result;
	}

	/** The remote form of a member of the system, bound to this subsystem. */
	IQSYSMember toRemote(IQSYSMember hostMember, boolean sourceFile) {
		QSYSRemoteMember m = (QSYSRemoteMember) (sourceFile ? factory.createSourceMember() : factory.createDataMember());
		m.setLibrary(hostMember.getLibrary());
		m.setFile(hostMember.getFile());
		m.setName(hostMember.getName());
		m.setType(hostMember.getType());
		m.setDescription(hostMember.getDescription());
		m.setDateModified(hostMember.getDateModified());
		m.setRemoteObjectContext(new RemoteObjectContext(this));
		return m;
	}

	private static String plainType(String type) {
		return type != null && type.startsWith("*") ? type.substring(1) : type; //$NON-NLS-1$
	}

	/** The object of the system, as a remote object, or null. */
	public IQSYSObject getObject(String library, String name, String type, IProgressMonitor monitor) throws SystemMessageException {
		IQSYSObject o = "*LIB".equalsIgnoreCase(type) ? system().getLibrary(name) : system().getObject(library, name, plainType(type)); //$NON-NLS-1$
		return o == null ? null : toRemote(o);
	}

	/** The objects of the library whose name matches the filter (* as a generic end), as remote objects. */
	public IQSYSObject[] listObjects(String library, String nameFilter, String typeFilter, String attributeFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		List<IQSYSObject> result = new ArrayList<IQSYSObject>();
		IQSYSObject[] candidates;
		if ("QSYS".equalsIgnoreCase(library) && "*LIB".equalsIgnoreCase(typeFilter)) { //$NON-NLS-1$ //$NON-NLS-2$
			candidates = system().listLibraries();
		} else {
			IQSYSLibrary lib = system().getLibrary(library);
			candidates = lib == null ? new IQSYSObject[0] : lib.listObjects(monitor);
		}
		for (IQSYSObject o : candidates) {
			if (monitor != null && monitor.isCanceled()) throw new InterruptedException();
			if (ISeriesObjectFilterString.matches(nameFilter, o.getName())
					&& ISeriesObjectFilterString.matches(typeFilter, o.getType())
					&& ISeriesObjectFilterString.matches(attributeFilter, o.getSubType())) {
				result.add(toRemote(o));
			}
		}
		return result.toArray(new IQSYSObject[result.size()]);
	}

	/**
	 * Resolves an object filter string (LIB/OBJ OBJTYPE(..) OBJATR(..), more words such as
	 * DETAILS(*ALL) are left out) to the remote objects it names.
	 */
	public Object[] internalResolveFilterString(String filterString, boolean onlyNames, IProgressMonitor monitor, boolean checkCacheFirst) throws SystemMessageException, InterruptedException {
		ISeriesObjectFilterString filter = new ISeriesObjectFilterString(filterString);
		return listObjects(filter.getLibrary(), filter.getObject(), filter.getObjectType(), filter.getObjectAttribute(), monitor);
	}

	/** The member of the system, as a remote member, or null. */
	public IQSYSMember getMember(String library, String file, String member, IProgressMonitor monitor) throws SystemMessageException {
		IQSYSMember m = system().getMember(library, file, member);
		return m == null ? null : toRemote(m, true);
	}

	/** The members of the file whose name matches the filter and whose type is one of the types (null: all). */
	public IQSYSMember[] listMembers(String library, String file, String filter, String[] types, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		IQSYSObject f = system().getObject(library, file, "FILE"); //$NON-NLS-1$
		List<IQSYSMember> result = new ArrayList<IQSYSMember>();
		if (f instanceof IQSYSSourceFile) {
			for (IQSYSMember m : ((IQSYSSourceFile) f).listMembers(monitor)) {
				if (!ISeriesObjectFilterString.matches(filter, m.getName())) continue;
				if (types != null && !typeMatches(types, m.getType())) continue;
				result.add(toRemote(m, true));
			}
		}
		return result.toArray(new IQSYSMember[result.size()]);
	}

	private static boolean typeMatches(String[] types, String type) {
		for (String t : types) {
			if (ISeriesObjectFilterString.matches(t, type)) return true;
		}
		return false;
	}

	/**
	 * Whether the user may use the object as the authorities ask: asking for *ADD, *DLT or *UPD
	 * needs the object writable, anything else readable.
	 */
	public boolean checkAuthority(String library, String object, String type, String authorities, boolean checkCache) throws SystemMessageException {
		IQSYSObject o = system().getObject(library, object, plainType(type));
		if (!(o instanceof QSYSHostObject) || ((QSYSHostObject) o).getLocalFile() == null) return false;
		File f = ((QSYSHostObject) o).getLocalFile();
		String a = authorities == null ? "" : authorities.toUpperCase(Locale.ROOT); //$NON-NLS-1$
		boolean write = a.contains("*ADD") || a.contains("*DLT") || a.contains("*UPD"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return write ? f.canWrite() : f.canRead();
	}

	/** Fills in the dates, size, text and record count of the member from the system. */
	public void getMemberDetails(QSYSRemoteMember member, IProgressMonitor monitor) throws SystemMessageException {
		IQSYSMember m = system().getMember(member.getLibrary(), member.getFile(), member.getName());
		if (!(m instanceof QSYSHostMember)) {
			throw new SystemMessageException(new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage(
					"com.ibm.etools.iseries.subsystems.qsys", org.eclipse.core.runtime.IStatus.ERROR, //$NON-NLS-1$
					"Member " + member.getAbsoluteName() + " not found.")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		File f = ((QSYSHostMember) m).getLocalFile();
		member.setDescription(m.getDescription());
		member.setDateModified(m.getDateModified());
		member.setDateCreated(new Date(f.lastModified()));
		member.setSize(f.length());
		member.setNumberOfRecords(countLines(f));
	}

	private static int countLines(File f) throws SystemMessageException {
		int n = 0;
		try (BufferedReader r = new BufferedReader(new FileReader(f))) {
			while (r.readLine() != null) n++;
		} catch (IOException e) {
			throw new SystemMessageException(new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage(
					"com.ibm.etools.iseries.subsystems.qsys", org.eclipse.core.runtime.IStatus.ERROR, e.toString())); //$NON-NLS-1$
		}
		return n;
	}

	/** The record format of the database file, from the system (null when the system has no such file). */
	public IQSYSDatabaseFileRecordFormat getDatabaseFileRecord(QSYSRemoteDatabaseFile file, String record, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		IQSYSObject f = system().getObject(file.getLibrary(), file.getName(), "FILE"); //$NON-NLS-1$
		return f instanceof IQSYSDatabaseFile ? ((IQSYSDatabaseFile) f).getRecordFormat(monitor) : null;
	}

	/** Copies the file-level attributes of the database file from the system. */
	public void getDatabaseFileDetails(QSYSRemoteDatabaseFile file, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		IQSYSObject o = system().getObject(file.getLibrary(), file.getName(), "FILE"); //$NON-NLS-1$
		if (!(o instanceof IQSYSDatabaseFile)) return;
		IQSYSDatabaseFile f = (IQSYSDatabaseFile) o;
		file.setAccessPathType(f.getAccessPathType());
		file.setLangId(f.getLangId());
		file.setAlternateSequence(f.getAlternateSequence());
		file.setBasedOnCount(f.getBasedOnCount());
		file.setDynamicSelect(f.getDynamicSelect());
		file.setIGCLiteral(f.getIGCLiteral());
		file.setKeyedAccessPath(f.getKeyedAccessPath());
		file.setSelectOmitLF(f.getSelectOmitLF());
		file.setJoinLogicalFile(f.isJoinLogicalFile());
		file.setIGCField(f.getIGCField());
		file.setIsSourceFile(f.isSourceFile());
		file.setBasedOnFiles(f.getBasedOnFiles());
	}

	/** The procedures of the module. The system keeps no module contents, so it has none to list. */
	public List<ISeriesHostProcedure> listProceduresInModule(String library, String module) throws SystemMessageException {
		return new ArrayList<ISeriesHostProcedure>();
	}

	/** The message descriptions of the message file. The system keeps no message descriptions, so it has none to list. */
	public IQSYSMessageDescription[] listMessageDescriptions(QSYSRemoteMessageFile file, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return new IQSYSMessageDescription[0];
	}

	/** Resolves the filter string to the remote objects it names, asking the system (no cache is kept). */
	public Object[] internalResolveFilterString(String filterString, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return internalResolveFilterString(filterString, false, monitor, true);
	}

	/** Whether the user may use the object as the authorities ask. */
	public boolean checkAuthority(String library, String object, String type, String authorities) throws SystemMessageException {
		return checkAuthority(library, object, type, authorities, true);
	}

	/**
	 * The key fields of the record format of the file. Only a file with a keyed access path has
	 * any; the files the system keeps (source files) are in arrival sequence, so none are listed.
	 */
	public com.ibm.etools.iseries.comm.interfaces.IISeriesHostKeyField[] listKeyFields(IQSYSDatabaseFile file, String record) throws SystemMessageException {
		return new com.ibm.etools.iseries.comm.interfaces.IISeriesHostKeyField[0];
	}

	/**
	 * The file that an override in the job puts in place of the named file (LIB/FILE), or null
	 * when none does. The system runs no job that keeps overrides, so there is none.
	 */
	public String getFileOverride(String fileName) throws SystemMessageException {
		return null;
	}

	/** The record formats of a device (display or printer) file. */
	public com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat[] getDeviceRecords(com.ibm.etools.iseries.services.qsys.api.IQSYSFile file) throws SystemMessageException, InterruptedException {
		return getIBMiConnection().listRecords(file.getLibrary(), file.getName(), null);
	}

	public IQSYSMessageDescription[] listMessageDescriptions(QSYSRemoteMessageFile file, String messageIdFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		List<IQSYSMessageDescription> result = new ArrayList<IQSYSMessageDescription>();
		for (IQSYSMessageDescription d : listMessageDescriptions(file, monitor)) {
			if (ISeriesObjectFilterString.matches(messageIdFilter, d.getMessageId())) result.add(d);
		}
		return result.toArray(new IQSYSMessageDescription[result.size()]);
	}

	/** The property set of a connection that maps CCSIDs: key the CCSID of the data, value the CCSID to read it in */
	public static final String CCSID_MAPPING_PROPERTY_SET = "com.ibm.etools.iseries.subsystems.qsys.ccsidMapping"; //$NON-NLS-1$

	/**
	 * @return the CCSID in which data of the given CCSID is read: the one the connection maps it to,
	 * else the CCSID itself
	 */
	public int mapCCSID(int ccsid) {
		org.eclipse.rse.core.model.IPropertySet mapping = getHost().getPropertySet(CCSID_MAPPING_PROPERTY_SET);
		String mapped = mapping == null ? null : mapping.getPropertyValue(String.valueOf(ccsid));
		if (mapped != null) {
			try {
				return Integer.parseInt(mapped.trim());
			} catch (NumberFormatException e) {
				// not a CCSID: no mapping
			}
		}
		return ccsid;
	}

	/**
	 * @return the CCSID mappings of the connection as data=mapped pairs joined by ';' (37=273;500=37),
	 * null when the connection has none set
	 */
	public String getCCSIDMappings() {
		org.eclipse.rse.core.model.IPropertySet mapping = getHost().getPropertySet(CCSID_MAPPING_PROPERTY_SET);
		if (mapping == null) return null;
		StringBuilder b = new StringBuilder();
		for (String key : mapping.getPropertyKeys()) {
			if (b.length() > 0) b.append(';');
			b.append(key).append('=').append(mapping.getPropertyValue(key));
		}
		return b.toString();
	}

	/**
	 * Replaces the CCSID mappings of the connection with the data=mapped pairs of the string, joined
	 * by ';'. Pairs without '=' are left out.
	 */
	public void setCCSIDMappings(String mappings) {
		org.eclipse.rse.core.model.IPropertySet mapping = getHost().getPropertySet(CCSID_MAPPING_PROPERTY_SET);
		if (mapping == null) mapping = getHost().createPropertySet(CCSID_MAPPING_PROPERTY_SET);
		for (String key : mapping.getPropertyKeys()) mapping.removeProperty(key);
		if (mappings == null) return;
		for (String pair : mappings.split(";")) { //$NON-NLS-1$
			int eq = pair.indexOf('=');
			if (eq > 0) mapping.addProperty(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
	}

	/** The command subsystem of this connection. */
	public org.eclipse.rse.core.subsystems.ISubSystem getCmdSubSystem() {
		return getIBMiConnection().getCommandSubSystem();
	}

	/** This subsystem. */
	public org.eclipse.rse.core.subsystems.ISubSystem getObjectSubSystem() {
		return this;
	}

	/** The cache settings of the connection's host. */
	public com.ibm.etools.iseries.subsystems.qsys.cache.IQSYSCacheManager getCacheManager() {
		return com.ibm.etools.iseries.subsystems.qsys.cache.CacheManagerFactory.getCacheManager(getHost());
	}

	/**
	 * Resolves a filter string of the object table: a member filter (LIB/FILE(MBR) MBRTYPE(..)) to the members
	 * it names, any other filter string to the objects it names. extractDetails asks for the objects' details
	 * (dates, size), which the system always gives here. A failure of the system comes wrapped in an
	 * InvocationTargetException.
	 */
	public Object[] internalResolveFilterString(String filterString, boolean extractDetails, IProgressMonitor monitor) throws java.lang.reflect.InvocationTargetException, InterruptedException {
		try {
			return resolveTableFilterString(filterString, extractDetails, monitor);
		} catch (SystemMessageException e) {
			throw new java.lang.reflect.InvocationTargetException(e);
		}
	}

	private Object[] resolveTableFilterString(String filterString, boolean extractDetails, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString fs = com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString.createFilterStringObject(filterString);
		if (fs instanceof com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString) {
			com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString mfs = (com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString) fs;
			String type = mfs.getMemberType();
			return listMembers(mfs.getLibrary(), mfs.getFile(), mfs.getMember(), type == null || "*".equals(type) ? null : new String[] { type }, monitor); //$NON-NLS-1$
		}
		return internalResolveFilterString(filterString, !extractDetails, monitor, getCacheManager().isRestoreFromMemento());
	}

	/**
	 * @return the fields of a record format of a database file whose name is the field name (null: all),
	 * as remote fields bound to this subsystem
	 */
	public com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField[] listDatabaseFields(com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat format,
			String fieldName, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		String file = format instanceof com.ibm.etools.iseries.services.qsys.objects.QSYSHostFileRecordFormat
				? ((com.ibm.etools.iseries.services.qsys.objects.QSYSHostFileRecordFormat) format).getFile()
				: format.getParent() != null ? format.getParent().getName() : format.getName();
		List<com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField> result = new ArrayList<com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField>();
		QSYSRemoteFileRecordFormatFactory formats = new QSYSRemoteFileRecordFormatFactory();
		for (com.ibm.etools.iseries.services.qsys.objects.QSYSHostFileField hostField : system().listFields(format.getLibrary(), file)) {
			if (fieldName != null && !fieldName.equalsIgnoreCase(hostField.getName())) continue;
			QSYSRemoteDatabaseField field = (QSYSRemoteDatabaseField) formats.createDatabaseField();
			copyField(hostField, field);
			field.setRemoteObjectContext(new RemoteObjectContext(this));
			result.add(field);
		}
		return result.toArray(new com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField[result.size()]);
	}

	/**
	 * @return all fields of a record format of a database file, as remote fields
	 */
	public com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField[] listDatabaseFields(com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat format,
			IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return listDatabaseFields(format, null, monitor, false);
	}

	/**
	 * @return the fields of a record format of a file whose name is the field name (null: all), as remote fields
	 */
	public com.ibm.etools.iseries.services.qsys.api.IQSYSFileField[] listFields(String library, String file, String record, String fieldName, IProgressMonitor monitor) throws SystemMessageException {
		List<com.ibm.etools.iseries.services.qsys.api.IQSYSFileField> result = new ArrayList<com.ibm.etools.iseries.services.qsys.api.IQSYSFileField>();
		QSYSRemoteFileFieldFactory fields = new QSYSRemoteFileFieldFactory();
		for (com.ibm.etools.iseries.services.qsys.objects.QSYSHostFileField hostField : system().listFields(library, file)) {
			if (record != null && !record.equalsIgnoreCase(hostField.getRecord())) continue;
			if (fieldName != null && !fieldName.equalsIgnoreCase(hostField.getName())) continue;
			QSYSRemoteFileField field = (QSYSRemoteFileField) fields.createFieldObject();
			copyField(hostField, field);
			field.setRemoteObjectContext(new RemoteObjectContext(this));
			result.add(field);
		}
		return result.toArray(new com.ibm.etools.iseries.services.qsys.api.IQSYSFileField[result.size()]);
	}

	private static void copyField(com.ibm.etools.iseries.services.qsys.objects.QSYSHostFileField from, com.ibm.etools.iseries.services.qsys.objects.QSYSHostFileField to) {
		to.setLibrary(from.getLibrary());
		to.setFile(from.getFile());
		to.setRecord(from.getRecord());
		to.setName(from.getName());
		to.setDataType(from.getDataType());
		to.setLength(from.getLength());
		to.setDigits(from.getDigits());
		to.setDecimalPosition(from.getDecimalPosition());
		to.setBufferPosition(from.getInputBufferPosition());
		to.setDataCCSID(from.getDataCCSID());
		to.setUse(from.getUse());
		to.setDescription(from.getDescription());
		to.setAlternativeName(from.getAlternativeName());
	}

	/**
	 * The CCSID in which the member's source is edited: the CCSID of its source file, as the
	 * connection maps it; 0 if the file is not found.
	 */
	public int getEditingCCSID(IQSYSMember member) throws SystemMessageException {
		return getEditingCCSID(member, false);
	}

	/** As {@link #getEditingCCSID(IQSYSMember)}; the system is always asked, there is no cache to check. */
	public int getEditingCCSID(IQSYSMember member, boolean checkCache) throws SystemMessageException {
		com.ibm.etools.iseries.services.qsys.api.IQSYSObject file = getIBMiConnection().getHostFactory().getObject(member.getLibrary(), member.getFile(), "FILE"); //$NON-NLS-1$
		if (!(file instanceof com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFile)) return 0;
		IQSYSDatabaseFileRecordFormat format;
		try {
			format = ((com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFile) file).getRecordFormat(null);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return 0;
		}
		return format == null ? 0 : mapCCSID(format.getCCSID());
	}

	/** The locks that jobs hold on the member. The system keeps no object locks, so it has none to list. */
	public List<com.ibm.etools.iseries.comm.interfaces.ISeriesHostObjectLock> listMemberLocks(IQSYSMember member) throws SystemMessageException {
		return new ArrayList<com.ibm.etools.iseries.comm.interfaces.ISeriesHostObjectLock>();
	}
}
