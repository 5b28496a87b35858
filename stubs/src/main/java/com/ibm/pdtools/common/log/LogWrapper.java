// Stand-in for the problem determination tools' common LogWrapper (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** A named log that appends "time LEVEL message" lines to a file. */
public class LogWrapper {
	private static final Map<String, LogWrapper> logs = new HashMap<String, LogWrapper>();
	private final File file;

	private LogWrapper(File file) {
		this.file = file;
	}

	public static LogWrapper getLog(String fileName) {
		return getLog(fileName, System.getProperty("java.io.tmpdir")); //$NON-NLS-1$
	}

	public static synchronized LogWrapper getLog(String fileName, String folder) {
		File f = new File(folder, fileName);
		String key = f.getAbsolutePath();
		LogWrapper log = logs.get(key);
		if (log == null) {
			log = new LogWrapper(f);
			logs.put(key, log);
		}
		return log;
	}

	public void debug(Object msg) { write("DEBUG", msg); } //$NON-NLS-1$
	public void info(Object msg) { write("INFO", msg); } //$NON-NLS-1$
	public void warn(Object msg) { write("WARN", msg); } //$NON-NLS-1$
	public void error(Object msg) { write("ERROR", msg); } //$NON-NLS-1$
	public void fatal(Object msg) { write("FATAL", msg); } //$NON-NLS-1$

	private synchronized void write(String level, Object msg) {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
			out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + level + " " + msg); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (IOException e) {
			// logging must not fail the caller
		}
	}
}
