package com.ibm.debug.spd.java.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.SPDDebugTarget;
import com.ibm.debug.spd.internal.core.SPDSQLStackFrame;
import com.ibm.debug.spd.internal.core.SPDStartupInfo;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.psmd.PSMDJavaStackFrame;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.java.internal.JVMConnection;
import com.ibm.debug.spd.sql.internal.core.SQLLanguageCategorizer;

import java.lang.reflect.Proxy;

import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.junit.Test;

/**
 * A stored procedure thread that stops in its Java routine: the JVM frames of the routine replace
 * the routine's frame from the session manager on top of the SQL frames.
 */
public class JavaDebugThreadServiceTest {

	private static IJavaStackFrame javaFrame(String type, String method) {
		return (IJavaStackFrame) Proxy.newProxyInstance(JavaDebugThreadServiceTest.class.getClassLoader(),
				new Class[] { IJavaStackFrame.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					case "getDeclaringTypeName": return type;
					case "getMethodName": return method;
					case "getAdapter": return args[0] == IJavaStackFrame.class ? proxy : null;
					case "hashCode": return System.identityHashCode(proxy);
					case "equals": return proxy == args[0];
					case "toString": return type + "." + method;
					default: return null;
					}
				});
	}

	@Test
	public void aStopInTheJvmShowsTheJavaFramesInPlaceOfTheRoutineFrameAndASkippedStopRunsOn() throws Exception {
		SPDDebugTarget target = new SPDDebugTarget(new SPDStartupInfo("jdbc:db2://host:50000/SAMPLE"));
		// the session manager knows the Java routine J1: method run of class com.acme.JavaSp
		PSMDRoutine routine = new PSMDRoutine("J1", "S", "JSP", "S", "JSP", 0, 1, "", "");
		routine.setRoutineInfo(null, "", "", "run", "com.acme.JavaSp", 0, 0);
		ClientSessionManager csm = new ClientSessionManager(null) {
			@Override
			public PSMDRoutine getRoutineByRid(String rid) {
				return "J1".equals(rid) ? routine : super.getRoutineByRid(rid);
			}
		};
		target.setClientSessionManager(csm, "1");
		SPDThread thread = target.newProcedure(null, null, new String[0], "1");

		// the session manager's stack: the Java routine called by an SQL procedure
		JavaDebugThreadService service = new JavaDebugThreadService();
		PSMDJavaStackFrame model = new PSMDJavaStackFrame("1", "J1", 2, "", "");
		service.updateCallStackFrame(null, model, 0, SPDThread.CS_STATE_STOP, thread);
		SPDSQLStackFrame sqlFrame = new SPDSQLStackFrame(thread, new PSMDStackFrame("1", "0.S.P.", 1));
		thread.getStackFrameList().add(sqlFrame);
		SPDJavaStackFrame routineFrame = (SPDJavaStackFrame) thread.getStackFrameList().get(0);

		// the JVM thread stopped (end of a step) in a helper that the routine's method called
		IJavaStackFrame helper = javaFrame("com.acme.Helper", "compute");
		IJavaStackFrame spMethod = javaFrame("com.acme.JavaSp", "run");
		IJavaStackFrame invoker = javaFrame("com.acme.Invoker", "invoke");
		int[] resumes = new int[1];
		IJavaThread jvmThread = (IJavaThread) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IJavaThread.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					case "getStackFrames": return new IStackFrame[] { helper, spMethod, invoker };
					case "resume": resumes[0]++; return null;
					case "isSuspended": return Boolean.TRUE;
					case "hashCode": return System.identityHashCode(proxy);
					case "equals": return proxy == args[0];
					default: return null;
					}
				});
		JVMConnection jvm = new JVMConnection("localhost", "8000");

		service.setSuspendedJava(jvm, jvmThread, null, false, true, thread);

		assertTrue(thread.isSuspended());
		IStackFrame[] frames = thread.getStackFrames();
		assertEquals(3, frames.length);
		assertSame(helper, ((SPDJavaStackFrame) frames[0]).getSubStackFrame());
		assertSame(routineFrame, frames[1]);
		assertSame(spMethod, routineFrame.getSubStackFrame());
		assertSame(jvm, routineFrame.getJVMConnection());
		assertSame(sqlFrame, frames[2]);
		assertSame(frames[0], JavaDebugThreadService.getExistingTopJavaStackFrame(thread));
		// the thread and its routine frame are Java's, the SQL frame stays SQL's
		assertEquals("Java", new JavaLanguageCategorizer().getLanguage(thread));
		SQLLanguageCategorizer sql = new SQLLanguageCategorizer();
		assertNull(sql.getLanguage(thread));
		assertNull(sql.getLanguage(model));
		assertNull(sql.getLanguage(frames[0]));
		assertEquals("SQL", sql.getLanguage(frames[2]));
		assertEquals(0, resumes[0]);

		// after a Java to Java call the session manager asks to skip the next stop in the JVM
		thread.setSkipNextJavaSuspend(true);
		service.setSuspendedJava(jvm, jvmThread, null, false, true, thread);
		assertEquals(1, resumes[0]);
		assertFalse(thread.isSkipNextJavaSuspend());
	}
}
