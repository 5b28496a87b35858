// Stand-in for the IBM i services layer's host objects (outside code, not on any registry): a plain stand-in for the remote system that keeps its libraries, files and members for real in a local folder. A library is a folder LIB, an object a file NAME.TYPE in it, a source physical file a folder NAME.FILE whose files MEMBER.TYPE are its members; texts, record lengths and CCSIDs are kept in .attributes files.
package com.ibm.etools.iseries.services.qsys.objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDataMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFactory;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageDescription;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;

public class QSYSHostFactory implements IQSYSFactory {

	static final String ATTRIBUTES = ".attributes"; //$NON-NLS-1$
	static final String PLUGIN_ID = "com.ibm.etools.iseries.services"; //$NON-NLS-1$

	private final File root;

	/** A factory of objects only, with no system folder behind it. */
	public QSYSHostFactory() {
		this.root = null;
	}

	/** @param root the folder that holds the system's libraries */
	public QSYSHostFactory(File root) {
		this.root = root;
		root.mkdirs();
	}

	public File getRoot() {
		return root;
	}

	static String upper(String name) {
		return name == null ? null : name.trim().toUpperCase(Locale.ROOT);
	}

	static SystemMessageException error(String text) {
		return new SystemMessageException(new SimpleSystemMessage(PLUGIN_ID, IStatus.ERROR, text));
	}

