package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.utilities.CCResultTransformerUtilities;
import com.ibm.debug.pdt.tatt.internal.ui.TattPreferencePage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Returns the user's coverage threshold as JSON, e.g. {"thresholdDefault":80}, so the web report
 * marks the same items as below threshold as the results view does.
 */
public class PreferencesServlet extends HttpServlet {

	private static final long serialVersionUID = 20181120L;

	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		try {
			Map<String, Integer> prefs = new HashMap<String, Integer>();
			prefs.put("thresholdDefault", TattPreferencePage.getThreshold()); //$NON-NLS-1$
			response.setCharacterEncoding("UTF-8"); //$NON-NLS-1$
			response.getOutputStream().print(CCResultTransformerUtilities.gsonToJSON(prefs));
		} catch (IOException e) {
			ResultsViewPlugin.log(e);
		}
	}
}
