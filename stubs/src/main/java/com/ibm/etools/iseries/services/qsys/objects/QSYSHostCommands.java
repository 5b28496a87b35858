// Stand-in for the IBM i services layer's command server and compilers (outside code, not on any registry): a plain stand-in
// that runs CL commands against the folder-kept system of QSYSHostFactory. It keeps stream files of the integrated file system
// in the folder <root>.ifs and the jobs it ran in <root>.jobs. Commands it knows: SBMJOB CMD(...) [JOB(name)] (the command runs
// at once in a new job, whose log is kept); CALL of the remote build programs QDEVTOOLS/QRBCMDBLD, QRBPGMBLD and QRBRUNCL with
// the tag of the build whose arguments (/tmp/remotebuild/<tag>.arguments) or script (<tag>.cl-script) were written before;
// and the CRT... compile and bind commands, which make the object (PGM, MODULE, SRVPGM or FILE) in its library from the source
// member (SRCFILE, SRCMBR) or from the modules (MODULE) named; with OPTION(*EVENTF) a compile from a source member checks
// the source (QSYSHostCompiler), writes its events file and makes no object when an error stops it. A source file or module
// in *LIBL is the first the job's library list (its current library, then its list) holds, and *CURLIB is the current
// library. Any other command fails as not found.
package com.ibm.etools.iseries.services.qsys.objects;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;

public class QSYSHostCommands {

	/** The folder of the build metadata of the remote build programs */
	private static final String METADATA_FOLDER = "/tmp/remotebuild/"; //$NON-NLS-1$

	/** The outcome of a command: whether it ran, its messages, and the job it was submitted in (SBMJOB only). */
	public static class Result {
		private final boolean ok;
		private final List<String> messages;
		private final String[] job;
		private final String eventsFile;

		Result(boolean ok, List<String> messages, String[] job, String eventsFile) {
			this.ok = ok;
			this.messages = messages;
			this.job = job;
			this.eventsFile = eventsFile;
		}

		public boolean isOK() { return ok; }

		public List<String> getMessages() { return messages; }

		/** @return the submitted job as { number, user, name }, or null */
		public String[] getJob() { return job; }

		/** @return the events file a compile with OPTION(*EVENTF) wrote, LIBRARY/EVFEVENT(OBJECT), or null */
		public String getEventsFile() { return eventsFile; }
	}

	private final QSYSHostFactory host;
	/** The events file the last compile wrote, or null */
	private String eventsFile;
	/** The libraries of the job's library list, in order */
	private final List<String> libraryList = new ArrayList<String>();
	/** The job's current library, or null */
	private String currentLibrary;

	public QSYSHostCommands(QSYSHostFactory host) {
		this.host = host;
	}

	/** @return the job's library list, which the caller may change */
	public List<String> getLibraryList() {
		return libraryList;
	}

	/** Sets the job's current library (null: none), which *CURLIB names and which the library list holds before its user libraries. */
	public void setCurrentLibrary(String library) {
		currentLibrary = library;
	}

	/**
	 * @return the library; for *CURLIB the current library; for *LIBL the first library of the job's library list (the
	 * current library, then the list) that holds the object; *CURLIB or *LIBL when there is none
	 */
	private String find(String library, String name, String type) {
		if ("*CURLIB".equals(library) && currentLibrary != null) return currentLibrary; //$NON-NLS-1$
		if ("*LIBL".equals(library)) //$NON-NLS-1$
			for (String l : currentLibrary == null ? libraryList : java.util.stream.Stream.concat(java.util.stream.Stream.of(currentLibrary), libraryList.stream()).toList())
				if (host.getObject(l, name, type) != null) return l;
		return library;
	}

	private File sibling(String extension) {
		File root = host.getRoot();
		File f = new File(root.getParentFile(), root.getName() + extension);
		f.mkdirs();
		return f;
	}

	private File ifsFile(String path) {
		String p = path.startsWith("/") ? path.substring(1) : path; //$NON-NLS-1$
		return new File(sibling(".ifs"), p); //$NON-NLS-1$
	}

	/** Writes a stream file of the integrated file system, replacing it. */
	public void writeStreamFile(String path, byte[] contents) throws SystemMessageException {
		File f = ifsFile(path);
		f.getParentFile().mkdirs();
		try {
			Files.write(f.toPath(), contents);
		} catch (IOException e) {
			throw QSYSHostFactory.error(e.toString());
		}
	}

