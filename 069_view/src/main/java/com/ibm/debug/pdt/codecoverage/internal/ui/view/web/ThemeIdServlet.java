/*
 * Tells the web UI whether the workbench uses the dark theme. It reads "themeid" from the
 * instance-scope theme preferences and writes "dark" or "light" wrapped in ThemeIdSerializable and
 * serialized by Gson.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.google.gson.Gson;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.model.ThemeIdSerializable;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

public class ThemeIdServlet extends HttpServlet {
	/* This servlet will return the id of the current theme of Eclipse (light or dark) */
	
	private static final long serialVersionUID = 20210825L;
	
	private static final String THEME_ID_DARK = "org.eclipse.e4.ui.css.theme.e4_dark";

	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		try {
			IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.css.swt.theme");
			
			// A missing key yields "DEFAULT", which does not start with the dark id and so maps to
			// "light". Because startsWith is used, any id that begins with the dark id, even with
			// a suffix, counts as dark.
			String curTheme = prefs.get("themeid", "DEFAULT");
			String themeIdString = curTheme.startsWith(THEME_ID_DARK) ? "dark" : "light";
			
			ThemeIdSerializable themeId = new ThemeIdSerializable(themeIdString);
			
			response.getOutputStream().print(new Gson().toJson(themeId));
		} catch (IOException e) {
			ResultsViewPlugin.log(e);
		}
	}

}
