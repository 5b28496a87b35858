// Stand-in for the LPG parser runtime (no LPG runtime with this package is on Maven Central): only the members this program calls.
package lpg.runtime;

/**
 * A node of a parse tree built by an LPG-generated parser.
 */
public interface IAst
{
	/** Walks the node and the nodes below it with the visitor. */
	public void accept(IAstVisitor v);
}
