/*
 * Builds a code coverage report as an HTML DOM from a TATT model. The page body gets a two-tab
 * layout, "Files" and "Tests". The Files tab holds a six-column table: each file gets one row,
 * followed at once by one indented row for each of its functions, and a footer row holds the
 * model's totals. Each coverage cell holds a div with class ui-progressbar2 that carries "percent"
 * and "pass" attributes and a text label. Elements are created through helper methods inherited
 * from AbstractHTMLGenerator, each of which is given the document and a parent element.
 */
package com.ibm.debug.pdt.tatt.internal.core.generators.html;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;

import org.apache.html.dom.HTMLAnchorElementImpl;
import org.apache.html.dom.HTMLBodyElementImpl;
import org.apache.html.dom.HTMLDivElementImpl;
import org.apache.html.dom.HTMLDocumentImpl;
import org.apache.html.dom.HTMLElementImpl;
import org.apache.html.dom.HTMLImageElementImpl;
import org.apache.html.dom.HTMLLIElementImpl;
import org.apache.html.dom.HTMLTableCellElementImpl;
import org.apache.html.dom.HTMLTableElementImpl;
import org.apache.html.dom.HTMLTableRowElementImpl;
import org.apache.html.dom.HTMLTableSectionElementImpl;
import org.apache.html.dom.HTMLUListElementImpl;
import org.eclipse.osgi.util.NLS;

@SuppressWarnings("restriction")
public class TattReportHTMLGenerator extends AbstractHTMLGenerator {

	public TattReportHTMLGenerator() {
		super();
	}

	/**
	 * Adds the tab markup to the body the superclass produced. A div with id "tabs" holds a list
	 * of two anchors, whose hrefs "#tabs-1" and "#tabs-2" match the ids of the two panel divs
	 * created after them. The Tests panel only holds fixed placeholder text.
	 */
	@Override
	protected HTMLBodyElementImpl getBody(HTMLDocumentImpl document, ITattModel model) {
		
		HTMLBodyElementImpl body = super.getBody(document, model);
		HTMLDivElementImpl div = getDiv(document, body);
		div.setId("tabs");
		HTMLUListElementImpl list = getUList(document, div);
		HTMLLIElementImpl item = getListItem(document, list);
		HTMLAnchorElementImpl anchor = getAnchor(document, item);
		anchor.setHref("#tabs-1");
		anchor.setTextContent("Files");
		
		item = getListItem(document, list);
		anchor = getAnchor(document, item);
		anchor.setHref("#tabs-2");
		anchor.setTextContent("Tests");
		item.appendChild(anchor);
		
		{
			HTMLDivElementImpl subDiv = getDiv(document, div);
			subDiv.setId("tabs-1");
			// The Files panel is filled here, so the whole file table is built inside the first
			// tab panel.
			generateFileReport(document, subDiv, model);
		}
		{
			HTMLDivElementImpl subDiv = getDiv(document, div);
			subDiv.setId("tabs-2");
			div.appendChild(subDiv);
			subDiv.setTextContent("this is a test2");
			
		}
		
		return body;
	}
	
