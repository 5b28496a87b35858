package com.ibm.etools.systems.editor;

import com.ibm.lpex.core.LpexView;

/**
 * Initializes each new LPEX view of a system text editor.
 */
public interface ILpexViewInitializer
{
	public void initializeLpexView(LpexView lpexView);
}
