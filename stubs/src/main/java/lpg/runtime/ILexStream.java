// Stand-in for the LPG parser runtime (no LPG runtime with this package is on Maven Central): only the members this program calls.
package lpg.runtime;

/**
 * The characters of a source that a lexer reads, with the line structure of the text.
 */
public interface ILexStream
{
	/** @return the 1-based line of the character at the given offset */
	int getLine(int offset);

	/**
	 * @return the offset of the line end of the given 1-based line (-1 for line 0), so that
	 * offset - getLineOffset(line - 1) is the 1-based column of an offset on that line
	 */
	int getLineOffset(int line);

	/** @return the parse stream of the tokens made from this stream */
	IPrsStream getIPrsStream();

	/** Sets the handler that receives the lexer's messages on this stream. */
	void setMessageHandler(IMessageHandler handler);
}
