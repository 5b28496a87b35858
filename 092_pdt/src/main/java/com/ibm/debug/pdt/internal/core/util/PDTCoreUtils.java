package com.ibm.debug.pdt.internal.core.util;

import com.ibm.debug.common.GenericLineBreakpoint;
import com.ibm.debug.pdt.ISourceBreakpointAdapter;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.model.Line;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLInputFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IBreakpoint;
import org.osgi.framework.Bundle;

/**
 * Helpers of the debug core: logging to the plug-in log, string and file name checks, file
 * system helpers and secure XML factories.
 */
public class PDTCoreUtils
{
	public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n"); //$NON-NLS-1$ //$NON-NLS-2$

	/** Folder, under the plug-in state location, that saved debugger profiles are kept in. */
	private static final String PROFILE_FOLDER = "profiles"; //$NON-NLS-1$

	private PDTCoreUtils()
	{
	}

	/**
	 * The plug-in's classes are loaded by another bundle than the plug-in's own, so the plug-in
	 * bundle is found by its id.
	 */
	private static ILog getLog()
	{
		Bundle bundle = Platform.getBundle(PDTCorePlugin.PLUGINID);
		if (bundle != null)
			return Platform.getLog(bundle);
		return Platform.getLog(PDTCoreUtils.class);
	}

	private static void log(IStatus status)
	{
		try
		{
			getLog().log(status);
		}
		catch (Exception e)
		{
			// no log available (outside the workbench): fall back to the error stream
			System.err.println(status.getMessage());
			if (status.getException() != null)
				status.getException().printStackTrace();
		}
	}