	static Properties attributes(File folder) {
		Properties p = new Properties();
		File f = new File(folder, ATTRIBUTES);
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			} catch (IOException e) {
				// unreadable attributes: none
			}
		}
		return p;
	}

	static void storeAttributes(File folder, Properties p) throws SystemMessageException {
		try (OutputStream out = new FileOutputStream(new File(folder, ATTRIBUTES))) {
			p.store(out, null);
		} catch (IOException e) {
			throw error(e.toString());
		}
	}

	/** The library, or null when the system has none by that name. */
	public IQSYSLibrary getLibrary(String name) {
		File f = new File(root, upper(name));
		return f.isDirectory() ? new QSYSHostLibrary(this, f) : null;
	}

	public IQSYSLibrary[] listLibraries() {
		List<IQSYSLibrary> result = new ArrayList<IQSYSLibrary>();
		File[] dirs = root.listFiles(File::isDirectory);
		if (dirs != null) for (File d : dirs) result.add(new QSYSHostLibrary(this, d));
		return result.toArray(new IQSYSLibrary[result.size()]);
	}

	public IQSYSLibrary createLibrary(String name, String text) throws SystemMessageException {
		File f = new File(root, upper(name));
		if (f.exists()) throw error("Library " + upper(name) + " already exists."); //$NON-NLS-1$ //$NON-NLS-2$
		f.mkdirs();
		Properties p = new Properties();
		if (text != null) p.setProperty("text", text); //$NON-NLS-1$
		storeAttributes(f, p);
		return new QSYSHostLibrary(this, f);
	}

	public IQSYSSourceFile createSourceFile(String library, String name, int recordLength, int ccsid, String text) throws SystemMessageException {
		IQSYSLibrary lib = getLibrary(library);
		if (lib == null) throw error("Library " + upper(library) + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
		File f = new File(new File(root, upper(library)), upper(name) + ".FILE"); //$NON-NLS-1$
		if (f.exists()) throw error("File " + upper(name) + " in " + upper(library) + " already exists."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		f.mkdirs();
		Properties p = new Properties();
		p.setProperty("recordLength", String.valueOf(recordLength)); //$NON-NLS-1$
		p.setProperty("ccsid", String.valueOf(ccsid)); //$NON-NLS-1$
		if (text != null) p.setProperty("text", text); //$NON-NLS-1$
		storeAttributes(f, p);
		return new QSYSHostSourceFile(this, f);
	}

	/** The object of the library by name and type (without the *), or null. */
	public IQSYSObject getObject(String library, String name, String type) {
		if ("QSYS".equals(upper(library)) && "CMD".equals(upper(type))) installSystemCommand(upper(name)); //$NON-NLS-1$ //$NON-NLS-2$
		IQSYSLibrary lib = getLibrary(library);
		if (lib == null) return null;
		File f = new File(new File(root, upper(library)), upper(name) + "." + upper(type)); //$NON-NLS-1$
		if (!f.exists()) return null;
		return f.isDirectory() ? new QSYSHostSourceFile(this, f) : new QSYSHostObject(this, f);
	}

	/**
	 * Puts the definition of a command of the system (commands/NAME.xml beside this class: CHGVAR, DCL, PGM,
	 * ENDPGM, SNDPGMMSG) into the library QSYS as NAME.CMD, unless the system keeps one already.
	 */
	private void installSystemCommand(String name) {
		File target = new File(new File(root, "QSYS"), name + ".CMD"); //$NON-NLS-1$ //$NON-NLS-2$
		if (target.exists()) return;
		try (InputStream in = QSYSHostFactory.class.getResourceAsStream("commands/" + name + ".xml")) { //$NON-NLS-1$ //$NON-NLS-2$
			if (in == null) return;
			if (getLibrary("QSYS") == null) createLibrary("QSYS", "System library"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Files.copy(in, target.toPath());
		} catch (IOException | SystemMessageException e) {
			// the definition stays where it is: the command is not found on this system
		}
	}

	/** The member, or null. */
	public IQSYSMember getMember(String library, String file, String member) {
		IQSYSObject f = getObject(library, file, "FILE"); //$NON-NLS-1$
		if (!(f instanceof QSYSHostSourceFile)) return null;
		return ((QSYSHostSourceFile) f).findMember(member);
	}

	/** Creates or replaces the member's source with the given text. */
	public IQSYSMember writeMember(String library, String file, String member, String type, byte[] contents) throws SystemMessageException {
		IQSYSObject f = getObject(library, file, "FILE"); //$NON-NLS-1$
		if (!(f instanceof QSYSHostSourceFile)) throw error("Source file " + upper(library) + "/" + upper(file) + " not found."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		QSYSHostSourceFile srcpf = (QSYSHostSourceFile) f;
		QSYSHostMember existing = (QSYSHostMember) srcpf.findMember(member);
		if (existing != null && !existing.getType().equalsIgnoreCase(type)) existing.getLocalFile().delete();
		File target = new File(srcpf.getFolder(), upper(member) + "." + upper(type)); //$NON-NLS-1$
		try {
			Files.write(target.toPath(), contents);
		} catch (IOException e) {
			throw error(e.toString());
		}
		return new QSYSHostMember(this, srcpf, target);
	}

	/** Creates or replaces the member's source, and sets its text. */
	public IQSYSMember writeMember(String library, String file, String member, String type, String text, byte[] contents) throws SystemMessageException {
		QSYSHostMember result = (QSYSHostMember) writeMember(library, file, member, type, contents);
		File folder = result.getHostSourceFile().getFolder();
		Properties p = attributes(folder);
		p.setProperty("text." + result.getName(), text == null ? "" : text); //$NON-NLS-1$ //$NON-NLS-2$
		storeAttributes(folder, p);
		return result;
	}

	/**
	 * The fields of the record format of a file: a source physical file has the sequence number
	 * (SRCSEQ, zoned 6,2), the date (SRCDAT, zoned 6,0) and the source data (SRCDTA, characters of
	 * the rest of the record); other files are described by no fields here.
	 */
	public QSYSHostDatabaseField[] listFields(String library, String file) {
		IQSYSObject f = getObject(library, file, "FILE"); //$NON-NLS-1$
		if (!(f instanceof QSYSHostSourceFile)) return new QSYSHostDatabaseField[0];
		Properties p = attributes(((QSYSHostSourceFile) f).getFolder());
		int recordLength = Integer.parseInt(p.getProperty("recordLength", "92")); //$NON-NLS-1$ //$NON-NLS-2$
		int ccsid = Integer.parseInt(p.getProperty("ccsid", "37")); //$NON-NLS-1$ //$NON-NLS-2$
		Object[][] layout = { { "SRCSEQ", 'S', 6, 6, 2 }, { "SRCDAT", 'S', 6, 6, 0 }, { "SRCDTA", 'A', recordLength - 12, 0, 0 } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		QSYSHostDatabaseField[] result = new QSYSHostDatabaseField[layout.length];
		int position = 0;
		for (int i = 0; i < layout.length; i++) {
			QSYSHostDatabaseField field = new QSYSHostDatabaseField();
			field.setLibrary(upper(library));
			field.setFile(upper(file));
			field.setRecord(upper(file));
			field.setName((String) layout[i][0]);
			field.setDataType((Character) layout[i][1]);
			field.setLength((Integer) layout[i][2]);
			field.setDigits((Integer) layout[i][3]);
			field.setDecimalPosition((Integer) layout[i][4]);
			field.setBufferPosition(position);
			field.setDataCCSID((Character) layout[i][1] == 'A' ? ccsid : 0);
			position += field.getLength();
			result[i] = field;
		}
		return result;
	}

	/**
	 * The source of the member, a member of this system or one named by its library, file and name. A member
	 * file whose every line starts with 12 digits keeps its records: the sequence number (6 digits, 2 of them
	 * decimals), the date (YYMMDD) and the source data; the source is the data of its lines.
	 */
	public byte[] readMember(IQSYSMember member) throws SystemMessageException {
		if (member != null && (!(member instanceof QSYSHostMember) || ((QSYSHostMember) member).getLocalFile() == null)) member = getMember(member.getLibrary(), member.getFile(), member.getName());
		if (!(member instanceof QSYSHostMember)) throw error("Not a member of this system: " + member); //$NON-NLS-1$
		try {
			byte[] contents = Files.readAllBytes(((QSYSHostMember) member).getLocalFile().toPath());
			String text = new String(contents, java.nio.charset.StandardCharsets.UTF_8);
			return isRecordForm(text) ? text.replaceAll("(?m)^\\d{12}", "").getBytes(java.nio.charset.StandardCharsets.UTF_8) : contents; //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			throw error(e.toString());
		}
	}

	/** Whether a member file's text keeps records: it has lines, and each starts with 12 digits. */
	public static boolean isRecordForm(String text) {
		if (text.isEmpty()) return false;
		for (String line : text.split("\r?\n")) { //$NON-NLS-1$
			if (!line.matches("\\d{12}.*")) return false; //$NON-NLS-1$
		}
		return true;
	}

	/** Creates or replaces an object (such as a save file) of the library with the given contents. */
	public IQSYSObject writeObject(String library, String name, String type, byte[] contents) throws SystemMessageException {
		IQSYSLibrary lib = getLibrary(library);
		if (lib == null) throw error("Library " + upper(library) + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
		File target = new File(new File(root, upper(library)), upper(name) + "." + upper(type)); //$NON-NLS-1$
		try {
			Files.write(target.toPath(), contents);
		} catch (IOException e) {
			throw error(e.toString());
		}
		return new QSYSHostObject(this, target);
	}

	/** Sets the text (description) of a source file, member or object of this system. */
	public void setDescription(IQSYSResource resource, String text) throws SystemMessageException {
		String value = text == null ? "" : text; //$NON-NLS-1$
		File folder;
		String key;
		if (resource instanceof QSYSHostSourceFile) {
			folder = ((QSYSHostSourceFile) resource).getFolder();
			key = "text"; //$NON-NLS-1$
		} else if (resource instanceof QSYSHostMember) {
			folder = ((QSYSHostMember) resource).getHostSourceFile().getFolder();
			key = "text." + resource.getName(); //$NON-NLS-1$
		} else if (resource instanceof QSYSHostObject && !(resource instanceof QSYSHostLibrary)) {
			File f = ((QSYSHostObject) resource).getLocalFile();
			folder = f.getParentFile();
			key = "text." + f.getName(); //$NON-NLS-1$
		} else {
			throw error("Not an object of this system: " + resource); //$NON-NLS-1$
		}
		Properties p = attributes(folder);
		p.setProperty(key, value);
		storeAttributes(folder, p);
	}

	/** Sets the CCSID of a source file of this system. */
	public void setCCSID(IQSYSSourceFile file, int ccsid) throws SystemMessageException {
		if (!(file instanceof QSYSHostSourceFile)) throw error("Not a source file of this system: " + file); //$NON-NLS-1$
		File folder = ((QSYSHostSourceFile) file).getFolder();
		Properties p = attributes(folder);
		p.setProperty("ccsid", String.valueOf(ccsid)); //$NON-NLS-1$
		storeAttributes(folder, p);
	}

	// The factory role: empty objects of each kind, whose values the caller sets.

	public IQSYSLibrary createLibraryObject() {
		return new QSYSHostLibrary();
	}

	public IQSYSSourceMember createSourceMember() {
		return new QSYSHostMember();
	}

	public IQSYSDataMember createDataMember() {
		return new QSYSHostDataMember();
	}

	public IQSYSMessageDescription createMessageDescription() {
		return new QSYSHostMessageDescription();
	}

	public boolean wantToIncludeSize() {
		return true;
	}

	protected IQSYSObject internalCreateServiceProgram() { return new QSYSHostObject(); }

	protected IQSYSObject internalCreateProgram() { return new QSYSHostObject(); }

	protected IQSYSObject internalCreateModule() { return new QSYSHostObject(); }

	protected IQSYSObject internalCreateDisplayFile() { return new QSYSHostObject(); }

	protected IQSYSObject internalCreatePrinterFile() { return new QSYSHostObject(); }

	protected IQSYSObject internalCreateCommand() { return new QSYSHostObject(); }

	protected IQSYSObject internalCreateDataFile() { return new QSYSHostObject(); }

	protected IQSYSObject internalCreateLogicalFile() { return new QSYSHostObject(); }

	protected IQSYSObject internalCreateMessageFile() { return new QSYSHostObject(); }

	protected IQSYSObject internalCreateObject() { return new QSYSHostObject(); }

	protected IQSYSObject internalCreateSaveFile() { return new QSYSHostObject(); }

	protected IQSYSObject internalCreateDDMFile() { return new QSYSHostObject(); }

	protected IQSYSObject internalCreateSourceFile() { return new QSYSHostObject(); }

	/** Picks the kind by type (*LIB, *PGM, *SRVPGM, *MODULE, *CMD, *MSGF, *FILE) and, for a file, by attribute. */
	public IQSYSObject createObject(String library, String name, String type, String subType) {
		String t = upper(type);
		if (t != null && !t.startsWith("*")) t = "*" + t; //$NON-NLS-1$ //$NON-NLS-2$
		String a = subType == null ? "" : upper(subType); //$NON-NLS-1$
		IQSYSObject o;
		if ("*LIB".equals(t)) o = createLibraryObject(); //$NON-NLS-1$
		else if ("*PGM".equals(t)) o = internalCreateProgram(); //$NON-NLS-1$
		else if ("*SRVPGM".equals(t)) o = internalCreateServiceProgram(); //$NON-NLS-1$
		else if ("*MODULE".equals(t)) o = internalCreateModule(); //$NON-NLS-1$
		else if ("*CMD".equals(t)) o = internalCreateCommand(); //$NON-NLS-1$
		else if ("*MSGF".equals(t)) o = internalCreateMessageFile(); //$NON-NLS-1$
		else if ("*FILE".equals(t)) { //$NON-NLS-1$
			if (a.equals("PF-SRC")) o = internalCreateSourceFile(); //$NON-NLS-1$
			else if (a.startsWith("PF")) o = internalCreateDataFile(); //$NON-NLS-1$
			else if (a.startsWith("LF")) o = internalCreateLogicalFile(); //$NON-NLS-1$
			else if (a.equals("DSPF")) o = internalCreateDisplayFile(); //$NON-NLS-1$
			else if (a.equals("PRTF")) o = internalCreatePrinterFile(); //$NON-NLS-1$
			else if (a.equals("SAVF")) o = internalCreateSaveFile(); //$NON-NLS-1$
			else if (a.equals("DDMF")) o = internalCreateDDMFile(); //$NON-NLS-1$
			else o = internalCreateObject();
		}
		else o = internalCreateObject();
		if (o instanceof QSYSHostObject) {
			QSYSHostObject h = (QSYSHostObject) o;
			h.setLibrary(upper(library));
			h.setName(upper(name));
			h.setType(t);
			h.setSubType(a);
		}
		return o;
	}
}
