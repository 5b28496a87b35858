// Stand-in for the IMP runtime's ILexer (outside code, not on any registry): only the members this program calls.
package org.eclipse.imp.parser;

import lpg.runtime.ILexStream;

/**
 * A lexer of a language of the IMP runtime.
 */
public interface ILexer
{
	/** @return the character stream the lexer reads */
	ILexStream getILexStream();
}
