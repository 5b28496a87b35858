// Stand-in for the LPG parser runtime (no LPG runtime with this package is on Maven Central): only the members this program calls.
package lpg.runtime;

/**
 * Asked by a lexer or parser while it runs, so that the run can be given up.
 */
public interface Monitor
{
	/** @return whether the run is to stop */
	boolean isCancelled();
}
