// Stand-in for the LPG parser runtime (no LPG runtime with this package is on Maven Central): only the members this program calls.
package lpg.runtime;

/**
 * A token of a parse stream: its place in the source text and in the stream.
 */
public interface IToken
{
	/** @return the offset of the token's first character in the source text */
	int getStartOffset();

	/** @return the offset of the token's last character in the source text */
	int getEndOffset();

	/** @return the 1-based line of the token's first character */
	int getLine();

	/** @return the index of the token in its parse stream */
	int getTokenIndex();

	/** @return the parse stream that holds the token */
	IPrsStream getIPrsStream();
}
