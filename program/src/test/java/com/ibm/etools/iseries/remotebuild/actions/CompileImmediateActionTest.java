/*
 * Checks the nested CompileListener of CompileImmediateAction, reached by reflection: built for a
 * member and a compile command, it receives one SystemRemoteCommand event and must then report the
 * events-file name that event carries.
 */
package com.ibm.etools.iseries.remotebuild.actions;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;

import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.internal.subsystems.shells.subsystems.SystemRemoteCommand;
import org.junit.Test;

import com.ibm.etools.iseries.remotebuild.RBLibrary;
import com.ibm.etools.iseries.remotebuild.RBMember;
import com.ibm.etools.iseries.remotebuild.RBSourceFile;

/**
 * A compile run at once listens for the command's event to learn the events file whose errors it
 * shows.
 */
public class CompileImmediateActionTest {

	@Test
	public void userDefinedCompileCommandFindsItsEventsFile() throws Exception {
		RBLibrary library = new RBLibrary("DEVLIB", 0, 0); //$NON-NLS-1$
		RBSourceFile file = new RBSourceFile("QRPGLESRC", 0, 0); //$NON-NLS-1$
		library.addChild(file);
		RBMember member = new RBMember("HELLO.RPGLE", 0, 0); //$NON-NLS-1$
		file.addChild(member);
		String command = "MYCRTPGM OBJ(DEVLIB/GREET) SRCMBR(HELLO)"; //$NON-NLS-1$

		// The listener is an inner class that is not public, so it is loaded by its binary name
		// and its constructor takes the enclosing action first.
		Class<?> listenerClass = Class.forName(CompileImmediateAction.class.getName() + "$CompileListener"); //$NON-NLS-1$
		Constructor<?> make = listenerClass.getDeclaredConstructor(CompileImmediateAction.class, RBMember.class, String.class);
		make.setAccessible(true);
		ISystemResourceChangeListener listener = (ISystemResourceChangeListener) make.newInstance(new CompileImmediateAction(), member, command);
		// The object GREET differs from the member HELLO, so the expected name matches the event's
		// info text rather than one built from the member.
		listener.systemResourceChanged(new SystemResourceChangeEvent(new SystemRemoteCommand(command, "DEVLIB/EVFEVENT(GREET)"), 0, null)); //$NON-NLS-1$

		assertEquals("DEVLIB/EVFEVENT(GREET)", listenerClass.getMethod("getEventsFileName").invoke(listener)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
