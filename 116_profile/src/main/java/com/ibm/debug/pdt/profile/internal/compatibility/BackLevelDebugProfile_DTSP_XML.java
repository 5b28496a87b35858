package com.ibm.debug.pdt.profile.internal.compatibility;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileUtils;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 * Store information into the z/OS Debug Profile Java object into DTSP xml.
 * 
 *
 */
public class BackLevelDebugProfile_DTSP_XML implements IDebugProfileConstants {
	
	// NM2 tag and delimiter
	private static final String NM2_TAG= "<NM2>"; //$NON-NLS-1$
	private static final String TST_TAG= "<TST>"; //$NON-NLS-1$
	private static final String RTO_TAG= "<RTO>"; //$NON-NLS-1$
	private static final String EQO_TAG= "<EQO>"; //$NON-NLS-1$
	private static final String IMSID_TAG= "<IID>"; //$NON-NLS-1$
	private static final String IMSTRAN_TAG= "<ITR>"; //$NON-NLS-1$
	private static final String JOB_TAG= "<JBN>"; //$NON-NLS-1$
	private static final String STEP_TAG= "<STN>"; //$NON-NLS-1$

	/**
	 * Construct the debug profile for provided Debug Profile object and return as String.
	 * 
	 * @param localProfile DebugProfile Debug Profile object
	 * @return String constructed from provided mapped fields
	 * @throws DebugProfileException if an option token is too long to be split into lines
	 */
	public static Vector<String> getConfigurationContents(DebugProfileDTSP localProfile) throws DebugProfileException  {
		
		// Output order is IMS id, IMS transaction, job, step, TST lines, RTO lines, EQO lines,
		// then one NM2 line per usable load module pair.
		Vector<String> configurationContents = new Vector<String>(); //DebugProfile contents vector
		String rto = ""; //$NON-NLS-1$
		String eqo = ""; //$NON-NLS-1$
		String tstStr = ""; //$NON-NLS-1$
		
		if(localProfile.getIMSOptions()!= null ){
			
			if(getValue(localProfile.getIMSOptions().getSubsystemID())!= null){
				configurationContents.add(IMSID_TAG + getValue(localProfile.getIMSOptions().getSubsystemID()));
			}
			
			if(getValue(localProfile.getIMSOptions().getTransactionID())!= null){
				configurationContents.add(IMSTRAN_TAG + getValue(localProfile.getIMSOptions().getTransactionID()));
			}
		}
		
		if(localProfile.getJobInfo() != null ){
			
			if (getValue(localProfile.getJobInfo().getJobName())!= null){
				configurationContents.add(JOB_TAG + getValue(localProfile.getJobInfo().getJobName()));
			}
			
			if (getValue(localProfile.getJobInfo().getStepName())!= null){
				configurationContents.add(STEP_TAG + getValue(localProfile.getJobInfo().getStepName()));
			}
		}
		
		if(localProfile.getDebuggerOptions() != null){
			
			if (getValue(localProfile.getDebuggerOptions().getEqaOptsFile())!= null){
				eqo = getValue(localProfile.getDebuggerOptions().getEqaOptsFile());
			}
			
			// RTO is only filled when debugger options exist. Otherwise it stays empty and no RTO
			// line is written.
			rto = DebugProfileUtils.getUpdatedLEOptions(localProfile, true);
		}
		
		tstStr = DebugProfileUtils.getTestRuntimeOption(localProfile);
		
		Vector<String> vTST = new Vector<String>();
		
		// Unlike RTO and EQO, a blank but non-null TST value still yields a bare "<TST>" line.
		if (tstStr != null)
		{
			// The 72 limit is on the value alone. The tag is added on top.
			if (tstStr.length() > 72)
			{
				vTST = separateOptionsLine(tstStr, TST_TAG);
			}
			else
			{
				vTST.add(TST_TAG + tstStr);
			}
		}
		
		for (int i = 0; i < vTST.size(); i++) {
			configurationContents.add(vTST.elementAt(i));
		}
		
		Vector<String> vRTO = new Vector<String>();
		
		if (rto != null)
		{
			if (rto.length() > 72)
			{
				vRTO = separateOptionsLine(rto, RTO_TAG);
			}
			else if (!rto.trim().equalsIgnoreCase("")) { //$NON-NLS-1$
				vRTO.add(RTO_TAG + rto);
			}
		}
		
		for (int i = 0; i < vRTO.size(); i++) {
			configurationContents.add(vRTO.elementAt(i));
		}
		
		Vector<String> vEQO = new Vector<String>();
		
		if (eqo != null)
		{
			if (eqo.length() > 72)
			{
				vEQO = separateOptionsLine(eqo, EQO_TAG);
			}
			else if (!eqo.trim().equalsIgnoreCase("")) { //$NON-NLS-1$
				vEQO.add(EQO_TAG + eqo);
			}
		}
		
		for (int i = 0; i < vEQO.size(); i++) {
			configurationContents.add(vEQO.elementAt(i));
		}
		
		// add <NM2> for back-level target
		List<DebugProfile.LoadModulePair> loadModules = localProfile.getLoadModulePairs(); // Get all pairs in the collection
		if(loadModules != null && !loadModules.isEmpty()){
			for (DebugProfile.LoadModulePair loadModule : loadModules) {
				// Check validation
				String loadModuleName = getValue(loadModule.getLoadModule());
				String compilationUnitName = getValue(loadModule.getCompilationUnit());
				
				// Check user input
				if((loadModuleName != null && !loadModuleName.isEmpty()) || (compilationUnitName != null && !compilationUnitName.isEmpty())){
					// This separator will be started <NM2>load_module_name_1,CU1* with one LoadModulePair
					StringBuilder nm2 = new StringBuilder();
					// Add load module name
					if(loadModuleName != null){
						nm2.append(loadModuleName);
					}
					else {
						nm2.append("*");
					}
					nm2.append(",");
					// Add compilation unit name
					if(compilationUnitName != null){
						nm2.append(compilationUnitName);
					}
					else {
						nm2.append("*");
					}
					configurationContents.add(NM2_TAG + nm2);
				}
			}
		}
		
		return configurationContents;
	}
	
