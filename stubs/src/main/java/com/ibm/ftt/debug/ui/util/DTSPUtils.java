// Stand-in for the remote-system tools' DTSPUtils (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

import com.ibm.ftt.debug.ui.composites.IRemoteDTSPStatusProvider;
import com.ibm.ftt.debug.ui.composites.IRemoteProfileStatusProvider.STATUS;
import com.ibm.ftt.debug.ui.composites.RemoteProfileComposite;
import com.ibm.ftt.debug.ui.composites.dlydbg.DelayDebugComposite;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSequentialDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

/**
 * The remote delay debug profile of a launch: a sequential data set on the host (its name may hold
 * {@code &USERID}, the user signed on). Its lines are {@code KEY=value} settings, one a line:
 * {@code TEST=} the test runtime option, {@code JOBNAME=} the job, {@code CODECOVERAGE=YES} in code
 * coverage mode and {@code LOADMOD=module PROGRAM=program} for each pair to debug. Lines starting
 * with {@code *} are comments; a disabled profile has all its settings commented out.
 */
public final class DTSPUtils {

	/** The comment that heads each profile. */
	public static final String HEADER = "* Delay debug profile of a remote launch"; //$NON-NLS-1$

	private static final String COMMENT = "*"; //$NON-NLS-1$

	/** A failure to read the remote profile, with the state it tells. */
	public static class DTSPUtilStatusException extends Exception {

		private static final long serialVersionUID = 1L;

		public final STATUS status;

		public DTSPUtilStatusException(STATUS status, String message) {
			super(message);
			this.status = status;
		}
	}

	private DTSPUtils() {
	}

	/**
	 * Reads the profile data set of the provider on its connection.
	 *
	 * @return the lines of the profile
	 * @throws DTSPUtilStatusException NOT_CONNECTED without a connection, NOT_FOUND when the data set
	 *             does not exist, ERROR when it cannot be read
	 */
	public static String[] getRemoteProfile(IRemoteDTSPStatusProvider provider) throws DTSPUtilStatusException {
		IZOSSystemImage system = provider.getConnection();
		if (system == null || !system.isConnected())
			throw new DTSPUtilStatusException(STATUS.NOT_CONNECTED, "No connection to the host."); //$NON-NLS-1$
		String name = resolveName(provider.getEQAUOPTSFile(), system.getUserId());
		ZOSResource root = system.getRoot();
		Object dataSet = (root instanceof IZOSCatalog && !name.isEmpty()) ? ((IZOSCatalog) root).findMember(name, null) : null;
		if (!(dataSet instanceof IZOSSequentialDataSet))
			throw new DTSPUtilStatusException(STATUS.NOT_FOUND, "The profile data set " + name + " does not exist."); //$NON-NLS-1$ //$NON-NLS-2$
		List<String> lines = new ArrayList<String>();
		try (InputStream in = ((IZOSSequentialDataSet) dataSet).getContents();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null)
				lines.add(line);
		} catch (OperationFailedException | IOException e) {
			throw new DTSPUtilStatusException(STATUS.ERROR, e.getMessage());
		}
		return lines.toArray(new String[lines.size()]);
	}

	/** @return NOT_FOUND without a profile, ENABLED when it has a setting that is not commented out, else DISABLED */
	public static STATUS getRemoteStatus(String[] profile) {
		if (profile == null)
			return STATUS.NOT_FOUND;
		return settings(profile).isEmpty() ? STATUS.DISABLED : STATUS.ENABLED;
	}

	/**
	 * @return SYNC when the settings of the remote profile are those the provider's launch makes for
	 *         the action, else NOT_SYNC (also without a profile)
	 */
	public static STATUS getLocalStatus(String[] profile, IRemoteDTSPStatusProvider provider, RemoteProfileComposite.ACTION action) {
		if (profile == null)
			return STATUS.NOT_SYNC;
		return settings(profile).equals(settings(provider.getLocalLines(action))) ? STATUS.SYNC : STATUS.NOT_SYNC;
	}

	/** The profile lines of a launch with no job name. */
	public static String[] getLocalLines(RemoteProfileComposite.ACTION action, ILaunchConfiguration configuration, boolean isCCMode) {
		return getLocalLines(action, configuration, isCCMode, null);
	}

	/**
	 * @param action DISABLE makes the settings commented out
	 * @param configuration the launch, or null (no lines)
	 * @param isCCMode whether the launch runs in code coverage mode
	 * @param jobName the job, or null
	 * @return the profile lines the launch makes
	 */
	public static String[] getLocalLines(RemoteProfileComposite.ACTION action, ILaunchConfiguration configuration, boolean isCCMode,
			String jobName) {
		if (configuration == null)
			return new String[0];
		List<String> lines = new ArrayList<String>();
		lines.add(HEADER);
		String prefix = action == RemoteProfileComposite.ACTION.DISABLE ? COMMENT : ""; //$NON-NLS-1$
		try {
			lines.add(prefix + "TEST=" + configuration.getAttribute("com.ibm.ftt.debug.testoption", "TEST")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (jobName != null && !jobName.isEmpty())
				lines.add(prefix + "JOBNAME=" + jobName); //$NON-NLS-1$
			if (isCCMode)
				lines.add(prefix + "CODECOVERAGE=YES"); //$NON-NLS-1$
			for (int i = 0; i < DelayDebugComposite.MAX_PAIRS; i++) {
				String value = configuration.getAttribute(DelayDebugComposite.LM_PGM_PREFIX + i, ""); //$NON-NLS-1$
				if (value.isEmpty())
					continue;
				int comma = value.indexOf(',');
				String module = comma < 0 ? value : value.substring(0, comma);
				String program = comma < 0 ? "" : value.substring(comma + 1); //$NON-NLS-1$
				lines.add(prefix + "LOADMOD=" + module + " PROGRAM=" + program); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (CoreException e) {
			// the settings that could be read are kept
		}
		return lines.toArray(new String[lines.size()]);
	}

	/** @return the data set name with {@code &USERID} replaced by the user, upper case */
	public static String resolveName(String pattern, String userId) {
		if (pattern == null)
			return ""; //$NON-NLS-1$
		String name = pattern.trim();
		if (userId != null)
			name = name.replaceAll("(?i)&USERID\\.\\.", userId + '.').replaceAll("(?i)&USERID", userId); //$NON-NLS-1$ //$NON-NLS-2$
		return name.toUpperCase();
	}

	/** @return the settings of the lines: neither comments nor blank, trimmed */
	private static List<String> settings(String[] lines) {
		List<String> settings = new ArrayList<String>();
		if (lines != null) {
			for (String line : lines) {
				String s = line.trim();
				if (!s.isEmpty() && !s.startsWith(COMMENT))
					settings.add(s);
			}
		}
		return settings;
	}
}
