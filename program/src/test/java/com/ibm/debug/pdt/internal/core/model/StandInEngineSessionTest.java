package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.engine.StandInEngine;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLMonitorParent;
import com.ibm.debug.pdt.internal.ui.views.MonitorContentProvider;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.ERepPlaybackControl;
import com.ibm.debug.pdt.internal.epdc.EReqPlaybackControl;
import com.ibm.debug.pdt.internal.epdc.EReqPlaybackStart;
import com.ibm.debug.pdt.internal.epdc.EReqThreadFreeze;
import com.ibm.debug.pdt.internal.epdc.EReqThreadThaw;
import com.ibm.debug.pdt.playback.internal.PlaybackOptionsUtilities;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.core.model.MemoryByte;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A debug session of the model against the stand-in engine, connected as the daemon hands an engine
 * over: the program is prepared, runs to a line breakpoint, steps one line, and its locals are
 * those the lines run so far set.
 */
public class StandInEngineSessionTest
{
	private DebugEngine fEngine;
	/** The target of the sessions prepared, none unless a test sets one */
	private PDTDebugTarget fTarget;
	private ServerSocket fServer;
	/** The strings the engine sent when it connected */
	private String[] fHello;

	@BeforeClass
	public static void debugPlugin()
	{
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	@After
	public void tearDown() throws Exception
	{
		if (fEngine != null)
			fEngine.terminate();
		if (fServer != null)
			fServer.close();
	}

	/** Starts the stand-in engine on the program, takes its connection and has it prepare the program. */
	private DebuggeeProcess prepare(File source, String... options) throws Exception
	{
		fServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final String[] args = new String[options.length + 2];
		args[0] = String.valueOf(fServer.getLocalPort());
		args[1] = source.getPath();
		System.arraycopy(options, 0, args, 2, options.length);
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
		engineThread.setDaemon(true);
		engineThread.start();
		Socket socket = fServer.accept();
		// the old daemon protocol: version 1, the strings, the title first
		DataInputStream in = new DataInputStream(socket.getInputStream());
		assertEquals(1, in.readInt());
		String[] strings = new String[in.readInt()];
		for (int i = 0; i < strings.length; i++)
		{
			byte[] bytes = new byte[in.readInt()];
			in.readFully(bytes);
			strings[i] = new String(bytes, StandardCharsets.UTF_8);
		}
		fHello = strings;
		assertEquals("-title=" + source.getName(), strings[0]); //$NON-NLS-1$

		fEngine = new DebugEngine(fTarget);
		fEngine.connect(socket);
		fEngine.initialize((byte) 0, null, null, null);
		fEngine.prepareProgram(new DebuggeePrepareOptions(source.getPath(), null, 0, null, false, false, false, null, (byte) 0));
		return fEngine.getProcess();
	}

	private static File program() throws Exception
	{
		File source = File.createTempFile("prog", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		source.deleteOnExit();
		Files.write(source.toPath(), "a = 1\nb = a\n\na = 7\nc = 3\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		return source;
	}

	/**
	 * A team session whose engine leaves the debugger (the team debug service has it leave when the
	 * session is parked or transferred) ends as a terminated one does: its process ends and the
	 * engine is no longer connected.
	 */
	@Test
	public void sessionEndsWhenItsEngineLeaves() throws Exception
	{
		DebuggeeProcess process = prepare(program(), "-qteamuser=alice@https://localhost/team/"); //$NON-NLS-1$
		String address = java.util.Arrays.stream(fHello).filter(h -> h.startsWith("-qteamaddr=")).findFirst().get().substring(11); //$NON-NLS-1$
		try (Socket team = new Socket(address.substring(0, address.lastIndexOf(':')), Integer.parseInt(address.substring(address.lastIndexOf(':') + 1))))
		{
			team.getOutputStream().write('\n'); // leave, with no next user
		}
		for (int i = 0; i < 100 && !process.isTerminated(); i++)
			Thread.sleep(100);
		assertTrue(process.isTerminated());
		assertFalse(fEngine.isConnected());
	}

	@Test
	public void runToBreakpointStepAndLocals() throws Exception
	{
		DebuggeeProcess process = prepare(program());
		DebuggeeThread thread = process.getStoppingThread();
		Location start = thread.getLocation();
		assertEquals(1, start.getLineNumber());

		process.setLineBreakpoint(true, new Location(start.getViewFile(), 4), null, new OptionalBreakpointData(), (com.ibm.debug.pdt.internal.epdc.EPDC_Request.EProperty) null);
		process.run();
		assertEquals(4, thread.getLocation().getLineNumber());
		thread.stepOver();
		assertEquals(5, thread.getLocation().getLineNumber());

		Map<String, String> locals = new HashMap<String, String>();
		for (IVariable local : thread.getTopStackFrame().getVariables())
			locals.put(local.getName(), local.getValue().getValueString());
		assertEquals("7", locals.get("a")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("1", locals.get("b")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(!locals.containsKey("c")); //$NON-NLS-1$
	}

	/**
	 * The engine's session has its target before the target gets its launch (the daemon's launch
	 * sets it later): its frames fire no content change while there is no launch, whose source
	 * lookup the platform would look for.
	 */
	@Test
	public void framesOfASessionWithoutItsLaunchFireNoContentChange() throws Exception
	{
		List<Object> changed = new CopyOnWriteArrayList<Object>();
		BlockingQueue<Object> marks = new LinkedBlockingQueue<Object>();
		Object mark = new Object();
		IDebugEventSetListener listener = events -> {
			for (DebugEvent event : events)
			{
				if (event.getSource() == mark)
					marks.add(mark);
				else if (event.getSource() instanceof IStackFrame && event.getDetail() == DebugEvent.CONTENT)
					changed.add(event.getSource());
			}
		};
		DebugPlugin.getDefault().addDebugEventListener(listener);
		try
		{
			fTarget = new PDTDebugTarget();
			DebuggeeProcess process = prepare(program());
			process.getStoppingThread().stepOver();
			process.getStoppingThread().stepOver();
			// events are dispatched in order: once the mark is, so are the steps' changes
			DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { new DebugEvent(mark, DebugEvent.CHANGE) });
			assertEquals(mark, marks.poll(20, TimeUnit.SECONDS));
			assertEquals(List.of(), changed);
		}
		finally
		{
			DebugPlugin.getDefault().removeDebugEventListener(listener);
		}
	}

	/**
	 * A local's storage is read with the byte order of the engine's machine (the stand-in reports
	 * an x86-64 one), which the memory view's integer renderings need to show its bytes as numbers.
	 */
	@Test
	public void storageIsReadInTheEnginesByteOrder() throws Exception
	{
		DebuggeeProcess process = prepare(program());
		process.getStoppingThread().stepOver();
		String address = process.convertToAddress("a", null, null).getAddress(); //$NON-NLS-1$
		MemoryByte[] bytes = process.getMemory(address, 4).getMemory();
		assertEquals('1', bytes[0].getValue());
		assertTrue(bytes[0].isEndianessKnown());
		assertFalse(bytes[0].isBigEndian());
	}

	/**
	 * A read of storage the engine does not have ends in the engine's message, and the session goes
	 * on.
	 */
	@Test
	public void unavailableStorageGivesTheEnginesMessage() throws Exception
	{
		DebuggeeProcess process = prepare(program());
		try
		{
			process.getMemory("7f000000", 16); //$NON-NLS-1$
			fail("storage outside the engine's was read"); //$NON-NLS-1$
		}
		catch (MemoryException expected)
		{
			assertEquals("Storage at 7f000000 is not available", expected.getMessage()); //$NON-NLS-1$
		}
		process.getStoppingThread().stepOver();
		assertEquals(2, process.getStoppingThread().getLocation().getLineNumber());
	}

	/**
	 * The program's breakpoints are saved to its profile (through the persister the core plug-in
	 * finds at its extension point) and set once in the engine when the program is loaded again, a
	 * line and an entry breakpoint.
	 */
	@Test
	public void breakpointsAreRestoredFromTheProfile() throws Exception
	{
		IExtensionRegistry registry = TestRegistry.get();
		if (registry.getExtensionPoint("com.ibm.debug.pdt.core.profilepersister") == null) //$NON-NLS-1$
		{
			contribute(registry, "com.ibm.debug.pdt.core", "../092_pdt/plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
			contribute(registry, "com.ibm.debug.pdt.persistance", "../095_persistence/plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		File source = program();
		DebuggeeProcess process = prepare(source);
		process.setLineBreakpoint(true, new Location(process.getStoppingThread().getLocation().getViewFile(), 4), null, new OptionalBreakpointData(), (com.ibm.debug.pdt.internal.epdc.EPDC_Request.EProperty) null);
		// an entry breakpoint set on a function of the part, as the entry wizard sets it
		process.getStoppingThread().getLocation().getViewFile().getPart().getFunctions()[0].setBreakpoint(true, false, new OptionalBreakpointData());
		File profile = new File(PDTCoreUtils.getProfileSaveRestoreLocation(), new ProgramProfile2(process).getFileName());
		profile.deleteOnExit();
		assertTrue(process.savePgmObjects2());

		// the program is loaded again, as a restart does
		process.terminate();
		fEngine.prepareProgram(new DebuggeePrepareOptions(source.getPath(), null, 0, null, false, false, false, null, (byte) 0));
		DebuggeeProcess again = fEngine.getProcess();
		assertEquals(0, again.getBreakpoints().length);
		assertTrue(again.restorePgmObjects2(0x20000000)); // the breakpoints
		assertEquals(2, again.getBreakpoints().length);
		again.run();
		assertEquals(1, again.getStoppingThread().getLocation().getLineNumber()); // the entry
		again.run();
		assertEquals(4, again.getStoppingThread().getLocation().getLineNumber());
	}

	/**
	 * The Monitors view shows each monitored local by the root of its value tree, with its value.
	 */
	@Test
	public void monitorsViewShowsTheValuesOfMonitoredLocals() throws Exception
	{
		DebuggeeProcess process = prepare(program());
		DebuggeeThread thread = process.getStoppingThread();
		process.setLineBreakpoint(true, new Location(thread.getLocation().getViewFile(), 5), null, new OptionalBreakpointData(), (com.ibm.debug.pdt.internal.epdc.EPDC_Request.EProperty) null);
		process.run();
		thread.monitorExpression(thread.getLocation(), "a"); //$NON-NLS-1$
		thread.monitorExpression(thread.getLocation(), "b"); //$NON-NLS-1$
		PICLMonitorParent monitors = new PICLMonitorParent(null, fEngine);
		for (ExpressionBase expression : process.getMonitoredExpressions())
			monitors.addExpression(expression);

		Map<String, String> shown = new HashMap<String, String>();
		// the view's content provider, made without its constructor, which listens to preferences
		// that have no service outside the platform
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe"); //$NON-NLS-1$
		unsafe.setAccessible(true);
		MonitorContentProvider provider = (MonitorContentProvider) unsafe.getType().getMethod("allocateInstance", Class.class) //$NON-NLS-1$
				.invoke(unsafe.get(null), MonitorContentProvider.class);
		for (Object child : provider.getChildren(monitors))
			shown.put(((ExprNodeBase) child).getName(), ((ExprNodeBase) child).getDetailsValue());
		assertEquals("7", shown.get("a")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("1", shown.get("b")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(2, shown.size());
	}

	/**
	 * A watch breakpoint comes back from the profile with its expression and byte count, as the
	 * next session of the program sets it.
	 */
	@Test
	public void watchBreakpointIsRestoredWithItsExpression() throws Exception
	{
		IExtensionRegistry registry = TestRegistry.get();
		if (registry.getExtensionPoint("com.ibm.debug.pdt.core.profilepersister") == null) //$NON-NLS-1$
		{
			contribute(registry, "com.ibm.debug.pdt.core", "../092_pdt/plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
			contribute(registry, "com.ibm.debug.pdt.persistance", "../095_persistence/plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		File source = program();
		DebuggeeProcess process = prepare(source);
		process.setWatchpoint(true, true, "b", 4, new OptionalBreakpointData(), null, null, null, null, null, null); //$NON-NLS-1$
		File profile = new File(PDTCoreUtils.getProfileSaveRestoreLocation(), new ProgramProfile2(process).getFileName());
		profile.deleteOnExit();
		assertTrue(process.savePgmObjects2());

		process.terminate();
		fEngine.prepareProgram(new DebuggeePrepareOptions(source.getPath(), null, 0, null, false, false, false, null, (byte) 0));
		DebuggeeProcess again = fEngine.getProcess();
		assertTrue(again.restorePgmObjects2(0x20000000));
		Watchpoint watch = (Watchpoint) again.getBreakpoints()[0];
		assertEquals("b", watch.getExpression()); //$NON-NLS-1$
		assertEquals(4, watch.getByteCount());
		again.run();
		assertEquals(4, again.getStoppingThread().getLocation().getLineNumber()); // b changed on line 2
	}

	private static File program(String text) throws Exception
	{
		File source = File.createTempFile("prog", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		source.deleteOnExit();
		Files.write(source.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return source;
	}

	private static IVariable local(DebuggeeThread thread, String name) throws Exception
	{
		for (IVariable local : thread.getTopStackFrame().getVariables())
			if (local.getName().equals(name))
				return local;
		return null;
	}

	/**
	 * Set Default Representation: a number local is offered in decimal and hexadecimal, and the one
	 * chosen made its type's default shows the type's other locals in it.
	 */
	@Test
	public void typesDefaultRepresentationShowsItsLocalsInIt() throws Exception
	{
		DebuggeeThread thread = prepare(program("a = 10\nb = 11\nc = 1\n")).getStoppingThread(); //$NON-NLS-1$
		thread.stepOver();
		thread.stepOver();
		ExprNodeBase a = (ExprNodeBase) local(thread, "a"); //$NON-NLS-1$
		Representation hexadecimal = a.getRepresentations()[1];
		assertEquals("Hexadecimal", hexadecimal.getName()); //$NON-NLS-1$
		fEngine.getLanguageInfo(a.getLanguageID()).getType(a.getTypeIndex()).setDefaultRepresentation(hexadecimal);
		assertEquals("0xB", local(thread, "b").getValue().getValueString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** An assembler source is the engine's assembler part: its view file keeps its name, by which its editor is chosen. */
	@Test
	public void assemblerSourceKeepsItsName() throws Exception
	{
		File source = File.createTempFile("prog", ".asm"); //$NON-NLS-1$ //$NON-NLS-2$
		source.deleteOnExit();
		Files.write(source.toPath(), "a = 1\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		Part part = prepare(source).getStoppingThread().getLocation().getViewFile().getPart();
		assertEquals(source.getName(), part.getLanguage().appendFileExtension(source.getName()));
	}

	/** A disabled (frozen) thread does not run on Resume; enabled again, it runs. */
	@Test
	public void disabledThreadDoesNotRun() throws Exception
	{
		DebuggeeProcess process = prepare(program());
		DebuggeeThread thread = process.getStoppingThread();
		process.setLineBreakpoint(true, new Location(thread.getLocation().getViewFile(), 4), null, new OptionalBreakpointData(), (com.ibm.debug.pdt.internal.epdc.EPDC_Request.EProperty) null);
		assertTrue(thread.canEnableDisableThread());
		fEngine.processRequest(new EReqThreadFreeze(thread.getId(), process.getEngineSession()));
		assertFalse(thread.isEnabled());
		thread.resume();
		assertEquals(1, thread.getLocation().getLineNumber());
		fEngine.processRequest(new EReqThreadThaw(thread.getId(), process.getEngineSession()));
		assertTrue(thread.isEnabled());
		thread.resume();
		assertEquals(4, thread.getLocation().getLineNumber());
	}

	/** A local that holds another local's address is a pointer; dereferenced, that local is its child. */
	@Test
	public void pointerDereferenceShowsTheLocalPointedAt() throws Exception
	{
		DebuggeeThread thread = prepare(program("a = 5\np = &a\nb = 1\n")).getStoppingThread(); //$NON-NLS-1$
		thread.stepOver();
		thread.stepOver();
		PointerExprNode p = (PointerExprNode) local(thread, "p"); //$NON-NLS-1$
		p.dereference();
		IVariable[] pointedAt = local(thread, "p").getValue().getVariables(); //$NON-NLS-1$
		assertEquals(1, pointedAt.length);
		assertEquals("a", pointedAt[0].getName()); //$NON-NLS-1$
		assertEquals("5", pointedAt[0].getValue().getValueString()); //$NON-NLS-1$
	}

	/** An array local ({@code list = [3, 9, 27]}) is an array node whose elements are its children. */
	@Test
	public void arrayLocalShowsItsElements() throws Exception
	{
		DebuggeeThread thread = prepare(program("list = [3, 9, 27]\nb = 1\n")).getStoppingThread(); //$NON-NLS-1$
		thread.stepOver();
		assertTrue(local(thread, "list") instanceof ArrayExprNode); //$NON-NLS-1$
		IVariable[] elements = local(thread, "list").getValue().getVariables(); //$NON-NLS-1$
		assertEquals(3, elements.length);
		assertEquals("[2]", elements[2].getName()); //$NON-NLS-1$
		assertEquals("27", elements[2].getValue().getValueString()); //$NON-NLS-1$
	}

	/** In the newer monitor format an array's elements come when asked for, and a chosen index range shows those elements only. */
	@Test(timeout = 60000)
	public void arrayLocalShowsTheIndexRangeChosen() throws Exception
	{
		DebuggeeThread thread = prepare(program("list = [3, 9, 27]\nb = 1\n"), "-qnewmonitors").getStoppingThread(); //$NON-NLS-1$ //$NON-NLS-2$
		thread.stepOver();
		ExprNode list = (ExprNode) local(thread, "list"); //$NON-NLS-1$
		assertEquals(3, list.getValue().getVariables().length);
		list.setIndexRange(1, 2);
		IVariable[] elements = list.getValue().getVariables();
		assertEquals(2, elements.length);
		assertEquals("[1]", elements[0].getName()); //$NON-NLS-1$
		assertEquals("27", elements[1].getValue().getValueString()); //$NON-NLS-1$
	}

	/** The engine names the exceptions its program throws; the one the user has it stop on stops the program at its throw. */
	@Test
	public void chosenExceptionStopsTheProgramAtItsThrow() throws Exception
	{
		DebuggeeProcess process = prepare(program("a = 1\nthrow Overflow\nthrow Missing\nb = 2\n")); //$NON-NLS-1$
		DebuggeeException[] exceptions = fEngine.getExceptions();
		assertEquals(2, exceptions.length);
		exceptions[1].setEnable(true);
		fEngine.changeExceptionStatus();
		process.run();
		assertTrue(process.getProcessStopInfo().isStoppedByException());
		assertEquals("Exception Missing thrown at line 3", process.getProcessStopInfo().getExceptionMsg()); //$NON-NLS-1$
		assertEquals(3, process.getStoppingThread().getLocation().getLineNumber());
	}

	/** The engine's local filters are listed; a chosen one hides its locals from the next locals request. */
	@Test
	public void chosenLocalFilterHidesItsLocals() throws Exception
	{
		DebuggeeThread thread = prepare(program("_t = 1\nx = 2\ny = 3\n")).getStoppingThread(); //$NON-NLS-1$
		thread.stepOver();
		thread.stepOver();
		assertTrue(local(thread, "_t") != null); //$NON-NLS-1$
		LocalFilter temporaries = fEngine.getLocalFilters()[0];
		assertEquals("Temporaries (_NAME)", temporaries.getFilterLabel()); //$NON-NLS-1$
		temporaries.enable();
		thread.stopMonitoringLocalVariables();
		assertEquals(null, local(thread, "_t")); //$NON-NLS-1$
		assertTrue(local(thread, "x") != null); //$NON-NLS-1$
	}

	/** Playback: recorded, the lines run are gone over backwards and forwards with their locals. */
	@Test
	public void playbackMovesBackAndForwardOverTheLinesRun() throws Exception
	{
		DebuggeeProcess process = prepare(program());
		DebuggeeThread thread = process.getStoppingThread();
		EPDC_EngineSession session = process.getEngineSession();
		assertTrue(session.getPlaybackOptions().length > 0);
		fEngine.processRequest(new EReqPlaybackStart(session, 1024, PlaybackOptionsUtilities.getPlaybackOptions(fEngine)));
		thread.stepOver();
		thread.stepOver();
		thread.stepOver();
		assertEquals("7", local(thread, "a").getValue().getValueString()); //$NON-NLS-1$ //$NON-NLS-2$
		ERepPlaybackControl back = (ERepPlaybackControl) fEngine.processRequest(new EReqPlaybackControl(session, 1));
		assertEquals(4, back.getNumberOfRecordedSteps());
		assertEquals(4, thread.getLocation().getLineNumber());
		assertEquals("1", local(thread, "a").getValue().getValueString()); //$NON-NLS-1$ //$NON-NLS-2$
		fEngine.processRequest(new EReqPlaybackControl(session, 1));
		fEngine.processRequest(new EReqPlaybackControl(session, 1));
		assertEquals(1, thread.getLocation().getLineNumber());
		for (int i = 0; i < 3; i++)
			fEngine.processRequest(new EReqPlaybackControl(session, 2));
		assertEquals(5, thread.getLocation().getLineNumber());
		assertEquals("7", local(thread, "a").getValue().getValueString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void contribute(IExtensionRegistry registry, String id, String path) throws Exception
	{
		try (InputStream in = new FileInputStream(path))
		{
			registry.addContribution(in, new RegistryContributor(id, id, null, null), false, id, null, TestRegistry.TOKEN);
		}
	}
}
