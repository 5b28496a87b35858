/*
 * Converts a batch/IMS debug profile (DebugProfileDTSP) to and from the flat lowercase JSON
 * payload, reusing the CICS class's LoadModuleJSON for load modules. The constructor fills the
 * job, step and IMS fields, the debugger options, and the session fields, using the same
 * precedence as the CICS class: record mode, then the advanced connection options, then the named
 * connection. It differs in several ways: envar is always built when debugger options exist,
 * dataset names pass through fixDataset, zUnit files are sent only in zUnit modes, and TCP
 * sessions are labelled "TCPIP". getProfile rebuilds the profile, creating IMS and job info only
 * when both of their parts are present.
 */
package com.ibm.debug.pdt.profile.internal.rest.client;

import com.ibm.debug.pdt.profile.internal.cc.CodeCoverageUtils;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileUtils;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A JSON representation of a DTSP debug profile.
 * All field names have been lowercased, regardless of any variations that may
 * appear in the source.
 */
@SuppressWarnings("unused")
public class DebugProfileRestClientV1_DTSP_JSON extends DebugProfileRestClientV1_JSON
		implements IDebugProfileConstants {

	protected String profileid;
	protected List<DebugProfileRestClientV1_DTCN_JSON.LoadModuleJSON> program;
	protected String jobname;
	protected String stepname;
	protected String imssubsystemid;
	/**
	 * Kept as an array, although the constructor fills at most one element.
	 */
	protected String[] imstransactionid;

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
	protected String eqaoptsfile;
	protected String envar;
	protected String bzucfgfile;
	protected String bzuplayfile;
	protected String uuid;

	/**
	 * Constructs this JSON representation from the specified profile.
	 *
	 * @param localProfile The Debug Profile to read.
	 */
	public DebugProfileRestClientV1_DTSP_JSON(DebugProfileDTSP localProfile) {
		uuid = localProfile.getUUID().toString();

		List<DebugProfile.LoadModulePair> loadModules = localProfile.getLoadModulePairs();
		if (loadModules != null && !loadModules.isEmpty()) {
			program = new ArrayList<>();
			for (DebugProfile.LoadModulePair l : loadModules)
				program.add(new DebugProfileRestClientV1_DTCN_JSON.LoadModuleJSON(l.getLoadModule(),
						l.getCompilationUnit()));
		}

		if (localProfile.getJobInfo() != null) {
			jobname = getValue(localProfile.getJobInfo().getJobName());
			stepname = getValue(localProfile.getJobInfo().getStepName());
		}

		if (localProfile.getIMSOptions() != null) {
			imssubsystemid = getValue(localProfile.getIMSOptions().getSubsystemID());
			// The transaction ID is wrapped in a one-element array only when getValue returns
			// non-null; otherwise the array stays null.
			if (getValue(localProfile.getIMSOptions().getTransactionID()) != null)
				imstransactionid = new String[] { getValue(localProfile.getIMSOptions().getTransactionID()) };
		}

		String zunitEnvar = null;
		if (localProfile.getDebuggerOptions() != null) {
			trigger = getValue(localProfile.getDebuggerOptions().getTestLevel());
			level = getValue(localProfile.getDebuggerOptions().getErrorLevel());

			commandfile = getValue(localProfile.getDebuggerOptions().getCommandDataSet());
			// Command datasets starting with "VADSCP" are sent unchanged; any other name goes
			// through fixDataset.
			if (commandfile != null && !commandfile.startsWith("VADSCP")) //$NON-NLS-1$
				commandfile = fixDataset(commandfile);

			preferencefile = fixDataset(getValue(localProfile.getDebuggerOptions().getPreferenceDataSet()));
			promptlevel = getValue(localProfile.getDebuggerOptions().getPromptLevel());
			eqaoptsfile = getValue(localProfile.getDebuggerOptions().getEqaOptsFile());

			String ccEnvar = null;
			if (localProfile.getMode() == IDebugProfileConstants.MODE_CODECOVERAGE)
				ccEnvar = localProfile.getCodeCoverageStartupKey() != null
						? localProfile.getCodeCoverageStartupKey()
						: CodeCoverageUtils.generateStartupKey(localProfile);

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
			if (localProfile.getCollectorPort() >= 0)
				recEnvar = "EQA_STARTUP_KEY=REC"; //$NON-NLS-1$

			// Unlike the CICS class, envar is always built here and otheropts is never set by this
			// constructor, which is why getProfile reads only envar.
			envar = buildEnvar(DebugProfileUtils.quote(zunitEnvar), DebugProfileUtils.quote(dbrmEnvar),
					DebugProfileUtils.quote(ccEnvar), DebugProfileUtils.quote(recEnvar));
		}

		// zunitEnvar is assigned only inside the debugger options block, so the zUnit files are
		// sent only when debugger options exist and the mode is 3, 4, 6 or 7.
		if (localProfile.getZUnitOptions() != null && zunitEnvar != null) {
			bzuplayfile = getValue(localProfile.getZUnitOptions().getRecordingFile());
			bzucfgfile = getValue(localProfile.getZUnitOptions().getConfigFile());
		}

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
			if (userField != null && !userField.isEmpty()) {
				sesstype = "DBMDT"; //$NON-NLS-1$
				sessaddr = userField;
				sessport = null;
			}
			else if ((ipField != null && !ipField.isEmpty()) || (portField != null && !portField.isEmpty())) {
				// This class labels TCP sessions "TCPIP", whereas the CICS class uses "TCP".
				sesstype = "TCPIP"; //$NON-NLS-1$
				sessaddr = ipField;
				sessport = portField;
			}
			String certField = getValue(localProfile.getAdvancedConnectionOptions().getCertificate());
			if (certField != null && !certField.isEmpty()
					&& localProfile.getAdvancedConnectionOptions().isCertificateEnabled()) {
				sesscert = certField;
			} else {
				sesscert = null;
			}
		}

		if (sesstype == null) {
			// if the advanced connection options do not set the session, use the
			// connection to set the session fields
			Connection c = ConnectionUtilities.getConnection(localProfile.getConnectionName(), false);
			if (c != null) {
				if (c.isUsingDBM()) {
					c.getLocalClientPort();
					sesstype = "DBMDT"; //$NON-NLS-1$
					sessaddr = c.getUserId();
					sessport = null;
				} else {
					sesstype = "TCPIP"; //$NON-NLS-1$
					sessaddr = c.getLocalClientIP();
					sessport = c.getLocalClientPort();
				}
			}
		}
	}

	/**
	 * Retrieves the debug profile represented by the specified JSON.
	 *
	 * @param dto The JSON object.
	 * @param connection The Connection to associate to this profile.
	 * @return A new DTP instance.
	 */
	public static DebugProfileDTSP getProfile(DebugProfileRestClientV1_DTSP_JSON dto, Connection connection) {

		DebugProfileDTSP profile = new DebugProfileDTSP(getUUID(dto.uuid));
		profile.setConnectionName(connection.getConnectionName());

		// IMS options are restored only when both the subsystem and the transaction array are
		// present; an empty array gives a null transaction.
		if (dto.imssubsystemid != null && dto.imstransactionid != null) {
			String transaction = dto.imstransactionid.length > 0 ? dto.imstransactionid[0] : null;
			DebugProfileDTSP.IMSOptions imsOptions = new DebugProfileDTSP.IMSOptions(dto.imssubsystemid, transaction);
			profile.setIMSOptions(imsOptions);
		}

		// Job info is restored only when both the job name and the step name are non-null.
		if (dto.jobname != null && dto.stepname != null) {
			DebugProfileDTSP.JobInfo jobInfo = new DebugProfileDTSP.JobInfo(dto.jobname, dto.stepname);
			profile.setJobInfo(jobInfo);
		}

		setLoadModules(profile, dto.program);
		setDebugOptions(profile, dto.trigger, dto.level, dto.promptlevel, dto.commandfile, dto.eqaoptsfile,
				dto.otheropts, dto.preferencefile);
		// Only envar is consulted here; otheropts is not used as a fallback, unlike the CICS
		// getProfile.
		setCodeCoverageOptions(profile, dto.envar);
		setDBRM(profile, dto.envar);
		// zUnit config and recording files are not restored into the profile here, although the
		// constructor may send them.
		setAdvancedConnectionOptions(profile, connection, dto.sesstype, dto.sessaddr, dto.sessport, dto.sesscert);

		return profile;
	}
}
