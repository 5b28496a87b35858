// Stand-in for the structured source editor's NodeLocation (outside product, not on any registry): only the members this program calls.
package com.ibm.sse.editor.extensions.breakpoint;

/**
 * Offsets of the start and end tags of an element in the document text.
 */
public interface NodeLocation {

	int getStartTagStartOffset();

	int getEndTagStartOffset();
}
