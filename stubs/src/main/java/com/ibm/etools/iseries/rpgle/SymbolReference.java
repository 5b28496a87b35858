// Stand-in for the RPG ILE language model's SymbolReference (outside code, not on any registry): a place in RPG
// source that names a symbol, a simple or a qualified name (DS.SUBF), whose base name is its last name token.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class SymbolReference extends ASTNode
{
	private final IToken baseNameToken;

	public SymbolReference(IToken leftIToken, IToken rightIToken, IToken baseNameToken)
	{
		super(leftIToken, rightIToken);
		this.baseNameToken = baseNameToken;
	}

	/** @return the token of the referenced name itself (the last name of a qualified name) */
	public IToken getBaseNameToken()
	{
		return baseNameToken;
	}

	private String name;
	private SymbolDefinition definition;

	/** Sets the name the reference spells (for a name made of several tokens, or none). */
	public void setName(String name)
	{
		this.name = name;
	}

	/** @return the referenced name as written (the last name of a qualified name), "" when there is none */
	public String getName()
	{
		if (name != null)
			return name;
		return (baseNameToken == null || baseNameToken.getIPrsStream() == null) ? "" : baseNameToken.toString(); //$NON-NLS-1$
	}

	/** @return the definition the name resolved to, or null when it names nothing declared */
	public SymbolDefinition getDefinition()
	{
		return definition;
	}

	/** Binds the reference to its definition and adds it to the definition's references. */
	public void setDefinition(SymbolDefinition definition)
	{
		this.definition = definition;
		if (definition != null && definition != this)
			definition.addReference(this);
	}

	/** @return whether the reference is a bare name that resolved to no declaration */
	public boolean isSimpleName()
	{
		return definition == null;
	}

	/** @return the 1-based line of the referenced name, -1 when it is not in the source */
	public int getCursorElement()
	{
		return (baseNameToken == null || baseNameToken.getIPrsStream() == null) ? -1 : baseNameToken.getLine();
	}

	/** @return the 1-based column of the referenced name in its line, -1 when it is not in the source */
	public int getCursorPosition()
	{
		if (baseNameToken == null || baseNameToken.getIPrsStream() == null)
			return -1;
		int line = baseNameToken.getLine();
		return baseNameToken.getStartOffset() - baseNameToken.getIPrsStream().getILexStream().getLineOffset(line - 1);
	}
}
