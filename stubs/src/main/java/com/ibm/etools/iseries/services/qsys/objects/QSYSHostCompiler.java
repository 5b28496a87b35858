// Stand-in for the IBM i compilers' front end (host programs this machine lacks): finds the errors of a source member the
// way the tools' own checkers find them on this machine: ILE RPG sources through the program's native RPG verifier
// (IBMiEditorRPGILENativeInterface), CL sources statement by statement through the CL syntax checker (CLSyntaxCheck),
// which reads the command definitions the system keeps; and writes the compile's events file (FILEID, ERROR and FILEEND
// records) as member OBJECT of file EVFEVENT in the object's library. Other source types are not checked.
package com.ibm.etools.iseries.services.qsys.objects;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class QSYSHostCompiler {

	/** Severity from which an error stops the object from being made. */
	public static final int SEVERITY_STOPS = 30;

	private final QSYSHostFactory host;

	public QSYSHostCompiler(QSYSHostFactory host) {
		this.host = host;
	}

	/**
	 * @return the errors of the source of the given type: { line (Integer, 1-based), message id, severity (Integer),
	 * text } each, by line
	 */
	public List<Object[]> check(String sourceType, String source) throws SystemMessageException {
		List<String> lines = new ArrayList<String>();
		for (String line : source.split("\r?\n", -1)) lines.add(line); //$NON-NLS-1$
		if (lines.size() > 1 && lines.get(lines.size() - 1).isEmpty()) lines.remove(lines.size() - 1);
		String type = sourceType == null ? "" : sourceType.toUpperCase(Locale.ROOT); //$NON-NLS-1$
		try {
			if (type.startsWith("RPG") || type.equals("SQLRPGLE")) { //$NON-NLS-1$ //$NON-NLS-2$
				Class<?> verifier = Class.forName("com.ibm.etools.iseries.edit.jni.IBMiEditorRPGILENativeInterface"); //$NON-NLS-1$
				@SuppressWarnings("unchecked")
				List<Object[]> errors = (List<Object[]>) verifier.getMethod("check", List.class).invoke(null, lines); //$NON-NLS-1$
				return errors;
			}
			if (type.startsWith("CL")) return checkCL(lines); //$NON-NLS-1$
		} catch (ReflectiveOperationException e) {
			throw QSYSHostFactory.error("The compiler of " + type + " sources could not run: " + e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new ArrayList<Object[]>();
	}

	/** Each statement (lines ending in + or - go on) checked against its command's definition on this system. */
	private List<Object[]> checkCL(List<String> lines) throws ReflectiveOperationException {
		List<Object[]> errors = new ArrayList<Object[]>();
		IHost system = new Host(null, null, host.getRoot().getName(), host.getRoot().getName(), ""); //$NON-NLS-1$
		Object connection = Class.forName("com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection").getConstructor(IHost.class).newInstance(system); //$NON-NLS-1$
		Class<?> checker = Class.forName("com.ibm.etools.iseries.rse.util.clprompter.CLSyntaxCheck"); //$NON-NLS-1$
		StringBuilder statement = new StringBuilder();
		int first = 0;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (statement.length() == 0) first = i + 1;
			String code = line.replaceAll("/\\*.*?(\\*/|$)", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
			boolean more = code.endsWith("+") || code.endsWith("-"); //$NON-NLS-1$ //$NON-NLS-2$
			statement.append(more ? code.substring(0, code.length() - 1) + (code.endsWith("-") ? "" : " ") : code); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (more && i < lines.size() - 1) continue;
			String text = statement.toString().trim();
			statement.setLength(0);
			if (text.isEmpty()) continue;
			Object check = checker.getConstructor(connection.getClass(), String.class).newInstance(connection, text);
			SystemMessage message = (SystemMessage) checker.getMethod("checkSyntax").invoke(check); //$NON-NLS-1$
			if (message != null)
				errors.add(new Object[] { Integer.valueOf(first), message.getFullMessageID(), Integer.valueOf(SEVERITY_STOPS), message.getLevelOneText() });
		}
		return errors;
	}

	/** @return whether an error stops the object from being made */
	public static boolean stops(List<Object[]> errors) {
		for (Object[] e : errors)
			if (((Integer) e[2]).intValue() >= SEVERITY_STOPS) return true;
		return false;
	}

	/**
	 * Writes the events file of a compile of the source member as member OBJECT of file EVFEVENT in the library (the file
	 * is made when the library has none): the source's FILEID record, one ERROR record an error covering its line, and
	 * FILEEND.
	 * @return the qualified name of the events file member, LIBRARY/EVFEVENT(OBJECT)
	 */
	public String writeEventsFile(String library, String object, String sourceName, String source, List<Object[]> errors) throws SystemMessageException {
		String[] lines = source.split("\r?\n"); //$NON-NLS-1$
		StringBuilder b = new StringBuilder();
		b.append("FILEID 0 001 0 ").append(sourceName.length()).append(' ').append(sourceName).append('\n'); //$NON-NLS-1$
		for (Object[] e : errors) {
			int n = ((Integer) e[0]).intValue();
			String line = n <= lines.length ? lines[n - 1] : ""; //$NON-NLS-1$
			int firstColumn = line.length() - line.replaceFirst("^\\s+", "").length() + 1; //$NON-NLS-1$ //$NON-NLS-2$
			int lastColumn = Math.max(firstColumn, line.replaceFirst("\\s+$", "").length()); //$NON-NLS-1$ //$NON-NLS-2$
			String text = String.valueOf(e[3]);
			b.append("ERROR 0 001 1 ").append(n).append(' ').append(n).append(' ').append(firstColumn).append(' ').append(n).append(' ') //$NON-NLS-1$
					.append(lastColumn).append(' ').append(e[1]).append(" E ").append(e[2]).append(' ').append(text.length()).append(' ') //$NON-NLS-1$
					.append(text).append('\n');
		}
		b.append("FILEEND 0 001 ").append(lines.length).append('\n'); //$NON-NLS-1$
		String file = "EVFEVENT"; //$NON-NLS-1$
		if (!(host.getObject(library, file, "FILE") instanceof QSYSHostSourceFile)) //$NON-NLS-1$
			host.createSourceFile(library, file, 300, 37, "Events file"); //$NON-NLS-1$
		host.writeMember(library, file, object, "EVF", b.toString().getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		return library.toUpperCase(Locale.ROOT) + "/" + file + "(" + object.toUpperCase(Locale.ROOT) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
