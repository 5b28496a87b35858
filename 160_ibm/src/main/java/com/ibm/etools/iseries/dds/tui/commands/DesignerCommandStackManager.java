package com.ibm.etools.iseries.dds.tui.commands;

/**
 * The command stack of a designer editor: one EMF command stack that the design page's GEF
 * commands run on too, so both share one undo history.
 */
public class DesignerCommandStackManager
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009.";

	protected DesignerCommandStackForEmf _commandStackEmf = new DesignerCommandStackForEmf();

	public DesignerCommandStackManager()
	{
		super();
	}

	/**
	 * @return the EMF command stack of the editor
	 */
	public DesignerCommandStackForEmf getEmfCommandStack()
	{
		return _commandStackEmf;
	}
}