	/**
	 * Logs an exception as an error.
	 */
	public static void logError(Throwable e)
	{
		if (e == null)
			return;
		log(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, IStatus.ERROR, String.valueOf(e.getMessage()), e));
	}

	/**
	 * Logs a message as information, led by the name of the object that logs it.
	 */
	public static void logString(Object originator, String message)
	{
		logString(originator, message, IStatus.INFO, null);
	}

	/**
	 * Logs a message with the given severity (an {@link IStatus} severity), led by the name of the
	 * object that logs it.
	 */
	public static void logString(Object originator, String message, int severity)
	{
		logString(originator, message, severity, null);
	}

	public static void logString(Object originator, String message, int severity, Throwable exception)
	{
		switch (severity)
		{
			case IStatus.OK:
			case IStatus.INFO:
			case IStatus.WARNING:
			case IStatus.ERROR:
			case IStatus.CANCEL:
				break;
			default:
				severity = IStatus.INFO;
		}
		log(new Status(severity, PDTCorePlugin.PLUGINID, IStatus.OK, getBaseName(originator) + message, exception));
	}

	/**
	 * Logs a model or UI event when event logging is on.
	 */
	public static void logEvent(String text, Object originator)
	{
		if (PDTCorePlugin.fModelEvents || PDTCorePlugin.fFireCoreEvents)
		{
			logString(originator, ": " + text); //$NON-NLS-1$
		}
	}

	/**
	 * @return the unqualified class name of the object (of the class itself for a Class), or
	 *         "null"
	 */
	public static String getBaseName(Object obj)
	{
		if (obj == null)
			return "null"; //$NON-NLS-1$
		String name = (obj instanceof Class<?>) ? ((Class<?>) obj).getName() : obj.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	 * @return true when the string is null or holds only white space
	 */
	public static boolean isEmpty(String string)
	{
		return string == null || string.trim().length() == 0;
	}

	/**
	 * @return true when the expression is a hexadecimal address: 0x or 0X followed by hex digits,
	 *         or hex digits ending in h or H
	 */
	public static boolean isAddress(String expression)
	{
		if (expression == null)
			return false;
		String s = expression.trim();
		if (s.length() > 2 && (s.startsWith("0x") || s.startsWith("0X"))) //$NON-NLS-1$ //$NON-NLS-2$
			return s.substring(2).matches("[0-9a-fA-F]+"); //$NON-NLS-1$
		if (s.length() > 1 && (s.endsWith("h") || s.endsWith("H"))) //$NON-NLS-1$ //$NON-NLS-2$
			return s.substring(0, s.length() - 1).matches("[0-9a-fA-F]+"); //$NON-NLS-1$
		return false;
	}

	/**
	 * Creates the workspace folder and any missing parents.
	 */
	public static void mkDir(IContainer container) throws CoreException
	{
		if (container == null || container.exists())
			return;
		mkDir(container.getParent());
		if (container instanceof IFolder)
			((IFolder) container).create(true, true, null);
	}

	/**
	 * Deletes the file, or the folder with everything in it.
	 *
	 * @return whether everything was deleted
	 */
	public static boolean deleteFiles(File file)
	{
		if (file == null || !file.exists())
			return true;
		boolean deleted = true;
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
				deleted &= deleteFiles(child);
		}
		return file.delete() && deleted;
	}

	/**
	 * @return the folder saved debugger profiles are kept in, made if it is missing
	 */
	public static String getProfileSaveRestoreLocation()
	{
		Bundle bundle = Platform.getBundle(PDTCorePlugin.PLUGINID);
		File base = (bundle != null) ? Platform.getStateLocation(bundle).toFile() : new File(System.getProperty("java.io.tmpdir")); //$NON-NLS-1$
		File dir = new File(base, PROFILE_FOLDER);
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * Deletes all saved debugger profiles.
	 */
	public static void deleteDebuggerPersistentProfiles()
	{
		deleteFiles(new File(getProfileSaveRestoreLocation()));
	}

	/**
	 * Makes a name usable as a file name: every character that is not a letter, digit, '.', '-'
	 * or '_' is replaced by '_' followed by its four hex digits.
	 */
	public static String getValidFileName(String name)
	{
		if (name == null)
			return null;
		StringBuilder out = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '.' || c == '-')
				out.append(c);
			else
				out.append('_').append(String.format("%04X", (int) c)); //$NON-NLS-1$
		}
		return out.toString();
	}

	/**
	 * The older form of {@link #getValidFileName(String)}, still used to find profiles saved by
	 * earlier levels: the characters not allowed in file names on any platform are replaced by
	 * '_'.
	 */
	public static String getValidFileNameOldEscape(String name)
	{
		if (name == null)
			return null;
		return name.replaceAll("[\\\\/:*?\"<>|]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return a document builder factory that resolves no external entities or DTDs
	 */
	public static DocumentBuilderFactory getSecureDocumentBuilderFactory()
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		}
		catch (ParserConfigurationException e)
		{
			logError(e);
		}
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}

	/**
	 * @return a StAX input factory that supports no DTDs or external entities
	 */
	public static XMLInputFactory getSecureXMLInputFactory()
	{
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return factory;
	}

	/**
	 * Returns the statement number of a line of a view file: the number the engine shows in the
	 * prefix of the line (a prefix of "  12 " gives "12").
	 * 
	 * @return the statement number, or null if the line has none or cannot be read
	 */
	public static String getStatementNumberFromLine(ViewFile viewFile, int lineNumber)
	{
		if (viewFile == null || viewFile.getPrefixLength() <= 0)
			return null;
		Line line = viewFile.getLine(lineNumber);
		if (line == null)
			return null;
		String prefix = line.getPrefix(viewFile.getPrefixLength());
		return prefix == null ? null : prefix.trim();
	}

	/**
	 * @return whether the breakpoint is a source line breakpoint: a generic line breakpoint, or
	 *         one that a source breakpoint adapter (extension point
	 *         com.ibm.debug.pdt.core.isourcebreakpointadapter) claims
	 */
	public static boolean isSourceLineBreakpoint(IBreakpoint breakpoint)
	{
		if (breakpoint instanceof GenericLineBreakpoint)
			return true;
		if (breakpoint == null || !Platform.isRunning())
			return false;
		IConfigurationElement[] adapters = PDTCorePlugin.getSourceBreakpointAdapters();
		for (int i = 0; i < adapters.length; i++)
		{
			try
			{
				Object adapter = adapters[i].createExecutableExtension("class"); //$NON-NLS-1$
				if (adapter instanceof ISourceBreakpointAdapter && ((ISourceBreakpointAdapter) adapter).isSourceLineBreakpoint(breakpoint))
					return true;
			}
			catch (CoreException e)
			{
				logError(e);
			}
		}
		return false;
	}

	/** The launch configuration attribute that keeps the engine's event attributes (name, value) */
	public static final String EVENT_ATTRIBUTES = PDTCorePlugin.PLUGINID + ".eventAttributes"; //$NON-NLS-1$

	/**
	 * @return the engine event attributes kept in the launch configuration; empty if it has none
	 */
	public static Map<String, String> getEventAttributes(ILaunchConfiguration configuration) throws CoreException
	{
		return configuration.getAttribute(EVENT_ATTRIBUTES, new HashMap<String, String>());
	}

	/**
	 * Keeps the engine event attributes in the launch configuration. A configuration that is no
	 * working copy is saved; a working copy is saved only if save is true.
	 */
	public static void setEventAttributes(ILaunchConfiguration configuration, Map<String, String> attributes, boolean save)
			throws CoreException
	{
		ILaunchConfigurationWorkingCopy workingCopy = configuration instanceof ILaunchConfigurationWorkingCopy
				? (ILaunchConfigurationWorkingCopy) configuration : configuration.getWorkingCopy();
		workingCopy.setAttribute(EVENT_ATTRIBUTES, attributes);
		if (save || workingCopy != configuration)
			workingCopy.doSave();
	}
}
