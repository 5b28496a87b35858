/*
 * Serves one coverage result as JSON over HTTP GET. doGet reads a type and an id, looks the result
 * up in ReportServerFactory.fResultsById, and hands it to ProcessCCResults, which adds summary
 * totals and a results array. createJSON walks the top-level files or modules, createJSONObject
 * fills each node's columns, and createChildJSONArray recurses into children, so the output
 * mirrors the item tree. Number-format and I/O failures are logged, and nothing further is
 * written.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.codecoverage.core.results.ICCCoverageDataBasic;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.tatt.internal.ui.TattPreferencePage;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Return JSON String for the results.
 *
 */
public class ResultServlet extends HttpServlet {

	private static final long serialVersionUID = 20180801L;

	/**
	 * Selects which top-level list becomes the "results" array: the result's files or its modules.
	 */
	enum ResultType {
		file, module;
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) {

		try {
			Map<String, String> queryParams = new HashMap<>();
			String typeParam = request.getParameter("type");
			String idParam = request.getParameter("id");
			// When either parameter is missing from the container's parsed set, the raw query
			// string is split by hand; pairs not of the form key=value are skipped.
			if (typeParam == null || idParam == null) {
				String queryString = request.getQueryString();
				String[] params = queryString == null ? new String[0] : queryString.split("&");
				for (String param : params) {
					// For "a=b=c" the split gives three parts and a maps to b; "type=" gives one
					// part, because split drops trailing empty strings, so it is skipped and type
					// stays null.
					String[] keyValue = param.split("=");
					if (keyValue.length > 1) {
						queryParams.put(keyValue[0], keyValue[1]);
					}
				}
				typeParam = queryParams.get("type");
				idParam = queryParams.get("id");
			}
			// A null or non-numeric id throws NumberFormatException here, which the catch below
			// logs, so no JSON is written.
			int id = Integer.parseInt(idParam);
			ResultType type = ResultType.file;
			// Only the exact value "module" selects modules; a missing or any other type falls
			// back to files.
			if (typeParam != null && typeParam.equals("module")) {
				type = ResultType.module;
			}
			// An id with no stored result gives null, and ProcessCCResults then returns an empty
			// object, so "{}" is sent.
			JSONObject json = ProcessCCResults(type, ReportServerFactory.fResultsById.get(id));
			response.getOutputStream().print(json.toString());
		} catch (NumberFormatException | IOException e) {
			ResultsViewPlugin.log(e);
		}

	}

	/**
	 * Returns JSON object from the results.
	 * 
	 * @param type
	 * @param results
	 * @return
	 */
	JSONObject ProcessCCResults(ResultType type, ICCResult results) {

		JSONObject json = new JSONObject();

		if (results != null) {

			int totalLines = 0;
			int totalCoveredLines = 0;

			// Totals are summed over every file whatever the requested type, so the file and
			// module views report the same totals.
			for (ICCFile file : results.getFiles()) {
				totalLines += file.getLines(false).length;
				totalCoveredLines += file.getLines(true).length;
			}

			if (type.equals(ResultType.file)) {
				json.put("results", createJSON(results.getFiles()));
			} else if (type.equals(ResultType.module)) {
				json.put("results", createJSON(results.getModules()));
			}
			json.put("thresholdDefault", TattPreferencePage.getThreshold());
			json.put("resultName", results.getName());
			json.put("resultDate", ReportUtilities.covertDateFormat(results.getInfo().getCreatedTime()));
			json.put("totalLines", totalLines);
			// Uncovered is the difference of the two sums; for example, 120 and 90 give 30.
			json.put("totalUncoveredLines", totalLines - totalCoveredLines);
			json.put("totalCoveredLines", totalCoveredLines);
			json.put("totalPercent", results.getPercentCoverage());
			json.put("elapsedTime", results.getInfo().getElapsedTime());
		}

		return json;

	}


	/**
	 * Build a JSON array structure for the results
	 * 
	 * @param results
	 * @return JSONArray
	 */
	@SuppressWarnings("unchecked")
	JSONArray createJSON(ICCTreeItem[] results) {

		JSONArray json = new JSONArray();

		for (ICCTreeItem item : results) {
			// Every tree item must also implement ICCCoverageDataBasic; otherwise this cast throws
			// ClassCastException, which doGet does not catch.
			ICCCoverageDataBasic itemData = (ICCCoverageDataBasic) item;
			JSONObject obj = createJSONObject(item, itemData);
			// Create new JSON array for the child and append it to parent
			json.add(createChildJSONArray(item.getChildren(), obj));
		}

		return json;
	}

	/**
	 * Populates the JSONObject details with column values
	 * 
	 * @param item
	 * @param itemData
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private JSONObject createJSONObject(ICCTreeItem item, ICCCoverageDataBasic itemData) {

		JSONObject obj = new JSONObject();

		obj.put("name", item.getName());
		obj.put("percent", itemData.getPercentCoverage());
		obj.put("coveredLines", itemData.getNumHitLines());
		obj.put("lines", itemData.getNumExecutableLines());
		// For example, 40 executable lines with 25 hit give 15 uncovered.
		obj.put("uncoveredLines", itemData.getNumExecutableLines() - itemData.getNumHitLines());
		obj.put("messages", createJSONMessagesArray(item.getMessages()));

		// Files carry their own id as fileId. Flow points carry their own id as fpId, plus their
		// file's id when they have one. Any other item gets neither id nor the source flag.
		if (item instanceof ICCFile) {
			obj.put("fileId", item.getID());
			obj.put("isSourceAvailable", ReportUtilities.isSourceAvailable((ICCSource) item));
		} else if (item instanceof ICCFlowPoint) {
			if (((ICCFlowPoint) item).getCCFile() != null) {
				obj.put("fileId", ((ICCFlowPoint) item).getCCFile().getID());
			}
			obj.put("fpId", item.getID());
			obj.put("isSourceAvailable", ReportUtilities.isSourceAvailable((ICCSource) item));
		}

		return obj;
	}

	@SuppressWarnings("unchecked")
	private JSONArray createJSONMessagesArray(String[] messages) {

		JSONArray msgs = new JSONArray();

		for (String msg : messages) {
			// Each stored message is passed through CCMessageUtilities.getMessage before it is
			// added, and the input order is kept.
			msgs.add(CCMessageUtilities.getMessage(msg));
		}

		return msgs;
	}

	/**
	 * Recursively build JSONObject for each child and add this to the parent.
	 * 
	 * @param items
	 * @return
	 */
	@SuppressWarnings("unchecked")
	JSONObject createChildJSONArray(ICCTreeItem[] items, JSONObject jsonObj) {

		// A leaf still gets an empty "children" array, because put runs even when items is empty.
		JSONArray children = new JSONArray();

		for (ICCTreeItem item : items) {
			ICCCoverageDataBasic itemData = (ICCCoverageDataBasic) item;
			JSONObject obj = createJSONObject(item, itemData);
			// recursively add child to each parent node
			createChildJSONArray(item.getChildren(), obj);
			children.add(obj);
		}

		jsonObj.put("children", children);

		return jsonObj;
	}

}
