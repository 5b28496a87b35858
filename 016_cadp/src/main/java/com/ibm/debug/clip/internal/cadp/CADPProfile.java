package com.ibm.debug.clip.internal.cadp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.eclipse.osgi.util.NLS;

/**
 * Represents information relevant to a CADP profile;
 */
public class CADPProfile {

	/**
	 * The web address of the CICS region hosting the CADP profile
	 */
	protected String fCADPURL;

	/**
	 * The definition of what is allowed and inhibited by this profile 
	 */
	protected String[] fFilters;

	/**
	 * The locations on the CICS LPAR (IPCS dataset names) of DBRM libraries in which debug rules have been enabled
	 */
	protected String[] fDBRMlocations;

	/**
	 * The name of the profile on the CICS agent active on this profile  (created here)
	 */
	protected String fActualProfileName;

	/**
	 * To delete this profile, the name of this rit instance (seen from the CICS agent )
	 */
	protected String fActualOwnerName;
	
	/**
	 * This is a set ref count. Every time rulesEnabled is called for the set of rules,enableCount is incremented.
	 * likewise, every time rulesDisabled is called for the set of rules,enableCount is decremented.
	 * Profiles are uniquely identified by their rule info, and Once enablecount goes from 0 to 1, 
	 * the profile should be created. Once enablecount goes from 1 to 0 , the profile should be deleted.
	 */
	protected  int enableCount=0;

	protected CADPProfile(String URL, String[] filters, String[] DBRMlocations){
		fCADPURL  = URL;
		fFilters= filters;
		fDBRMlocations = DBRMlocations;
	}

	/**
	 * Set the profile name after the name has been truncated or generated.
	 * 
	 * @param profileName
	 */
	protected void setActualProfileName(String profileName) {
		fActualProfileName = profileName;
	}

	/**
	 * Set the names of the owner of the profile after the name/owner has beeen generated/retrieved from CADP.
	 * 
	 * @param ownerName
	 */
	protected void setOwnerName(String ownerName) {
		fActualOwnerName = ownerName;
	}

	protected void  createOnRegion(String CLIPAgentAddress, String CLIPAgentPort) throws Exception
	{
		String[] filters = fFilters;
		String[] DBRMlocations = fDBRMlocations;
		String envars =CADPProfile.buildEnvironmentVariableString(DBRMlocations);
		fActualProfileName = CADPProfileManager.validateProfileName(filters[0]);
		fActualOwnerName=CADPWebInterfaceDriver.profileCreate(fCADPURL,fActualProfileName,filters[5],filters[1],filters[2],filters[3],filters[4],envars);

		if (fActualOwnerName == null)
		{
			throw new Exception(NLS.bind(CADPMessages.Error_Invalid_CADP_URL2, fCADPURL));
		}

		CADPWebInterfaceDriver.setDisplayDevice(fCADPURL,CLIPAgentAddress,CLIPAgentPort);
		CADPWebInterfaceDriver.profileInactivate(fCADPURL, fActualProfileName, fActualOwnerName);
		CADPWebInterfaceDriver.profileActivate(fCADPURL, fActualProfileName, fActualOwnerName, CLIPAgentAddress ,CLIPAgentPort);
	}

	protected void destroyOnRegion() throws Exception{
		if (fActualProfileName==null || fActualOwnerName==null) throw new Exception("Could not delete an uninitialized profile");
		CADPWebInterfaceDriver.profileDelete(fCADPURL,fActualProfileName,fActualOwnerName);
	}

	/**
	 * 
	 * @param other
	 * @return true if the rule information in the arguments is the same as this
	 */
	public boolean ruleInfoMatches(CADPProfile other) {

		if (!fCADPURL.equals(other.fCADPURL)) return false;
		
		if (fFilters.length != other.fFilters.length) return false;
		
		if (fDBRMlocations.length != other.fDBRMlocations.length) return false;

		for (int i = 0; i < fFilters.length; i++) {
			if (fFilters[i]==null)
				if (other.fFilters[i]==null)
					continue;
				else
					return false;
			else if (!fFilters[i].equals(other.fFilters[i])) return false;
		}

		for (int i = 0; i < fDBRMlocations.length; i++) {
			if (fDBRMlocations[i]==null)
				if (other.fDBRMlocations[i]==null)
					continue;
				else
					return false;
			else if (!fDBRMlocations[i].equals(other.fDBRMlocations[i])) return false;
		}

		return true;
	}

	/**
	 * Construct and URL encode ENVAR string
	 * Its syntax is ENVAR('AQE_DBG_DBRM=[dsn1]:[dsn2]')
	 */
	public static String buildEnvironmentVariableString(String[] DBRMLocations) {
		
		if (DBRMLocations==null || DBRMLocations.length < 1) return "";
		
		StringBuilder envars = new StringBuilder("ENVAR('AQE_DBG_DBRM=");
		
		for (int i = 0; i < DBRMLocations.length; i++) {
			envars.append(DBRMLocations[i]);
			
			if (i != DBRMLocations.length-1)
				envars.append(":");
		}
		
		envars.append("')");
		
		String encodedEnvars = envars.toString();
		try {
			encodedEnvars= URLEncoder.encode(encodedEnvars, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			//Won't happen used UTF-8 should be supported on all platforms
		}
		return encodedEnvars;
	}
	
	public String toString(){
		
		return new StringBuilder("Profile: ").
				append(this.fActualProfileName).
				append(" : ").append(this.enableCount).
				append(" : ").append(this.fCADPURL).
				toString();
	}
}
