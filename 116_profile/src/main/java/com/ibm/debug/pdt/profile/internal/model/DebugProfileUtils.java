package com.ibm.debug.pdt.profile.internal.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.cc.CodeCoverageUtils;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;

import org.eclipse.core.runtime.IStatus;

/**
 * Generic utility methods for other classes dealing with debug profiles
 * 
 *
 */
public class DebugProfileUtils implements IDebugProfileConstants
{
    private static final String EQA_STARTUP_KEY = "EQA_STARTUP_KEY=";
    private static final String PERCENT = "%";
    private static final String AMPERSAND = "&";
    private static final String WILCARD = "*";
    private static final String TEST = "TEST";
	private static final String CONNECTION_FORMAT = "%s%s%s"; //$NON-NLS-1$
	private static final String TEST_RUNTIME_FORMAT = "%s(%s,%s,%s,%s:%s)"; //$NON-NLS-1$
	private static final String ENVAR_START = "ENVAR("; //$NON-NLS-1$
	private static final String ENVAR_END = ")"; //$NON-NLS-1$
	
	/**
	 * Adds the parameter containing the code coverage startup key to the existing LE options
	 * 
	 * @param startupKey
	 * @param existingLEOptions
	 * @return Updated LE options
	 */
	private static String buildEnvarParm(String startupKey, String existingLEOptions)
	{
	    // if there are no existing LE options, create ENVAR parm containing CC parm
	    if (existingLEOptions == null || existingLEOptions.isEmpty())
	    {
	        // Example: with no existing options and key K, the result is ENVAR("K").
	        return ENVAR_START + "\"" + startupKey + "\"" + ENVAR_END;  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    }
	    
	    // loop through existing LE options and add CC parm at the end of the existing ENVAR options
	    StringBuilder leoptions = new StringBuilder(existingLEOptions);
	    boolean found = false;
	    for (int i=0, substringStart=0; i< leoptions.length();)
	    {
	        if (leoptions.charAt(i) == '"')
	        {
	            i = getEndQuote(leoptions, i+1);
	        }
	        else if (leoptions.charAt(i) == '(')
	        {
	            // Only an option whose text since the last top-level comma or ')' is exactly
	            // "ENVAR(" matches, so "envar(" or " ENVAR(" is not recognized.
	            if (leoptions.substring(substringStart, i+1).equals(ENVAR_START)) // found the ENVAR option 
	            {
	                i = getEndBracket(leoptions, i);
	                found = true;
	                // add CC parm to end of ENVAR parameters
	                leoptions.insert(i, '"');
	                // Each insert goes at the same index, so they run in reverse order to produce
	                // ,"key" just before the ')'. Example: TRAP(ON),ENVAR("A=1") becomes
	                // TRAP(ON),ENVAR("A=1","K").
	                leoptions.insert(i, startupKey);
	                leoptions.insert(i, '"');
	                leoptions.insert(i, ',');
	                break;
	            }
	            else
	            {
	                i = getEndBracket(leoptions, i);
	                substringStart = i + 1;
	            }
	        }
            else if (leoptions.charAt(i) == ',') // encountered another option, reset substringStart to this point
            {
                substringStart = i+1;
            }
            i++;
	    }
	    
	    // Example: TRAP(ON) becomes TRAP(ON),ENVAR("K").
	    if (!found)
	    {
	        // append ENVAR parm containing CC parm to end of existing options
	        leoptions.append(',');
	        leoptions.append(ENVAR_START);
	        leoptions.append('"');
	        leoptions.append(startupKey);
	        leoptions.append('"');
	        leoptions.append(')');
	    }
	    
	    return leoptions.toString();
	}

	/**
	 * Returns the length when no ')' follows, so an unclosed ENVAR( gets the key appended at the
	 * end.
	 */
	private static int getEndBracket(StringBuilder leoptions, int i)
    {
        while (i < leoptions.length())
        {
            if (leoptions.charAt(i) == '"')
            {
                i = getEndQuote(leoptions, i+1) + 1;
            }
            else if (leoptions.charAt(i) == ')')
            {
                break;
            }
            else
            {
                i++;
            }
        }
        
        return i;
    }

