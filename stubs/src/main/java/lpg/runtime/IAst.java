// Stand-in for the LPG parser runtime (no LPG runtime with this package is on Maven Central): only the members this program calls.
package lpg.runtime;

/**
 * A node of a parse tree built by an LPG-generated parser; this program passes it along without
 * calling into it.
 */
public interface IAst
{
}
