package com.ibm.debug.pdt.codecoverage.internal.collector;

import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;

public class CCParamParser implements ICCCoreConstants
{
	/**
	 * Parse code coverage parameters from the command line
	 * 
	 * @param args
	 * @param acceptParms	whether to accept parameters that are not recognized
	 * @param chkForPgm whether to check for the target program executable and program parameters
	 * @return the parsed parameters
	 * @throws CCParams.CCParseException
	 */
	public static CCParams parse(String[] args, boolean acceptParms, boolean chkForPgm) throws CCParams.CCParseException
	{
		CCParams params = new CCParams();

		int programNameIndex = -1;
		
		/*
		 * Loop through the arguments and parse out the ccrunner arguments
		 * The first argument that does not start with - is the program name
		 * If -- is encountered, then the next argument is the program name
		 */
		for (int i = 0; i < args.length; i++)
		{
			String arg = args[i];

			//if the pgmname definer (--) is encountered
			//the next argument is the pgmName
			if (arg.equals("--")) //$NON-NLS-1$
			{
				// If "--" is the last argument, the index equals args.length and the range check
				// below leaves the program name unset.
				programNameIndex = i + 1;
				break;
			}
			else if (!arg.startsWith("-")) //$NON-NLS-1$
			{
				programNameIndex = i;
				break;
			}
			
			// Arguments after the program name are never parsed as options, even when they start
			// with "-".
			parseArgument(arg, params, acceptParms);
		}
		
		/*
		 * Get the program name and parameters
		 */
		if (chkForPgm)
		{
			// With chkForPgm false, option parsing still stops at the program name, but the name
			// and its parameters are dropped.
			if (programNameIndex >= 0 && programNameIndex < args.length)
			{
				params.setPgmName(args[programNameIndex]);
				
				if (programNameIndex < (args.length - 1))
				{
					String pgmParams = getPgmParms(args, programNameIndex);
					params.setPgmParms(pgmParams);
				}
			}
		}
		
		return params;
	}
	
	/**
	 * Get all arguments passed to the target program
	 * 
	 * @param args
	 * @param programNameIndex
	 * @return the program arguments separated by spaces
	 */
	private static String getPgmParms(String[] args, int programNameIndex)
	{
		// Arguments are joined with single spaces, so boundaries inside arguments are lost: {"a
		// b", "c"} gives "a b c".
		StringBuffer sb = new StringBuffer();
		
		for (int i = (programNameIndex + 1); i < args.length; i++)
		{
			if (i > (programNameIndex + 1))
			{
				sb.append(' ');
			}
			sb.append(args[i]);
		}
		
		return sb.toString();
	}

	/**
	 * A null or missing file returns empty params without validation.
	 */
	public static CCParams parse(File optionsFile) throws CCParams.CCParseException
	{
		CCParams params = new CCParams();
		
		if (optionsFile != null && optionsFile.exists())
		{
			FileReader reader = null;
			try
			{
				reader = new FileReader(optionsFile);
				params.load(reader);
			}
			catch (Exception ex)
			{
				// Any read failure is reported with the file path; errors on close are ignored.
				throw new CCParams.CCParseException(Messages.bind(Messages.CRRDG7112, optionsFile.getAbsolutePath()), ex);
			}
			finally
			{
				try
				{
					if (reader != null)
					{
						reader.close();
					}
				}
				catch (IOException e)
				{
				}
			}
			
			//For compatibility, support ccrunner options file in previous format
			//If a value is "" in the file, this means the parameter is set and its value is true
			Enumeration<?> keys = params.keys();
			// A line with only a key loads as "" and is turned into true here.
			while (keys.hasMoreElements())
			{
				Object element = keys.nextElement();
				if (element instanceof String)
				{
					String key = (String) element;
					String value = params.getProperty(key);
					
					//If there was a line in the options file with just a key name, then a "" is set for the value
					if (value != null && value.length() == 0)
					{
						params.setProperty(key, true);
					}
				}
			}
			
			params.validateParams(false);
		}
				
		return params;
	}
	
	private static void parseArgument(String arg, CCParams params, boolean acceptParms) throws CCParams.CCParseException
	{
		String argumentName = null;
		String argumentValue = null;
		
		//Check for an = sign
		//The user assigns a value using xxx=123 which gives a value to a parameter
		//e.g. -outputDir=c:\temp
		//If the equal sign is not there, then it is a binary parameter which is set to true
		int equalIndex = arg.indexOf('=');
		// An "=" at index 0 counts as no "=". "-outputDir=c:\temp" gives name "outputDir" and
		// value "c:\temp".
		if (equalIndex > 0)
		{
			argumentName = arg.substring(1, equalIndex).trim();
			argumentValue = arg.substring(equalIndex + 1).trim();
			
			// "-x=" is treated as if no value was given.
			if (argumentValue.length() == 0)
			{
				argumentValue = null;
			}
		}
		else
		{
			argumentName = arg.substring(1).trim();
		}
		
		//Ensure the parameter is valid
		int argIdx = CCParams.getArgIdx(argumentName);
		// Only a positive index counts as a known parameter.
		if (argIdx > 0)
		{
			int valueOption = CCParams.getValueOption(argIdx);
			
			//If the parameter requires a value, the value was not set, then error
			if (valueOption == 1 && argumentValue == null)
			{
				throw new CCParams.CCParseException(Messages.bind(Messages.CRRDG7015, argumentName));
			}
			//if the parameter does not accept a value and a value was set, then error
			else if (valueOption == 0 && argumentValue != null)
			{
				throw new CCParams.CCParseException(Messages.bind(Messages.CRRDG7016, argumentName));
			}
			
			//if the argument value is not set, then this is a binary parameter and it is set to true
			if (argumentValue == null)
			{
				params.setProperty(argumentName, true);
			}
			else
			{
				params.setProperty(argumentName, argumentValue);
			}
		}
		else if (!acceptParms)
		{
			throw new CCParams.CCParseException(Messages.bind(Messages.CRRDG7011, argumentName));
		}
	}
}
