package com.ibm.debug.workbench.tests;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

import com.ibm.debug.xsl.internal.breakpoints.XSLLineBreakpoint;
import com.ibm.debug.xsl.internal.core.XSLUtils;

/**
 * A Java-plus launch of a program that transforms with its own stylesheet through
 * TransformerFactory.newInstance(): the transformation stops at the stylesheet's breakpoint.
 */
class JavaPlusXslChecks {

	/**
	 * Java source that takes the stylesheet, input and output paths as args[0], args[1] and
	 * args[2].
	 */
	static final String TRANSFORM = "import java.io.File;\nimport javax.xml.transform.TransformerFactory;\n" //
			+ "import javax.xml.transform.stream.*;\n" //
			+ "public class Transform {\n\tpublic static void main(String[] args) throws Exception {\n" //
			+ "\t\tTransformerFactory.newInstance().newTransformer(new StreamSource(new File(args[0])))\n" //
			+ "\t\t\t\t.transform(new StreamSource(new File(args[1])), new StreamResult(new File(args[2])));\n\t}\n}\n";

	private static final String XSL = "<?xml version=\"1.0\"?>\n<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n" //
			+ "  <xsl:template match=\"/\">\n" //
			+ "    <names><xsl:value-of select=\"names/name\"/></names>\n" // line 4: the breakpoint
			+ "  </xsl:template>\n</xsl:stylesheet>\n";

	static String javaPlusXsl(IFile transform) throws Exception {
		IFile xsl = file(transform, "names.xsl", XSL);
		IFile xml = file(transform, "names.xml", "<names><name>Ann</name></names>\n");
		String path = xsl.getLocation().toString();
		IBreakpoint breakpoint = new XSLLineBreakpoint(xsl, null, path, XSLUtils.getURIName(path), 4, -1, -1, true);
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.debug.wsa.JavaPlusLoad").newInstance(null, "Transform");
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, transform.getProject().getName());
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, "Transform");
		// Each path is quoted so a path with spaces stays one argument; the order matches
		// args[0..2] of TRANSFORM.
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, "\"" + path + "\" \""
				+ xml.getLocation() + "\" \"" + transform.getProject().getLocation().append("names.out.xml") + "\"");
		// Cleared before the launch so that stops queued by earlier checks are dropped, while none
		// of this launch's stops are lost.
		LaunchChecks.SUSPENDED.clear();
		ILaunch launch = config.launch(ILaunchManager.DEBUG_MODE, null);
		try {
			IThread thread = null;
			// At most 300 polls of 200 ms each, about a minute, stopping early once the launch
			// ends; stops of other launches are skipped.
			for (int i = 0; i < 300 && thread == null && !launch.isTerminated(); i++) {
				thread = LaunchChecks.SUSPENDED.poll(200, TimeUnit.MILLISECONDS);
				if (thread != null && thread.getLaunch() != launch)
					thread = null;
			}
			if (thread == null)
				throw new IllegalStateException("the transformation did not stop; "
						+ launch.getProcesses()[0].getStreamsProxy().getErrorStreamMonitor().getContents());
			String report = thread.getTopStackFrame().getName() + " (" + thread.getTopStackFrame().getLineNumber() + ")";
			if (!report.equals("XSL stack frame (4)"))
				throw new IllegalStateException("expected a stop in the XSL frame at line 4; " + report);
			return report;
		} finally {
			breakpoint.delete();
			launch.terminate();
		}
	}

	private static IFile file(IFile beside, String name, String text) throws Exception {
		IFile file = beside.getProject().getFile(name);
		// An existing file is kept unchanged, so new text passed in does not reach a file already
		// in the workspace.
		if (!file.exists())
			file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}
}
