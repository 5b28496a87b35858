package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * The root (QcdCLCmd) of a command definition; its child is the Cmd.
 */
class ClDocRoot extends ClDocNode
{
	ClDocRoot(ClAttributeList attrs)
	{
		super(attrs);
		setNodeType(1);
		setName("QcdCLCmd"); //$NON-NLS-1$
	}
}
