/*
 * Prints the module-level tables of a PDF coverage report, passing most of the work to the
 * inherited table helpers. The summary and compare methods print a header and then hand the
 * results to the matching superclass method. The function and branch-function methods print only
 * the items whose "toPrint" property is true, and each printed item starts on a new page. When the
 * includeSource parameter is "true", they then print that item's source and clear the shared
 * link-source information.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.sysalto.report.Report;
import com.sysalto.report.reportTypes.Column;

import java.util.ArrayList;

@SuppressWarnings("nls")
public class CCPdfModuleTable extends CCAbstractPdfTable implements ICCPdfConstants {

	CCPdfModuleTable(Report report_pdf) {
		super(report_pdf);
	}

	void printSummaryTable(ICCTreeItem[] results, ArrayList<Column> columns, String reportTitle) throws CCExportException {
		super.printHeader(reportTitle, columns);
		super.printSummaryTable(results);
	}

	void printFunctionTable(ICCTreeItem[] results, ArrayList<Column> columns) throws CCExportException {
		for (ICCTreeItem child : results) {
			// An item that has no toPrint property, or has it set to false, is skipped; the cast
			// requires the property to be a Boolean.
			if (child.isProperty("toPrint") && ((Boolean) child.getProperty("toPrint"))) {
				getReport().nextPage();
				super.printHeader(child.getName(), columns);
				super.printAllFunctions(child, 0, null);

				// The match ignores case, so "TRUE" also turns source printing on; a null
				// parameter value gives false.
				if (Boolean.TRUE.toString().equalsIgnoreCase(CCPropertyUtilities.getParams().getIncludeSource())) {
					printModuleSource(child);
					// Runs once per printed module, after its whole subtree of source has been
					// printed.
					CCPdfUtilities.clearLinkSourceInfo();
				}
			}
		}
	}

	/**
	 * Walks the tree depth-first, with each parent before its children. Every file that reports
	 * available source gets printed and then records the current report position for the
	 * table-to-source link.
	 */
	void printModuleSource(ICCTreeItem items) {
		if (items instanceof ICCFile && ((ICCFile) items).isSourceAvailable()) {
			CCPdfSource cCPdfSourcePDF = new CCPdfSource((ICCFile) items, null, getReport());
			cCPdfSourcePDF.printPDFSource(false, (ICCFile) items);

			// Record information for table to source link.
			CCPdfUtilities.updateBoundaryRectLink(getReport(), getReport().getCurrentPosition());
		}

		// The recursion continues even when the item is itself a file, so files nested under files
		// are also reached.
		for (ICCTreeItem itemChild : items.getChildren()) {
			printModuleSource(itemChild);
		}
	}

	void printBranchFunctionTable(ICCTreeItem[] results, ArrayList<Column> columns) throws CCExportException {
		for (ICCTreeItem child : results) {
			if (child.isProperty("toPrint") && ((Boolean) child.getProperty("toPrint"))) {
				getReport().nextPage();
				super.printHeader(child.getName(), columns);
				// Same flow as printFunctionTable, except the branch printer also receives the
				// columns and starts at depth 0.
				super.printBranchAllFunctions(child, columns, 0);

				if (Boolean.TRUE.toString().equalsIgnoreCase(CCPropertyUtilities.getParams().getIncludeSource())) {
					printModuleSource(child);
					CCPdfUtilities.clearLinkSourceInfo();
				}
			}
		}
	}

	void printCompareSummaryTable(ICCTreeItem[] currentResults, ICCTreeItem[] prevResults, ArrayList<Column> columns, String string) throws CCExportException {
		super.printHeader(string, columns);
		super.printCompareSummaryTable(currentResults, prevResults);
	}

	@Override
	void printCompareFunctionTable(ICCTreeItem[] currentResults, ICCTreeItem[] prevResults, ArrayList<Column> columns) throws CCExportException {
		super.printCompareFunctionTable(currentResults, prevResults, columns);
	}

}
