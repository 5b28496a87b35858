/*
 * Answers a GET request by looking up two coverage results, current ("id") and previous
 * ("prevId"), in the map ReportServerFactory fills, and writing the JSON comparison that
 * CCResultTransformerUtilities builds from them as UTF-8 text.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.utilities.CCResultTransformerUtilities;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CompareServlet extends HttpServlet {
	private static final long serialVersionUID = 20181022L;
	
	public CompareServlet() { }
	
	public void doGet(HttpServletRequest reqest, HttpServletResponse response) {
		try {
			String typeParam = reqest.getParameter("type");
			int currentResultId = Integer.parseInt(reqest.getParameter("id"));
			int prevResultId = Integer.parseInt(reqest.getParameter("prevId"));

			// Any type value other than exactly "module", including a missing one, selects
			// per-file results; for example "type=Module" still gives file results because equals
			// is case-sensitive.
			ResultType resultType = ResultType.file;
			if (typeParam != null) {
				if (typeParam.equals("module")) {
					resultType = ResultType.module;
				} 
			}
			
			String json = CCResultTransformerUtilities.getCompareCCResult(ReportServerFactory.fResultsById.get(currentResultId), ReportServerFactory.fResultsById.get(prevResultId), resultType);
			// The encoding has to be set before getWriter is called, or the writer keeps the
			// container's default charset.
			response.setCharacterEncoding("UTF-8");
			response.getWriter().print(json); 
        } catch (IOException e) { 
        	ResultsViewPlugin.log(e);
        }
	}
}
