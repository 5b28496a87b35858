package com.ibm.etools.iseries.dds.tui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import java.util.EventObject;

import org.junit.Test;

public class DesignerCommandStackForEmfTest {

	static class Counter extends Command {
		int value;
		Counter() { super("count"); } //$NON-NLS-1$
		public void execute() { value++; }
		public void undo() { value--; }
	}

	/** A designer command run through the GEF view of the EMF stack: execute, undo, redo, save state. */
	@Test
	public void gefCommandsRunOnTheEmfStack() {
		DesignerCommandStackForEmf stack = new DesignerCommandStackForEmf();
		CommandStack gef = stack.getGefCommandStack();
		Counter counter = new Counter();

		gef.execute(counter);
		assertEquals(1, counter.value);
		assertTrue(gef.isDirty());
		// The command comes back as itself, not wrapped a second time.
		assertSame(counter, gef.getUndoCommand());

		gef.undo();
		assertEquals(0, counter.value);
		assertSame(counter, gef.getRedoCommand());
		gef.redo();
		assertEquals(1, counter.value);

		gef.markSaveLocation();
		assertFalse(gef.isDirty());
	}

	/** pop drops the top command without undoing it. */
	@Test
	public void popDropsTheTopCommand() {
		DesignerCommandStackForEmf stack = new DesignerCommandStackForEmf();
		Counter counter = new Counter();
		stack.getGefCommandStack().execute(counter);
		stack.pop();
		assertEquals(1, counter.value);
		assertNull(stack.getGefCommandStack().getUndoCommand());
		stack.pop();
	}

	/** A listener registered on the GEF view is told when a command is executed and undone. */
	@Test
	public void gefListenersAreToldOfChanges() {
		DesignerCommandStackForEmf stack = new DesignerCommandStackForEmf();
		final int[] changes = { 0 };
		stack.getGefCommandStack().addCommandStackListener(new CommandStackListener() {
			public void commandStackChanged(EventObject event) { changes[0]++; }
		});
		stack.getGefCommandStack().execute(new Counter());
		assertEquals(1, changes[0]);
		stack.getGefCommandStack().undo();
		assertEquals(2, changes[0]);
	}
}
