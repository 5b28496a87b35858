// Stand-in for the z/OS editors' parse controller (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.common.editor.parse;

/**
 * The parser behind a COBOL or PL/I editor; obtained from an editor part as an adapter.
 */
public interface IParseController
{
	/**
	 * @return the parse tree of the editor's source as last parsed, or null before the first
	 *         parse has finished
	 */
	public Object getCurrentAst();
}
