// Stand-in for the LPG parser runtime (no LPG runtime with this package is on Maven Central): only the members this program calls.
package lpg.runtime;

/**
 * Visits a parse tree node by node; preVisit answering false skips the node.
 */
public interface IAstVisitor
{
	public boolean preVisit(IAst element);
	public void postVisit(IAst element);
}
