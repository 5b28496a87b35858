package com.ibm.etools.iseries.dds.tui.commands;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.command.Command;

/**
 * This class is used to link a GEF command to the EMF command stack.
 */
public class DesignerEmfWrapperForGefCommand
	implements Command
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009.";

	/**
	 * Every method delegates to this command. The constructor does not check it, so a null command
	 * fails on first use.
	 */
	org.eclipse.gef.commands.Command _gefCommand = null;

	/**
	 * Constructor.
	 * @param gefCommand The GEF command to be executed.
	 */
	public DesignerEmfWrapperForGefCommand(org.eclipse.gef.commands.Command gefCommand)
	{
		_gefCommand = gefCommand;
	}

	/**
	 * Returns the GEF command embedded in this emf command.
	 * @return The GEF command.
	 */
	public org.eclipse.gef.commands.Command unwrap()
	{
		return _gefCommand;
	}

	/**
	 * Returns the label from the GEF command.
	 * @see org.eclipse.gef.commands.Command#getLabel()
	 */
	public String getLabel()
	{
		return _gefCommand.getLabel();
	}

	/**
	 * Compare this command against the specified object.
	 * @param object The object.
	 * @return <i>true</i> if they are the same; otherwise, <i>false</i>
	 */
	public boolean equals(Object object)
	{
		// Equality, hash code and text all come from the GEF command. The wrapper therefore equals
		// whatever its GEF command equals.
		return _gefCommand.equals(object);
	}

	/**
	 * Returns the hash code for the underlying GEF command.
	 * @return The hashcode.
	 */
	public int hashCode()
	{
		return _gefCommand.hashCode();
	}

	/**
	 * Returns the toString for the underlying GEF command.
	 * @return The string.
	 */
	public String toString()
	{
		return _gefCommand.toString();
	}

	/*
	 *  The following test ensure that the emf-gef command, if applied on the emf cmd stack, can be 
	 *  undone if necessary.  This feat is accomplished by redirecting the action to the original
	 *  gef command.
	 *
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	/**
	 * Query whether the underlying GEF command can undo.
	 * @return <i>true</i> if it can; otherwise, <i>false</i>
	 * @see org.eclipse.emf.common.command.Command#canUndo()
	 */
	public boolean canUndo()
	{
		return _gefCommand.canUndo();
	}

	/**
	 * Execute the underlying GEF command.
	 * @see org.eclipse.emf.common.command.Command#execute()
	 */
	public void execute()
	{
		_gefCommand.execute();
	}

	/**
	 * Redo the underlying GEF command.
	 * @see org.eclipse.emf.common.command.Command#redo()
	 */
	public void redo()
	{
		_gefCommand.redo();
	}

	/**
	 * Undo the underlying GEF command.
	 * @see org.eclipse.emf.common.command.Command#undo()
	 */
	public void undo()
	{
		_gefCommand.undo();
	}

	/**
	 * Determine if the underlying GEF command can execute.
	 * @return <i>true</i> if it can; otherwise, <i>false</i>
	 * @see org.eclipse.emf.common.command.Command#canExecute()
	 */
	public boolean canExecute()
	{
		return _gefCommand.canExecute();
	}

	/**
	 * Chain the specified command to this command.
	 * @param command The command to chain.
	 * @return The command.
	 * @see org.eclipse.emf.common.command.Command#chain(org.eclipse.emf.common.command.Command)
	 */
	public Command chain(@SuppressWarnings("hiding") Command command)
	{
		// The argument is converted to GEF, chained on the GEF side, and the result converted
		// back. Wrappers are unwrapped rather than nested on the way.
		return DesignerCommandStackForEmf.convertToEmf(_gefCommand.chain(DesignerCommandStackForEmf.convertToGef(command)));
	}

	/**
	 * Dispose of the underlying GEF command.
	 * @see org.eclipse.emf.common.command.Command#dispose()
	 */
	public void dispose()
	{
		_gefCommand.dispose();
	}

	/**
	 * There are no affected objects.
	 * @return An empty collection.
	 * @see org.eclipse.emf.common.command.Command#getAffectedObjects()
	 */
	@SuppressWarnings("unchecked")
	public Collection getAffectedObjects()
	{
		// A new empty list is returned on each call, so changes to it do not affect the command.
		return new ArrayList();
	}

	/**
	 * Return the label for this command.
	 * @return The label.
	 * @see org.eclipse.emf.common.command.Command#getDescription()
	 */
	public String getDescription()
	{
		// The description is always the GEF command's label.
		return this.getLabel();
	}

	/**
	 * Return the result of this command; empty for this implementation.
	 * @return An empty collection.
	 * @see org.eclipse.emf.common.command.Command#getResult()
	 */
	@SuppressWarnings("unchecked")
	public Collection getResult()
	{
		return new ArrayList();
	}
}
