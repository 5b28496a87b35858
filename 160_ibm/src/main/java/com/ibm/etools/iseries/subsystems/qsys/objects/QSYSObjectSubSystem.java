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
public class QSYSObjectSubSystem extends SubSystem {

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

	public IQSYSMessageDescription[] listMessageDescriptions(QSYSRemoteMessageFile file, String messageIdFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		List<IQSYSMessageDescription> result = new ArrayList<IQSYSMessageDescription>();
		for (IQSYSMessageDescription d : listMessageDescriptions(file, monitor)) {
			if (ISeriesObjectFilterString.matches(messageIdFilter, d.getMessageId())) result.add(d);
		}
		return result.toArray(new IQSYSMessageDescription[result.size()]);
	}
}
