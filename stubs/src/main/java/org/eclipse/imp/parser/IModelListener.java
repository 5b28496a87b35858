// Stand-in for the IDE Meta-tooling Platform's IModelListener (outside code, not on Maven Central): told when the parse
// controller of an editor has a new model (null when the editor goes away).
package org.eclipse.imp.parser;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IModelListener
{
	void update(IParseController parseController, IProgressMonitor monitor);
}
