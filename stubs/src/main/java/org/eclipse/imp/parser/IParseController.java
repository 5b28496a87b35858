// Stand-in for the IDE Meta-tooling Platform's IParseController (outside code, not on Maven Central): parses the
// text of an editor into the language's model. Only the members this program calls.
package org.eclipse.imp.parser;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.imp.language.Language;

public interface IParseController
{
	/** Parses the text and returns the model made of it (also kept as the current model). */
	Object parse(String input, IProgressMonitor monitor);

	/** @return the model of the last parse, or null */
	Object getCurrentAst();

	Language getLanguage();

	/** @return the node of the current model at the source offset, or null */
	Object findNodeFromSourceOffset(int offset);

	/** @return the node a node refers to (the declaration of a name), or null */
	Object getLinkTarget(Object node);

	/** @return offset and length in the source of a node, or null when it is not in the source */
	int[] getSourceRange(Object node);
}
