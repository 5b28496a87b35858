// Stand-in for the RPG ILE language model's DeclStatement (outside code, not on any registry): a statement that declares a
// name (a D, P or F specification or its free-form DCL-x). Only the members this program calls.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class DeclStatement extends Statement
{
	private final IToken name;

	public DeclStatement(IToken leftIToken, IToken rightIToken, IToken name)
	{
		super(leftIToken, rightIToken);
		this.name = name;
	}

	/** @return the token of the declared name */
	public IToken getName()
	{
		return name;
	}

	/** @return the line of the declared name, the line that holds the declaration's specification */
	public int getMainLine()
	{
		return name.getLine();
	}
}
