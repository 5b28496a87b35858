// Stand-in for the RPG ILE language model's Declaration (outside code, not on any registry): a declared name (a D or P
// specification, or its free-form DCL-x) with its keywords and the scope it lies in.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class Declaration extends SymbolDefinition implements IDeclaration
{
	private final KeywordContainer keywordContainer = new KeywordContainer();
	private Statement statement;
	private DataScope dataScope;

	public Declaration(IToken nameToken)
	{
		super(nameToken);
	}

	/** @return the keywords of the declaration */
	public KeywordContainer getKeywordContainer()
	{
		return keywordContainer;
	}

	public Statement getStatement()
	{
		return statement;
	}

	public void setStatement(Statement statement)
	{
		this.statement = statement;
	}

	/** @return the scope that holds the declaration */
	public DataScope getDataScope()
	{
		return dataScope;
	}

	public void setDataScope(DataScope dataScope)
	{
		this.dataScope = dataScope;
	}
}
