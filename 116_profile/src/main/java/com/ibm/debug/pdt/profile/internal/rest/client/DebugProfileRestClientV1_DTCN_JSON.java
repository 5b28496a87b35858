/*
 * Converts a CICS debug profile to and from a flat object of lowercase string fields used as the
 * REST JSON payload. The constructor reads the profile's load modules, CICS filters, interruption
 * criteria and debugger options into these fields. It then picks the session fields: record modes
 * first, then the advanced connection options, and finally the profile's named connection as a
 * fallback. getProfile goes the other way, building a new DebugProfileDTCN from a payload through
 * the setters inherited from DebugProfileRestClientV1_JSON. Application versions leave as three
 * zero-padded parts and come back as one dotted string with leading zeros removed.
 */
package com.ibm.debug.pdt.profile.internal.rest.client;

import com.ibm.debug.pdt.profile.internal.cc.CodeCoverageUtils;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileUtils;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * A JSON representation of a debug profile for a debug task of type CICS.
 * All field names have been lowercased, regardless of any variations that may
 * appear in the source.
 */
@SuppressWarnings("unused")
public class DebugProfileRestClientV1_DTCN_JSON extends DebugProfileRestClientV1_JSON
		implements IDebugProfileConstants, IDebugProfileRestClientConstants {

	protected String profileid;
	protected String activation;
	protected List<LoadModuleJSON> program;
	protected String transactionid;
	protected String terminalid;
	protected String userid;
	protected String netname;
	protected String clientip;
	protected String commareaoffset;
	protected String commareadata;
	protected String containername;
	protected String containeroffset;
	protected String containerdata;
	protected String urmdeb;
	protected String certificate;

	protected String pmsysid;
	protected String pmplatform;
	protected String pmapplication;
	protected String pmoperation;
	protected String pmappvermaj;
	protected String pmappvermin;
	protected String pmappvermic;

	protected String trigger;
	protected String level;
	protected String sesstype;
	protected String sessaddr;
	protected String sessport;
	protected String sesscert;
	protected String commandfile;
	protected String preferencefile;
	protected String promptlevel;
	protected String otheropts;
	protected String envar;
	protected String eqaoptsfile;
	protected String uuid;

	// zunit namings
	protected String bzucfgfile;
	protected String bzuplayfile;

	public static final String ACTIVATED = "A"; //$NON-NLS-1$
	public static final String INACTIVATED = "I"; //$NON-NLS-1$
	public static final String URM_YES = "Y"; //$NON-NLS-1$
	public static final String URM_NO = "N"; //$NON-NLS-1$

	static class LoadModuleJSON {
		String loadname;
		String pgmname;

		public LoadModuleJSON(String load, String pgm) {
			loadname = load;
			pgmname = pgm;
		}
	}

	/**
	 * Constructs this JSON representation from the specified profile.
	 *
	 * @param localProfile The Debug Profile of type CICS to read.
	 */
	public DebugProfileRestClientV1_DTCN_JSON(DebugProfileDTCN localProfile) {

		// Both the active and the activation-in-progress states are sent as "A"; every other state
		// is sent as "I".
		activation = (localProfile.getState() == IDebugProfileConstants.STATE_ACTIVE
						|| localProfile.getState() == IDebugProfileConstants.STATE_ACTIVE_IN_PROGRESS)
						? ACTIVATED : INACTIVATED;
		// The profile must already have a UUID, since toString is called on it without a null
		// check.
		uuid = localProfile.getUUID().toString();
		transactionid = getValue(localProfile.getTransaction());

		List<DebugProfile.LoadModulePair> loadModules = localProfile.getLoadModulePairs();
		// A null or empty pair list leaves program null rather than an empty list.
		if (loadModules != null && !loadModules.isEmpty()) {
			program = new ArrayList<>();
			for (DebugProfile.LoadModulePair l : loadModules)
				program.add(new LoadModuleJSON(l.getLoadModule(), l.getCompilationUnit()));
		}

		// With no additional filters, all five filter fields stay null.
		if (localProfile.getAdditionalCICSFilters() != null) {
			terminalid = getValue(localProfile.getAdditionalCICSFilters().getTerminalID());
			userid = getValue(localProfile.getAdditionalCICSFilters().getUserID());
			netname = getValue(localProfile.getAdditionalCICSFilters().getNetName());
			clientip = getValue(localProfile.getAdditionalCICSFilters().getIP());
			pmsysid = getValue(localProfile.getAdditionalCICSFilters().getCICSSysID());
		}

		if (localProfile.getAdvancedProgramInterruptionCriteria() != null) {
			if (localProfile.getAdvancedProgramInterruptionCriteria().getCommAreaInfo() != null) {
				commareaoffset = getValue(localProfile.getAdvancedProgramInterruptionCriteria().getCommAreaInfo()
						.getOffset());
				commareadata = getValue(localProfile.getAdvancedProgramInterruptionCriteria().getCommAreaInfo()
						.getData());
			}
			if (localProfile.getAdvancedProgramInterruptionCriteria().getContainerInfo() != null) {
				containername = getValue(localProfile.getAdvancedProgramInterruptionCriteria().getContainerInfo()
						.getName());
				containeroffset = getValue(localProfile.getAdvancedProgramInterruptionCriteria().getContainerInfo()
						.getOffset());
				containerdata = getValue(localProfile.getAdvancedProgramInterruptionCriteria().getContainerInfo()
						.getData());
			}
			if (localProfile.getAdvancedProgramInterruptionCriteria().getApplicationInfo() != null) {
				pmplatform = getValue(localProfile.getAdvancedProgramInterruptionCriteria().getApplicationInfo()
						.getPlatformName());
				pmapplication = getValue(localProfile.getAdvancedProgramInterruptionCriteria().getApplicationInfo()
						.getApplicationName());
				pmoperation = getValue(localProfile.getAdvancedProgramInterruptionCriteria().getApplicationInfo()
						.getOperationName());

				String appversion = localProfile.getAdvancedProgramInterruptionCriteria().getApplicationInfo()
						.getApplicationVersion();
				// The split uses an escaped dot, so "1.10.3" gives three tokens; a null version
				// skips the split entirely.
				String[] tokens = appversion == null ? null : appversion.split("\\."); //$NON-NLS-1$

				if (tokens != null && tokens.length == 3) {
					// Each part is padded to two characters, so "1.10.3" becomes "01", "10" and
					// "03".
					pmappvermaj = padVersion(tokens[0]);
					pmappvermin = padVersion(tokens[1]);
					pmappvermic = padVersion(tokens[2]);
				}
			}

			// urmdeb is set only when interruption criteria exist; without them it stays null,
			// which getURM reads back as false.
			urmdeb = localProfile.getAdvancedProgramInterruptionCriteria().isUserReplaceableModules()
					? URM_YES : URM_NO;
		}

		if (localProfile.getDebuggerOptions() != null) {
			trigger = getValue(localProfile.getDebuggerOptions().getTestLevel());
			level = getValue(localProfile.getDebuggerOptions().getErrorLevel());
			commandfile = getValue(localProfile.getDebuggerOptions().getCommandDataSet());
			preferencefile = getValue(localProfile.getDebuggerOptions().getPreferenceDataSet());
			promptlevel = getValue(localProfile.getDebuggerOptions().getPromptLevel());
			eqaoptsfile = getValue(localProfile.getDebuggerOptions().getEqaOptsFile());

			// A code coverage startup key is added only in code coverage mode, reusing the
			// profile's stored key when present and generating one otherwise.
			String ccEnvar = null;
			if (localProfile.getMode() == IDebugProfileConstants.MODE_CODECOVERAGE)
				ccEnvar = localProfile.getCodeCoverageStartupKey() != null
						? localProfile.getCodeCoverageStartupKey()
						: CodeCoverageUtils.generateStartupKey(localProfile);

			String zunitEnvar = null;
			// Modes 3 and 6 send "EQA_DTR_MODE=Y" and modes 4 and 7 send "EQA_DTR_MODE=C"; any
			// other mode leaves zunitEnvar null.
			switch (localProfile.getMode()) {
			case 3:
			case 6:
				zunitEnvar = "EQA_DTR_MODE=Y"; //$NON-NLS-1$
				break;
			case 4:
			case 7:
				zunitEnvar = "EQA_DTR_MODE=C"; //$NON-NLS-1$
				break;
			}

			String dbrmEnvar = localProfile.getDBRM();
			if (dbrmEnvar != null)
				dbrmEnvar = "EQA_DBG_DBRM=" + dbrmEnvar; //$NON-NLS-1$

			String recEnvar = null;
			// A collector port of zero or more adds the REC startup key to the environment
			// variables.
			if (localProfile.getCollectorPort() >= 0)
				recEnvar = "EQA_STARTUP_KEY=REC"; //$NON-NLS-1$

			// Only a zUnit or DBRM variable switches to envar; a coverage or REC key on its own
			// does not. In that case otheropts is filled from the LE options instead, so exactly
			// one of envar and otheropts is set, and getProfile reads whichever is present.
			boolean useEnvar = (zunitEnvar != null || dbrmEnvar != null);
			if (useEnvar)
				envar = buildEnvar(DebugProfileUtils.quote(zunitEnvar), DebugProfileUtils.quote(dbrmEnvar),
						DebugProfileUtils.quote(ccEnvar), DebugProfileUtils.quote(recEnvar));
			else
				otheropts = DebugProfileUtils.getUpdatedLEOptions(localProfile, !useEnvar);
		}

		if (localProfile.getZUnitOptions() != null) {
			bzuplayfile = getValue(localProfile.getZUnitOptions().getRecordingFile());
			bzucfgfile = getValue(localProfile.getZUnitOptions().getConfigFile());
		}

		// Record modes ignore the connection options. A negative collector port gives an "MFI"
		// session with no address; otherwise port 4000, for example, gives a "RECORD" session at
		// the loopback address with sessport "4000".
		if (localProfile.getMode() == IDebugProfileConstants.MODE_RECORD_APPEND
				|| localProfile.getMode() == IDebugProfileConstants.MODE_RECORD) {

			int collectorPort = localProfile.getCollectorPort();
			if (collectorPort < 0) {
				sesstype = "MFI"; //$NON-NLS-1$
				sessaddr = null;
				sessport = null;
				sesscert = null;
			} else {
				sesstype = "RECORD"; //$NON-NLS-1$
				sessaddr = InetAddress.getLoopbackAddress().getHostAddress();
				sessport = Integer.toString(collectorPort);
				sesscert = null;
			}
		} else if (localProfile.getAdvancedConnectionOptions() != null) {
			String userField = getValue(localProfile.getAdvancedConnectionOptions().getUserID());
			String ipField = getValue(localProfile.getAdvancedConnectionOptions().getIP());
			String portField = getValue(localProfile.getAdvancedConnectionOptions().getPort());
			// A non-empty user ID takes precedence and gives a "DBMDT" session. An IP or a port
			// alone is enough for "TCP", and the other value may stay null. If none of these is
			// set, sesstype stays null and the connection fallback below runs.
			if (userField != null && !userField.isEmpty()) {
				sesstype = "DBMDT"; //$NON-NLS-1$
				sessaddr = userField;
				sessport = null;
			} else if ((ipField != null && !ipField.isEmpty()) || (portField != null && !portField.isEmpty())) {
				sesstype = "TCP"; //$NON-NLS-1$
				sessaddr = ipField;
				sessport = portField;
			}
			String certField = getValue(localProfile.getAdvancedConnectionOptions().getCertificate());
			// The certificate is sent only when it is non-empty and also enabled; otherwise
			// sesscert is cleared.
			if (certField != null && !certField.isEmpty()
					&& localProfile.getAdvancedConnectionOptions().isCertificateEnabled()) {
				sesscert = certField;
			} else {
				sesscert = null;
			}
		}

		// if the advanced connection options do not set the session, use the
		// connection to set the session fields
		if (sesstype == null) {

			// If no connection with this name is found, all session fields stay null.
			Connection c = ConnectionUtilities.getConnection(localProfile.getConnectionName(), true);
			if (c != null) {
				if (c.isUsingDBM()) {
					c.getLocalClientPort();
					sesstype = "DBMDT"; //$NON-NLS-1$
					sessaddr = c.getUserId();
					sessport = null;
				} else {
					sesstype = "TCP"; //$NON-NLS-1$
					sessaddr = c.getLocalClientIP();
					sessport = c.getLocalClientPort();
				}
			}
		}
	}

	/**
	 * Left-pads with '0' to at least two characters: "7" becomes "07", "" becomes "00", and "123"
	 * is unchanged.
	 */
	public static String padVersion(String version) {
		StringBuilder result = new StringBuilder(version);
		while (result.length() < 2)
			result.insert(0, '0');
		return result.toString();
	}

	/**
	 * Retrieves the debug profile represented by the specified JSON.
	 *
	 * @param dto The JSON object.
	 * @param region The region.
	 * @param connection The Connection to associate to this profile.
	 * @return A new DTP instance.
	 */
	public static DebugProfileDTCN getProfile(DebugProfileRestClientV1_DTCN_JSON dto, String region,
			Connection connection) {

		// The connection argument must be non-null. Unlike the DTSP version, every nested info
		// object is built even when all of its payload fields are null.
		DebugProfileDTCN profile = new DebugProfileDTCN(getUUID(dto.uuid));
		profile.setConnectionName(connection.getConnectionName());
		profile.setRegion(region);
		profile.setTransaction(dto.transactionid);

		DebugProfileDTCN.AdditionalCICSFilters additionalCICSFilters = new DebugProfileDTCN.AdditionalCICSFilters(
				dto.userid, dto.netname, dto.clientip, dto.pmsysid, dto.terminalid);
		profile.setAdditionalCICSFilters(additionalCICSFilters);

		DebugProfileDTCN.ContainerInfo containerInfo = new DebugProfileDTCN.ContainerInfo(dto.containername,
				dto.containeroffset, dto.containerdata);
		DebugProfileDTCN.ApplicationInfo applicationInfo = new DebugProfileDTCN.ApplicationInfo(dto.pmplatform,
				dto.pmapplication, dto.pmoperation, getVersion(dto));
		DebugProfileDTCN.CommAreaInfo commAreaInfo = new DebugProfileDTCN.CommAreaInfo(dto.commareaoffset,
				dto.commareadata);
		DebugProfileDTCN.AdvancedProgramInterruptionCriteria advancedCriteria = new DebugProfileDTCN.AdvancedProgramInterruptionCriteria(
				containerInfo, applicationInfo, commAreaInfo, getURM(dto.urmdeb));
		profile.setAdvancedProgramInterruptionCriteria(advancedCriteria);

		setLoadModules(profile, dto.program);
		setDebugOptions(profile, dto.trigger, dto.level, dto.promptlevel, dto.commandfile, dto.eqaoptsfile,
				dto.otheropts, dto.preferencefile);
		// envar is preferred because the constructor fills otheropts only when it leaves envar
		// null.
		setCodeCoverageOptions(profile, dto.envar != null ? dto.envar : dto.otheropts);
		setDBRM(profile, dto.envar != null ? dto.envar : dto.otheropts);
		setAdvancedConnectionOptions(profile, connection, dto.sesstype, dto.sessaddr, dto.sessport, dto.sesscert);
		setZUnitOptions(profile, dto.bzucfgfile, dto.bzuplayfile);

		return profile;
	}

	/**
	 * Only an exact "Y" yields true; null, "N" and a lowercase "y" all yield false.
	 */
	private static boolean getURM(String urmdeb) {
		if (urmdeb != null && urmdeb.equals(URM_YES))
			return true;
		return false;
	}

	/**
	 * Returns null only when all three parts are null after getValue. Otherwise the parts are
	 * joined with dots, so "01", "10" and "03" give "1.10.3".
	 */
	private static String getVersion(DebugProfileRestClientV1_DTCN_JSON dto) {
		if (getValue(dto.pmappvermaj) == null &&
				getValue(dto.pmappvermin) == null &&
				getValue(dto.pmappvermic) == null)
			return null;

		return NLS.bind("{0}.{1}.{2}", new String[] //$NON-NLS-1$
		{ getDigit(dto.pmappvermaj), getDigit(dto.pmappvermin), getDigit(dto.pmappvermic) });
	}

	/**
	 * Numeric parts lose their leading zeros through parse and format ("07" becomes "7").
	 * Non-numeric parts such as "A1" are returned as they are, and empty parts become null.
	 */
	private static String getDigit(String version) {
		if (version == null || version.isEmpty())
			return null;
		try {
			int iVersion = Integer.parseInt(version);
			return Integer.toString(iVersion);
		} catch (NumberFormatException e) {
			// not numeric, keep as is
		}
		return version;
	}
}
