// Stand-in for the Web Tools source editing framework's ISourceEditingTextTools (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.sse.ui.internal.provisional.extensions;

/** Tools a source editor offers on its text; a source editor adapts to it. */
public interface ISourceEditingTextTools {
}