	/**
	 * Header, body and footer are built in that order. The header has six cells, and each body row
	 * and the footer also fill six cells, so the columns line up.
	 */
	private void generateFileReport(HTMLDocumentImpl document, HTMLDivElementImpl div, ITattModel model) {
		
		HTMLTableElementImpl table = getTable(document, div);
		table.setClassName("tableFull");

		HTMLTableSectionElementImpl header = getTableHeaderSection(document, table);
		HTMLTableRowElementImpl row = getTableRow(document, header);
		HTMLTableCellElementImpl cell = getTableHeaderCell(document, row);
		cell.setTextContent("Name");
		cell.setClassName("colName");
		cell = getTableHeaderCell(document, row);
		cell.setTextContent("Coverage");
		cell.setClassName("colCoverage");
		cell = getTableHeaderCell(document, row);
		cell.setTextContent("Lines Covered");
		cell.setClassName("colHits");
		cell = getTableHeaderCell(document, row);
		cell.setTextContent("Uncovered Lines");
		cell.setClassName("colNotHit");
		cell = getTableHeaderCell(document, row);
		cell.setTextContent("Total Lines");
		cell.setClassName("colLines");
		cell = getTableHeaderCell(document, row);
		cell.setTextContent("Elapsed Time");
		cell.setClassName("colElapsed");
		
		HTMLTableSectionElementImpl body = getTableBodySection(document, table);
		generateFileRows(document, body, model);
		
		HTMLTableSectionElementImpl footer = getTableFooterSection(document, table);
		row = getTableRow(document, footer);
		cell = getTableCell(document, row);
		cell.setTextContent("Total:");
		// The "pass" attribute is "true" at 80 percent or more. For example, 85 gives "true" and
		// 79 gives "false". Script or styling can then colour the bar on this attribute.
		int percent = model.getPercentCoverage();	
		cell = getTableCell(document, row);
		cell.setClassName("no-bottom-border");
		HTMLDivElementImpl div2 = getDiv(document, cell);
		div2.setClassName("ui-progressbar2");
		div2.setId("model");
		div2.setAttribute("percent", Integer.toString(percent));
		div2.setAttribute("pass", Boolean.toString(percent >= 80));
		HTMLDivElementImpl subDiv = getDiv(document, div2);
		subDiv.setClassName("progress-label");
		subDiv.setTextContent(Integer.toString(model.getPercentCoverage()) + "%");
		cell = getTableCell(document, row);
		cell.setTextContent(Integer.toString(model.getNumberOfLinesHit()));
		cell.setAlign("right");
		// Uncovered lines are derived as total minus hit. For example, 120 lines with 90 hit shows
		// 30.
		cell = getTableCell(document, row);
		cell.setTextContent(Integer.toString(model.getNumberOfLines()-model.getNumberOfLinesHit()));
		cell.setAlign("right");
		cell = getTableCell(document, row);
		cell.setTextContent(Integer.toString(model.getNumberOfLines()));
		cell.setAlign("right");
		// Elapsed time appears only in the footer. File and function rows leave this sixth cell
		// empty.
		cell = getTableCell(document, row);
		cell.setTextContent(TattModelUtils.formatMillis(model.getElapsedTime()));
		cell.setAlign("center");
	}
	
	/**
	 * All three filter flags are false, so the count and the index lookup ask the model for the
	 * same unfiltered list. If one flag were changed, both calls must get the same values, or
	 * getFile could be asked for an index outside the counted list.
	 */
	private void generateFileRows(HTMLDocumentImpl document, HTMLTableSectionElementImpl body, ITattModel model) {
		
		boolean hideZeroFiles = false;
		boolean isSearch = false;
		boolean showMissedLinesOnly = false;
		
		for (int i = 0; i < model.getNumberOfFiles(hideZeroFiles, showMissedLinesOnly, isSearch); i++) {
			ITattFile file = model.getFile(i, hideZeroFiles, showMissedLinesOnly, isSearch);
			
			// The first cell stacks an icon, the item name and a decorator span with the test
			// count.
			HTMLTableRowElementImpl row = getTableRow(document, body);
			HTMLTableCellElementImpl cell = getTableCell(document, row);
			addIcon(document, cell, getEntryURL(ICONS_PLUGIN_ID, "icons/obj16/file_obj.gif"));
			addName(document, cell, file);
			addDecorator(document, cell, file);
			cell.setClassName("no-bottom-border");
			int percent = file.getPercentCoverage();
			cell = getTableCell(document, row);
			cell.setClassName("no-bottom-border");
			HTMLDivElementImpl div = getDiv(document, cell);
			div.setClassName("ui-progressbar2");
			// The bar id is built from the file's loop index, for example "file3". Function bars
			// reuse this index as well.
			div.setId("file" + i);
			div.setAttribute("percent", Integer.toString(percent));
			div.setAttribute("pass", Boolean.toString(percent >= 80));
			HTMLDivElementImpl subDiv = getDiv(document, div);
			subDiv.setClassName("progress-label");
			subDiv.setTextContent(Integer.toString(file.getPercentCoverage()) + "%");
			cell = getTableCell(document, row);
			cell.setTextContent(Integer.toString(file.getNumberOfLinesHit()));
			cell.setClassName("no-bottom-border");
			cell.setAlign("right");
			cell = getTableCell(document, row);
			cell.setTextContent(Integer.toString(file.getNumberOfLines()-file.getNumberOfLinesHit()));
			cell.setClassName("no-bottom-border");
			cell.setAlign("right");
			cell = getTableCell(document, row);
			cell.setTextContent(Integer.toString(file.getNumberOfLines()));
			cell.setClassName("no-bottom-border");
			cell.setAlign("right");
			// An empty sixth cell fills the Elapsed Time column.
			cell = getTableCell(document, row);
			cell.setClassName("no-bottom-border");
			
			// Function rows go into the same body section right after their file row. The table
			// body therefore alternates between one file row and the rows for its functions.
			generateFunctionRows(document, body, file, i);
		}
	}
	