    /**
     * Returns the index of the first '"' at or after i, or the length when there is none.
     */
    private static int getEndQuote(StringBuilder leoptions, int i)
    {
        while(i < leoptions.length() && leoptions.charAt(i) != '"')
        {
            i++;
        }
        
        return i;
    }

    /**
     * Get the updated LE options for a CC Debug Profile
     * 
     * @param profile     CC profile with startup key as a member variable
     * @param addCC        whether or not to add the CC options
     * @return updated LE options
     */
    public static String getUpdatedLEOptions(DebugProfile profile, boolean addCC)
    {
        // Missing debugger options are treated as no LE options.
        String leOptions = profile.getDebuggerOptions() == null ? null : 
            profile.getDebuggerOptions().getLanguageEnvironmentOptions();
        
        // if code coverage, add the LE option in leo so the runtime gets the start up key
        if (addCC && 
            profile.getMode() == IDebugProfileConstants.MODE_CODECOVERAGE && 
            profile instanceof DebugProfileDTCN)
        {
            // The key is only added for mode 2 DTCN profiles when addCC is set. A null key leaves
            // the options unchanged.
            String startupKey = CodeCoverageUtils.generateStartupKey(profile);
            if (startupKey != null)
            {
                leOptions = DebugProfileUtils.buildEnvarParm(startupKey, leOptions);
            }
        }
        
        // Never returns null. Null or blank options become "".
        return leOptions == null || leOptions.trim().isEmpty() ? "" : leOptions; //$NON-NLS-1$
    }
	
