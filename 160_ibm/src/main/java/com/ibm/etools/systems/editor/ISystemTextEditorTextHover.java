package com.ibm.etools.systems.editor;

import org.eclipse.jface.text.ITextHover;

/**
 * A hover of a system text editor, asked in turn by the editor's SystemTextEditorTextHoverDelegate.
 */
public interface ISystemTextEditorTextHover extends ITextHover
{
}
