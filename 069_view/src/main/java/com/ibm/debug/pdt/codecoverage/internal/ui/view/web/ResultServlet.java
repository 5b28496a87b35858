package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.utilities.CCResultTransformerUtilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultServlet extends HttpServlet {
	private static final long serialVersionUID = 20180801L;
	
	public ResultServlet() {		
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		try {	
			Map<String,String> queryParams = new HashMap<String,String>();
			
			String typeParam = request.getParameter("type");
			String idParam = request.getParameter("id");
			
			// If either parameter is missing, the raw query string is split on "&" and "=", e.g.
			// "type=module&id=3"; pairs without a value are skipped, and the values are used as
			// they are, without URL decoding.
			if (typeParam == null || idParam == null) {
				/* Fall back to parsing the raw query string */
				String qString = request.getQueryString();
				String[] params = qString == null ? new String[0] : qString.split("&");
				for (String param : params) {
					String[] keyValue = param.split("=");
					if (keyValue.length > 1) {
						queryParams.put(keyValue[0], keyValue[1]);
					}
				}
				
				typeParam = queryParams.get("type");
				idParam = queryParams.get("id");
				
			}
			
			// A missing or non-numeric id throws NumberFormatException, which is logged and leaves
			// the response empty.
			int id = Integer.parseInt(idParam);
			
			ResultType resultType = ResultType.file; //add a default		
			if (typeParam != null) {
				if (typeParam.equals("module")) {
					resultType = ResultType.module;
				}
			}				

			String json = CCResultTransformerUtilities.getCCResult(ReportServerFactory.fResultsById.get(id), resultType);

			// Set before writing so non-ASCII text in the JSON is encoded as UTF-8.
			response.setCharacterEncoding("UTF-8");
			response.getWriter().print(json);
			
		} catch (NumberFormatException | IOException e) {
			ResultsViewPlugin.log(e);
		}
	}
}