	/**
	 * Formats the test runtime option from the debugger options and advanced connection options
	 * 
	 * @param profile
	 * @return formatted test runtime option
	 */
	public static String getTestRuntimeOption(DebugProfile profile)
	{
		// Get values specified in debugger options
	    DebugProfile.DebuggerOptions debugOptions = profile.getDebuggerOptions();
	    // Defaults give TEST(,,,%:*) with no options and no connection. A DBM connection with user
	    // ABC gives TEST(,,,DBMDT%ABC:*).
	    String testLevel = TEST;
		String errorLevel = ""; //$NON-NLS-1$
		String commandsFile = ""; //$NON-NLS-1$
		String promptLevel = ""; //$NON-NLS-1$
		String preferences = WILCARD;
		if (debugOptions != null)
		{
			if (debugOptions.getTestLevel() != null && !debugOptions.getTestLevel().isEmpty())
			{
				testLevel = debugOptions.getTestLevel();
			}
			if (debugOptions.getErrorLevel() != null && !debugOptions.getErrorLevel().isEmpty())
			{
				errorLevel = debugOptions.getErrorLevel();
			}
			if (debugOptions.getCommandDataSet() != null && !debugOptions.getCommandDataSet().isEmpty())
			{
				commandsFile = debugOptions.getCommandDataSet();
				// A '-' is added to the commands data set unless it already starts with VADSCP or
				// '-'. The preferences data set only checks for '-'.
				if (!commandsFile.startsWith("VADSCP") && !commandsFile.startsWith("-")) //VADSCP or -DCOMMANDS does not need '-' added at start //$NON-NLS-1$ //$NON-NLS-2$
				{
					commandsFile = "-" + commandsFile; //$NON-NLS-1$
				}
			}
			if (debugOptions.getPromptLevel() != null && !debugOptions.getPromptLevel().isEmpty())
			{
				promptLevel = debugOptions.getPromptLevel();
			}
			if (debugOptions.getPreferenceDataSet() != null && !debugOptions.getPreferenceDataSet().isEmpty())
			{
				preferences = debugOptions.getPreferenceDataSet();
				if (!preferences.startsWith("-")) //$NON-NLS-1$
				{
					preferences = "-" + preferences; //$NON-NLS-1$
				}
			}
		}
		
		// Get values specified in advanced connection options or connection info
		DebugProfile.AdvancedConnectionOptions connectionOptions = profile.getAdvancedConnectionOptions();
        Connection c = ConnectionUtilities.getConnection(profile.getConnectionName(), false);
        
		String connectionTemplate = CONNECTION_FORMAT;
		// Without a connection, ip and portUser are empty, so the connection part is just "%".
		String ip = c == null ? "" : "TCPIP" + AMPERSAND + c.getLocalClientIP(); //$NON-NLS-1$ //$NON-NLS-2$
		String portUser = c == null ? "" : c.getLocalClientPort(); //$NON-NLS-1$
   		String connectionSeparator = PERCENT;
   		 		 
   		// Advanced Connection Options
		boolean checkConnection = true;
		if (connectionOptions != null)
		{
			// Check for UserID
			if (connectionOptions.getUserID() != null && !connectionOptions.getUserID().isEmpty())
			{
				ip = "DBMDT"; //$NON-NLS-1$
				portUser = ConnectionUtilities.uppercaseUserID(connectionOptions.getUserID());
				checkConnection = false;
			}
			
			// Check for IP & Port
			if (connectionOptions.getIP() != null && !connectionOptions.getIP().isEmpty()
				&& connectionOptions.getPort() != null && !connectionOptions.getPort().isEmpty())
			{
				// Checked after the user ID, so an IP and port pair overrides a user ID when both
				// are given.
				ip = "TCPIP" + AMPERSAND + connectionOptions.getIP(); //$NON-NLS-1$
				portUser = connectionOptions.getPort();
				checkConnection = false;
			}
		}
		
		// Base values off connection used
   		if (checkConnection)
        {
		    // Connection values are used only when no advanced option applied. A non-DBM
		    // connection keeps the TCPIP values set above.
		    if (c != null && c.isUsingDBM())
		    {
				ip = "DBMDT"; //$NON-NLS-1$
				
				if (c.getUserId() != null && !c.getUserId().isEmpty())
				{
					portUser = ConnectionUtilities.uppercaseUserID(c.getUserId());
				}
				else
				{
					// DBM with no user ID also drops the separator, leaving just "DBMDT".
					connectionSeparator = ""; //$NON-NLS-1$
					portUser = ""; //$NON-NLS-1$
				}
		    }
        }
		
		String connectionOption = String.format(connectionTemplate, ip, connectionSeparator, portUser); 
		
		// Build test runtime string
		String testRuntimeOption = String.format(TEST_RUNTIME_FORMAT, testLevel, errorLevel, commandsFile, promptLevel, connectionOption, preferences);
		
		return testRuntimeOption;
	}
	
    /**
     * Get startup key from existing envar options
     * @return
     */
    public static String getStartupKeyFromENVAR(String existingLEOptions)
    {
        return getENVAR(existingLEOptions, EQA_STARTUP_KEY);
    }
    
    /**
     * Get DBRM from existing envar options
     * @return
     */
    public static String getDBRMFromENVAR(String existingLEOptions)
    {
        return getENVAR(existingLEOptions, "EQA_DBG_DBRM="); //$NON-NLS-1$
    }