	/** @return the contents of a stream file, or null if there is none */
	public byte[] readStreamFile(String path) {
		File f = ifsFile(path);
		try {
			return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** @return the log and status of a job that ran here, as properties (number, user, name, status, log), or null */
	public Properties getJob(String number) {
		File f = new File(sibling(".jobs"), number + ".job"); //$NON-NLS-1$ //$NON-NLS-2$
		if (!f.isFile()) return null;
		Properties p = new Properties();
		try (java.io.InputStream in = new java.io.FileInputStream(f)) {
			p.load(in);
		} catch (IOException e) {
			return null;
		}
		return p;
	}

	/** @return the jobs that ran here, oldest first, as getJob gives them */
	public List<Properties> listJobs() {
		String[] names = sibling(".jobs").list(); //$NON-NLS-1$
		List<Properties> jobs = new ArrayList<Properties>();
		if (names == null) return jobs;
		java.util.Arrays.sort(names);
		for (String n : names) {
			Properties job = n.endsWith(".job") ? getJob(n.substring(0, n.length() - 4)) : null; //$NON-NLS-1$
			if (job != null) jobs.add(job);
		}
		return jobs;
	}

	/**
	 * Runs a command for a user.
	 */
	public Result run(String command, String user) {
		List<String> messages = new ArrayList<String>();
		boolean ok;
		String[] job = null;
		eventsFile = null;
		try {
			Map<String, String> parms = new LinkedHashMap<String, String>();
			String name = parse(command, parms);
			if (name.equals("SBMJOB")) { //$NON-NLS-1$
				job = submit(parms, user, messages);
				ok = true;
			} else {
				ok = execute(name, parms, messages);
			}
		} catch (IllegalArgumentException e) {
			messages.add(e.getMessage());
			ok = false;
		}
		return new Result(ok, messages, job, eventsFile);
	}

	private synchronized String[] submit(Map<String, String> parms, String user, List<String> messages) {
		String cmd = parms.get("CMD"); //$NON-NLS-1$
		if (cmd == null) throw new IllegalArgumentException("CPD0071 Parameter CMD required."); //$NON-NLS-1$
		String jobName = parms.containsKey("JOB") ? upper(parms.get("JOB")) : "QDFTJOBD"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String jobUser = user == null || user.length() == 0 ? "QUSER" : upper(user); //$NON-NLS-1$
		File jobs = sibling(".jobs"); //$NON-NLS-1$
		Properties counter = QSYSHostFactory.attributes(jobs);
		int next = Integer.parseInt(counter.getProperty("next", "1")); //$NON-NLS-1$ //$NON-NLS-2$
		String number = String.format("%06d", next); //$NON-NLS-1$
		counter.setProperty("next", String.valueOf(next + 1)); //$NON-NLS-1$
		String[] job = { number, jobUser, jobName };
		String qualified = number + "/" + jobUser + "/" + jobName; //$NON-NLS-1$ //$NON-NLS-2$
		messages.add("CPC1221 Job " + qualified + " submitted."); //$NON-NLS-1$ //$NON-NLS-2$
		List<String> log = new ArrayList<String>();
		Result r = run(cmd, user);
		log.addAll(r.getMessages());
		log.add(r.isOK() ? "CPF1164 Job " + qualified + " ended normally." : "CPF1164 Job " + qualified + " ended abnormally."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Properties p = new Properties();
		p.setProperty("number", number); //$NON-NLS-1$
		p.setProperty("user", jobUser); //$NON-NLS-1$
		p.setProperty("name", jobName); //$NON-NLS-1$
		p.setProperty("status", "*OUTQ"); //$NON-NLS-1$ //$NON-NLS-2$
		p.setProperty("completion", r.isOK() ? "normal" : "abnormal"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		p.setProperty("log", String.join("\n", log)); //$NON-NLS-1$ //$NON-NLS-2$
		try (java.io.OutputStream out = new java.io.FileOutputStream(new File(jobs, number + ".job"))) { //$NON-NLS-1$
			p.store(out, null);
			QSYSHostFactory.storeAttributes(jobs, counter);
		} catch (IOException | SystemMessageException e) {
			messages.add(e.toString());
		}
		return job;
	}

	private boolean execute(String name, Map<String, String> parms, List<String> messages) {
		if (name.equals("CALL")) return call(parms, messages); //$NON-NLS-1$
		if (name.startsWith("CRT")) return create(name, parms, messages); //$NON-NLS-1$
		messages.add("CPD0030 Command " + name + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
		return false;
	}

	private boolean call(Map<String, String> parms, List<String> messages) {
		String[] pgm = qualified(parms.get("PGM"), null); //$NON-NLS-1$
		String tag = unquote(parms.get("PARM")); //$NON-NLS-1$
		String program = pgm[1];
		if (!"QDEVTOOLS".equals(pgm[0]) || tag == null) { //$NON-NLS-1$
			messages.add("CPD0170 Program " + pgm[0] + "/" + program + " not found."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return false;
		}
		List<String> commands = new ArrayList<String>();
		if (program.equals("QRBRUNCL")) { //$NON-NLS-1$
			String script = text(readStreamFile(METADATA_FOLDER + tag + ".cl-script")); //$NON-NLS-1$
			if (script == null) return missing(tag + ".cl-script", messages); //$NON-NLS-1$
			commands.addAll(lines(script));
		} else if (program.equals("QRBCMDBLD") || program.equals("QRBPGMBLD")) { //$NON-NLS-1$ //$NON-NLS-2$
			String text = text(readStreamFile(METADATA_FOLDER + tag + ".arguments")); //$NON-NLS-1$
			if (text == null) return missing(tag + ".arguments", messages); //$NON-NLS-1$
			Properties args = new Properties();
			for (String line : lines(text)) {
				int eq = line.indexOf('=');
				if (eq > 0) args.setProperty(line.substring(0, eq), line.substring(eq + 1));
			}
			if (program.equals("QRBCMDBLD")) { //$NON-NLS-1$
				commands.add(args.getProperty("BuildCommand", "")); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				String lib = args.getProperty("AssociatedLibrary"); //$NON-NLS-1$
				String file = args.getProperty("BuildSourceFile"); //$NON-NLS-1$
				for (String key : new String[] { "CompileMember", "BindMember" }) { //$NON-NLS-1$ //$NON-NLS-2$
					IQSYSMember member = host.getMember(lib, file, args.getProperty(key));
					if (member == null) return missing(lib + "/" + file + "(" + args.getProperty(key) + ")", messages); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					try {
						commands.addAll(lines(text(host.readMember(member))));
					} catch (SystemMessageException e) {
						messages.add(e.getMessage());
						return false;
					}
				}
			}
		} else {
			messages.add("CPD0170 Program QDEVTOOLS/" + program + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		for (String c : commands) {
			if (c.trim().length() == 0) continue;
			Result r = run(c, null);
			messages.addAll(r.getMessages());
			if (!r.isOK()) return false;
		}
		return true;
	}

	private boolean create(String name, Map<String, String> parms, List<String> messages) {
		String[] kinds = { "PGM", "SRVPGM", "MODULE", "FILE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		String kind = null;
		for (String k : kinds) {
			if (parms.containsKey(k)) {
				kind = k;
				break;
			}
		}
		if (kind == null) {
			messages.add("CPD0030 Command " + name + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		String[] src = parms.containsKey("SRCFILE") ? qualified(parms.get("SRCFILE"), null) : null; //$NON-NLS-1$ //$NON-NLS-2$
		if (src != null) src[0] = find(src[0], src[1], "FILE"); //$NON-NLS-1$
		String[] obj = qualified(parms.get(kind), src == null ? null : src[0]);
		if ("*CURLIB".equals(obj[0])) obj[0] = find(obj[0], obj[1], kind); //$NON-NLS-1$
		if (obj[0] == null || obj[0].equals("*CURLIB") || obj[0].equals("*LIBL")) { //$NON-NLS-1$ //$NON-NLS-2$
			messages.add("CPD0078 Library of " + obj[1] + " not given."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		ByteArrayOutputStream contents = new ByteArrayOutputStream();
		try {
			if (src != null) {
				String mbr = parms.containsKey("SRCMBR") ? upper(parms.get("SRCMBR")) : obj[1]; //$NON-NLS-1$ //$NON-NLS-2$
				if (mbr.equals("*PGM") || mbr.equals("*MODULE") || mbr.equals("*FILE")) mbr = obj[1]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				IQSYSMember member = host.getMember(src[0], src[1], mbr);
				if (member == null) return missing(src[0] + "/" + src[1] + "(" + mbr + ")", messages); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				contents.write(host.readMember(member));
				if (parms.containsKey("OPTION") && upper(parms.get("OPTION")).contains("*EVENTF") && host.getLibrary(obj[0]) != null) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					QSYSHostCompiler compiler = new QSYSHostCompiler(host);
					String source = contents.toString("UTF-8"); //$NON-NLS-1$
					List<Object[]> errors = compiler.check(member.getType(), source);
					eventsFile = compiler.writeEventsFile(obj[0], obj[1], src[0] + "/" + src[1] + "(" + mbr + ")", source, errors); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					for (Object[] e : errors)
						messages.add(e[1] + " " + e[3] + " (line " + e[0] + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					if (QSYSHostCompiler.stops(errors)) {
						messages.add("CPF0C2D " + kind + " " + obj[1] + " not created in library " + obj[0] + ": " + errors.size() + " error(s) in the source."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						return false;
					}
				}
			} else if (parms.containsKey("MODULE") && !kind.equals("MODULE")) { //$NON-NLS-1$ //$NON-NLS-2$
				for (String m : unquote(parms.get("MODULE")).split("\\s+")) { //$NON-NLS-1$ //$NON-NLS-2$
					if (m.length() == 0) continue;
					String[] module = qualified(m, obj[0]);
					if (module[1].equals("*PGM") || module[1].equals("*SRVPGM")) module[1] = obj[1]; //$NON-NLS-1$ //$NON-NLS-2$
					module[0] = find(module[0], module[1], "MODULE"); //$NON-NLS-1$
					IQSYSObject o = host.getObject(module[0], module[1], "MODULE"); //$NON-NLS-1$
					if (!(o instanceof QSYSHostObject)) return missing(module[0] + "/" + module[1] + " *MODULE", messages); //$NON-NLS-1$ //$NON-NLS-2$
					contents.write(Files.readAllBytes(((QSYSHostObject) o).getLocalFile().toPath()));
				}
			} else {
				messages.add("CPD0071 Parameter SRCFILE or MODULE required."); //$NON-NLS-1$
				return false;
			}
			if (host.getLibrary(obj[0]) == null) return missing("Library " + obj[0], messages); //$NON-NLS-1$
			host.writeObject(obj[0], obj[1], kind, contents.toByteArray());
		} catch (IOException | SystemMessageException e) {
			messages.add(e.getMessage());
			return false;
		}
		messages.add("CPC2206 " + kind + " " + obj[1] + " created in library " + obj[0] + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return true;
	}

	private static boolean missing(String what, List<String> messages) {
		messages.add("CPF9812 " + what + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
		return false;
	}

	private static String text(byte[] bytes) {
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	private static List<String> lines(String text) {
		List<String> result = new ArrayList<String>();
		for (String line : text.split("\\r?\\n")) { //$NON-NLS-1$
			String t = line.trim();
			if (t.length() > 0 && !t.startsWith("/*")) result.add(t); //$NON-NLS-1$
		}
		return result;
	}

	private static String upper(String s) {
		return s == null ? null : s.trim().toUpperCase(Locale.ROOT);
	}

	private static String unquote(String s) {
		if (s == null) return null;
		s = s.trim();
		if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'")) s = s.substring(1, s.length() - 1).replace("''", "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return s;
	}

	/** @return { library, name } of LIB/NAME or NAME (library: the default given) */
	private static String[] qualified(String value, String defaultLibrary) {
		if (value == null) throw new IllegalArgumentException("CPD0071 Required parameter missing."); //$NON-NLS-1$
		String v = upper(unquote(value));
		int slash = v.indexOf('/');
		return slash < 0 ? new String[] { defaultLibrary, v } : new String[] { v.substring(0, slash), v.substring(slash + 1) };
	}

	/**
	 * Parses a command: its name, then KEYWORD(value) parameters; the first positional value of
	 * CALL is PGM, of other commands it is ignored.
	 * @return the command name, upper case
	 */
	static String parse(String command, Map<String, String> parms) {
		String c = command.trim();
		int i = 0;
		while (i < c.length() && !Character.isWhitespace(c.charAt(i)) && c.charAt(i) != '(') i++;
		String name = upper(c.substring(0, i));
		if (name.length() == 0) throw new IllegalArgumentException("CPD0020 Command name missing."); //$NON-NLS-1$
		if (name.indexOf('/') >= 0) name = name.substring(name.indexOf('/') + 1);
		int positional = 0;
		while (i < c.length()) {
			while (i < c.length() && Character.isWhitespace(c.charAt(i))) i++;
			if (i >= c.length()) break;
			int start = i;
			while (i < c.length() && !Character.isWhitespace(c.charAt(i)) && c.charAt(i) != '(') i++;
			String word = c.substring(start, i);
			if (i < c.length() && c.charAt(i) == '(') {
				int depth = 0;
				boolean quoted = false;
				int open = i;
				for (; i < c.length(); i++) {
					char ch = c.charAt(i);
					if (ch == '\'') quoted = !quoted;
					else if (!quoted && ch == '(') depth++;
					else if (!quoted && ch == ')' && --depth == 0) break;
				}
				if (i >= c.length()) throw new IllegalArgumentException("CPD0013 Unbalanced parentheses in " + command); //$NON-NLS-1$
				parms.put(upper(word), c.substring(open + 1, i).trim());
				i++;
			} else if (positional++ == 0 && name.equals("CALL")) { //$NON-NLS-1$
				parms.put("PGM", word); //$NON-NLS-1$
			}
		}
		return name;
	}
}
