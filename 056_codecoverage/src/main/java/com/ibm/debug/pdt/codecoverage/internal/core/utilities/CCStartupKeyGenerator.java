package com.ibm.debug.pdt.codecoverage.internal.core.utilities;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;

import java.util.Map;
import java.util.Properties;

/**
 * This class builds the startup key for Code Coverage
 * 
 */
public class CCStartupKeyGenerator implements ICCCoreConstants  {
	private static final String CC = "CC"; //$NON-NLS-1$
	public static final String EQA_STARTUP_KEY = "EQA_STARTUP_KEY"; //$NON-NLS-1$
	private Object fProfile;
	private Properties properties = new Properties();
	private boolean fIsModuleList=false;
	
	
	
	/**
	 * Create a generator for the startup key
	 */
	public CCStartupKeyGenerator(){
		this(false);
	}
	
	public CCStartupKeyGenerator(boolean isModuleList){
		fIsModuleList = isModuleList;
	}


	/**
	 * This generates a startup key assuming that single quotes are to be used and
	 * the environment variable EQA_STARTUP_KEY is desired.
	 */
	public String generateStartupKey(){
		return generateStartupKey(true, EQA_STARTUP_KEY);
	}	

	
	/**
	 * This generates the startup key.
	 * @param useSingleQuotes whether single or double quotes are to be used
	 * @param startupKeyName if <code>null</code> then no "EQA_STARTUP_KEY" is prefixed to the key, otherwise the
	 * environment parameter name to use
	 * @return the generated key
	 */
	public String generateStartupKey(boolean useSingleQuotes, String startupKeyName){
		// Example: profile "P", testid "t1" and included modules A and B give
		// EQA_STARTUP_KEY=CC,P,moduleinclude='A,B',testid=t1, with the properties in any order.
		StringBuilder sb = new StringBuilder();
		if(startupKeyName != null){
			sb.append(startupKeyName);
			sb.append('=');
		}
		// first value is "CC"
		sb.append(CC);
		sb.append(',');
		// A null profile leaves this field empty but keeps its comma, so the second field is
		// always the profile, as in "CC,,...".
		if(fProfile != null){
			sb.append(fProfile);
		}
		sb.append(',');
		// Commas go only between entries, so with no properties the key ends "CC,P,".
		boolean needsComma = false;
		
		// iterate through the properties and add them
		for(Map.Entry<Object, Object> e : properties.entrySet()){
			String key = (String)e.getKey();
			String value = (String)e.getValue();
			// Values containing a space or comma are quoted so that they stay one field.
			if(value.indexOf(' ') > -1 || value.indexOf(',') > -1){
				char quote = useSingleQuotes ? '\'' : '"';
				value = quote + value + quote ;
			}
			if(needsComma){
				sb.append(',');
			}
			if(value != null){
				sb.append(key);
				sb.append('=');
				sb.append(value);
				needsComma = true;
			}
		}
		return sb.toString();
	}

	/**
	 * Joins the items with commas; a null or empty array gives "".
	 */
	private String getListAsString(String[] list){
		StringBuilder sb = new StringBuilder();
		if(list != null){
			for(String item : list){
				if(sb.length() != 0){
					sb.append(',');
				}
				sb.append(item);
			}
		}
		return sb.toString();
	}


	/**
	 * Sets the coverage level.
	 * @param level the coverage level to set
	 */
	public void setCCLevel(ICCConstants.COVERAGE_LEVEL level) {
		// LINE is left out of the key entirely rather than written.
		if(level == ICCConstants.COVERAGE_LEVEL.LINE) {
			properties.remove("cclevel");
		}else {
			properties.setProperty("cclevel", level.toString()); //$NON-NLS-1$
		}		
	}

	/**
	 * Set the file name which has the list of statements to filter
	 * out.
	 * @param filename the file name, or <code>null</code> if no file
	 */
	public void setFilter(String filename){
		if(filename != null && !filename.isEmpty()){
			// The same filename goes under moduleexcludelist or filterlist, depending on the
			// constructor flag.
			properties.setProperty(fIsModuleList ? "moduleexcludelist" : "filterlist", filename); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		else{
			properties.remove(fIsModuleList ? "moduleexcludelist" : "filterlist"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * This setter and the other boolean setters store only "true"; false removes the key, so it is
	 * absent from the output.
	 */
	public void setGenHtml(boolean value){
		if(value){
			properties.setProperty("ccGenerateHtml", Boolean.toString(value)); //$NON-NLS-1$
		}
		else{
			properties.remove("ccGenerateHtml"); //$NON-NLS-1$
		}
	}

	public void setGenPDF(boolean value){
		if(value){
			properties.setProperty("ccGeneratePDF", Boolean.toString(value)); //$NON-NLS-1$
		}
		else{
			properties.remove("ccGeneratePDF"); //$NON-NLS-1$
		}
	}


	public void setIgnoreError(boolean value){
		if(value){
			properties.setProperty("ignoreerrors", Boolean.toString(value)); //$NON-NLS-1$
		}
		else{
			properties.remove("ignoreerrors"); //$NON-NLS-1$
		}		
	}


	public void setIncludedModules(String[] modules){
		if(modules == null || modules.length == 0){
			properties.remove("moduleinclude"); //$NON-NLS-1$
		}
		else{
			properties.setProperty("moduleinclude", getListAsString(modules)); //$NON-NLS-1$
		}		
	}


	public void setProfileName(String profilename){
		fProfile = profilename;
	}


	public void setSuppressTimeStamps(boolean value){
		if(value){
			properties.setProperty("Isuppresstimestamps", Boolean.toString(value)); //$NON-NLS-1$
		}
		else{
			properties.remove("Isuppresstimestamps"); //$NON-NLS-1$
		}		
	}


	public void setTestId(String testid){
		if(testid == null || testid.isEmpty()){
			properties.remove("testid");
		}
		else{
			properties.setProperty("testid", testid);		 //$NON-NLS-1$
		}		
	}


	public void setTestTags(String tags){
		if(tags == null || tags.isEmpty()){
			properties.remove("tag"); //$NON-NLS-1$
		}
		else{
			properties.setProperty("tag", tags); //$NON-NLS-1$
		}		
	}

	public static String stripStartupKeyPrefix(String startupKey){
		// Only the default EQA_STARTUP_KEY= prefix is removed; a key built with another name
		// passes through unchanged.
		if(startupKey.startsWith(EQA_STARTUP_KEY+ '=')){
			startupKey = startupKey.substring(EQA_STARTUP_KEY.length()+1);
		}
		return startupKey;
	}	
	
	/**
	 * Sets desired view to be shown. 
	 * If set to DESIRED_COVERAGE_VIEW.DEFAULT, no view is added to the key.
	 * 
	 * @param view the desired view to be shown
	 */
	public void setViewPreference(DESIRED_COVERAGE_VIEW view)
	{
		if(view != DESIRED_COVERAGE_VIEW.DEFAULT){
			properties.setProperty("view", view.toString()); //$NON-NLS-1$
		}
		else
		{
			properties.remove("view");  //$NON-NLS-1$
		}
	}
}
