// Stand-in for the LPG parser runtime (no LPG runtime with this package is on Maven Central): only the members this program calls.
package lpg.runtime;

/**
 * The tokens a lexer made of a source, indexed from 0.
 */
public interface IPrsStream
{
	/** @return the token at the given index */
	IToken getIToken(int index);

	/** @return the number of tokens */
	int getSize();

	/** @return the character stream the tokens were made from */
	ILexStream getILexStream();
}
