package com.ibm.etools.systems.editor;

/**
 * A parser of a system text editor that names the language of the source.
 */
public interface ISystemTextEditorParser
{
	public String getLanguage();
}
