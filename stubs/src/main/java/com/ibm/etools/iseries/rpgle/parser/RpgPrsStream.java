// Stand-in for the RPG ILE parser's RpgPrsStream (outside code, not on any registry): the text of an RPG source with
// its lines, and the tokens the lexer made of it. It serves as the character stream of its tokens as well.
package com.ibm.etools.iseries.rpgle.parser;

import java.util.ArrayList;
import java.util.List;

import lpg.runtime.ILexStream;
import lpg.runtime.IMessageHandler;
import lpg.runtime.IPrsStream;
import lpg.runtime.IToken;

public class RpgPrsStream implements IPrsStream, ILexStream
{
	private final String text;
	/** Offsets of the line feeds ending the lines; the last line may end without one. */
	private final List<Integer> lineEnds = new ArrayList<Integer>();
	private final List<IToken> tokens = new ArrayList<IToken>();
	private IMessageHandler messageHandler;
	private Object lexedSource;

	public RpgPrsStream(String text)
	{
		this.text = text;
		for (int i = 0; i < text.length(); i++)
			if (text.charAt(i) == '\n')
				lineEnds.add(i);
		if (text.isEmpty() || text.charAt(text.length() - 1) != '\n')
			lineEnds.add(text.length());
	}

	/** @return the whole source text */
	public String getText()
	{
		return text;
	}

	/** Appends a token to the stream and gives it the next index. */
	public void addToken(RpgToken token)
	{
		token.setTokenIndex(tokens.size());
		tokens.add(token);
	}

	public IToken getIToken(int index)
	{
		return tokens.get(index);
	}

	public int getSize()
	{
		return tokens.size();
	}

	public ILexStream getILexStream()
	{
		return this;
	}

	public IPrsStream getIPrsStream()
	{
		return this;
	}

	public void setMessageHandler(IMessageHandler handler)
	{
		messageHandler = handler;
	}

	/** Keeps what a lexer made of the text, for the parser that builds the model of the tokens (null: nothing). */
	public void setLexedSource(Object lexedSource)
	{
		this.lexedSource = lexedSource;
	}

	/** @return what a lexer made of the text and no parser has taken yet, or null */
	public Object getLexedSource()
	{
		return lexedSource;
	}

	/** @return the handler of the lexer's messages, or null */
	public IMessageHandler getMessageHandler()
	{
		return messageHandler;
	}

	/** @return the number of lines of the text */
	public int getLineCount()
	{
		return lineEnds.size();
	}

	public int getLine(int offset)
	{
		int low = 0, high = lineEnds.size() - 1;
		while (low < high)
		{
			int mid = (low + high) / 2;
			if (lineEnds.get(mid) < offset)
				low = mid + 1;
			else
				high = mid;
		}
		return low + 1;
	}

	public int getLineOffset(int line)
	{
		if (line <= 0)
			return -1;
		return lineEnds.get(Math.min(line, lineEnds.size()) - 1);
	}

	/**
	 * @return the offset, moved back from the line end(s) at the end of the text to the last
	 * character before them, so that a message at the end of the source lies on its last line
	 */
	public int adjustEndOffsetForFinalEol(int offset)
	{
		int last = text.length() - 1;
		while (last > 0 && (text.charAt(last) == '\n' || text.charAt(last) == '\r'))
			last--;
		return Math.max(0, Math.min(offset, last));
	}

	/** @return the text of the given 1-based line, without its line end */
	public String toRpgLineString(int line)
	{
		if (line < 1 || line > lineEnds.size())
			return ""; //$NON-NLS-1$
		String result = text.substring(getLineOffset(line - 1) + 1, lineEnds.get(line - 1));
		return result.endsWith("\r") ? result.substring(0, result.length() - 1) : result; //$NON-NLS-1$
	}

	/** @return the characters of the line from index first to index last (0-based, both included), "" where the line ends before */
	public String substringFromColumns(String line, int first, int last)
	{
		int begin = Math.max(0, Math.min(first, line.length()));
		int end = Math.max(begin, Math.min(last + 1, line.length()));
		return line.substring(begin, end);
	}

	/** @return the characters of the line from index first (0-based) on, "" where the line ends before */
	public String substringFromColumn(String line, int first)
	{
		return line.substring(Math.max(0, Math.min(first, line.length())));
	}

	/**
	 * @return the lines around a position, for messages: up to the given number of lines before and after the
	 * position's line, each with its line number, the position's line marked with "&gt;"
	 */
	public String getContextOfOffset(org.eclipse.jface.text.Position position, int lines)
	{
		if (position == null)
			return ""; //$NON-NLS-1$
		int line = getLine(Math.max(0, Math.min(position.getOffset(), text.length())));
		StringBuilder result = new StringBuilder();
		for (int i = Math.max(1, line - lines); i <= Math.min(getLineCount(), line + lines); i++)
		{
			if (result.length() > 0)
				result.append(System.lineSeparator());
			result.append(i == line ? '>' : ' ').append(i).append(": ").append(toRpgLineString(i)); //$NON-NLS-1$
		}
		return result.toString();
	}
}
