// Stand-in for the LPG parser runtime (no LPG runtime with this package is on Maven Central): only the members this program calls.
package lpg.runtime;

/**
 * Receives the messages of a lexer or parser.
 */
public interface IMessageHandler
{
	/**
	 * @param errorCode the message number
	 * @param msgLocation offset and length of the text the message is about (at least these two)
	 * @param errorLocation offset and length of the error itself
	 * @param filename the source's file name
	 * @param errorInfo the message's substitution values
	 */
	void handleMessage(int errorCode, int[] msgLocation, int[] errorLocation, String filename, String[] errorInfo);
}