    private static String getENVAR(String existingLEOptions, String startsWithString)
    {
        // if there are no existing LE options, return an empty string
        if (existingLEOptions == null || existingLEOptions.isEmpty())
        {
            return ""; //$NON-NLS-1$
        }
        
        // Input that itself begins with EQA_STARTUP_KEY= is returned whole for the startup key
        // lookup.
        if (EQA_STARTUP_KEY.equals(startsWithString) && existingLEOptions.startsWith(EQA_STARTUP_KEY))
        {
        	return existingLEOptions;
        }
        
        StringBuilder leoptions = new StringBuilder(existingLEOptions);
        int start = 0;
        int end;
        for (int i=0, substringStart=0; i< leoptions.length();)
        {
            if (leoptions.charAt(i) == '"')
            {
                i = getEndQuote(leoptions, i+1);
            }
            else if (leoptions.charAt(i) == '(')
            {
                if (leoptions.substring(substringStart, i+1).equals(ENVAR_START)) // found the ENVAR option 
                {
                    end = getEndBracket(leoptions, i);
                    // start points just past "ENVAR(". Each value is read from just past its
                    // opening quote up to its closing quote. Example:
                    // ENVAR("A=1","EQA_DBG_DBRM=X") yields EQA_DBG_DBRM=X, without quotes.
                    start = substringStart + ENVAR_START.length();
                    // get ENVAR option
                    for (i=start; i < end; i++)
                    {
                        if (leoptions.charAt(i) == '"')
                        {
                            int quoteEnd = getEndQuote(leoptions, i+1);
                            String leopt = leoptions.substring(start+1, quoteEnd);
                            if (leopt.startsWith(startsWithString))
                            {
                                return leopt;
                            }
                            else
                            {
                                start = quoteEnd;
                                i = quoteEnd;
                            }
                        }
                        else if (leoptions.charAt(i) == ',') // encountered another ENVAR value, reset start to this point
                        {
                            start = i+1;
                        }
                    }
                    // Only the first ENVAR( is searched. No match there gives "".
                    break;
                }
                else
                {
                    i = getEndBracket(leoptions, i);
                    substringStart = i + 1;
                }
            }
            else if (leoptions.charAt(i) == ',') // encountered another option, reset substringStart to this point
            {
                substringStart = i+1;
            }
            i++;
        }
        
        // Returns "" rather than null when nothing matches.
        return ""; //$NON-NLS-1$
    }
    
    public static String removeStartupKey(String existingLEOptions)
    {
        // if there are no existing LE options, return them unchanged
        if (existingLEOptions == null || existingLEOptions.isEmpty())
        {
            // Null input returns null here, unlike getENVAR, which returns "".
            return existingLEOptions;
        }
        StringBuilder leoptions = new StringBuilder(existingLEOptions);
        int start = 0;
        int end;
        for (int i=0, substringStart=0; i< leoptions.length();)
        {
            if (leoptions.charAt(i) == '"')
            {
                i = getEndQuote(leoptions, i+1);
            }
            else if (leoptions.charAt(i) == '(')
            {
                if (leoptions.substring(substringStart, i+1).equals(ENVAR_START)) // found the ENVAR option 
                {
                    end = getEndBracket(leoptions, i);
                    start = substringStart + ENVAR_START.length();
                    // get ENVAR option
                    for (i=start; i < end; i++)
                    {
                        if (leoptions.charAt(i) == '"')
                        {
                            int quoteEnd = getEndQuote(leoptions, i+1);
                            String leopt = leoptions.substring(start+1, quoteEnd);
                            if (leopt.startsWith(EQA_STARTUP_KEY))
                            {
                                // substringStart points to ENVAR, i to the opening quote of the startup key
                                // and quoteEnd to its closing quote
                                String envarMinusStartup = leoptions.substring(substringStart, start) + (leoptions.length() > quoteEnd ?  (leoptions.substring(quoteEnd+1)) : ""); //$NON-NLS-1$
                                // True when the key is the sole ENVAR value, e.g.
                                // TRAP(ON),ENVAR("EQA_STARTUP_KEY=K"), which
                                // becomes TRAP(ON).
                                if (envarMinusStartup.startsWith("ENVAR()")) //$NON-NLS-1$
                                {
                                    leoptions.delete(substringStart, end+1); // deletes ENVAR("EQA_STARTUP_KEY=...")
                                    // Removes the comma that separated the deleted ENVAR from the
                                    // option before it, or from the option after it when first.
                                    if (substringStart > 0 &&  
                                        leoptions.length() >= substringStart &&
                                        (leoptions.charAt(substringStart-1) == ','))
                                    {
                                        leoptions.deleteCharAt(substringStart-1); // deletes extra comma
                                    }
                                    else if (leoptions.length() > substringStart &&
                                        leoptions.charAt(substringStart) == ',')
                                    {
                                        leoptions.deleteCharAt(substringStart);
                                    }
                                }
                                else
                                {
                                    // Example: ENVAR("A=1","EQA_STARTUP_KEY=K") first becomes
                                    // ENVAR("A=1",), then loses the trailing comma.
                                    leoptions.delete(i, quoteEnd+1); // deletes the EQA_STARTUP_KEY part + quotes
                                    if (leoptions.length() >= i && 
                                        leoptions.charAt(i-1) == ',')
                                    {
                                        leoptions.deleteCharAt(i-1);
                                    }
                                    else if (leoptions.length() > i &&
                                        leoptions.charAt(i) == ',')
                                    {
                                        leoptions.deleteCharAt(i);
                                    }
                                }
                                return leoptions.toString();
                            }
                            i = quoteEnd;
                        }
                        else if (leoptions.charAt(i) == ',') // encountered another ENVAR value, reset start to this point
                        {
                            start = i+1;
                        }
                    }
                    // Only the first ENVAR is examined. Without the key, the input is returned
                    // unchanged.
                    return existingLEOptions;
                }
                else
                {
                    i = getEndBracket(leoptions, i);
                    substringStart = i + 1;
                }
            }
            else if (leoptions.charAt(i) == ',') // encountered another option, reset substringStart to this point
            {
                substringStart = i+1;
            }
            i++;
        }
        return existingLEOptions;
    }