	/**
	 * Splits at commas into lines that each start with the tag. Commas are returned as tokens so
	 * they stay in the output. A line, tag included, stays within 75 characters, except that a
	 * long sub-option or a trailing comma may take it up to 79.
	 */
	private static Vector<String> separateOptionsLine(String tstStr, String tag) throws DebugProfileException
	{
		Vector<String> vTST = new Vector<String>();
		
		StringTokenizer st = new StringTokenizer(tstStr, ",", true); //$NON-NLS-1$
		
		String curTok = ""; //$NON-NLS-1$
		String accum = ""; //$NON-NLS-1$
		
		accum = tag;
		
		while (st.hasMoreTokens()) {
			
			curTok = st.nextToken();
			
			// Example: "<TST>" (5) plus 68 value characters is 73. A 3-character token would make
			// 76, so the line is broken here.
			if (accum.length() + curTok.length() > 75) {
				
				if (curTok.length() > 72)
				{
					// The MVS Debug Support Protocol allows a maximum of 72 characters in
					// a sub-option. If the token is more than 72 characters, there's no way to
					// break it into legal pieces. 
					throw new DebugProfileException(
							NLS.bind(DebugCompatibilityMessages.CRRDG8014, tstStr));
				}

				// The full line ends on a comma, so it is emitted and the token starts the next
				// line.
				if (accum.endsWith(",")) //$NON-NLS-1$
				{
					// base case - we have a full line with a suboption that ends with a comma
					vTST.add(accum);
					accum = tag;
					accum += curTok;
				}
				else
				{
					//we are in the middle of a string, or we have a comma in the 75th column which we have to move to the next line
					if (accum.length() < 79 && curTok.equalsIgnoreCase(",")) {					 //$NON-NLS-1$
						accum += curTok;
						vTST.add(accum);
						accum = tag;
					}
					else if (accum.equals(tag)) {
						// a long sub-option at the start of a line stays whole on that line
						accum += curTok;
					}
				}
			} else {
				accum += curTok;
			}

		}
		
		// A line holding only the tag is dropped, so a comma that closed the last line leaves no
		// empty entry.
		if (!accum.equalsIgnoreCase(tag)) {
			vTST.add(accum);
		}
		
		return vTST;
	}

	/**
	 * Null or whitespace-only input gives null, which callers treat as absent. Other values are
	 * returned untrimmed.
	 */
	private static String getValue(String fieldValue) {
		
		if(fieldValue != null && !fieldValue.trim().equalsIgnoreCase("")){ //$NON-NLS-1$
			return fieldValue;
		}
		return null;
	}
}
