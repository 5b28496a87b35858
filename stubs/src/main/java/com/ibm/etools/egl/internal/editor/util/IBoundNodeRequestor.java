// Stand-in for the EGL tools (outside code, not on any registry): IBoundNodeRequestor, only the members this program calls.
package com.ibm.etools.egl.internal.editor.util;

import com.ibm.etools.edt.core.ast.Node;

/** Receives a compiled part and the node selected in it. */
public interface IBoundNodeRequestor {
	void acceptNode(Node boundPart, Node selectedNode);
}
