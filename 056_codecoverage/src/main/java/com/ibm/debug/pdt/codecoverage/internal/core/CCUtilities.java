package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.item.FileCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.results.XMLUtils;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Utilities of the code coverage core: logging and tracing switches, handling of a stop at a
 * coverage breakpoint, and file helpers for the results folder.
 */
public class CCUtilities
{
	/**
	 * The id of the code coverage core plug-in.
	 */
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.core"; //$NON-NLS-1$

	/**
	 * Detailed logging of the coverage session, switched on by the debug option
	 * com.ibm.debug.pdt.codecoverage.core/debug.
	 */
	public static boolean fLogging = isOptionOn("/debug"); //$NON-NLS-1$

	/**
	 * Logging of elapsed times, switched on by the debug option
	 * com.ibm.debug.pdt.codecoverage.core/timing.
	 */
	public static boolean fTiming = isOptionOn("/timing"); //$NON-NLS-1$

	/**
	 * Tracing of internal failures to the console, switched on by the debug option
	 * com.ibm.debug.pdt.codecoverage.core/trace.
	 */
	public static final boolean TRACE_ON = isOptionOn("/trace"); //$NON-NLS-1$

	private static final int BUFFER_SIZE = 1024 * 4;

	private static boolean isOptionOn(String option)
	{
		return "true".equalsIgnoreCase(Platform.getDebugOption(PLUGIN_ID + option)); //$NON-NLS-1$
	}

	/**
	 * Log an exception as an error.
	 */
	public static void log(Throwable e)
	{
		log(IStatus.ERROR, e.getMessage() == null ? e.getClass().getName() : e.getMessage(), e);
	}

	/**
	 * Log an informational message.
	 */
	public static void log(String message)
	{
		log(IStatus.INFO, message, null);
	}

	/**
	 * Log a message with the given severity (IStatus.INFO, WARNING or ERROR).
	 */
	public static void log(int severity, String message)
	{
		log(severity, message, null);
	}

