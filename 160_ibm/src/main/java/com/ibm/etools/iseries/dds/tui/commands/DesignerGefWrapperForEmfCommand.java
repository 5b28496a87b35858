package com.ibm.etools.iseries.dds.tui.commands;

import org.eclipse.gef.commands.Command;

/**
 * Present a GEF command interpretation of the EMF command.  Because of equal support between both
 * of these command sets, it is desirable to have a lossless conversion interface to go between
 * both sides.
 */
public class DesignerGefWrapperForEmfCommand
	extends Command
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009.";

	org.eclipse.emf.common.command.Command _emfCommand = null;
	/**
	 * Once setLabel is called, getLabel returns the label set here, even a null one, instead of
	 * the EMF label.
	 */
	boolean _labelOverride = false;

	/**
	 * Constructor.
	 * @param emfCommand The EMF command to be executed.
	 */
	public DesignerGefWrapperForEmfCommand(org.eclipse.emf.common.command.Command emfCommand)
	{
		// A null command is rejected here so the delegating methods need no checks. Callers that
		// may hold null go through convertToGefIfNotNull.
		if (emfCommand == null)
			throw new NullPointerException();
		_emfCommand = emfCommand;
	}

	/**
	 * Returns the EMF command embedded in this GEF command.
	 * @return The EMF command.
	 */
	public org.eclipse.emf.common.command.Command unwrap()
	{
		return _emfCommand;
	}

	/**
	 * Determine if the EMF command can execute.
	 * @return <i>true</i> if it can; otherwise, <i>false</i>
	 * @see org.eclipse.emf.common.command.Command#canExecute()
	 */
	public boolean canExecute()
	{
		return _emfCommand.canExecute();
	}

	/**
	 * Determine if the EMF command can undo.
	 * @return <i>true</i> if it can; otherwise, <i>false</i>
	 * @see org.eclipse.emf.common.command.Command#canUndo()
	 */
	public boolean canUndo()
	{
		return _emfCommand.canUndo();
	}

	/**
	 * Chain the specified command to this command.
	 * @param command The command to chain.
	 * @return The command.
	 * @see org.eclipse.emf.common.command.Command#chain(org.eclipse.emf.common.command.Command)
	 */
	public Command chain(Command command)
	{
		// This is the mirror of the EMF wrapper's chain. The argument goes to EMF, is chained
		// there, and the result comes back as GEF.
		return DesignerCommandStackForEmf.convertToGef(_emfCommand.chain(DesignerCommandStackForEmf.convertToEmf(command)));
	}

	/**
	 * Dispose the EMF command.
	 * @see org.eclipse.emf.common.command.Command#dispose()
	 */
	public void dispose()
	{
		_emfCommand.dispose();
	}

	/**
	 * Test if the command is equivalent to the underlying EMF command.
	 * @param object The object.
	 * @return <i>true</i> if it is; otherwise, <i>false</i>
	 */
	public boolean equals(Object object)
	{
		// Equality is the EMF command's own, so the wrapper equals whatever its EMF command
		// equals. Another wrapper is compared by its EMF command.
		if (object instanceof DesignerGefWrapperForEmfCommand)
			object = ((DesignerGefWrapperForEmfCommand)object)._emfCommand;
		return _emfCommand.equals(object);
	}

	/**
	 * Returns the hash code of the underlying EMF command.
	 * @return The hash code.
	 */
	public int hashCode()
	{
		return _emfCommand.hashCode();
	}

	/**
	 * Executes the EMF command.
	 * @see org.eclipse.emf.common.command.Command#execute()
	 */
	public void execute()
	{
		_emfCommand.execute();
	}

	/**
	 * Redoes the EMF command.
	 * @see org.eclipse.emf.common.command.Command#redo()
	 */
	public void redo()
	{
		_emfCommand.redo();
	}

	/**
	 * Returns the string for the EMF command.
	 * @return The string.
	 */
	public String toString()
	{
		return _emfCommand.toString();
	}

	/**
	 * Undo the EMF command.
	 * @see org.eclipse.emf.common.command.Command#undo()
	 */
	public void undo()
	{
		_emfCommand.undo();
	}

	/**
	 * Return the debug label.
	 * @return The debug label.
	 * @see org.eclipse.gef.commands.Command#getDebugLabel()
	 */
	public String getDebugLabel()
	{
		return super.getDebugLabel();
	}

	/**
	 * Set the debug label.
	 * @param debugLabel The debug string.
	 * @see org.eclipse.gef.commands.Command#setDebugLabel(java.lang.String)
	 */
	public void setDebugLabel(String debugLabel)
	{
		super.setDebugLabel(debugLabel);
	}

	/**
	 * Returns the label set on this command if one was set; otherwise,
	 *  the EMF command's label.
	 */
	public String getLabel()
	{
		if (_labelOverride)
			return super.getLabel();
		return _emfCommand.getLabel();
	}

	/**
	 * Set the GEF command label.
	 * @param label The label.
	 */
	public void setLabel(String label)
	{
		_labelOverride = true;
		super.setLabel(label);
	}
}
