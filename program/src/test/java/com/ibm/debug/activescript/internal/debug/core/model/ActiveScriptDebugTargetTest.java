package com.ibm.debug.activescript.internal.debug.core.model;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.activescript.api.IRemoteDebugApplication;
import com.ibm.debug.activescript.api.OleAutomation;
import com.ibm.debug.activescript.api.WebBrowser;
import com.ibm.debug.activescript.core.ActiveScriptDebugModel;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.COMObject;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.junit.Test;

public class ActiveScriptDebugTargetTest {

	/**
	 * Two HTML script sessions in a row, each in a new browser, as the HTML Script Application
	 * launch makes them: each target connects to its own browser's blank page before the page is
	 * shown, stops in its page and shows the values the page computed.
	 */
	@Test(timeout = 20000)
	public void twoBrowserSessionsInARowEachStopInTheirPage() throws Exception {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
		assertEquals("24", session("var rows = 4;\nvar perRow = 6;\nvar seeds = rows * perRow;\nvar done = seeds;\n", "seeds"));
		assertEquals("17", session("var beds = 3;\nvar plants = beds * 5 + 2;\nvar left = plants - beds;\n", "plants"));
	}

	/** A page session ends when the page's script has run, here after a step over its last line. */
	@Test(timeout = 20000)
	public void pageSessionEndsAfterAStepOverItsLastLine() throws Exception {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
		ActiveScriptDebugTarget target = debug("var a = 1;\nvar b = a;\n");
		while (!target.isTerminated()) {
			if (target.isSuspended())
				target.getThreads()[0].getTopStackFrame().stepOver();
			Thread.sleep(50);
		}
	}

	/** Resume on a target disconnected while stopped does nothing: the application is released. */
	@Test(timeout = 20000)
	public void resumeAfterDisconnectWhileSuspendedDoesNothing() throws Exception {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
		ActiveScriptDebugTarget target = debug("var a = 1;\nvar b = a;\n");
		while (!target.isSuspended())
			Thread.sleep(50);
		target.disconnect();
		target.resume();
	}

	/** Resuming after a breakpoint hit resumes the thread that the application stopped on. */
	@Test(timeout = 20000)
	public void resumeAfterABreakpointHitResumesTheStoppedThread() throws Exception {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
		final int[] debugger = new int[1];
		final int[] resumed = {-1};
		// an application that takes the debugger (slot 5), a break (slot 4) and records the thread it resumes (slot 3)
		COMObject application = new COMObject(new int[] {2, 0, 0, 3, 0, 1, 0}) {
			public int method3(int[] args) {
				resumed[0] = args[0];
				return COM.S_OK;
			}

			public int method4(int[] args) {
				return COM.S_OK;
			}

			public int method5(int[] args) {
				debugger[0] = args[0];
				return COM.S_OK;
			}
		};
		ActiveScriptDebugTarget target = new ActiveScriptDebugTarget(null, null, -1, null, "script.js", ActiveScriptDebugModel.SCRIPT_HOST) {
			protected void installBreakpoints() {
			}
		};
		Field field = ActiveScriptDebugTarget.class.getDeclaredField("fApplication");
		field.setAccessible(true);
		field.set(target, new IRemoteDebugApplication(application.getAddress()));
		Method connect = ActiveScriptDebugTarget.class.getDeclaredMethod("connectDebugger");
		connect.setAccessible(true);
		assertEquals(Integer.valueOf(COM.S_OK), connect.invoke(target));
		int thread = new COMObject(new int[] {2, 0, 0}).getAddress();
		COM.VtblCall(6, debugger[0], thread, 1); // onHandleBreakPoint(thread, BREAKREASON_BREAKPOINT)
		target.getThreads()[0].resume();
		assertEquals(thread, resumed[0]);
		target.disconnect();
	}

	/** Debugs the page in a new browser, steps over its first statements and returns the variable's value. */
	private static String session(String script, String variable) throws Exception {
		ActiveScriptDebugTarget target = debug(script);
		for (int step = 0; step < 4; step++) {
			while (!target.isSuspended())
				Thread.sleep(50);
			IStackFrame frame = target.getThreads()[0].getTopStackFrame();
			for (IVariable v : frame.getVariables())
				if (v.getName().equals(variable))
					return v.getValue().getValueString();
			frame.stepOver();
		}
		return null;
	}

	/** A target connected to a new browser's blank page, which then shows a page with the script. */
	private static ActiveScriptDebugTarget debug(String script) throws Exception {
		File page = File.createTempFile("page", ".html");
		page.deleteOnExit();
		Files.writeString(page.toPath(), "<html>\n<body>\n<script language=\"JavaScript\">\n" + script + "</script>\n</body>\n</html>\n");
		GUID browserClass = new GUID();
		assertEquals(COM.S_OK, COM.CLSIDFromProgID("InternetExplorer.Application\0".toCharArray(), browserClass));
		int[] browser = new int[1];
		assertEquals(COM.S_OK, COM.CoCreateInstance(browserClass, 0, COM.CLSCTX_LOCAL_SERVER, COM.IIDIDispatch, browser));
		WebBrowser wb = new WebBrowser(new OleAutomation(browser[0]));
		wb.Navigate("about:blank");
		ActiveScriptDebugTarget target = new ActiveScriptDebugTarget(null, "about:blank", -1, null, page.getPath(),
				ActiveScriptDebugModel.NEW_BROWSER) {
			protected void installBreakpoints() {
				try {
					suspend();
				} catch (DebugException e) {
					throw new IllegalStateException(e);
				}
			}
		};
		assertEquals(COM.S_OK, target.connect());
		wb.Navigate(page.getPath());
		return target;
	}
}
