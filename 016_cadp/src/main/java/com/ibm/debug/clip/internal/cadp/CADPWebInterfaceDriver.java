package com.ibm.debug.clip.internal.cadp;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * This class uses a CICS-supplied HTTP Servlet to create profiles on the CICS region.
 */


public class CADPWebInterfaceDriver {

	//Constants to assist parsing return value of create profile
	final static String ownerEyeCatcherStart = ">&nbsp;owned by&nbsp;";
	final static String ownerEyeCatcherEnd = "</td></tr></table>";

	static SSLContext sSSLcontext;


	/**
	 * Initialize the SSL context with a special trust manager
	 */
	public static void initializeHTTPS (String keyStorePath, String keyStorePasswd, boolean acceptSelfSignedCertificates) {
		try {
			CLIPTrustManager cMgr=new CLIPTrustManager(keyStorePath, keyStorePasswd, acceptSelfSignedCertificates);
			sSSLcontext = SSLContext.getInstance("TLS");
			sSSLcontext.init(null, new TrustManager[]{cMgr}, new SecureRandom());
		}

		catch (Exception e) {
			e.printStackTrace(System.err);
		}

	}

	/**
	 * Creates profile.
	 * @return the owner name of the created profile, or null if none was found in the response
	 * @throws Exception 
	 */
	public static String profileCreate(String CADP_url, String profileName,String userIDFilter, String transactionFilter, String programFilter, String compileUnitFilter, String regionName,String envars) throws Exception
	{
		String createForm = "profile+="+profileName +"&tranid++="+transactionFilter +"&program+="+ programFilter +"&compunit="+ compileUnitFilter +"&applid++="+ regionName +"&userid++=" + userIDFilter+"&termid++="+
				"&netname+="+ 
				"&testlvl+=ALL"+
				"&cmdfile+="+
				"&prompt++=PROMPT"+
				"&preffile="+
				"&leopts++="+ envars +
				"&sbst=L&button_dpwerxxx=";

		String ownerName= doPost(CADP_url, createForm);

		return ownerName;
	}

	/**
	 * Activates profile.
	 * @throws Exception
	 */
	public static void profileActivate(String CADP_url, String profileName, String ownerName, String hostName, String portNumber) throws Exception
	{
		String pName = getPaddedName(profileName);
		String pOwner = getPaddedName(ownerName);

		String activateForm = "select.+"+pName + "." + pOwner + ".I.L=on"
				+"&sbst=L&button_dpwlaxxx=";
		String saveAndContinueForm = "select.+"+pName + "." + pOwner + ".I.L=on"
				+"&sbst=L&ipaddr++=" + hostName
				+"&port++++=" + portNumber
				+"&sesstype=T&socktype=1&termid++=&button_dpwdsxxx=";

		doPost(CADP_url, activateForm);
		doPost(CADP_url, saveAndContinueForm);

	}

	/**
	 * Inactive profile.
	 * @throws Exception
	 */
	public static void profileInactivate(String CADP_url, String profileName, String ownerName) throws Exception
	{

		String pName = getPaddedName(profileName);
		String pOwner = getPaddedName(ownerName);

		String inactivateForm = "select.+"+pName + "." + pOwner + ".A.L=on"
				+"&sbst=L&button_dpwlixxx=";

		doPost(CADP_url, inactivateForm);

	}

	/**
	 * Delete profile.
	 * @throws Exception 
	 */
	public static void profileDelete(String CADP_url, String profileName, String ownerName) throws Exception
	{
		String pName = getPaddedName(profileName);
		String pOwner = getPaddedName(ownerName);

		String deleteForm = "select.+"+pName + "." + pOwner + ".I.L=on"
				+"&sbst=L&button_dpwldxxx=";

		doPost(CADP_url, deleteForm);

	}

	/**
	 * Set display device to host and port.
	 * @throws Exception 
	 */
	public static void setDisplayDevice(String CADP_url, String hostName,String portNumber) throws Exception {

		String displayForm = "fltruser=xx&fltracti=xx&sbst=L&ipaddr++=" + hostName +
				"&port++++=" + portNumber +
				"&sesstype=T&socktype=1&termid++=&dontshow=off&button_dpwdsxxx=";

		doPost(CADP_url, displayForm);

	}

	/** 
	 * Execute POST to the supplied URL with the supplied form data.
	 * No content length or content type header is set.
	 * @param CADP_url
	 * @param formData
	 * @return the owner name found in the response, or null
	 * @throws Exception
	 */
	public static String doPost(String CADP_url,String formData) throws Exception
	{
		URL url = new URL(CADP_url);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();

		if (connection instanceof HttpsURLConnection){
			((HttpsURLConnection)connection).setSSLSocketFactory(sSSLcontext.getSocketFactory());			
		}

		connection.setRequestMethod("POST");

		//Send the post; setting doOutput implicitly connects the handle
		connection.setDoOutput(true);
		OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
		out.write(formData);
		out.close();

		//Parse the returned content
		Object obj = connection.getContent();
		String ownerName = null;
		if (obj instanceof FilterInputStream){
			BufferedReader reader = new BufferedReader(new InputStreamReader((FilterInputStream)obj));	 
			try {
				String line=null;
				while ((line = reader.readLine()) != null ){
					if (line.contains(ownerEyeCatcherStart)){
						ownerName=line.substring(line.indexOf(ownerEyeCatcherStart)+ownerEyeCatcherStart.length(), line.indexOf(ownerEyeCatcherEnd));
						break;
					}
				}
			} finally {
				reader.close();
			}
		}

		return ownerName;
	}

	public static String getPaddedName (String name) {

		//truncate given name to 8 characters
		name = getTruncatedName(name);

		//Pad name with '+' to make it 8 characters
		String blank = "++++++++";
		String paddedName = name + blank.substring(name.length());

		return paddedName;
	}

	public static String getTruncatedName (String name) {

		//truncate given name to 8 characters
		if (name.length() > 8) {
			name = name.substring(0,8);
		}

		return name;
	}

}
