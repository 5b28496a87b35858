// Stand-in for the RPG ILE parser's RpgExpLexer (outside code, not on any registry): the lexer of an RPG source. It
// keeps the source's text and settings, and fills the tokens of a parse stream with the line-based parse of
// RPGParseController (RPGParser then builds the model of them).
package com.ibm.etools.iseries.rpgle.lexer;

import org.eclipse.imp.parser.ILexer;

import com.ibm.etools.iseries.rpgle.parser.RPGParseController;
import com.ibm.etools.iseries.rpgle.parser.RpgPrsStream;

import lpg.runtime.ILexStream;
import lpg.runtime.IPrsStream;
import lpg.runtime.Monitor;

public class RpgExpLexer implements ILexer
{
	private final boolean hasSequenceNumbers;
	private final String specialChars;
	private RpgPrsStream stream;
	private String fileName;

	/**
	 * @param input the source text (null: none yet, see reset)
	 * @param hasSequenceNumbers whether the lines start with sequence number and date (12 columns)
	 * @param specialChars the characters besides letters, digits and _ that names may hold (those of the source's
	 *            CCSID)
	 * @param ccsid the source's CCSID, whose variant characters specialChars already names
	 */
	public RpgExpLexer(char[] input, boolean hasSequenceNumbers, String specialChars, int ccsid)
	{
		this.hasSequenceNumbers = hasSequenceNumbers;
		this.specialChars = specialChars;
		reset(input == null ? new char[0] : input, null);
	}

	/** Starts over on the given text, read from the file of the given name. */
	public void reset(char[] input, String fileName)
	{
		this.stream = new RpgPrsStream(new String(input));
		this.fileName = fileName;
	}

	public ILexStream getILexStream()
	{
		return stream;
	}

	/**
	 * Fills the parse stream (the lexer's own stream, as RPGParser hands it out) with the tokens of the text, unless
	 * the monitor asks to stop first. The messages go to the stream's message handler.
	 */
	public void lexer(Monitor monitor, IPrsStream prsStream)
	{
		if (monitor != null && monitor.isCancelled())
			return;
		RpgPrsStream target = (RpgPrsStream) prsStream;
		RPGParseController controller = new RPGParseController();
		controller.setHasSequenceNumbers(hasSequenceNumbers);
		controller.setSpecialChars(specialChars);
		controller.setFileName(fileName);
		controller.setMessageHandler(target.getMessageHandler());
		controller.lex(target);
	}
}
