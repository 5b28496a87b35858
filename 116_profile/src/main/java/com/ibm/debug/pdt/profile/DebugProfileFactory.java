package com.ibm.debug.pdt.profile;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileIMS;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileNameUtils;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileUtils;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.profile.internal.model.ProfileLevels;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.osgi.util.NLS;

/**
 * Factory class for creating new Profiles. Please use this one class as
 * it is the point of entry for creating profiles.
 */

public final class DebugProfileFactory {

	/**
	 * Created eagerly at class load; the private constructor keeps this the only instance.
	 */
	private static final DebugProfileFactory fInstance = new DebugProfileFactory();

	/**
	 * Get Factory
	 */
	public static DebugProfileFactory getInstance()	{
		return(fInstance);
	}

	// other code can't create an instance
	private DebugProfileFactory() {
	}

	/**
	 * Create a new ICICSDebugProfile and connects immediately it to the host.
	 * 
	 * @param connectionName  Name of ZOS Connection to connect to.
	 * @return ICICSDebugProfile New CICS profile if connected, otherwise null if the user cancelled connection.
	 * @throws ProfileException Unable to create/connect to a profile.  
	 */
	public ICICSDebugProfile createCICSDebugProfile(String connectionName) throws ProfileException
	{
		return createCICSDebugProfile(connectionName, true);
	}

	/**
	 * Create a new ICICSDebugProfile and connects immediately it to the host.
	 * 
	 * @param connectionName  Name of ZOS Connection to connect to.
	 * @param isTemporary Whether the profile is temporary; if not, it is added to the debug profile root.
	 * @return ICICSDebugProfile New CICS profile if connected, otherwise null if the user cancelled connection.
	 * @throws ProfileException Unable to create/connect to a profile.  
	 */
	private ICICSDebugProfile createCICSDebugProfile(String connectionName, boolean isTemporary) throws ProfileException
	{
		// A cancel leaves no profile created and yields null, while a ProfileException propagates
		// to the caller.
		try
		{
			checkConnection(connectionName, true);
		}
		catch (OperationCanceledException e)
		{
			return null;
		}

		DebugProfileDTCN profile = new DebugProfileDTCN(DebugProfileNameUtils.generateNewName("CICS-PROFILE-"));
		profile.setConnectionName(connectionName);

		// New CICS profiles start with a filter for the default user ID and every other filter
		// field unset.
		profile.setAdditionalCICSFilters(
				new DebugProfileDTCN.AdditionalCICSFilters(IAdditionalCICSFilters.DEFAULT_USER_ID, null, null, null, null));		
		// CICS profiles use the CICS error-level default. The non-CICS and IMS profiles instead
		// take entry 1 of ProfileLevels.getErrorLevels().
		profile.setDebuggerOptions(new DebugProfile.DebuggerOptions(
				IDebugProfileConstants.TEST_LEVEL_DEFAULT,
				IDebugProfileConstants.ERROR_LEVEL_DEFAULT_CICS,
				IDebugProfileConstants.PROMPT_LEVEL_DEFAULT));
	    
		// The public overload always passes true, so profiles created through it are never added
		// to DebugProfileRoot.
		if(!isTemporary)
		{
			DebugProfileRoot.getInstance().addDebugProfile(profile);
		}

		return profile;
	}

	/**
	 * Create a new INonCICSDebugProfile and connects immediately it to the host.
	 *
	 * @param connectionName Name of ZOS Connection to connect to.
	 * @return INonCICSDebugProfile Profile if connected, otherwise null if the user cancelled connection.
	 * @throws ProfileException - Unable to create/connect to a profile.
	 */
	public INonCICSDebugProfile createNonCICSDebugProfile(String connectionName) throws ProfileException
	{	
		return createNonCICSDebugProfile(connectionName, true);
	}

	/**
	 * Create a new INonCICSDebugProfile and connects immediately it to the host.
	 *
	 * @param connectionName Name of ZOS Connection to connect to.
	 * @param isTemporary Whether the profile is temporary; if not, it is added to the debug profile root.
	 *
	 * @return INonCICSDebugProfile Profile if connected, otherwise null if the user cancelled connection.
	 * @throws ProfileException - Unable to create/connect to a profile.
	 */
	private INonCICSDebugProfile createNonCICSDebugProfile(String connectionName, boolean isTemporary) throws ProfileException
	{
		try
	    {
	      checkConnection(connectionName, false);
	    }
	    catch (OperationCanceledException e)
	    {
	      return null;
	    }

	    // Same flow as the CICS variant, but no additional filters are set.
	    DebugProfileDTSP profile = new DebugProfileDTSP(DebugProfileNameUtils.generateNewName("PROFILE-"));
		profile.setDebuggerOptions(
			new DebugProfile.DebuggerOptions(
			IDebugProfileConstants.TEST_LEVEL_DEFAULT,
			ProfileLevels.getErrorLevels()[1],
			IDebugProfileConstants.PROMPT_LEVEL_DEFAULT));		
		profile.setConnectionName(connectionName);

	    if (!isTemporary) {
	    	DebugProfileRoot.getInstance().addDebugProfile(profile);
	    }

		return profile;
	}
	
