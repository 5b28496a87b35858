package com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf;

import com.ibm.debug.pdt.codecoverage.core.results.ICCCoverageDataBasic;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;

import java.text.NumberFormat;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 * Class builds the File Tables in the PDF.
 */
public class CCPdfFileTable extends CCAbstractPdfTable
{
	// tags used in the table generation
	private static final String BRANCH_FUNCTION_TABLE = "branchFunctionTable"; //$NON-NLS-1$
	private static final String FUNCTION_TABLE = "functionTable"; //$NON-NLS-1$
	private static final String ALIGN = "align"; //$NON-NLS-1$
	private static final String CENTER = "center"; //$NON-NLS-1$
	private static final String ID = "id"; //$NON-NLS-1$
	private static final String FILE_TABLE = "fileTable"; //$NON-NLS-1$
	private static final String TABLE = "table"; //$NON-NLS-1$

	/**
	 * Constructor
	 * @param report 
	 */
	CCPdfFileTable(Element report)
	{
		super(report);
	}

	
	/**
	 * Print out a summary table for the files in the array. 
	 * @param page DOM Element page
	 * @param items files to include
	 * @param itemHeaderTitles the headers labels for the tables
	 * @param title The name of the report being printed, used for pagination
	 * @throws CCExportException 
	 */
	void printSummaryTable(Element page, ICCTreeItem[] items, String[] itemHeaderTitles, String title) throws CCExportException
	{
		CCPdfUtilities.printPageTitle(page, title, title);
		Element table = page.getOwnerDocument().createElement(TABLE);
		table.setAttribute(ID, FILE_TABLE);
		CCPdfUtilities.createColumns(table, FLEX_TABLE);

		Element row = printHeaderRow(table, itemHeaderTitles);
		// centre the header cells after the first two columns
		for(int i = 2; i < row.getChildNodes().getLength(); i++)
		{
			// This cast assumes every child of the header row is an Element.
			Element e = (Element) row.getChildNodes().item(i);
			e.setAttribute(ALIGN, CENTER);
		}

		// print the actual table
		printSummaryTable(table, items, "file"); //$NON-NLS-1$
		page.appendChild(table);
		
		// display the error table
		printErrorTable(page, items);
	}

	/**
	 *  Print out a function table, each on a separate page, for all files in the array passed
	 *  to us that have executable lines, followed by the file source when requested and available.
	 *  @param itemsToPrint Array of files that may or may not need printing out a function table for.
	 * If they do need the table then toPrint should be set by caller.
	 * @param fileHeaderTitles the header label for the table.  
	 * @throws CCExportException 
	 */
	void printFunctionTable(ICCTreeItem[] itemsToPrint, String[] fileHeaderTitles) throws CCExportException
	{
		int count = 0;
		// For each file that is to be printed
		for (ICCTreeItem tree : itemsToPrint)
		{
			// Only files with executable lines and a true "toPrint" property get a page. The
			// isProperty test comes first, so the Boolean cast never unboxes a missing property.
			// Every item must be an ICCFile, or the cast fails.
			if( ((ICCFile)tree).getNumExecutableLines() > 0 
					&& tree.isProperty("toPrint") && (Boolean)tree.getProperty("toPrint") ) //$NON-NLS-1$ //$NON-NLS-2$
			{
				Element page = CCPdfUtilities.createPage(this.getReport(), FUNCTION_TABLE);

				// The count rises only for files that get a page, so the ids run file0, file1, …
				// with no gaps for skipped files.
				page.setAttribute("file", "file" + count++); //$NON-NLS-1$ //$NON-NLS-2$
				// getPercentCoverage is on a 0–100 scale and the percent formatter multiplies by
				// 100, hence the division: 75 becomes 0.75 and prints as "75%" in the default
				// locale.
				String filterText = tree.getName() + " " + " (" +  //$NON-NLS-1$ //$NON-NLS-2$
						NumberFormat.getPercentInstance(Locale.getDefault()).format(((ICCCoverageDataBasic) tree).getPercentCoverage() / 100.0d) + ") "; //$NON-NLS-1$
				Element table = printHeader(page, tree.getName(), filterText, fileHeaderTitles);
				printAllFunctions(table, tree, 0, null, null);
				page.appendChild(table);
				// Source pages follow the function table because the table is appended first. They
				// appear only when the include-source parameter is "true" (any case) and the file
				// has source.
				if (Boolean.TRUE.toString().equalsIgnoreCase(CCPropertyUtilities.getParams().getIncludeSource()) && ((ICCFile)tree).isSourceAvailable()){
						CCPdfSource source = new CCPdfSource((ICCFile) tree, null);
						source.printPDFSource(this.getReport(), false, ((ICCFile) tree));
				}
			}   
		}
	}

	/**
	 *  Print out a branch function table, each on a separate page, for all files in the array
	 *  passed to us.
	 * @param itemsToPrint Array of files that may or may not need printing out a branch function table for.
	 * If they do need the table then toPrint should be set by caller.
	 * @param fileHeaderTitles the header label for the table.  
	 * @throws CCExportException 
	 */
	void printBranchFunctionTable(ICCTreeItem[] itemsToPrint, String[] fileHeaderTitles) throws CCExportException
	{
		// For each file that is to be printed
		for(ICCTreeItem tree : itemsToPrint)
		{
			// Unlike the function table, files with no executable lines are not filtered out here.
			if(tree.isProperty("toPrint") && (Boolean)tree.getProperty("toPrint")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				Element page = CCPdfUtilities.createPage(this.getReport(), BRANCH_FUNCTION_TABLE);
				String filterText = tree.getName() + " " + " (" +  //$NON-NLS-1$ //$NON-NLS-2$
						NumberFormat.getPercentInstance(Locale.getDefault()).format(((ICCCoverageDataBasic) tree).getPercentCoverage() / 100.0d) + ") "; //$NON-NLS-1$
				// The header table is not kept here; printBranchAllFunctions is given the page
				// itself.
				printHeader(page, tree.getName(), filterText, fileHeaderTitles);
				printBranchAllFunctions(page, tree, fileHeaderTitles, 0);
			}
		}
	}

	
	/**
	 * Print out a summary compare table for the files in the array. 
	 * @param page DOM Element page
	 * @param current the current items
	 * @param previous the previous items
	 * @param branchHeaderTitles the headers labels for the tables
	 * @param title The name of the report being printed, used for pagination
	 */
	void printCompareSummaryTable(Element page, ICCTreeItem[] current, ICCTreeItem[] previous, String[] branchHeaderTitles, String title)
	{
		CCPdfUtilities.printPageTitle(page, title, title);
		// print the actual table
		Element table = page.getOwnerDocument().createElement(TABLE);
		table.setAttribute(ID, FILE_TABLE);
		CCPdfUtilities.createColumns(table, FLEX_TABLE);

		Element row = printHeaderRow(table, branchHeaderTitles);
		// centre the header cells after the first two columns
		for(int i = 2; i < row.getChildNodes().getLength(); i++)
		{
			Element e = (Element) row.getChildNodes().item(i);
			e.setAttribute(ALIGN, CENTER);
		}

		printCompareSummaryTable(table, current, previous, "file"); //$NON-NLS-1$
		page.appendChild(table);
	}
}
