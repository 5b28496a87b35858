package com.ibm.debug.breakpoints.java.tracepoint.internal.core;

import com.ibm.debug.breakpoints.java.tracepoint.internal.VariableResolver;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Writes trace messages to the log file named on the Tracepoint tab of the launch configuration,
 * one file per debug target. The file is opened on the first message of the target and closed
 * when the target terminates.
 */
public class FileLogger implements IDebugEventSetListener {

	public static final FileLogger INSTANCE = new FileLogger();

	private HashMap<IDebugTarget, BufferedWriter> fWriters = new HashMap<IDebugTarget, BufferedWriter>();
	private HashMap<IDebugTarget, String> fFileNames = new HashMap<IDebugTarget, String>();
	private boolean fListening = false;

	private FileLogger() {
	}

	/**
	 * Writes the message as one line. When the file cannot be opened or written, nothing is
	 * written and getLogFileName returns null for the target.
	 */
	public synchronized void writeToFile(IDebugTarget target, String msg) {
		BufferedWriter writer = getWriter(target);
		if (writer == null)
			return;
		try {
			writer.write(msg);
			writer.newLine();
			writer.flush();
		} catch (IOException e) {
			close(target);
		}
	}

	/**
	 * Returns the full path of the target's log file, or null when it could not be opened.
	 */
	public synchronized String getLogFileName(IDebugTarget target) {
		return fFileNames.get(target);
	}

	private BufferedWriter getWriter(IDebugTarget target) {
		BufferedWriter writer = fWriters.get(target);
		if (writer != null)
			return writer;

		ILaunch launch = target.getLaunch();
		String filename = resolveFilename(launch);
		if (filename == null || filename.trim().length() == 0)
			return null;

		// A file that another target of this launch already started is continued, not replaced.
		boolean append = launch.getAttribute(ITracepointLaunchConstants.ATTR_NEW_FILE) != null;
		if (!append) {
			String option = launch.getAttribute(ITracepointLaunchConstants.ATTR_APPEND_LOG_FILE);
			if (option != null) {
				append = Boolean.valueOf(option).booleanValue();
			} else if (launch.getLaunchConfiguration() != null) {
				try {
					append = launch.getLaunchConfiguration().getAttribute(ITracepointLaunchConstants.ATTR_APPEND_LOG_FILE, false);
				} catch (CoreException e) {
				}
			}
		}

		File file = new File(filename.trim());
		try {
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null && !parent.exists())
				parent.mkdirs();
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8));
		} catch (IOException e) {
			return null;
		}

		launch.setAttribute(ITracepointLaunchConstants.ATTR_NEW_FILE, "y"); //$NON-NLS-1$
		fWriters.put(target, writer);
		fFileNames.put(target, file.getAbsolutePath());
		if (!fListening) {
			DebugPlugin.getDefault().addDebugEventListener(this);
			fListening = true;
		}
		return writer;
	}

	/**
	 * The launch attribute overrides the launch configuration. The launch config name and launch
	 * timestamp variables get this launch's values as their arguments before the string variables
	 * are resolved. Returns null when the name cannot be resolved.
	 */
	private String resolveFilename(ILaunch launch) {
		ILaunchConfiguration config = launch.getLaunchConfiguration();
		String filename = launch.getAttribute(ITracepointLaunchConstants.ATTR_TRACE_FILENAME);
		try {
			if (filename == null) {
				if (config == null)
					return null;
				filename = config.getAttribute(ITracepointLaunchConstants.ATTR_TRACE_FILENAME, ITracepointLaunchConstants.DEFAULT_WORKSPACE_TRACE_FILE);
			}
			String configName = config == null ? "" : config.getName(); //$NON-NLS-1$
			filename = filename.replace("${" + VariableResolver.VAR_LAUNCH_CONFIG_NAME + "}", //$NON-NLS-1$ //$NON-NLS-2$
					"${" + VariableResolver.VAR_LAUNCH_CONFIG_NAME + ":" + configName + "}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			filename = filename.replace("${" + VariableResolver.VAR_LAUNCH_TIME_STAMP + "}", //$NON-NLS-1$ //$NON-NLS-2$
					"${" + VariableResolver.VAR_LAUNCH_TIME_STAMP + ":" + getTimeStamp(launch) + "}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(filename);
		} catch (CoreException e) {
			return null;
		}
	}

	/**
	 * The launch time as yyyyMMdd_HHmmss, or the current time when the launch has none.
	 */
	private String getTimeStamp(ILaunch launch) {
		long time = System.currentTimeMillis();
		String stamp = launch.getAttribute(DebugPlugin.ATTR_LAUNCH_TIMESTAMP);
		if (stamp != null) {
			try {
				time = Long.parseLong(stamp);
			} catch (NumberFormatException e) {
			}
		}
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(time)); //$NON-NLS-1$
	}

	private void close(IDebugTarget target) {
		BufferedWriter writer = fWriters.remove(target);
		fFileNames.remove(target);
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Closes the log file of a target that terminated.
	 */
	@Override
	public synchronized void handleDebugEvents(DebugEvent[] events) {
		for (DebugEvent event : events) {
			if (event.getKind() == DebugEvent.TERMINATE && event.getSource() instanceof IDebugTarget)
				close((IDebugTarget)event.getSource());
		}
	}
}
