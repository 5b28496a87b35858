package com.ibm.debug.pdt.ui;

/**
 * Implemented by the classes contributed to the editor decorations contributor extension point
 * (com.ibm.debug.pdt.ui.ieditordecorationscontributor).
 */
public interface IEditorDecorationsContributor
{
}
