/*
 * Drives three breakpoint wizards against a live session of StandInEngine, which runs in a daemon
 * thread and connects over a loopback socket. It checks that an edit the engine refuses leaves the
 * old breakpoint in place. prepare installs a PICLDebugPlugin with in-memory dialog settings,
 * writes a small source file, starts the engine, skips its hello, then connects, initializes and
 * prepares the program. tearDown undoes this. Each test makes one breakpoint, asks a wizard to
 * move it where the engine refuses, and expects an error status and an unchanged breakpoint list.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.engine.StandInEngine;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeePrepareOptions;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.MacroBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.ui.util.StatusInfo;

import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Editing a breakpoint that the engine replaces by a new one: when the engine rejects the new one,
 * the breakpoint being edited stays.
 */
public class BreakpointWizardTest
{
	/**
	 * Listening socket that the engine thread connects to; tearDown closes it.
	 */
	private ServerSocket fServer;
	/**
	 * Engine connection built in prepare; tearDown terminates it when it is set.
	 */
	private DebugEngine fEngine;
	/**
	 * Process of the prepared program; every test checks its breakpoint list.
	 */
	private DebuggeeProcess fProcess;

	/** The target of the session; the engine rejects a load breakpoint for module NOMOD */
	private final PDTDebugTarget fTarget = new PDTDebugTarget()
	{
		@Override
		public void createModuleLoadBreakpoint(boolean enabled, String moduleName, OptionalBreakpointData optData,
				com.ibm.debug.pdt.internal.epdc.EPDC_Request.EProperty property, boolean runToEntry) throws EngineRequestException
		{
			// The name is checked before super is called, so the engine is never asked about
			// NOMOD, and the exception reaches the wizard as a rejection. Any other name passes
			// through unchanged.
			if (moduleName.equals("NOMOD")) //$NON-NLS-1$
				throw new EngineRequestException("No module NOMOD"); //$NON-NLS-1$
			super.createModuleLoadBreakpoint(enabled, moduleName, optData, property, runToEntry);
		}
	};