	/**
	 * Check the connection state and throw ProfileException if there's a problem.
	 */
	public void checkConnection(String connectionName, boolean isCICSProfileType) throws ProfileException
	{
		// Equivalent to the three-argument form with the IMS flag off.
		checkConnection(connectionName, isCICSProfileType, false);
	}

	/**
	 * Check the connection state and throw ProfileException if there's a problem.
	 * @param connectionName Name of ZOS Connection to connect to.
	 * @param isCICSProfileType If this is a CICS Profile type
	 * @param isIMSIsoProfileType If this is an IMS Profile type
	 * @throws ProfileException if the profile type is invalid compared to the connection type.
	 */
	public void checkConnection(String connectionName, boolean isCICSProfileType, boolean isIMSIsoProfileType) throws ProfileException
	{
		// An IMS profile is never treated as CICS, so it always takes the non-CICS branch below
		// and then also runs the IMS check.
		if (isIMSIsoProfileType) {
    		isCICSProfileType = false;
        }

	    // Throws OperationCanceledException when no connection is found. The create methods catch
	    // it and return null, while callers of checkConnection receive it unchecked.
	    Connection connection = getConnection(connectionName);

	    // Only a connection still in NOT_CONNECTED state is probed here. A failure during the
	    // probe is rethrown wrapped in DebugProfileException.
	    if (connection.getErrorState() == Connection.ERROR_STATE.NOT_CONNECTED)
	    {
			if (isCICSProfileType && !isIMSIsoProfileType)
		      {
		        connection.getCICSRegionAndPorts();
		        if (connection.getCICSException() != null)
		        {
		          throw new DebugProfileException(connection.getCICSException());
		        }
		      }
		      else
		      {
		        connection.getNonCICSLocation();
		        if (connection.getNonCICSException() != null)
		        {
		          throw new DebugProfileException(connection.getNonCICSException());
		        }
		        if (isIMSIsoProfileType) {
		        	connection.checkIMSIsoConnection();
		        }
		      }
	    }
	    
		// This runs before the error-state switch, so a connection without recording playback
		// support fails with this message whatever its state. The message is given the fixed value
		// 1.5 and the connection's API version.
		if (!connection.isRecordingPlaybackSupported())
		{
			throw new ProfileException(NLS.bind(ProfileMessages.CRRDG9172, new Object[] { Double.valueOf(1.5), Double.valueOf(connection.getAPIVersion()) }));
		}
		
	    // The state is read again after the probe above. A connection still NOT_CONNECTED is
	    // reported as a cancel, which the create methods turn into a null result. Any state not
	    // listed passes.
	    switch (connection.getErrorState())
	    {  	      
	      case CLIENT_ERROR:
	      case HOST_ERROR:
	      case AUTHENTICATION_NOT_VALID:
	        throw new ProfileException(connection.getErrorMessage());
	      case NOT_CONNECTED:
	        throw new OperationCanceledException();
	      case CICS_ONLY:
	      case BACK_LEVEL:
	        throw new ProfileException(ProfileMessages.CRRDG9113);
	      default:
	    }
	}

	/**
	 * Internal method for getting a connection. Never returns null; if there is no
	 * connection an OperationCanceledException is thrown instead.
	 */
	protected static Connection getConnection(String name)
	{
		Connection connection =  ConnectionUtilities.getConnection(name, true);
		if (connection == null)
	    {
	      throw new OperationCanceledException();
	    }

	    return connection;
	}

