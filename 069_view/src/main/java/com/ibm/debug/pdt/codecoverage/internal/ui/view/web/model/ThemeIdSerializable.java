package com.ibm.debug.pdt.codecoverage.internal.ui.view.web.model;

/**
 * The current workbench theme ("light" or "dark") as sent to the web report by ThemeIdServlet.
 * Gson writes the field name as the JSON key.
 */
public class ThemeIdSerializable
{
	private String themeId;

	public ThemeIdSerializable(String themeId)
	{
		this.themeId = themeId;
	}
}
