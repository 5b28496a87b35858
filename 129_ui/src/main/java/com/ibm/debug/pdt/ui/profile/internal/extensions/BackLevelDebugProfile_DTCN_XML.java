/*
 * Turns a DebugProfileDTCN into a URL-encoded XML string in the back-level DTCN layout: a profile
 * root holding one profilerecord whose children carry activation state, program pairs,
 * transaction, CICS filters, interruption criteria, debugger options and session settings. Each
 * optional group is written only when the profile has that group, while the three session elements
 * are always written and, when the profile gives no connection data, are filled from the named
 * connection. getValue turns null or blank strings into "" so element text is never null. The
 * class keeps no state; every member is static.
 */
package com.ibm.debug.pdt.ui.profile.internal.extensions;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileUtils;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1_DTCN_JSON;

import java.io.IOException;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.List;

import org.eclipse.ui.XMLMemento;

/**
 * Converts a DTCN profile to the back-level DTCN profile XML.
 */

public class BackLevelDebugProfile_DTCN_XML implements IDebugProfileConstants{

	private static final String ACTIVATION = "activation";
	private static final String CLIENTIP = "clientip";
	private static final String COMMANDFILE = "commandfile";
	private static final String COMMAREADATA = "commareadata";
	private static final String COMMAREAOFFSET = "commareaoffset";
	private static final String CONTAINERDATA = "containerdata";
	private static final String CONTAINERNAME  = "containername";
	private static final String CONTAINEROFFSET = "containeroffset";
	private static final String EQAOPTSFILE = "eqaoptsfile";
	private static final String LEVEL = "level";
	private static final String LOADNAME = "loadname";
	private static final String NETNAME = "netname";
	private static final String OTHEROPTS = "otheropts";
	private static final String PGMNAME = "pgmname";
	private static final String PREFERENCEFILE = "preferencefile";
	private static final String PROFILE = "profile";
	private static final String PROFILERECORD = "profilerecord";
	private static final String PROGRAM = "program";
	private static final String PROMPTLEVEL = "promptlevel";
	
	/**
	 * Elements with the pm prefix; each trailing comment names the profile model field it is
	 * filled from.
	 */
	private static final String PMSYSID = "pmsysid"; //AdditionalCICSFilters.CICSSysID
	private static final String PMPLATFORM = "pmplatform"; //AdvancedProgramInterruptionCriteria.ApplicationInfo.PlatformName
	private static final String PMAPPLICATION = "pmapplication"; //AdvancedProgramInterruptionCriteria.ApplicationInfo.ApplicationName
	private static final String PMOPERATION = "pmoperation"; //AdvancedProgramInterruptionCriteria.ApplicationInfo.OperationName
	/**
	 * These three elements carry the major, minor and micro parts of one dotted application
	 * version string.
	 */
	private static final String PMAPPVERMAJ = "pmappvermaj"; //AdvancedProgramInterruptionCriteria.ApplicationInfo.ApplicationVersion
	private static final String PMAPPVERMIN = "pmappvermin"; //AdvancedProgramInterruptionCriteria.ApplicationInfo.ApplicationVersion
	private static final String PMAPPVERMIC = "pmappvermic"; //AdvancedProgramInterruptionCriteria.ApplicationInfo.ApplicationVersion
	
	private static final String SESSADDR = "sessaddr";
	private static final String SESSPORT = "sessport";
	private static final String SESSTYPE = "sesstype";
	private static final String TERMINALID = "terminalid";
	private static final String TRANSACTIONID = "transactionid";
	private static final String TRIGGER = "trigger";
	private static final String URMDEB = "urmdeb";	
	private static final String USERID = "userid";
	
	// Values for certain element
	private static final String ACTIVATED = "A";
	private static final String INACTIVATED = "I";
	
	/**
	 * Text of the urmdeb element, taken from the user-replaceable-modules flag.
	 */
	private static final String URM_YES = "Y";
	private static final String URM_NO = "N";

	/**
	 * Values of the sesstype element: DBMDT puts a user ID in sessaddr with an empty port, and TCP
	 * puts an IP address and a port there.
	 */
	private static final String DBM_MODE = "DBMDT";
	private static final String TCP_MODE = "TCP";