	/**
	 * Converts the supplied JSON object into a debug profile
	 * @param jsonObject the JSON object of the saved debug profile
	 * @return the debug prfile that the JSON profile was stored in
	 */
	public static DebugProfile jsonToDebugProfile(JsonObject jsonObject)
	{
	    DebugProfile p = null;
	    Gson gson = new Gson();
	    // Without an fType member the result is null.
	    JsonElement profileTypeElem = jsonObject.get("fType"); //$NON-NLS-1$
	    if (profileTypeElem == null)
	    {
	        return p;
	    }
	    
	    String type = profileTypeElem.getAsString();
		// Type names are matched exactly, including case. Any other value returns null.
		if ("dtcn".equals(type)) //$NON-NLS-1$
		{
			p = gson.fromJson(jsonObject, DebugProfileDTCN.class);
		}
		else if ("dtsp".equals(type)) //$NON-NLS-1$
		{
			p = gson.fromJson(jsonObject, DebugProfileDTSP.class);
		}
		else if ("IMS".equals(type)) //$NON-NLS-1$
		{
			// DebugProfileIMS has no no-argument constructor, so Gson creates it without running
			// any constructor. Fields absent from the JSON keep Java defaults such as null.
			p = gson.fromJson(jsonObject, DebugProfileIMS.class);
		}
		
		return p;
	}

	/**
	 * Returns the quoted value of the input String.
	 * Apply quotes if not already in quotes.
	 * 
	 * @param value
	 * @return the value wrapped with quotes
	 */
	public static String quote(String value)
	{
		if (value != null && !value.isEmpty())
		{
			// Wrapped only when neither end has a quote, so "abc becomes nothing new while abc
			// becomes "abc". Null and empty input are returned as given.
			if (!value.startsWith("\"") &&
				!value.endsWith("\""))
			{
				value = "\"" + value + "\"";
			}
		}
		return value;
	}
	
	/**
	 * Adds in a log for migration a profile with the deprecated fields.
	 * 
	 * @param profileJsonObject
	 */
	public static void addLogForMigrationForIMSDepracatedFields(JsonObject profileJsonObject)
	{
		// Only logs. The JsonObject is not changed. JsonElement values print in JSON form, so a
		// string name appears with its quotes.
		if (profileJsonObject.has("fADFZCCServerInfo") && profileJsonObject.has("fName"))
		{
			String msg = "  The following deprecated field fADFZCCServerInfo has been removed for profile"
					+ profileJsonObject.get("fName") + ": " + profileJsonObject.get("fADFZCCServerInfo");
			LogUtils.log(IStatus.INFO, msg);
		}
	}

}
