package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This is a utility class for Coverage Lens used to represent a function name, an optional return type and a list of parameters.
 *
 * <p>
 * The function name is everything before the open paren that matches the last close paren, the parameters are the comma-separated
 * entries between these parens, and the return type is anything following the last close paren.
 * <p>
 * Any parameter list with an invalid parameter character will contain a single entry indicating the parameter type was unknown.
 *
 */
public class CLFunction {

	/**
	 * A ';' anywhere in the parameter text replaces the whole list with a single UNKNOWN_PARAMETER
	 * entry.
	 */
	private static final char[] INVALID_PARAMETER_CHARS = {
			// You should not see these parameters, but if you do,
			// we will treat them as an unknown parameter type
			';',
	};

	/**
	 * Characters in a function name that are replaced with '_'
	 */
	private static final char[] INVALID_FUNCTION_NAME_CHARS = {
			';',
	};

	/** General string to use when a parameter is determined to be of unknown type */
	private static final String UNKNOWN_PARAMETER = "UNKNOWN_TYPE"; //$NON-NLS-1$

	private String fFunctionName;

	private String fReturnType;

	private ArrayList<String> fParameterTypes; // general-purpose, human-readable strings that represent parameter types

	public CLFunction(String rawString) throws CLParseException
	{
		parse(rawString);
	}

	public String getFunctionName()
	{
		return fFunctionName;
	}

	public String getReturnType()
	{
		return fReturnType;
	}

	public ArrayList<String> getParameterTypes()
	{
		// Returns the internal list itself, or null when no parameter was parsed.
		return fParameterTypes;
	}

	public int getNumberOfParameters()
	{
		return fParameterTypes != null ? fParameterTypes.size() : 0;
	}

	public String getParameterType(int index)
	{
		return (fParameterTypes != null && (index >= 0) && (index < fParameterTypes.size())) ? fParameterTypes.get(index) : null;
	}

	private void parse(String rawString) throws CLParseException
	{
		// Algorithm:
		// 1.) Find the last close paren, then walk the string backwards from it
		// 2.) For every closed paren increment the counter - every open paren decrement
		// 3.) If we get down to zero, we are in the clear to then pass the string to the parameter parser

		int lastParenIndex = rawString.lastIndexOf(')');

		// With no ')' or one at index 0, fFunctionName stays null and the check below throws.
		if (lastParenIndex > 0) // Can't be the first character
		{
			int parenCount = 1;
			int index = lastParenIndex - 1;
			// Walks back from the last ')' to its matching '(' by depth. Example: "foo(bar(int),
			// long)" stops at index 3, giving name "foo" and parameters "bar(int)" and "long".
			// Index 0 is never scanned inside the loop.
			for (; index > 0; index--)
			{
				char chr = rawString.charAt(index);
				if (chr == ')')
				{
					parenCount++;
				}
				else if (chr == '(')
				{
					parenCount--;
				}

				if (parenCount == 0)
				{
					// Function Name ends at this character index for the
					// open paren we found above
					break;
				}
			}

			// Make sure that we have an open paren
			if (rawString.charAt(index) != '(')
			{
				// Reached when no balancing '(' is found, in which case the loop ends at index 0.
				throw new CLParseException(rawString);
			}
			else
			{
				// A '(' at index 0 gives an empty name, which the check below rejects.
				fFunctionName = rawString.substring(0, index);

				// Now replace any invalid function name characters
				fFunctionName = replaceInvalidFunctionChars(fFunctionName);

				parseParameters(rawString, index + 1);
			}
		}

		if (fFunctionName == null || fFunctionName.length() == 0)
		{
			throw new CLParseException(rawString);
		}
	} // end parse

	private void parseParameters(String rawString, int startIndex) throws CLParseException
	{
		// Parse the parameters and the return type
		String parameterString = null;

		// Text after the last ')' becomes the return type, so "f(int) const" gives return type
		// "const". Otherwise fReturnType stays null.
		if (rawString.endsWith(")")) //$NON-NLS-1$
		{
			// Just grab the parameters
			parameterString = rawString.substring(startIndex, rawString.length() - 1);

		}
		else
		{
			// find the index of the last close paren
			int closingParenIndex = rawString.lastIndexOf(')');
			if (closingParenIndex < startIndex)
			{
				throw new CLParseException(rawString);
			}

			// There is a return type specified at the end of the
			// demangled name
			parameterString = rawString.substring(startIndex, closingParenIndex);
			fReturnType = rawString.substring(closingParenIndex + 1).trim();
		}

		if (containsInvalidParmCharacter(parameterString))
		{
			// We will consider an invalid parameter to be an unknown parameter
			if (fParameterTypes == null)
			{
				fParameterTypes = new ArrayList<String>();
			}
			fParameterTypes.add(UNKNOWN_PARAMETER);
		}
		else
		{
			// StringTokenizer skips empty tokens, so "f()" leaves fParameterTypes null and "a,,b"
			// yields two entries. A blank token, as in "f( )", is kept as "". Commas inside nested
			// parens still split.
			StringTokenizer strTokenizer = new StringTokenizer(parameterString, ","); //$NON-NLS-1$
			while (strTokenizer.hasMoreTokens())
			{
				if (fParameterTypes == null)
				{
					fParameterTypes = new ArrayList<String>();
				}
				String parmName = strTokenizer.nextToken().trim();
				fParameterTypes.add(parmName);
			}
		}

	} // end parseParameters

	private static boolean containsInvalidParmCharacter(String parameter)
	{
		for (char invalidChar : INVALID_PARAMETER_CHARS)
		{
			if (parameter.indexOf(invalidChar) >= 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Replace every invalid function name character with '_'
	 *
	 * @param functionName
	 * @return the function name with invalid characters replaced
	 */
	private String replaceInvalidFunctionChars(String functionName)
	{
		String rc = functionName;
		for (char invalidChar : INVALID_FUNCTION_NAME_CHARS)
		{
			String replacement = "_"; //$NON-NLS-1$

			// Each ';' in the name becomes '_'.
			rc = rc.replace(invalidChar, replacement.charAt(0));

		}

		return rc;
	}
}
