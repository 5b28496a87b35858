/*
 * Answers the report page's compare request with JSON that sets two coverage results side by side.
 * doGet looks both result ids up in the map that ReportServerFactory fills and passes them to
 * ProcessCCResults. ProcessCCResults works out run totals and builds a sorted tree of files or
 * modules. createJSON and createChildJSONArray walk that tree and pair each item of the first
 * result with the same-named item of the second, and createJSONObject writes the counts for each
 * pair. The first result drives the output, so items found only in the second never appear.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.codecoverage.core.results.ICCCoverageDataBasic;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCModule;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CompareServlet extends HttpServlet {

	private static final long serialVersionUID = 20181022L;

	/**
	 * Picks the grouping of the tree; inside this class it hides the package's top-level
	 * ReportType.
	 */
	enum ReportType {
		file, module
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		try {
			String typeParam = request.getParameter("type");
			int id1 = Integer.parseInt(request.getParameter("id1"));
			int id2 = Integer.parseInt(request.getParameter("id2"));
			
			// Any type other than exactly "module", including a missing one, gives the file view.
			ReportType type = ReportType.file;
			if (typeParam != null && typeParam.equals("module")) {
				type = ReportType.module;
			}

			// An id that is not in the map gives null: a missing first result sends an empty
			// object, and a missing second result means no comparison.
			JSONObject json = ProcessCCResults(type, ReportServerFactory.fResultsById.get(id1),
					ReportServerFactory.fResultsById.get(id2));
			response.getOutputStream().print(json.toString());
		} catch (IOException e) {
			ResultsViewPlugin.log(e);
		}
	}

	/**
	 * results2 may be null; then every item is marked new and the previous totals stay 0.
	 */
	JSONObject ProcessCCResults(ReportType type, ICCResult results1, ICCResult results2) {
		JSONObject json = new JSONObject();

		if (results1 != null) {
			/* calculate file total values */
			int totalLines = 0;
			int totalCoveredLines = 0;
			// Current totals count the line arrays of each file. Previous totals come from the
			// second result's counters, and only for its files whose name equals a file of the
			// first.
			int prevTotalLines = 0;
			int prevTotalCoveredLines = 0;
			for (ICCFile file : results1.getFiles()) {
				totalLines += file.getLines(false).length; // returns all hit lines
				totalCoveredLines += file.getLines(true).length; // returns only lines with count gt0
				if (results2 != null) {
					for (ICCFile file2 : results2.getFiles()) {
						if (file2.getName().equals(file.getName())) {
							prevTotalLines += ((ICCCoverageDataBasic) file2).getNumExecutableLines();
							prevTotalCoveredLines += ((ICCCoverageDataBasic) file2).getNumHitLines();
						}
					}
				}
			}
			if (type.equals(ReportType.file)) {
				ICCFile[] sortedFiles = results1.getFiles();
				// The elements' natural ordering decides the order of the output; the array that
				// getFiles returns is itself sorted.
				Arrays.sort(sortedFiles);
				ICCFile[] sortedFiles2 = null;
				if (results2 != null) {
					sortedFiles2 = results2.getFiles();
					Arrays.sort(sortedFiles2);
				}
				json.put("results", createJSON(sortedFiles, sortedFiles2));
			} else if (type.equals(ReportType.module)) {
				ICCModule[] modules1 = results1.getModules();
				Arrays.sort(modules1);
				ICCModule[] modules2 = null;
				if (results2 != null) {
					modules2 = results2.getModules();
					Arrays.sort(modules2);
				}
				json.put("results", createJSON(modules1, modules2));
			}
			// Rounds half up, e.g. 2 covered of 3 lines gives 66.67 and so 67; with no covered
			// lines it gives 0 without dividing.
			int prevTotalPercentage = prevTotalCoveredLines == 0 ? 0
					: (int) Math.round(((double) prevTotalCoveredLines / prevTotalLines) * 100.0);

			json.put("resultName", results1.getName());
			json.put("resultName2", results2 != null ? results2.getName() : null);
			json.put("resultDate", ReportUtilities.covertDateFormat(results1.getInfo().getCreatedTime()));
			json.put("resultDate2", results2 != null
					? ReportUtilities.covertDateFormat(results2.getInfo().getCreatedTime()) : null);
			json.put("totalLines", totalLines);
			json.put("prevTotalLines", prevTotalLines);
			json.put("totalUncoveredLines", (totalLines - totalCoveredLines));
			json.put("prevTotalUncoveredLines", (prevTotalLines - prevTotalCoveredLines));
			json.put("totalCoveredLines", totalCoveredLines);
			json.put("prevTotalCoveredLines", prevTotalCoveredLines);
			// The current percentage comes from the result itself, not from the totals summed
			// above.
			json.put("totalPercent", results1.getPercentCoverage());
			json.put("prevTotalPercent", prevTotalPercentage);
			json.put("elapsedTime", results1.getInfo().getElapsedTime());
			return json;
		}
		return json;
	}

	/**
	 * For each top-level item, the match is the last item of results2 with an equal name, or null;
	 * the children are then paired the same way, one level at a time.
	 */
	JSONArray createJSON(ICCTreeItem[] results1, ICCTreeItem[] results2) {
		JSONArray json = new JSONArray();
		for (ICCTreeItem item : results1) {
			ICCTreeItem matchedItem = null;
			if (results2 != null) {
				for (ICCTreeItem other : results2) {
					if (other.getName().equals(item.getName())) {
						matchedItem = other;
					}
				}
			}

			// Every tree item must implement ICCCoverageDataBasic; a null match stays null.
			ICCCoverageDataBasic itemData = (ICCCoverageDataBasic) item;
			ICCCoverageDataBasic itemData2 = (ICCCoverageDataBasic) matchedItem;

			// get main object
			JSONObject obj = createJSONObject(item, itemData, itemData2);

			// add objects to the file array
			ICCTreeItem[] children = item.getChildren();
			ICCTreeItem[] otherChildren = matchedItem != null ? matchedItem.getChildren() : null;
			createChildJSONArray(children, otherChildren, obj);
			json.add(obj);
		}
		return json;
	}

	/**
	 * Items with no match get "newItem" true in place of the "prev" fields. Files carry their own
	 * id as "fileId". Flow points carry theirs as "fpId", plus their file's id when they have a
	 * file; these are the ids FileServlet reads.
	 */
	private JSONObject createJSONObject(ICCTreeItem item, ICCCoverageDataBasic itemData,
			ICCCoverageDataBasic itemData2) {
		JSONObject obj = new JSONObject();
		obj.put("name", item.getName());
		obj.put("percent", itemData.getPercentCoverage());
		obj.put("coveredLines", itemData.getNumHitLines());
		obj.put("lines", itemData.getNumExecutableLines());
		// Executable minus hit, e.g. 10 and 7 give 3.
		obj.put("uncoveredLines", (itemData.getNumExecutableLines() - itemData.getNumHitLines()));
		obj.put("messages", createJSONMessagesArray(item.getMessages()));

		if (itemData2 != null) {
			obj.put("prevPercent", itemData2.getPercentCoverage());
			obj.put("prevCoveredLines", itemData2.getNumHitLines());
			obj.put("prevUncoveredLines", (itemData2.getNumExecutableLines() - itemData2.getNumHitLines()));
			obj.put("prevLines", itemData2.getNumExecutableLines());
		} else {
			obj.put("newItem", true);
		}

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

	private JSONArray createJSONMessagesArray(String[] messages) {
		JSONArray msgs = new JSONArray();

		for (String msg : messages) {
			msgs.add(CCMessageUtilities.getMessage(msg));
		}

		return msgs;
	}

	/**
	 * Goes through the whole subtree and always adds a "children" array, which is empty for
	 * leaves. When the parent had no match, items2 is null and every descendant is marked new.
	 */
	JSONObject createChildJSONArray(ICCTreeItem[] items, ICCTreeItem[] items2, JSONObject json) {
		JSONArray children = new JSONArray();

		for (ICCTreeItem item : items) {
			ICCTreeItem matchedItem = null;
			if (items2 != null) {
				for (ICCTreeItem other : items2) {
					if (other.getName().equals(item.getName())) {
						matchedItem = other;
					}
				}
			}

			ICCCoverageDataBasic itemData = (ICCCoverageDataBasic) item;
			ICCCoverageDataBasic itemData2 = (ICCCoverageDataBasic) matchedItem;

			// get a JSON object for the child
			JSONObject obj = createJSONObject(item, itemData, itemData2);

			// try to add the same child's children to it
			ICCTreeItem[] temp = item.getChildren();
			ICCTreeItem[] temp2 = matchedItem != null ? matchedItem.getChildren() : null;
			createChildJSONArray(temp, temp2, obj);

			// add the object to the children array
			children.add(obj);
		}
		// add all of the children to the original JSON object
		json.put("children", children);
		return json;
	}

}