	/**
	 * Create an associated IAdditionalCICSFilters instance, these can then be added to an ICICSDebugProfile
	 *
	 * @param userID Set the User ID associated with this filter - limit access to only the user ID specified
	 * @param netName Optionally set the Net Name of the terminal associated with this filter
	 * @param ip	 Optionally set the IP Address associated with this filter
	 * @param cicsSysID Optionally set the CICS System ID for the filter - limit access to only a specified CICS system ID and local CICS systems
	 * @param terminalID Optionally set that only a particular terminal ID can access your debug session for the defined filter
	 */
	public static IAdditionalCICSFilters createAdditionalCICSFilter(String userID, String netName, String ip, String cicsSysID, String terminalID) {
		return new DebugProfileDTCN.AdditionalCICSFilters(userID, netName, ip, cicsSysID, terminalID);
	}
	/**
	 * Create IDebugProfile from a JSON serialization
	 * @param s The JSON serialization String
	 * @return The created IDebugProfile (could be either a CICS or Non-CICS IDebugProfile subclass)
	 * @throws JsonSyntaxException If the JSON string could not be parsed to a valid IDebugProfile
	 */
	public static IDebugProfile createProfileFromJSON(String s) throws JsonSyntaxException {
		IDebugProfile result = null;
		// Malformed JSON throws JsonSyntaxException. Well-formed JSON that is not an object (an
		// array, primitive or null literal) yields null rather than an exception.
		JsonElement e = JsonParser.parseString(s);
		if(e.isJsonObject()) {
			result = DebugProfileUtils.jsonToDebugProfile(e.getAsJsonObject());
		}
		return result;
	}
	
	/**
	 * Create a new IIMSIsoDebugProfile and connects immediately it to the host.
	 *
	 * @param connectionName Name of ZOS Connection to connect to.
	 * @return IIMSIsoDebugProfile Profile if connected, otherwise null if the user cancelled connection.
	 * @throws ProfileException - Unable to create/connect to a profile.
	 */
	public IIMSIsoDebugProfile createIMSIsoDebugProfile(String connectionName) throws ProfileException
	{	
		return createIMSIsoDebugProfile(connectionName, true);
	}

	/**
	 * Create a new IIMSIsoDebugProfile and connects immediately it to the host.
	 *
	 * @param connectionName Name of ZOS Connection to connect to.
	 * @param isTemporary Whether the profile is temporary; if not, it is added to the debug profile root.
	 * @return IIMSIsoDebugProfile Profile if connected, otherwise null if the user cancelled connection.
	 * @throws ProfileException - Unable to create/connect to a profile.
	 */
	private IIMSIsoDebugProfile createIMSIsoDebugProfile(String connectionName, boolean isTemporary) throws ProfileException
	{
		try
	    {
	      // The IMS flag overrides the CICS flag and adds checkIMSIsoConnection to the non-CICS
	      // probe.
	      checkConnection(connectionName, false, true);
	    }
	    catch (OperationCanceledException e)
	    {
	      return null;
	    }

	    DebugProfileIMS profile = new DebugProfileIMS(DebugProfileNameUtils.generateNewName("IMS-PROFILE-"));
		profile.setDebuggerOptions(
			new DebugProfile.DebuggerOptions(
			IDebugProfileConstants.TEST_LEVEL_DEFAULT,
			ProfileLevels.getErrorLevels()[1],
			IDebugProfileConstants.PROMPT_LEVEL_DEFAULT));		
		profile.setConnectionName(connectionName);

	    if (!isTemporary) {
	    	DebugProfileRoot.getInstance().addDebugProfile(profile);
	    }

		return profile;
	}

	/**
	 * Create a IIMSTransaction that can be added to an IIMSIsoDebugProfile
	 *
	 * @param transactionName name of the transaction
	 * @param psbName psb name associated with the transaction
	 * @param registered whether the transaction is IMS Registered
	 * @return IIMSTransaction with the specified properties
	 */
	public IIMSTransaction createIMSTransaction(String transactionName, String psbName, boolean registered) {
		return new DebugProfileIMS.Transaction(transactionName, psbName, registered);
	}

	/**
	 * Create a IIMSRoutingInfo that can be added to an IIMSTransaction
	 *
	 * @param exactCase if true, IMS transaction name is processed in its exact form. If false,
	 * the transaction name is converted internally to uppercase
	 * @param isHex if true, the routingMessage string is not translated to the EBCDIC
	 * @param routingMessage string consisting of ASCII characters
	 * @param offset begin of matching area in the variable message
	 * @param length of the matching area
	 * @return IIMSRoutingInfo with the specified properties
	 */
	public IIMSRoutingInfo createIMSRoutingInfo(boolean exactCase, boolean isHex, String routingMessage, int offset, int length) {
		return new DebugProfileIMS.RoutingInfo(exactCase, isHex, routingMessage, offset, length);
	}
}
