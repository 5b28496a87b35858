// Stand-in for the z/OS editors' editor adapter (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.common.editor;

/**
 * The COBOL or PL/I editor as the analysis tools see it; obtained from an editor part as an
 * adapter.
 */
public interface IEditorAdapter
{
}
