package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class ReportUtilities
{

	/**
	 * Caches project accessibility by project name. The cache is shared with servlet threads,
	 * hence the locking.
	 */
	private static Map<String, Boolean> fProjectCache = new HashMap<>();

	/**
	 * Returns the file-system path of the bundle's webcontent folder, or null if it cannot be
	 * resolved.
	 */
	public static String getWebAppRoot()
	{
		Bundle bundle = Platform
				.getBundle("com.ibm.debug.pdt.codecoverage.ui.view.web"); //$NON-NLS-1$
		URL file = bundle.getEntry("webcontent"); //$NON-NLS-1$
		try
		{
			return FileLocator.toFileURL(file).getPath();
		}
		catch (IOException e)
		{
			ResultsViewPlugin.log(e);
		}
		return null;
	}

	public static String covertDateFormat(Long millisecond)
	{
		return DateFormat
				.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
						Locale.getDefault())
				.format(new Date(millisecond));
	}

	public static ICCResult excludeZeroLines(ICCResult iccResult)
	{
		// Clearing first keeps repeated calls from stacking filters.
		iccResult.clearFilters();
		// filter type 1 drops entries without hit lines
		iccResult.addFilter(ICCResult.EXCLUDE_ZEROLINES, new String[0]);
		return iccResult;
	}

	/**
	 * URL-encodes a string (UTF-8) so that it can travel in a report URL or route, e.g. a file
	 * UUID. A null string stays null.
	 */
	public static String encodeString(String value)
	{
		if (value == null)
			return null;
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/**
	 * Opens the result as a web report, analyzing it first if it has not been read yet. A null
	 * adapter (no result was added) opens nothing.
	 */
	public static void openResult(IResultAdapter adapter)
	{
		if (adapter == null)
			return;
		if (adapter.getResult() == null)
			adapter.analyze(true);
		ReportServerFactory.getInstance().openReport(adapter.getResult(), new IResultAdapter[] { adapter }, ReportType.report);
	}

	public static void resetSourceAvailableCache()
	{
		synchronized (fProjectCache)
		{
			fProjectCache.clear();
		}
	}

	/**
	 * Source counts as available if the item says so. Failing that, it counts if the item's
	 * "project" property names an accessible workspace project. Answers are cached until
	 * resetSourceAvailableCache.
	 */
	public static boolean isSourceAvailable(ICCSource srcItem)
	{
		if (srcItem.isSourceAvailable())
			return true;
		String projectName = (String) srcItem.getProperty("project"); //$NON-NLS-1$
		if (projectName == null || projectName.isEmpty())
			return false;
		synchronized (fProjectCache)
		{
			if (fProjectCache.containsKey(projectName))
			{
				return fProjectCache.get(projectName);
			}
			else
			{
				IProject project = ResourcesPlugin.getWorkspace().getRoot()
						.getProject(projectName);
				if (project != null)
				{
					fProjectCache.put(projectName, project.isAccessible());
					return fProjectCache.get(projectName);
				}
			}
		}
		return false;
	}
}