	/** The wizards' plug-in, with dialog settings of its own, and a session of the stand-in engine */
	@Before
	public void prepare() throws Exception
	{
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
		// Makes sure a display exists on this thread before the wizards are made.
		Display.getDefault();
		plugin(new PICLDebugPlugin()
		{
			// Dialog settings kept in memory, so wizards that read or store settings need no file
			// on disk.
			final IDialogSettings fSettings = new DialogSettings("test"); //$NON-NLS-1$

			@Override
			public IDialogSettings getDialogSettings()
			{
				return fSettings;
			}
		});
		File source = File.createTempFile("prog", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		source.deleteOnExit();
		Files.write(source.toPath(), "a = 1\nb = a\n\na = 7\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		// Port 0 picks a free port; the backlog is 1 on the loopback address because only the one
		// engine connects.
		fServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// The engine takes the port as its first argument and the source path as its second.
		final String[] args = { String.valueOf(fServer.getLocalPort()), source.getPath() };
		Thread engineThread = new Thread(() -> {
			try
			{
				StandInEngine.main(args);
			}
			catch (Exception e)
			{
				// the session ended
			}
		});
		// Daemon thread, so an engine that never returns does not keep the JVM alive after the
		// tests.
		engineThread.setDaemon(true);
		engineThread.start();
		// Blocks until the engine thread connects.
		Socket socket = fServer.accept();
		// the daemon protocol's hello: version, then the strings
		DataInputStream in = new DataInputStream(socket.getInputStream());
		in.readInt();
		// The version is followed by a count of strings, each with a length prefix; each string is
		// read and dropped, so DebugEngine reads the socket past the hello.
		for (int i = in.readInt(); i > 0; i--)
			in.readFully(new byte[in.readInt()]);
		// The engine is connected, initialized and given the program before the target receives
		// it, so breakpoint calls on fTarget go to a prepared session.
		fEngine = new DebugEngine(fTarget);
		fEngine.connect(socket);
		fEngine.initialize((byte) 0, null, null, null);
		fEngine.prepareProgram(new DebuggeePrepareOptions(source.getPath(), null, 0, null, false, false, false, null, (byte) 0));
		fTarget.setDebugEngine(fEngine);
		fProcess = fEngine.getProcess();
	}

	@After
	public void tearDown() throws Exception
	{
		// The null checks cover a prepare that failed before the engine or the server was made.
		if (fEngine != null)
			fEngine.terminate();
		if (fServer != null)
			fServer.close();
		// Clears the static instance, so the next test's prepare installs a plug-in of its own.
		plugin(null);
	}

	private static void plugin(PICLDebugPlugin plugin) throws Exception
	{
		// Writes PICLDebugPlugin's static fInstance by reflection; the null receiver is allowed
		// because the field is static.
		Field instance = PICLDebugPlugin.class.getDeclaredField("fInstance"); //$NON-NLS-1$
		instance.setAccessible(true);
		instance.set(null, plugin);
	}

	/** The only breakpoint of the session */
	private Breakpoint onlyBreakpoint()
	{
		Breakpoint[] breakpoints = fProcess.getBreakpoints();
		// Every test starts from exactly one breakpoint, so the later array checks can compare
		// against that single object.
		assertTrue(breakpoints.length == 1);
		return breakpoints[0];
	}

	@Test
	public void loadBreakpointMovedToAModuleTheEngineRejectsStays() throws Exception
	{
		// Created through fTarget, so the NOMOD override applies; MOD is accepted and becomes the
		// only breakpoint.
		fTarget.createModuleLoadBreakpoint(true, "MOD", new OptionalBreakpointData(), null, false); //$NON-NLS-1$
		ModuleLoadBreakpoint load = (ModuleLoadBreakpoint) onlyBreakpoint();

		// Moving to NOMOD makes the create call throw. The array check then shows the original
		// object remains, not a replacement.
		StatusInfo status = new LoadBPWizard(fTarget, load).processBreakpoint("NOMOD", new OptionalBreakpointData()); //$NON-NLS-1$
		assertTrue(status.isError());
		assertArrayEquals(new Breakpoint[] { load }, fProcess.getBreakpoints());
	}

	@Test
	public void deferredLineBreakpointMovedToABlankLineStays() throws Exception
	{
		fTarget.createDeferredLineBreakpoint(true, 4, null, null, null, null, new OptionalBreakpointData(), null);
		LineBreakpoint line = (LineBreakpoint) onlyBreakpoint();

		// processBreakpoint is reached by reflection, looked up by its eight parameter types and
		// made accessible before it is invoked.
		Method process = LineBPWizard.class.getDeclaredMethod("processBreakpoint", boolean.class, int.class, String.class, //$NON-NLS-1$
				String.class, String.class, String.class, ViewFile.class, OptionalBreakpointData.class);
		process.setAccessible(true);
		// line 3 holds no statement
		StatusInfo status = (StatusInfo) process.invoke(new LineBPWizard(fTarget, line), true, 3, null, null, null, null, null,
				new OptionalBreakpointData());
		assertTrue(status.isError());
		assertArrayEquals(new Breakpoint[] { line }, fProcess.getBreakpoints());
	}

	@Test
	public void macroBreakpointMovedToAMacroNotFoundStays() throws Exception
	{
		// the stand-in engine sets no macro breakpoint: one is made over its record of a load breakpoint
		fTarget.createModuleLoadBreakpoint(true, "MOD", new OptionalBreakpointData(), null, false); //$NON-NLS-1$
		// Reads the load breakpoint's _epdcBkp record by reflection, so a MacroBreakpoint can be
		// built over it.
		Field record = Breakpoint.class.getDeclaredField("_epdcBkp"); //$NON-NLS-1$
		record.setAccessible(true);
		MacroBreakpoint macro = new MacroBreakpoint(fProcess, (ECPBreakpoint) record.get(onlyBreakpoint()), null);

		// The macro name nomacro is not found, so the wizard returns an error status.
		StatusInfo status = new MacroBreakpointWizard(fTarget, macro).processMacroBreakpoint(null, null, "nomacro", //$NON-NLS-1$
				new OptionalBreakpointData());
		assertTrue(status.isError());
		// the engine still has the breakpoint being edited
		assertEquals(1, fProcess.getBreakpoints().length);
	}
}
