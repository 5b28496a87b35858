// Stand-in for the RPG ILE parser's ILexMessageHandler (outside code, not on any registry): a handler of the RPG
// lexer's messages.
package com.ibm.etools.iseries.rpgle.parser;

import org.eclipse.imp.parser.ILexer;

import lpg.runtime.IMessageHandler;

public interface ILexMessageHandler extends IMessageHandler
{
	/** Gives the handler the lexer whose messages it handles (it registers itself on the lexer's stream). */
	void setLexer(ILexer lexer);
}
