// Stand-in for the remote-system tools' DebugJCLGenerationUtils (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

/**
 * The debug parts of generated JCL: the TEST runtime option, the CEEOPTS DD that carries it with
 * the further runtime options, and the stored form of the runtime options of a property group
 * ({@code V14.0:} before each of the runtime options, the commands data set and the preferences
 * data set, separated by blanks).
 */
public final class DebugJCLGenerationUtils {

	/** Marks each part of the stored runtime options. */
	public static final String PART = "V14.0:"; //$NON-NLS-1$

	private static final java.util.Map<Integer, Object> REGISTERED = new java.util.concurrent.ConcurrentHashMap<Integer, Object>();

	private DebugJCLGenerationUtils() {
	}

	/** Records the resource that the debug session of the key debugs. */
	public static void registerResource(Object resource, int debugKey) {
		if (resource != null)
			REGISTERED.put(Integer.valueOf(debugKey), resource);
	}

	/** @return the resource registered for the debug session key, or null */
	public static Object getRegisteredResource(int debugKey) {
		return REGISTERED.get(Integer.valueOf(debugKey));
	}

	/**
	 * @return the parts of stored runtime options (runtime options, commands data set, preferences
	 *         data set, each trimmed); none when the string is null or not in the stored form
	 */
	public static String[] splitLEOptions(String leOptions) {
		List<String> parts = new ArrayList<String>();
		if (leOptions != null && leOptions.trim().startsWith(PART)) {
			for (String part : leOptions.trim().substring(PART.length()).split(" " + PART, -1)) //$NON-NLS-1$
				parts.add(part.trim());
		}
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * @return whether a debug manager runs on the system, that routes debug sessions by user; the
	 *         stand-in systems have none
	 */
	public static boolean isDebugManagerReady(String systemName) {
		return false;
	}

	/**
	 * Builds the TEST runtime option: {@code TEST(level,commands,prompt,where)}, where the
	 * debugger is reached through the debug manager of the user ({@code DBMDT%user:*}), the
	 * connection string, or else the preferences data set ({@code *} for none).
	 *
	 * @param isPreview unused: the option is the same for a preview
	 * @param isAPIProfile unused by the stand-in
	 * @param isCodeCoverage unused by the stand-in
	 * @param eqaoptsFile unused: the EQAOPTS data set has a DD of its own
	 */
	public static String getTestParm(boolean dbmActive, IZOSSystemImage system, boolean isIntegratedDebugger, boolean isPreview,
			boolean isAPIProfile, boolean isCodeCoverage, String commandsFile, String testLevel, String promptLevel,
			String connection, String preferencesFile, String eqaoptsFile) {
		String where = orStar(preferencesFile);
		if (dbmActive && system != null && system.getUserId() != null) {
			where = "DBMDT%" + system.getUserId().toUpperCase() + ':' + where; //$NON-NLS-1$
		} else if (connection != null && !connection.trim().isEmpty()) {
			String conn = connection.trim();
			where = conn.endsWith(":") ? conn + where : conn; //$NON-NLS-1$
		}
		return "TEST(" + orDefault(testLevel, "ALL") + ',' + orStar(commandsFile) + ',' + orDefault(promptLevel, "PROMPT") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ ',' + where + ')';
	}

	/**
	 * Writes the CEEOPTS DD with the TEST option and the further options given (runtime options,
	 * code coverage options, source lookup variable), then the source lookup DD statements.
	 */
	public static void writeAdditionalDebugOptions(String testOptions, String leOptions, String eqaoptsFile, String ccOptions,
			String sourceLookupDD, String sourceLookupEnv, BufferedWriter writer) throws IOException {
		StringBuilder options = new StringBuilder(testOptions == null ? "" : testOptions.trim()); //$NON-NLS-1$
		for (String option : new String[] { leOptions, ccOptions, sourceLookupEnv }) {
			if (option != null && !option.trim().isEmpty())
				options.append(' ').append(option.trim());
		}
		writer.write("//CEEOPTS  DD *"); //$NON-NLS-1$
		writer.newLine();
		writer.write("  " + options); //$NON-NLS-1$
		writer.newLine();
		writer.write("/*"); //$NON-NLS-1$
		writer.newLine();
		if (eqaoptsFile != null && !eqaoptsFile.trim().isEmpty()) {
			writer.write("//EQAOPTS  DD DISP=SHR,DSN=" + eqaoptsFile.trim().toUpperCase()); //$NON-NLS-1$
			writer.newLine();
		}
		if (sourceLookupDD != null && !sourceLookupDD.trim().isEmpty()) {
			writer.write(sourceLookupDD.trim());
			writer.newLine();
		}
	}

	private static String orStar(String value) {
		return value == null || value.trim().isEmpty() ? "*" : value.trim(); //$NON-NLS-1$
	}

	private static String orDefault(String value, String defaultValue) {
		return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
	}
}
