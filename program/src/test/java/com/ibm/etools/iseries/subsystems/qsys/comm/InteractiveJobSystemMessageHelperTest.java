/*
 * Drives a real SWT display to check two things about the interactive job message dialogs. The
 * not-available dialog shows the message text and its connection's name, and only a connect event
 * for its own host closes it. The busy dialog, once closed by its button, keeps its answer when a
 * later event for its host arrives. Each test queues display.timerExec callbacks before calling
 * helper.run(). The callbacks can only fire while run() is dispatching events, so they act on the
 * open dialog and then let run() return.
 */
package com.ibm.etools.iseries.subsystems.qsys.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.core.model.SystemProfile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The interactive job message: it names the connection, and its dialog closes by itself when its
 * connection's interactive job connects, not on events of other connections. Needs a display
 * (Xvfb where there is no screen).
 */
public class InteractiveJobSystemMessageHelperTest {

	private Display display;
	private Shell parent;

	@Before
	public void openDisplay() {
		try {
			// Reuses the display already bound to this thread when one exists, so a second test
			// does not try to create another.
			display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
		} catch (SWTError e) {
			// Where no display can be opened, for example with no screen, the assumption marks the
			// test as skipped instead of failed.
			assumeNoException(e);
		}
		// The parent shell is the test's own shell, and the loops below skip it so that only the
		// dialog's shells are examined.
		parent = new Shell(display);
	}

	@After
	public void closeDisplay() {
		if (parent != null)
			parent.dispose();
	}

	/**
	 * Walks the widget tree depth first and appends each Label's text in child order; a Shell is a
	 * Composite, so passing a shell covers the whole dialog.
	 */
	private static void collectTexts(Control control, List<String> texts) {
		if (control instanceof Label) texts.add(((Label) control).getText());
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				collectTexts(child, texts);
	}

	@Test
	public void noJobMessageNamesConnectionAndClosesOnlyWhenItsJobConnects() {
		IHost host = new Host(new SystemProfile("Default", true), null, "MYSYS", "mysys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// A second host with a different name, whose connect event must leave the first host's
		// dialog open.
		IHost other = new Host(new SystemProfile("Default", true), null, "OTHER", "other.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		InteractiveJobSystemMessageHelper helper = InteractiveJobSystemMessageHelper.getInteractiveJobNotAvailableHelper(host);
		List<String> texts = new ArrayList<String>();
		// A one-element array, because the lambda can't assign a captured local but can write into
		// an array it captures.
		boolean[] openAfterOtherEvent = new boolean[1];

		// At 300 ms the dialog is open: its label texts are gathered first, and only then is the
		// other host's connect event fired.
		display.timerExec(300, () -> {
			for (Shell s : display.getShells())
				if (s != parent) collectTexts(s, texts);
			RSEInteractiveJobHandler.getInstance().fireInteractiveJobEvent(new InteractiveJobEvent(InteractiveJobEvent.CONNECT_EVENT, other));
		});
		display.timerExec(600, () -> {
			// More than one shell, the parent plus the dialog, means the other host's event did
			// not close the dialog.
			openAfterOtherEvent[0] = display.getShells().length > 1;
			// The dialog's own host's connect event is expected to close it, which ends run().
			RSEInteractiveJobHandler.getInstance().fireInteractiveJobEvent(new InteractiveJobEvent(InteractiveJobEvent.CONNECT_EVENT, host));
		});
		helper.run();

		assertTrue("the dialog stays open on another connection's event", openAfterOtherEvent[0]); //$NON-NLS-1$
		// -1 means that no button closed the dialog; the event closed it.
		assertEquals(-1, helper.getButtonPressedId());
		String shown = String.join("\n", texts); //$NON-NLS-1$
		// The joined label texts are passed as the assertion message, so a failure prints what the
		// dialog showed.
		assertTrue(shown, shown.contains(com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandResources.MSG_COMM_NO_IJOB));
		assertTrue(shown, shown.contains("MYSYS")); //$NON-NLS-1$
	}

	/**
	 * Depth-first search that returns the first Button in child order, or null when the tree has
	 * none.
	 */
	private static Button findButton(Control control) {
		if (control instanceof Button) return (Button) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Button b = findButton(child);
				if (b != null) return b;
			}
		return null;
	}

	@Test
	public void dialogClosedByTheUserNoLongerHearsJobEvents() {
		IHost host = new Host(new SystemProfile("Default", true), null, "BUSYSYS", "busysys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		InteractiveJobSystemMessageHelper helper = InteractiveJobSystemMessageHelper.getInteractiveJobBusyHelper(host);

		// Pressing the first button is simulated by sending it a Selection event, as a click
		// would.
		display.timerExec(300, () -> {
			for (Shell s : display.getShells())
				if (s != parent) findButton(s).notifyListeners(SWT.Selection, new Event());
		});
		helper.run();
		// The answer is read before the event is fired, so it can be compared with the value read
		// afterwards.
		int pressed = helper.getButtonPressedId();
		RSEInteractiveJobHandler.getInstance().fireInteractiveJobEvent(new InteractiveJobEvent(InteractiveJobEvent.CONNECT_EVENT, host));

		// 1000 is the id expected from the dialog's first button.
		assertEquals(1000, pressed);
		// The answer must be unchanged after the event, which shows that the closed dialog no
		// longer reacts to job events.
		assertEquals("a later job event changed the answer", pressed, helper.getButtonPressedId()); //$NON-NLS-1$
	}
}