	/**
	 * The path from getEntryURL is used as the image's src just as it is.
	 */
	private void addIcon(HTMLDocumentImpl document, HTMLTableCellElementImpl cell, String iconPath) {
		//TODO - revisit... can icon only be added based on a filesystem path??
		HTMLImageElementImpl image = new HTMLImageElementImpl(document, "img");
		image.setSrc(iconPath);
		cell.appendChild(image);
	}

	private void addName(HTMLDocumentImpl document, HTMLTableCellElementImpl cell, ITattModelItem element) {
		HTMLElementImpl span = new HTMLElementImpl(document, "span");
		span.setTextContent(element.getName());
		cell.appendChild(span);
	}

	/**
	 * The decorator is a separate span with class "decorator", so it can be styled apart from the
	 * name span.
	 */
	private void addDecorator(HTMLDocumentImpl document, HTMLTableCellElementImpl cell, ITattModelItem element) {
		
		HTMLElementImpl span = new HTMLElementImpl(document, "span");
		span.setTextContent(getNumberOfTestsText(element));
		span.setClassName("decorator");
		cell.appendChild(span);
	}
	
	/**
	 * Test items get an empty string. A model reports getNumberOfTests(false) over
	 * getNumberOfTests(true). Any other item reports its own test count over its model's
	 * getNumberOfTests(false). For example, a file covered by 3 of 10 tests gives "   [3/10
	 * tests]". The inner format builds "3/10", NLS.bind puts it in place of {0}, and the outer
	 * format adds three leading spaces and brackets.
	 */
	private String getNumberOfTestsText(ITattModelItem element) {
		
		if(element instanceof ITattTest) {
			return "";
		}
		
		int numberOfTests = 0;
		int totalTests = 0;
		
		if(element instanceof ITattModel) {
			numberOfTests = ((ITattModel)element).getNumberOfTests(false);
			totalTests = ((ITattModel)element).getNumberOfTests(true);
		}
		else {
			numberOfTests = element.getNumberOfTests();
			totalTests = element.getModel().getNumberOfTests(false);
		}
		
		return String.format("   [%s]", NLS.bind("{0} tests", String.format("%s/%s", numberOfTests, totalTests)));
	}
	
	/**
	 * Builds one row per function, in the order getFunctions returns them. The id argument is the
	 * parent file's loop index. It makes the bar ids unique across the whole table.
	 */
	private void generateFunctionRows(HTMLDocumentImpl document, HTMLTableSectionElementImpl body, ITattFile parentFile, int id) {
		// The counter starts again at zero for each file. For file 2 the ids are "function2-0",
		// "function2-1", and so on.
		int functionNumber = 0;
		for (ITattFunction f : parentFile.getFunctions()) {

			HTMLTableRowElementImpl row = getTableRow(document, body);
			HTMLTableCellElementImpl cell = getTableCell(document, row);
			addIcon(document, cell, getEntryURL(ICONS_PLUGIN_ID, "icons/obj16/function_obj.gif"));

			addName(document, cell, f);
			addDecorator(document, cell, f);
			// The first cell gets "td-indent", so the function name is set in from its file's
			// name. Every cell in the row uses "no-border" instead of the file rows'
			// "no-bottom-border".
			cell.setClassName("td-indent no-border");
			int percent = f.getPercentCoverage();

			cell = getTableCell(document, row);
			cell.setClassName("no-border");;
			HTMLDivElementImpl div = getDiv(document, cell);
			div.setClassName("ui-progressbar2");
			div.setId("function" + id + "-" + functionNumber++);
			div.setAttribute("percent", Integer.toString(percent));
			div.setAttribute("pass", Boolean.toString(percent >= 80));
			HTMLDivElementImpl subDiv = getDiv(document, div);
			subDiv.setClassName("progress-label");
			subDiv.setTextContent(Integer.toString(f.getPercentCoverage()) + "%");
			cell = getTableCell(document, row);
			cell.setTextContent(Integer.toString(f.getNumberOfLinesHit()));
			cell.setClassName("no-border");
			cell.setAlign("right");
			cell = getTableCell(document, row);
			cell.setTextContent(Integer.toString(f.getNumberOfLines() - f.getNumberOfLinesHit()));
			cell.setClassName("no-border");
			cell.setAlign("right");
			cell = getTableCell(document, row);
			cell.setTextContent(Integer.toString(f.getNumberOfLines()));
			cell.setClassName("no-border");
			cell.setAlign("right");
			// As in the file rows, the Elapsed Time cell is left empty.
			cell = getTableCell(document, row);
			cell.setClassName("no-border");
		}
		
		
	}
	
	


}
