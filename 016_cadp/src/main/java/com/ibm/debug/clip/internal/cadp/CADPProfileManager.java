package com.ibm.debug.clip.internal.cadp;

import com.ibm.rational.rit.db2.debuginterfaces.IDatabaseKey;
import com.ibm.rational.rit.db2.debuginterfaces.IRulesListener;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * This class manages creation of CADP profiles on CICS LPARS.
 * 
 * It maintains an ArrayList of managed CADP profiles. Upon creation, the list is empty
 * Upon receiving a rulesEnabled event with information about the rules being enabled, a CADP profile is 
 * added in a CICS region. The information about this profile (the base URL of the CICS region to which the profile is bound,
 * the names of the DBRM libraries, the profile filters are retained in an object called CADPProfile. A CADPProfile object is created
 * for every CICS backend for which an event arrives. If an equal object to this profile is already in the list of managed profiles, the 
 * enableCount of this object is incremented, otherwise it is added to the list.
 * 
 * 
 * Upon receiving a rulesDisabled event with information about the rules being disabled, a CADP profile is 
 * removed from a CICS region.The information about this profile (the base URL of the CICS region to which the profile is bound,
 * the names of the DBRM libraries, the profile filters are retained in an object called CADPProfile. A CADPProfile object is created
 * for every CICS backend for which an event arrives. If an equal CADPProfile object is in the list of managed profiles, then enableCount of this 
 * is decremented. Once its enableCount reaches 0, the profile is removed from the list and deleted from the region.
 * 
 * 
 *  
 */
public class CADPProfileManager implements IRulesListener {



	/**
	 * The network address of the agent on this machine used for CADP callout debugging
	 */
	protected String fCLIPAgentAddress;

	/**
	 * The port of the agent on this machine used for CADP callout debugging
	 */
	protected String fCLIPAgentPort;

	/**
	 * List of CADP profiles managed by this RIT instance.
	 */
	protected ArrayList<CADPProfile> fManagedProfiles = new ArrayList<CADPProfile>();

	/**
	 * Supress management of CADP profiles?
	 */
	protected boolean fSuppressCADPManagement;

	protected boolean fDebugProfileTrace=false;


	/**
	 * If a managed profile with the same rule information exists it is returned, else a new profile is returned
	 * @return the matching managed profile, or a new unmanaged one
	 */
	public CADPProfile getProfile(String CADPwebInterfaceURL, String[] filters, String[] DBRMlocations) {
		CADPProfile p = new CADPProfile(CADPwebInterfaceURL, filters, DBRMlocations);
		for (CADPProfile existingprofile:fManagedProfiles){
			if (p.ruleInfoMatches(existingprofile)) return existingprofile;
		}
		return p;
	}

	public CADPProfileManager(String CLIPAgentAddress, String CLIPAgentPort, 
			String keyStorePath, String keyStorePasswd, boolean suppressCADPManagement,
			boolean acceptSelfSignedCerts) {

		fSuppressCADPManagement = suppressCADPManagement;
		fCLIPAgentPort = CLIPAgentPort;
		fCLIPAgentAddress = "RIT&" + CLIPAgentAddress;

		if (!suppressCADPManagement)
			CADPWebInterfaceDriver.initializeHTTPS(keyStorePath, keyStorePasswd, acceptSelfSignedCerts);
		try {
			fCLIPAgentAddress = URLEncoder.encode(fCLIPAgentAddress,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			//does not happen: UTF-8 is supported on all platforms
		}
	}

	/**
	 * On receiving a rulesEnabled event with information about the rules being enabled, a CADP profile is 
	 * added in a CICS region.The information about this profile (the base URL of the CICS region to which the profile is bound,
	 * the names of the DBRM libraries, the profile filters are retained in an object called CADPProfile. A CADPProfile object is created
	 * for every CICS backend for which an event arrives. If an equal object to this profile is already in the list of managed profiles, the 
	 * enableCount of this object is incremented, otherwise it is added to the list.
	 * 
	 * @param hostNameAndSubsystemAliases - The aliases for the databases on which rules have been enabled
	 * @param DBRMlocations - The locations (IPCS dataset names) of DBRM libraries in which debug rules have been enabled
	 * @param CADPWebInterfaceURLs - the URLs where the distributed CADP driver servlet sit for the CICS backends. On this CICS web server, CADP profiles
	 *        will be made for the DBRM locations
	 * @param CICSCADPfilters - the CICS kernel filters in which to make CADP profiles
	 */
	public void rulesEnabled(String databaseArtifactID , IDatabaseKey[] hostNameAndSubsystemAliases, String[] DBRMlocations, String[] CADPWebInterfaceURLs, String[]CICSCADPfilters) {

		traceProfiles("RULES ENABLED: " + CADPWebInterfaceURLs.length + "\n  currently managed profiles: ");


		// Don't create or track CADP profiles
		if (fSuppressCADPManagement)
			return;

		if (CICSCADPfilters==null || CICSCADPfilters.length <1)
			CICSCADPfilters = new String[]{""};

		for (String CADPwebInterfaceURL: CADPWebInterfaceURLs)
			for (String filterString: CICSCADPfilters){
				
				String[]filters = RITCADPFilterParser.parseCADPfilterString(filterString); 
				CADPProfile p = this.getProfile(CADPwebInterfaceURL, filters, DBRMlocations);						
				p.enableCount++;
				if (p.enableCount>1) continue;

				try{
					fManagedProfiles.add(p);
					p.createOnRegion(fCLIPAgentAddress,fCLIPAgentPort);
					
				}catch(ConnectException ce){
					System.err.println(NLS.bind(CADPMessages.Error_Invalid_CADP_URL1, CADPwebInterfaceURL));
					ce.printStackTrace(System.err);
					fManagedProfiles.remove(p);
					
				} catch (Exception e) {
					e.printStackTrace(System.err);
					fManagedProfiles.remove(p);
				}
			}

		traceProfiles("  profiles after enablement: ");
	}


	/**
	 * On receiving a rulesDisabled event with information about the rules being disabled, a CADP profile is 
	 * removed from a CICS region.The information about this profile (the base URL of the CICS region to which the profile is bound,
	 * the names of the DBRM libraries, the profile filters are retained in an object called CADPProfile. A CADPProfile object is created
	 * for every CICS backend for which an event arrives. If an equal CADPProfile object is in the list of managed profiles, then enableCount of this 
	 * is decremented. Once its enableCount reaches 0, the profile is removed from the list and deleted from the region.
	 * 
	 * @param hostNameAndSubsystemAliases - The aliases for the databases on which rules have been enabled
	 * @param DBRMlocations - The locations (IPCS dataset names) of DBRM libraries in which debug rules have been enabled
	 * @param CADPWebInterfaceURLs - the URLs where the distributed CADP driver servlet sit for the CICS backends. On this CICS web server, CADP profiles
	 *        will be made for the DBRM locations
	 * @param CICSCADPfilters - the CICS kernel filters in which to make CADP profiles
	 */
	public void rulesDisabled(String databaseArtifactID , IDatabaseKey[] hostNameAndSubsystemAliases, String[] DBRMlocations, String[] CADPWebInterfaceURLs, String[]CICSCADPfilters) {

		traceProfiles("RULES DISABLED: " + CADPWebInterfaceURLs.length + "\n  currently managed profiles: ");


		// Don't create or track CADP profiles
		if (fSuppressCADPManagement)
			return;

		if (CICSCADPfilters==null || CICSCADPfilters.length <1)
			CICSCADPfilters = new String[]{""};

		for (String CADPwebInterfaceURL: CADPWebInterfaceURLs)
			for (String filterString: CICSCADPfilters){
				
				String[]filters = RITCADPFilterParser.parseCADPfilterString(filterString); 
				CADPProfile p = this.getProfile(CADPwebInterfaceURL, filters, DBRMlocations);						
				if (p.enableCount==0) continue;
				p.enableCount--;
				if (p.enableCount ==0){
					try {
						fManagedProfiles.remove(p);
						p.destroyOnRegion();
						
					}catch(ConnectException ce){
						System.err.println(NLS.bind(CADPMessages.Error_Invalid_CADP_URL1, CADPwebInterfaceURL ));
						ce.printStackTrace(System.err);
					} catch (Exception e) {
						e.printStackTrace(System.err);
					}	
				}
			}

		traceProfiles("  profiles after disablement: ");
	}
	

	/**
	 * Truncates and upper-cases the given profile name, or generates a random one if none is given.
	 * 
	 * @param userProfileName
	 */
	public static String validateProfileName (String userProfileName) {
		if (userProfileName != null) {
			return CADPWebInterfaceDriver.getTruncatedName(userProfileName).toUpperCase();
		}

		//Create a random name 
		Random rand = new Random();
		int number = rand.nextInt(99999);
		String randomName = "RIT" + Integer.toString(number);

		return randomName;
	}
	
	public void traceProfiles(String message){
		if (fDebugProfileTrace){
			System.out.println(message);
			for (CADPProfile profile: fManagedProfiles)
				System.out.println("\t" + profile.toString());
		}
	}



	/**
	 * main program placed here for quick testing of this class.
	 * 
	 */
	public static void main (String [] args){
		try{
		IDatabaseKey[] hostNameAndSubsystemAliases = new IDatabaseKey[]{
				new IDatabaseKey(){
				public String getHostname() {
					return "cicshost.example";
				}
				public String getDatabaseName() {
					return "S0WA";
				}
				},
				new IDatabaseKey(){
					public String getHostname() {
						return "cicshost.example";
					}
					public String getDatabaseName() {
						return "BEEF";
					}
					}
				
		};
		
		String[] DBRMlocations = {"TESTUSR.CB12.DBRMLIB"};
		String[] CADPWebInterfaceURLs = {"http://cicshost.example:60887/cicsapps/adpm/"};
		String[]CICSCADPfilters= new String[]{"Transaction=RITSSC1,Program=*,CompileUnit=*,UserID=*"};
		CADPProfileManager mgr = new CADPProfileManager("203.0.113.10", "8003", "clipkeystore.jks", "keystore-password", false, true);
		System.out.println("calling rulesEnabled...");
		mgr.rulesEnabled(null, hostNameAndSubsystemAliases, DBRMlocations, CADPWebInterfaceURLs, CICSCADPfilters);
		System.out.println("profilesCreated");
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}
}
