package com.ibm.etools.systems.editor;

/**
 * A language (its parser) that tells which source lines can hold a breakpoint.
 */
public interface ISystemTextEditorDebugContributor
{
	/** Whether a breakpoint can be set on the line (1-based element number). */
	public boolean isLineDebuggable(int iLine);

	/** Tells the language whether the editor shows debug information now. */
	public void setDebugMode(boolean bDebugMode);
}
