// Stand-in for the RPG ILE parser's RPGParser (outside code, not on any registry): builds the model of the tokens that
// RpgExpLexer put in the parse stream of its character stream.
package com.ibm.etools.iseries.rpgle.parser;

import lpg.runtime.ILexStream;
import lpg.runtime.IPrsStream;
import lpg.runtime.Monitor;

public class RPGParser
{
	private final ILexStream lexStream;

	public RPGParser(ILexStream lexStream)
	{
		this.lexStream = lexStream;
	}

	/** @return the parse stream the lexer is to fill */
	public IPrsStream getIPrsStream()
	{
		return lexStream.getIPrsStream();
	}

	/**
	 * @param monitor asked first whether to stop
	 * @param maxErrors the number of syntax errors to recover from; the line-based parse skips what it does not know
	 *            and reports none
	 * @return the RPGModel of the lexed tokens, or null when the run was stopped or nothing was lexed
	 */
	public Object parser(Monitor monitor, int maxErrors)
	{
		if (monitor != null && monitor.isCancelled())
			return null;
		IPrsStream prsStream = getIPrsStream();
		return prsStream instanceof RpgPrsStream ? RPGParseController.parseLexed((RpgPrsStream) prsStream) : null;
	}
}
