package com.ibm.debug.pdt.codecoverage.internal.report.birt;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;

import java.util.Map;

/**
 * Lookups of the errors that the component map file and the data file record for modules, parts
 * and functions, and the names the report uses for them.
 */
public class CLReportUtils
{
	/**
	 * @return true when the error marks an element compiled without debug information
	 */
	public static boolean isNoDebug(String error)
	{
		return CLCoverageUtils.NO_DEBUG_MESSAGE_INDICATOR.equals(error);
	}

	/**
	 * @return the error recorded for the module, or null
	 */
	public static String getModuleErrorLevel(String moduleName, Map<String, String> errorComponentMap)
	{
		if (moduleName == null || errorComponentMap == null)
		{
			return null;
		}
		return errorComponentMap.get(moduleName);
	}

	/**
	 * @return the error recorded for the part (package) of the module, or null
	 */
	public static String getPackageErrorLevel(String moduleName, String partName, Map<String, Map<String, String>> errorPackageMap)
	{
		if (errorPackageMap == null)
		{
			return null;
		}
		Map<String, String> parts = errorPackageMap.get(moduleName);
		return parts == null ? null : parts.get(partName);
	}

	/**
	 * The function errors are keyed "part/source file/function", with the function name cut
	 * before its parameter list (see clean).
	 * 
	 * @return the error recorded for the function, or null
	 */
	public static String getFunctionErrorLevelAndMessage(String partName, String sourceFile, String functionName, Map<String, String> errorFunctionMap)
	{
		if (errorFunctionMap == null)
		{
			return null;
		}
		return errorFunctionMap.get(new StringBuilder(String.valueOf(partName)).append('/').append(sourceFile).append('/').append(functionName).toString());
	}

	/**
	 * Cuts a function name before its parameter list, so "foo(int a)" gives "foo".
	 */
	public static String clean(String functionName)
	{
		int idx = functionName.indexOf('(');
		if (idx > -1)
		{
			return functionName.substring(0, idx).trim();
		}
		return functionName;
	}

	/**
	 * The name a report shows for a function of a part in the given language, read by the engine
	 * with the given key: the name cut before its parameter list.
	 */
	public static String cleanName(String functionName, int language, String engineKey)
	{
		return clean(functionName);
	}

	/**
	 * A module name made fit to be a folder name of the report: characters that a file system
	 * does not take in a name become '_', so "C:\lib\HELLO" gives "C__lib_HELLO".
	 */
	public static String getEscapedModuleName(String moduleName)
	{
		if (moduleName == null)
		{
			return ""; //$NON-NLS-1$
		}
		return moduleName.replaceAll("[\\\\/:*?\"<>|]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