	/**
	 * The leading space is part of the text removed from the XML declaration, so the declaration
	 * stays well formed once it is gone.
	 */
	private static final String ENCODING_UTF_8 = " encoding=\"UTF-8\"";	
	private static final String UTF_8 = "UTF-8";
	
	
	/**
	 * Builds the elements in a fixed order, saves the tree to a string, strips the encoding
	 * attribute and URL-encodes the result. Throws IOException if saving or encoding fails.
	 */
	public static String getDTCNXML(DebugProfileDTCN localProfile) throws IOException {
		
		// Creates and builds XML children
		XMLMemento profileMemento = XMLMemento.createWriteRoot(PROFILE);
		XMLMemento profileRecordMemento = (XMLMemento) profileMemento.createChild(PROFILERECORD);
		XMLMemento activationMemento = (XMLMemento) profileRecordMemento.createChild(ACTIVATION);
		// Both the active state and the in-progress activation state are written as "A"; every
		// other state becomes "I".
		activationMemento.putTextData((localProfile.getState() == IDebugProfileConstants.STATE_ACTIVE || localProfile.getState() == IDebugProfileConstants.STATE_ACTIVE_IN_PROGRESS)?"A" : "I");
		List<DebugProfile.LoadModulePair>  loadModules;
		loadModules = localProfile.getLoadModulePairs();
		
		// Each load module pair becomes its own program element holding loadname and pgmname.
		if (loadModules != null && !loadModules.isEmpty()) {
			for (DebugProfile.LoadModulePair l : loadModules) {
				XMLMemento programMemento = (XMLMemento) profileRecordMemento.createChild(PROGRAM);
				XMLMemento loadNameMemento = (XMLMemento) programMemento.createChild(LOADNAME);
				loadNameMemento.putTextData(l.getLoadModule());
				XMLMemento programNameMemento = (XMLMemento) programMemento.createChild(PGMNAME);
				programNameMemento.putTextData(l.getCompilationUnit());
			}
		} else { //no program at all
			// With no pairs, one empty program element is still written, so the record always
			// contains a program element.
			XMLMemento programMemento = (XMLMemento) profileRecordMemento.createChild(PROGRAM);
			programMemento.putTextData("");
		}


		XMLMemento transactionMemento = (XMLMemento) profileRecordMemento.createChild(TRANSACTIONID);
		transactionMemento.putTextData(getValue(localProfile.getTransaction()));
		
		// The five filter elements are written together or not at all, each blank value as "".
		if(localProfile.getAdditionalCICSFilters() != null){
			XMLMemento terminalIdMemento =(XMLMemento) profileRecordMemento.createChild(TERMINALID);
			terminalIdMemento.putTextData(getValue(localProfile.getAdditionalCICSFilters().getTerminalID()));
			XMLMemento useridMemento =(XMLMemento) profileRecordMemento.createChild(USERID);
			useridMemento.putTextData(getValue(localProfile.getAdditionalCICSFilters().getUserID()));
			XMLMemento netNameMemento =(XMLMemento) profileRecordMemento.createChild(NETNAME);
			netNameMemento.putTextData(getValue(localProfile.getAdditionalCICSFilters().getNetName()));
			XMLMemento clientipMemento =(XMLMemento) profileRecordMemento.createChild(CLIENTIP);
			clientipMemento.putTextData(getValue(localProfile.getAdditionalCICSFilters().getIP()));	
			XMLMemento sysidMemento =(XMLMemento) profileRecordMemento.createChild(PMSYSID);
			sysidMemento.putTextData(getValue(localProfile.getAdditionalCICSFilters().getCICSSysID()));
		}
		
		if(localProfile.getAdvancedProgramInterruptionCriteria() != null){
			XMLMemento commareaOffsetMemento =(XMLMemento) profileRecordMemento.createChild(COMMAREAOFFSET);
			// Past the null check on the criteria object, its comm area, container and application
			// info objects are read directly and must be present.
			commareaOffsetMemento.putTextData(getValue(localProfile.getAdvancedProgramInterruptionCriteria().getCommAreaInfo().getOffset()));
			
			XMLMemento commareaDataMemento =(XMLMemento) profileRecordMemento.createChild(COMMAREADATA);
			commareaDataMemento.putTextData(getValue(localProfile.getAdvancedProgramInterruptionCriteria().getCommAreaInfo().getData()));
			
			XMLMemento containerNameMemento =(XMLMemento) profileRecordMemento.createChild(CONTAINERNAME);
			containerNameMemento.putTextData(getValue(localProfile.getAdvancedProgramInterruptionCriteria().getContainerInfo().getName()));
			XMLMemento containerOffsetMemento =(XMLMemento) profileRecordMemento.createChild(CONTAINEROFFSET);
			containerOffsetMemento.putTextData(getValue(localProfile.getAdvancedProgramInterruptionCriteria().getContainerInfo().getOffset()));
			XMLMemento containerDataMemento =(XMLMemento) profileRecordMemento.createChild(CONTAINERDATA);
			containerDataMemento.putTextData(getValue(localProfile.getAdvancedProgramInterruptionCriteria().getContainerInfo().getData()));
			
			XMLMemento PlatformNameMemento =(XMLMemento) profileRecordMemento.createChild(PMPLATFORM);
			PlatformNameMemento.putTextData(getValue(localProfile.getAdvancedProgramInterruptionCriteria().getApplicationInfo().getPlatformName()));
			
			XMLMemento ApplicationNameMemento =(XMLMemento) profileRecordMemento.createChild(PMAPPLICATION);
			ApplicationNameMemento.putTextData(getValue(localProfile.getAdvancedProgramInterruptionCriteria().getApplicationInfo().getApplicationName()));
			
			XMLMemento OperationNameMemento =(XMLMemento) profileRecordMemento.createChild(PMOPERATION);
			OperationNameMemento.putTextData(getValue(localProfile.getAdvancedProgramInterruptionCriteria().getApplicationInfo().getOperationName()));
			
			String appversion=localProfile.getAdvancedProgramInterruptionCriteria().getApplicationInfo().getApplicationVersion();
			// The version is split on a literal dot; "1.2.3" gives three tokens, each passed
			// through padVersion into its own element, while any other count, such as "1.2",
			// writes none of the three elements.
			String[] tokens =appversion.split("\\.");
			if(tokens!=null && tokens.length==3){
				XMLMemento ApplicationVersionMajor =(XMLMemento) profileRecordMemento.createChild(PMAPPVERMAJ);
				ApplicationVersionMajor.putTextData(DebugProfileRestClientV1_DTCN_JSON.padVersion(tokens[0]));
				XMLMemento ApplicationVersionMinor =(XMLMemento) profileRecordMemento.createChild(PMAPPVERMIN);
				ApplicationVersionMinor.putTextData(DebugProfileRestClientV1_DTCN_JSON.padVersion(tokens[1]));
				XMLMemento ApplicationVersionMicro =(XMLMemento) profileRecordMemento.createChild(PMAPPVERMIC);
				ApplicationVersionMicro.putTextData(DebugProfileRestClientV1_DTCN_JSON.padVersion(tokens[2]));
			}

		
			XMLMemento URMDebuggingMemento =(XMLMemento) profileRecordMemento.createChild(URMDEB);
			// Written as "Y" or "N" and not passed through getValue, so it is never empty.
			URMDebuggingMemento.putTextData(localProfile.getAdvancedProgramInterruptionCriteria().isUserReplaceableModules() ? URM_YES : URM_NO);
			
		}
		
		if(localProfile.getDebuggerOptions() != null){
			XMLMemento triggerMemento =(XMLMemento) profileRecordMemento.createChild(TRIGGER);
			triggerMemento.putTextData(getValue(localProfile.getDebuggerOptions().getTestLevel()));
			XMLMemento levelMemento =(XMLMemento) profileRecordMemento.createChild(LEVEL);
			levelMemento.putTextData(getValue(localProfile.getDebuggerOptions().getErrorLevel()));
			XMLMemento commandfileMemento =(XMLMemento) profileRecordMemento.createChild(COMMANDFILE);
			commandfileMemento.putTextData(getValue(localProfile.getDebuggerOptions().getCommandDataSet()));
			XMLMemento preferencefileMemento =(XMLMemento) profileRecordMemento.createChild(PREFERENCEFILE);
			preferencefileMemento.putTextData(getValue(localProfile.getDebuggerOptions().getPreferenceDataSet()));
			XMLMemento promptlevelMemento =(XMLMemento) profileRecordMemento.createChild(PROMPTLEVEL);
			promptlevelMemento.putTextData(getValue(localProfile.getDebuggerOptions().getPromptLevel()));
			XMLMemento eqaoptsfileMemento =(XMLMemento) profileRecordMemento.createChild(EQAOPTSFILE);
			eqaoptsfileMemento.putTextData(getValue(localProfile.getDebuggerOptions().getEqaOptsFile()));
			
			XMLMemento otheroptsMemento =(XMLMemento) profileRecordMemento.createChild(OTHEROPTS);
			// The otheropts text comes from getUpdatedLEOptions rather than getValue, so it is not
			// normalized here.
			otheroptsMemento.putTextData(DebugProfileUtils.getUpdatedLEOptions(localProfile, true));
		}
		
		// The three session elements are created before any data is known so they always appear in
		// the record; the branches below fill them.
		XMLMemento sesstypeMemento =(XMLMemento) profileRecordMemento.createChild(SESSTYPE);
		XMLMemento sessaddrMemento =(XMLMemento) profileRecordMemento.createChild(SESSADDR);
		XMLMemento sessportMemento =(XMLMemento) profileRecordMemento.createChild(SESSPORT);
		
		if(localProfile.getAdvancedConnectionOptions() != null){
			String userField =  getValue(localProfile.getAdvancedConnectionOptions().getUserID());
			String ipField= getValue(localProfile.getAdvancedConnectionOptions().getIP());
			String portField = getValue(localProfile.getAdvancedConnectionOptions().getPort());
			
			// A non-blank user ID selects DBM mode with that ID as the address and an empty port.
			// Without one, TCP is chosen only if the IP or the port is non-blank; for example,
			// port "8001" alone gives TCP with an empty address. If all three are blank, no text
			// is set and the fallback below applies.
			if ( userField == null || userField.isEmpty()) {
				if ( ( (ipField != null && !ipField.isEmpty()) || (portField != null && !portField.isEmpty()))) {
					sesstypeMemento.putTextData(TCP_MODE);
					sessaddrMemento.putTextData(ipField);
					sessportMemento.putTextData(portField);	
				}
			} else {
				sesstypeMemento.putTextData(DBM_MODE);
				sessaddrMemento.putTextData(userField);
				sessportMemento.putTextData("");
			}
		} 
		

		/*
		 * if no connection type information assigned, assign default DBM or TCP from the connection configuration
		 */
		if (sesstypeMemento.getTextData() == null) {
			// Reached when there are no advanced connection options or they are all blank; the
			// session data then comes from the connection named in the profile.
			Connection connection= ConnectionUtilities.getConnection(localProfile.getConnectionName(), true);
			if (connection.isUsingDBM()) {
				connection.getLocalClientPort();
				//set the elements
				sesstypeMemento.putTextData(DBM_MODE);
				// In DBM mode the connection's user ID is the address and the port is left empty,
				// as in the branch above.
				sessaddrMemento.putTextData(connection.getUserId());
				sessportMemento.putTextData("");
			} else {
				// Otherwise the local client IP and port of the connection are used.
				sesstypeMemento.putTextData(TCP_MODE);
				sessaddrMemento.putTextData(connection.getLocalClientIP());
				sessportMemento.putTextData(connection.getLocalClientPort());
			}
		}

		StringWriter writer = new StringWriter();
		profileMemento.save(writer);
		String profileString = writer.toString();
		
		// Only the first occurrence of the attribute is removed, which is the one in the XML
		// declaration at the start of the saved text.
		profileString = profileString.replaceFirst(ENCODING_UTF_8, "");
		
		// URL-encodes the whole document as UTF-8, so markup characters are escaped and spaces
		// become "+".
		profileString = URLEncoder.encode(profileString, UTF_8);
		
		return(profileString);
	}	
	
	/**
	 * Returns "" for null, empty or whitespace-only input and otherwise the value untrimmed, so "
	 * AB " stays " AB " while "   " becomes "".
	 */
	public static String getValue(String fieldValue){
		if((fieldValue != null) && !(fieldValue.trim().isEmpty())){
			return fieldValue;
		} else {
			return("");
		}
	}
}
