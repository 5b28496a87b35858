package com.ibm.etools.iseries.dds.tui.commands;

import com.ibm.etools.tui.ui.commands.EmfWrapperForGefCommand;

import java.util.ConcurrentModificationException;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;

/**
 * This class acts as a bridge between EMF (editing domain) and GEF (utilized by RD).
 * Operations sent to the ancestor are interpreted and subsequently fired to their correct
 * stack.
 */
public class DesignerCommandStackForEmf
	extends BasicCommandStack
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009.";

	protected CommandStack gefCommandStack = null;

	/**
	 * Constructor.
	 */
	public DesignerCommandStackForEmf()
	{
		super();
		// One GEF view is created per stack. It shares this stack's command list, undo position
		// and save state.
		gefCommandStack = new GEFCommandStack();
	}

	/**
	 * Convert the specified EMF command to a GEF command object.
	 * <p>
	 * This API checks to see if the emf command is the result of an original conversion.  In such case the
	 * actual gef command is returned.
	 * </p>
	 * @param emfCommand The command to convert.
	 * @return The converted command.
	 */
	protected static Command convertToGef(org.eclipse.emf.common.command.Command emfCommand)
	{
		// An EMF command that came from a GEF command is unwrapped instead of wrapped again, so
		// repeated crossings do not nest wrappers.
		if (emfCommand instanceof EmfWrapperForGefCommand)
			return ((EmfWrapperForGefCommand)emfCommand).unwrap();
		return new DesignerGefWrapperForEmfCommand(emfCommand);
	}

	/**
	 * Convert the specified GEF command to an EMF command object.
	 * <p>
	 * This API checks to see if the gef command is the result of an original conversion.  In such case the
	 * actual emf command is returned.
	 * </p>
	 * @param gefCommand The command to convert.
	 * @return The converted command.
	 */
	protected static org.eclipse.emf.common.command.Command convertToEmf(Command gefCommand)
	{
		// A GEF wrapper is unwrapped back to its EMF command instead of being wrapped a second
		// time.
		if (gefCommand instanceof DesignerGefWrapperForEmfCommand)
			return ((DesignerGefWrapperForEmfCommand)gefCommand).unwrap();
		return new EmfWrapperForGefCommand(gefCommand);
	}

	/**
	 * Returns the GEF command stack instance that is linked to this command stack.
	 * @return The command stack instance.
	 */
	public CommandStack getGefCommandStack()
	{
		return this.gefCommandStack;
	}

	/**
	 * Notify the EMF listeners and the listeners registered on the GEF command stack.
	 */
	protected void notifyListeners()
	{
		super.notifyListeners();
		if (gefCommandStack instanceof GEFCommandStack)
			((GEFCommandStack)gefCommandStack).notifyGefListeners();
	}

	/**
	 * The GEF command stack class.  Translates the GEF operations into the corresponding operations
	 * of the EMF command stack.
	 */
	public class GEFCommandStack
		extends CommandStack
	{
		/**
		 * Add a listener to be notified when the stack undergoes a change in its state.
		 * @param listener The listener.
		 */
		public void addCommandStackListener(CommandStackListener listener)
		{
			// Listeners go into the GEF stack's own list, separate from the EMF stack's listeners.
			listeners.add(listener);
		}

		/**
		 * Tests if the EMF command stack can redo.
		 * @return <i>true</i> if it can, <i>false</i> otherwise.
		 */
		public boolean canRedo()
		{
			return DesignerCommandStackForEmf.this.canRedo();
		}

		/**
		 * Tests if the EMF command stack can undo.
		 * @return <i>true</i> if it can; otherwise, <i>false</i>
		 */
		public boolean canUndo()
		{
			return DesignerCommandStackForEmf.this.canUndo();
		}

		/**
		 * Execute the command.
		 * @param command The command to execute.
		 */
		@SuppressWarnings("unused")
		public void execute(Command command)
		{
			try
			{
				// A ConcurrentModificationException is dropped here, so the GEF caller gets no
				// signal that execution stopped.
				DesignerCommandStackForEmf.this.execute(convertToEmf(command));
			}
			catch (ConcurrentModificationException e)
			{
				// Ignored.
			}
		}

		/** 
		 * Clear the stack.
		 */
		public void flush()
		{
			DesignerCommandStackForEmf.this.flush();
		}

		/**
		 * Returns the list of commands.
		 * @return The command list.
		 */
		public Object[] getCommands()
		{
			// This is the EMF list itself, including commands above top kept for redo. Its entries
			// are EMF commands, not converted to GEF.
			return commandList.toArray();
		}

		/**
		 * Convert the command from the EMF command stack to be employed by our GEF command stack.
		 * @return The redo command.
		 */
		public Command getRedoCommand()
		{
			// Null means there is nothing to redo. It must not be converted, since the GEF wrapper
			// rejects a null command.
			return convertToGefIfNotNull(DesignerCommandStackForEmf.this.getRedoCommand());
		}

		/**
		 * Convert the command from the EMF command stack to be employed by our GEF command stack.
		 * @return The undo command.
		 */
		public Command getUndoCommand()
		{
			return convertToGefIfNotNull(DesignerCommandStackForEmf.this.getUndoCommand());
		}

		/**
		 * Test if the stack has changed its state.
		 * @return <i>true</i> if the model has been changed since the
		 *          previous saved state
		 */
		public boolean isDirty()
		{
			// Dirty state is the EMF stack's save-needed flag.
			return DesignerCommandStackForEmf.this.isSaveNeeded();
		}

		/**
		 * Set a flag to indicate that the model has been saved.
		 */
		public void markSaveLocation()
		{
			DesignerCommandStackForEmf.this.saveIsDone();
		}

		/**
		 * Notify listeners.
		 */
		protected void notifyListeners()
		{
			DesignerCommandStackForEmf.this.notifyListeners();
		}

		/**
		 * Notify the listeners held in the GEF stack's own list.
		 */
		private void notifyGefListeners()
		{
			super.notifyListeners();
		}

		/**
		 * Execute the emf redo.
		 */
		public void redo()
		{
			DesignerCommandStackForEmf.this.redo();
		}

		/**
		 * Remove a listener.
		 * @param listener The listener.
		 */
		public void removeCommandStackListener(CommandStackListener listener)
		{
			listeners.remove(listener);
		}

		/**
		 * Execute the emf undo.
		 */
		public void undo()
		{
			DesignerCommandStackForEmf.this.undo();
		}

		/**
		 * Convert the specified EMF command to a GEF command object.
		 * @param emfCommand The command to convert.
		 * @return The converted command; <i>null</i> if the command is <i>null</i>.
		 */
		public Command convertToGefIfNotNull(org.eclipse.emf.common.command.Command emfCommand)
		{
			if (emfCommand == null)
				return null;
			return convertToGef(emfCommand);
		}

	};

	/**
	 * Pop the top command off of the emf command list.
	 */
	public void pop()
	{
		// top is -1 when no command is left to undo.
		if (top == -1)
			return;

		// The top command is removed without undo or dispose. For example, with [a, b, c] and top
		// 1, b goes, giving [a, c] with top 0, and c stays the redo entry.
		commandList.remove(top--);
	}
}