	/**
	 * Log a message with the given severity and an optional exception. Without a running platform
	 * the entry goes to the error stream.
	 */
	public static void log(int severity, String message, Throwable e)
	{
		Bundle bundle = Platform.getBundle(PLUGIN_ID);
		if (bundle != null)
		{
			ILog log = Platform.getLog(bundle);
			log.log(new Status(severity, PLUGIN_ID, IStatus.OK, message == null ? "" : message, e)); //$NON-NLS-1$
		}
		else
		{
			System.err.println(PLUGIN_ID + ": " + message); //$NON-NLS-1$
			if (e != null)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Log a timing message with the time since the session started and since the last timing
	 * message of the session.
	 */
	public static void logTiming(String message, CCData data)
	{
		long now = System.currentTimeMillis();
		log(String.format("%s : total %d ms, since last %d ms", message, //$NON-NLS-1$
				Long.valueOf(now - data.fStartTime), Long.valueOf(now - data.fElapsedTime)));
		data.fElapsedTime = now;
	}

	/**
	 * Log a timing message with an accumulated time in milliseconds.
	 */
	public static void logTiming(String message, long time)
	{
		log(String.format("%s : %d ms", message, Long.valueOf(time))); //$NON-NLS-1$
	}

	/**
	 * Returns the process id of this program.
	 */
	public static String getPID()
	{
		return String.valueOf(ProcessHandle.current().pid());
	}

	/**
	 * Returns the name without any folder in front of it, as a part name is shown in the results.
	 */
	public static String rootName(String name)
	{
		if (name == null)
		{
			return null;
		}
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return index < 0 ? name : name.substring(index + 1);
	}

	/**
	 * Splits a startup command list into its commands, one a line. Empty lines are left out.
	 */
	public static String[] getCommands(String commandList)
	{
		List<String> commands = new ArrayList<String>();
		if (commandList != null)
		{
			for (String command : commandList.split("\\r?\\n|\\r")) //$NON-NLS-1$
			{
				if (!command.trim().isEmpty())
				{
					commands.add(command);
				}
			}
		}
		return commands.toArray(new String[commands.size()]);
	}

	/**
	 * Returns true if the serialized engine key is the one of an iSeries engine. The keys start
	 * with "a" for iSeries (as400), "u" for unix and "w" for win32 engines.
	 */
	public static boolean isISeriesEngine(String engineKey)
	{
		return engineKey != null && !engineKey.isEmpty() && engineKey.charAt(0) == 'a';
	}

	/**
	 * Returns the function item that an entry breakpoint was set for: the function of the
	 * breakpoint's file with the breakpoint's function name, else the function whose range holds
	 * the breakpoint's line. Null if the breakpoint is not in a file of the session.
	 */
	public static FunctionCCItem getFunctionItem(EntryBreakpoint bkpt, CCData data)
	{
		FileCCItem fileItem = getFileItem(bkpt, data);
		if (fileItem == null)
		{
			return null;
		}
		int line = bkpt.getLineNumber(data.getViewInfo());
		String functionName = bkpt.getFunctionName();
		FunctionCCItem best = null;
		for (FunctionCCItem function : fileItem.getFunctions())
		{
			if (functionName != null && FunctionCCItem.validateFunctionName(functionName, fileItem.getLangID()).equals(function.getName()))
			{
				return function;
			}
			if (function.getLineNumber() <= line && (best == null || function.getLineNumber() > best.getLineNumber()))
			{
				best = function;
			}
		}
		return best;
	}

	/**
	 * Returns the file item of the file that holds a breakpoint, or null.
	 */
	private static FileCCItem getFileItem(LocationBreakpoint bkpt, CCData data)
	{
		Location location = bkpt.getLocationWithinView(data.getViewInfo());
		if (location == null || location.getPart() == null || location.getViewFile() == null)
		{
			return null;
		}
		PartCCItem partItem = data.getCurrentResults().getPart(location.getPart().getId());
		if (partItem == null)
		{
			return null;
		}
		return partItem.getFileItem(location.getViewFile().getId());
	}

	/**
	 * Handles a stop of the program. Each coverage breakpoint that caused the stop marks what it
	 * covers as hit: an entry breakpoint marks its function hit and, at line level, sets the
	 * breakpoints of the function's lines; a line breakpoint marks its line hit. The breakpoints
	 * are then removed if the session removes them, and the stop is queued so the program is
	 * resumed once the debug model is ready.
	 * 
	 * @throws EngineConnectionException if the connection to the engine is lost
	 */
	public static void processStop(CCData data, DebuggeeThread thread, ProcessStopInfo stopInfo) throws EngineConnectionException
	{
		if (stopInfo == null)
		{
			return;
		}
		if (stopInfo.isStoppedByBreakpoint() && stopInfo.getBreakpointIds() != null)
		{
			for (int id : stopInfo.getBreakpointIds())
			{
				Breakpoint bkpt = data.getBreakpoint(id);
				if (!(bkpt instanceof LocationBreakpoint))
				{
					continue;
				}
				if (bkpt instanceof EntryBreakpoint)
				{
					FunctionCCItem function = getFunctionItem((EntryBreakpoint)bkpt, data);
					if (function != null)
					{
						if (fLogging)
						{
							log(String.format("Entry breakpoint %d hit in function %s", Integer.valueOf(id), function.getName())); //$NON-NLS-1$
						}
						function.setHit();
						if (data.isLineLevel())
						{
							function.addLineBreakpoints();
						}
					}
				}
				else
				{
					int line = ((LocationBreakpoint)bkpt).getLineNumber(data.getViewInfo());
					FileCCItem fileItem = getFileItem((LocationBreakpoint)bkpt, data);
					if (fileItem != null)
					{
						for (FunctionCCItem function : fileItem.getFunctions())
						{
							if (function.hasLine(line))
							{
								if (fLogging)
								{
									log(String.format("Line %d hit in function %s", Integer.valueOf(line), function.getName())); //$NON-NLS-1$
								}
								function.setHit(line);
								break;
							}
						}
					}
				}
				if (data.isRemoveBreakpoints())
				{
					try
					{
						bkpt.remove();
					}
					catch (EngineConnectionException e)
					{
						throw e;
					}
					catch (EngineRequestException e)
					{
						log(IStatus.WARNING, "Breakpoint " + id + " not removed", e); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		if (!stopInfo.isEnded())
		{
			data.setRunnable(stopInfo);
		}
	}

	/**
	 * Sets, replaces or removes the viewFileFolder attribute of the root element of a coverage
	 * data file, and writes the file back. With prepend, path goes in front of the current value.
	 * Without prepend, a null path removes the attribute.
	 */
	public static void resetViewFileFolder(File dataFile, String path, boolean prepend) throws Exception
	{
		Document doc = XMLUtils.getSecureDocumentBuilderFactory().newDocumentBuilder().parse(dataFile);
		Element root = doc.getDocumentElement();
		if (prepend)
		{
			root.setAttribute("viewFileFolder", path + root.getAttribute("viewFileFolder")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (path == null)
		{
			root.removeAttribute("viewFileFolder"); //$NON-NLS-1$
		}
		else
		{
			root.setAttribute("viewFileFolder", path); //$NON-NLS-1$
		}
		Transformer transformer = XMLUtils.getSecureTransformerFactory().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		try (FileOutputStream fos = new FileOutputStream(dataFile))
		{
			transformer.transform(new DOMSource(doc), new StreamResult(fos));
		}
	}

	/**
	 * Writes the files of a folder, with its sub folders, into a zip file. Entry names are
	 * relative to the folder.
	 */
	public static void zipFolder(File folder, File zipFile) throws IOException
	{
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile)))
		{
			addToZip(zos, folder, ""); //$NON-NLS-1$
		}
	}

	private static void addToZip(ZipOutputStream zos, File folder, String prefix) throws IOException
	{
		File[] children = folder.listFiles();
		if (children == null)
		{
			return;
		}
		byte[] buffer = new byte[BUFFER_SIZE];
		for (File child : children)
		{
			if (child.isDirectory())
			{
				zos.putNextEntry(new ZipEntry(prefix + child.getName() + "/")); //$NON-NLS-1$
				zos.closeEntry();
				addToZip(zos, child, prefix + child.getName() + "/"); //$NON-NLS-1$
			}
			else
			{
				zos.putNextEntry(new ZipEntry(prefix + child.getName()));
				try (InputStream in = new FileInputStream(child))
				{
					int count;
					while ((count = in.read(buffer)) > 0)
					{
						zos.write(buffer, 0, count);
					}
				}
				zos.closeEntry();
			}
		}
	}

	/**
	 * Deletes a folder with all it holds, or a file.
	 * 
	 * @return true if it is gone
	 */
	public static boolean deleteDirectory(File directory)
	{
		File[] children = directory.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				deleteDirectory(child);
			}
		}
		boolean deleted = directory.delete();
		if (!deleted && fLogging)
		{
			log("Not deleted: " + directory); //$NON-NLS-1$
		}
		return deleted;
	}

	/**
	 * Deletes the file or folder at a path.
	 */
	public static boolean delete(IPath path)
	{
		return path != null && deleteDirectory(path.toFile());
	}
}
