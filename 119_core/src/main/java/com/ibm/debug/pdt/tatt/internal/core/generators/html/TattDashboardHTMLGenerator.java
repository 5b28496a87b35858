/*
 * Writes one HTML dashboard page that summarizes a model's test coverage to a UTF-8 file.
 * generateReport runs generateHeader, generateHTML and generateFooter in that order, so the
 * document opens, gets its body content, then closes. The body is an accordion with four sections:
 * totals, overall line coverage against fCoverageCriteria, counts of files and functions below
 * that criteria, and files and functions with no lines hit. Two hidden tables after the accordion
 * list the unhit items. Every file-level query passes the same three filter flags to the model, so
 * all totals, ratios and lists describe one consistent set of files.
 */
package com.ibm.debug.pdt.tatt.internal.core.generators.html;

import com.ibm.debug.pdt.tatt.internal.core.TattPlugin;
import com.ibm.debug.pdt.tatt.internal.core.generators.ITattHTMLReportGenerator;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Generate the summary report page for a TattModel
 */
public class TattDashboardHTMLGenerator implements ITattHTMLReportGenerator {

	/**
	 * Markup for the pass mark. getPassFailString chooses between this and FAIL, and the pass or
	 * fail class plus the icon classes give it its look.
	 */
	private static final String PASS = "<span class=\"pass ui-icon ui-icon-check\"></span>"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String FAIL = "<span class=\"fail ui-icon ui-icon-closethick\"></span>"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Messages returned by getGenerationErrors, which copies them into a new array, so callers
	 * cannot change this list through the result.
	 */
	List<String> fErrors = new ArrayList<String>();
	/**
	 * Percentage that overall coverage must reach to pass, where 80 passes and 79 fails. Files,
	 * functions and tests strictly below it count as below threshold.
	 */
	private int fCoverageCriteria = 80;
	/**
	 * Largest number of tests below fCoverageCriteria that still passes. With 0, one such test
	 * would already fail.
	 */
	private int fNumTestThresholdCriteria = 0;
	/**
	 * Largest number of files below fCoverageCriteria for which the files row still shows the pass
	 * mark. With 0, any such file fails the row.
	 */
	private int fNumFileThresholdCriteria = 0;
	/**
	 * These three flags are passed together to every getNumberOfFiles and getFile call, so every
	 * count and listed item uses the same filtered set of files.
	 */
	private boolean fHideZeroFiles = false;
	private boolean fShowMissedLinesOnly = false;
	private boolean fIsSearch = false;
	/**
	 * Largest number of functions below coverage for which the functions row still passes. As an
	 * int field it starts at 0.
	 */
	private	int	fNumFunctionThresholdCriteria;
	
	/**
	 * Returns true once the whole page is written and closed. Any IOException is logged and gives
	 * false, and the destination may then hold a partly written file.
	 */
	@Override
	public boolean generateReport(String reportDestination, ITattModel model) 
	{
		// FileOutputStream replaces any existing file at this path.
		File file = new File(reportDestination);
		// Declared outside the try so the finally block can still close it when opening or writing
		// fails.
		BufferedWriter writer = null;
		try {
			// Writing in UTF-8 matches the charset meta tag that generateHeader emits.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8")); //$NON-NLS-1$
			generateHeader(model, writer);
			generateHTML(model, writer);
			generateFooter(writer);
			// Closing here flushes the buffer inside the try. An IOException from that last flush
			// is therefore logged and reported as false, not swallowed by the finally block.
			writer.close();
		} catch(IOException e)
		{
			TattPlugin.log(e);
			return false;
		} finally
		{
			if (writer != null)
			{
				try {
					// Releases the file if writing failed. A successful run has already closed and
					// flushed the writer in the try block, so an exception here is ignored.
					writer.close();
				} catch(IOException e) {}
			}
		}
		return true;
	}

	/**
	 * The html inner body
	 * 
	 * @param model
	 * @param writer
	 * @throws IOException 
	 */
	private void generateHTML(final ITattModel model, final BufferedWriter writer) throws IOException
	{
		writer.append("<h1>"); //$NON-NLS-1$
		writer.append("<img id=\"target\" src=\"" + AbstractHTMLGenerator.getEntryURL(AbstractHTMLGenerator.ICONS_PLUGIN_ID, "icons/header/target.png") + "\">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		writer.append("Targeted Testing Report"); //$NON-NLS-1$
		writer.append("</h1>"); //$NON-NLS-1$
		// Each h3 below is followed by one div panel, and the accordion forms sections from these
		// pairs. This container stays open until after the Not Hit panel.
		writer.append("<div id=\"accordion\" >"); //$NON-NLS-1$
		writer.append("<h3>"); //$NON-NLS-1$
		writer.append("Analyzed: "); //$NON-NLS-1$
		// Formats the model's generation date in the date and time style of the JVM default
		// locale.
		writer.append(SimpleDateFormat.getDateTimeInstance().format(model.getGenerationDate()));
		writer.append("</h3>"); //$NON-NLS-1$
		
		writer.append("<div>"); //$NON-NLS-1$
			writer.append("<table>"); //$NON-NLS-1$
			writer.append("<tr>"); //$NON-NLS-1$
				writer.append("<td>"); //$NON-NLS-1$
				writer.append(ITattHtmlConstants.TEST_ICON);
				writer.append("Tests:"); //$NON-NLS-1$
				writer.append("</td>"); //$NON-NLS-1$
				writer.append("<td>");  //$NON-NLS-1$
				writer.append(Integer.toString(model.getNumberOfTests()));
				writer.append("</td>"); //$NON-NLS-1$
			writer.append("</tr>"); //$NON-NLS-1$
			writer.append("<tr>"); //$NON-NLS-1$
				writer.append("<td class=\"td-indent\">"); //$NON-NLS-1$
				writer.append(ITattHtmlConstants.FILES_ICON);
				writer.append("Files:");  //$NON-NLS-1$
				writer.append("</td>"); //$NON-NLS-1$
				writer.append("<td>"); //$NON-NLS-1$
				// numFiles is kept as the denominator for the file ratios below. The row shows the
				// filtered file count, not every file the model holds.
				int numFiles = model.getNumberOfFiles(fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
				writer.append(Integer.toString(numFiles));
				writer.append("</td>"); //$NON-NLS-1$
			writer.append("</tr>"); //$NON-NLS-1$
			writer.append("<tr>"); //$NON-NLS-1$
				writer.append("<td class=\"td-indent\">"); //$NON-NLS-1$
				writer.append(ITattHtmlConstants.FUNCTIONS_ICON);
				writer.append("Functions:"); //$NON-NLS-1$
				writer.append("</td>"); //$NON-NLS-1$
				writer.append("<td>"); //$NON-NLS-1$
				// Summed from the function arrays of the filtered files only. It is the
				// denominator for both function ratios.
				int numFunctions = getNumberOfFunctions(model);
				writer.append(Integer.toString(numFunctions));
				writer.append("</td>"); //$NON-NLS-1$
			writer.append("</tr>"); //$NON-NLS-1$
			writer.append("<tr>"); //$NON-NLS-1$
				writer.append("<td class=\"td-indent\">"); //$NON-NLS-1$
				writer.append(ITattHtmlConstants.CODE_ICON);
				writer.append("Lines:"); //$NON-NLS-1$
				writer.append("</td>"); //$NON-NLS-1$
				writer.append("<td>"); //$NON-NLS-1$
				long numLines = getNumberOfLines(model);
				writer.append(Long.toString(numLines));
				writer.append("</td>"); //$NON-NLS-1$
			writer.append("</tr>"); //$NON-NLS-1$
			writer.append("</table>"); //$NON-NLS-1$
		writer.append("</div>"); //$NON-NLS-1$

		// The overall percentage comes from the model utility and is compared with
		// fCoverageCriteria. The lines text beside it uses the model's own hit and total counts,
		// while the Lines row above sums only the filtered files.
		int coverage = TattModelUtils.calculatePercentageCovered(model);
		writer.append("<h3 class=\"overall-coverage\"><table class=\"tableFull\"><tr><td><span title=\"Details on items that have not met coverage thresholds\">Coverage: </span></td>");	 //$NON-NLS-1$
		boolean pass = getCoveragePassFail(coverage);
		writer.append("<td title=\"");	 //$NON-NLS-1$
		if (pass)
		{
			writer.append("Code coverage acceptance met.");
		} else
		{
			writer.append("Code coverage acceptance level not met.");
		}
		writer.append("\">" + getPassFailString(pass) + "</td>"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.append("<td>" + NLS.bind("{0}/{1} lines", model.getNumberOfLinesHit(), model.getNumberOfLines()) + "</td>"); //$NON-NLS-1$ //$NON-NLS-2$
		// The bar carries its value in percent and pass attributes. Its label div is written empty
		// here, unlike the later bars, whose labels hold the percentage text.
		writer.append("<td class=\"tdCol2\"><div id=\"progressbar\" percent=\"" + coverage + "\" pass=\"" + pass + "\" title=\"Coverage acceptance: " + fCoverageCriteria + " %\">"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.append("<div id=\"progressbarlabel\" class=\"progress-label\">");
			writer.append("</div>");	
		writer.append("</div></td>"); //$NON-NLS-1$
		writer.append("</tr></table>"); //$NON-NLS-1$
		writer.append("</h3>"); //$NON-NLS-1$
		
		
		writer.append("<div>"); //$NON-NLS-1$
		
			int numTestThreshold = getNumberOfTestsBelowThreshold(model);
			// Rounds the share of tests below the criteria to a whole percent. With zero tests,
			// 0/0 is NaN and Math.round of NaN gives 0.
			int percent = (int) Math.round((double)numTestThreshold/(double)model.getNumberOfTests()*100d);
			writer.append("<table class=\"tableFull thresholdtable\">"); //$NON-NLS-1$
			writer.append("<thead>"); //$NON-NLS-1$
				writer.append("<th colspan=\"2\">"); //$NON-NLS-1$
				writer.append("Below Threshold"); //$NON-NLS-1$
				writer.append("</th>"); //$NON-NLS-1$
			writer.append("</thead>"); //$NON-NLS-1$
			
			writer.append("<tr>"); //$NON-NLS-1$
				writer.append("<td class=\"\">"); //$NON-NLS-1$
					writer.append(ITattHtmlConstants.FILES_ICON);
					int numFilesThreshold = getNumberOfFilesBelowThreshold(model);
					// Share of filtered files below the criteria. For example, 3 of 8 gives 37.5,
					// which Math.round turns into 38. With no files, 0/0 is NaN and the percent
					// becomes 0.
					percent = (int) Math.round((double)numFilesThreshold/(double)model.getNumberOfFiles(fHideZeroFiles, fShowMissedLinesOnly, fIsSearch)*100d);
					writer.append(NLS.bind("{0}/{1} files", numFilesThreshold, numFiles)); //$NON-NLS-1$
				writer.append("</td>"); //$NON-NLS-1$
				// pass is reused row by row. Here it is true while the number of files below the
				// criteria is at or under fNumFileThresholdCriteria.
				pass = getNumberOfFilesBelowThresholdPassFail(numFilesThreshold);
				writer.append("<td>" + getPassFailString(pass) + "</td>"); //$NON-NLS-1$ //$NON-NLS-2$
				writer.append("<td class=\"tdCol2\">"); //$NON-NLS-1$
				writer.append("<div id=\"fileThreshold\" class=\"ui-progressbar2\" percent=\"" + percent + "\" pass=\"" + pass + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
					writer.append("<div id=\"fileThresholdlabel\" class=\"progress-label\">" + percent + "%</div>");	 //$NON-NLS-1$ //$NON-NLS-2$
				writer.append("</div>"); //$NON-NLS-1$
				writer.append("</td>"); //$NON-NLS-1$
			writer.append("</tr>"); //$NON-NLS-1$
			
			int numFunctionsThreshold = getNumberOfFunctionsBelowThreshold(model);
			// Same rounding for functions: 1 of 3 gives 33.33, shown as 33%.
			percent = (int) Math.round((double)numFunctionsThreshold/(double)numFunctions*100d);
			writer.append("<tr>"); //$NON-NLS-1$
				writer.append("<td class=\"\">"); //$NON-NLS-1$
				writer.append(ITattHtmlConstants.FUNCTIONS_ICON);
				writer.append(NLS.bind("{0}/{1} functions", numFunctionsThreshold, numFunctions)); //$NON-NLS-1$ //$NON-NLS-2$
				writer.append("</td>"); //$NON-NLS-1$
				pass = getNumberOfFunctionsBelowThresholdPassFail(numFunctionsThreshold);
				writer.append("<td>" + getPassFailString(pass) + "</td>"); //$NON-NLS-1$ //$NON-NLS-2$
				writer.append("<td class=\"tdCol2\">"); //$NON-NLS-1$
				writer.append("<div id=\"functionThreshold\" class=\"ui-progressbar2\" percent=\"" + percent + "\" pass=\"" + pass + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
					writer.append("<div id=\"functionThresholdlabel\" class=\"progress-label\">" + percent + "%</div>");	 //$NON-NLS-1$ //$NON-NLS-2$
				writer.append("</div>"); //$NON-NLS-1$
				writer.append("</td>"); //$NON-NLS-1$
			writer.append("</tr>"); //$NON-NLS-1$
		writer.append("</table>"); //$NON-NLS-1$
		writer.append("</div>"); //$NON-NLS-1$
		
		writer.append("<h3 title=\"Details on items with no coverage\">");
		int numFilesNotHit = getNumFilesNotHit(model);
		int numFunctionsNotHit = getNumFunctionsNotHit(model);
		// The Not Hit header passes only when both the unhit file count and the unhit function
		// count are zero. Each row below then works out its own mark separately.
		pass = getFilesNotHitPassFail(numFilesNotHit, numFiles) && getFunctionsNotHitPassFail(numFunctionsNotHit, numFunctions);
		writer.append("<table>"); //$NON-NLS-1$
			writer.append("<tr>"); //$NON-NLS-1$
				writer.append("<td>");
				writer.append("Not Hit");
				writer.append("</td>");
				writer.append("<td"); //$NON-NLS-1$
				if (pass)
				{
					writer.append(" title=\"All files or functions were hit.\"");
				} else
				{
					writer.append(" title=\"Files or functions were not hit.\"");
				}
				writer.append(">" + getPassFailString(pass) + "</td>"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.append("</tr>"); //$NON-NLS-1$
		writer.append("</table>"); //$NON-NLS-1$
		writer.append("</h3>");
		
		writer.append("<div>"); //$NON-NLS-1$
			writer.append("<table class=\"\">"); //$NON-NLS-1$
				writer.append("<tr>");
				// The title is written empty. The files behind this count are listed in the hidden
				// fileNotHitTip div after the accordion.
				writer.append("<td id =\"fileNotHitText\" title=\"\">"); //$NON-NLS-1$
					writer.append(ITattHtmlConstants.FILES_ICON);
					writer.append(NLS.bind("{0}/{1} files", numFilesNotHit, numFiles) + "</td>"); //$NON-NLS-1$ //$NON-NLS-2$
				pass = getFilesNotHitPassFail(numFilesNotHit, numFiles);
				writer.append("<td>" + getPassFailString(pass) + "</td>"); //$NON-NLS-1$ //$NON-NLS-2$			
				writer.append("<td class=\"tdCol2\">");
				// Share of filtered files with zero lines hit. For example, 2 of 5 gives 40%.
				percent = (int) Math.round((double)numFilesNotHit/(double)numFiles*100d);
				writer.append("<div id=\"fileNotHit\" class=\"ui-progressbar2\" percent=\"" + percent + "\" pass=\"" + pass + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
					writer.append("<div id=\"fileNotHitLabel\" class=\"progress-label\">" + percent + "%</div>");	
				writer.append("</div>"); //$NON-NLS-1$
				writer.append("</td>"); //$NON-NLS-1$
			writer.append("</tr>"); //$NON-NLS-1$
			writer.append("<tr>");
				writer.append("<td id =\"functionNotHitText\" title=\"\" >"); //$NON-NLS-1$
					writer.append(ITattHtmlConstants.FUNCTIONS_ICON);
					writer.append(NLS.bind("{0}/{1} functions", numFunctionsNotHit, numFunctions) + "</td>"); //$NON-NLS-1$ //$NON-NLS-2$
				pass = getFunctionsNotHitPassFail(numFunctionsNotHit, numFunctions);
				writer.append("<td>" + getPassFailString(pass) + "</td>"); //$NON-NLS-1$ //$NON-NLS-2$			
				writer.append("<td class=\"tdCol2\">");
				percent = (int) Math.round((double)numFunctionsNotHit/(double)numFunctions*100d);
				writer.append("<div id=\"functionNotHit\" class=\"ui-progressbar2 \" percent=\"" + percent + "\" pass=\"" + pass + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
					writer.append("<div id=\"functionNotHitLabel\" class=\"progress-label\">" + percent + "%</div>");	
				writer.append("</div>"); //$NON-NLS-1$
				writer.append("</td>"); //$NON-NLS-1$
			writer.append("</tr>"); //$NON-NLS-1$
			writer.append("</table>"); //$NON-NLS-1$
		writer.append("</div>"); //$NON-NLS-1$
		// Closes the accordion container, so the two hidden lists that follow sit outside it.
		writer.append("</div>"); //$NON-NLS-1$
		
		// getFunctionsNotHit puts each file just before its unhit functions. The instanceof checks
		// then indent function rows and give file rows the file icon, so each file heads its
		// group.
		List<ITattModelItem> nhFunctions = getFunctionsNotHit(model);
		writer.append("<div id=\"functionNotHitTip\" class=\"invisible\">");
		writer.append("<table>");	
			for(ITattModelItem f: nhFunctions)
			{
				writer.append("<tr>");
				writer.append("<td"); //$NON-NLS-1$
				if (f instanceof ITattFunction)
				{
					writer.append(" class=\"td-indent\"");
				}			
				writer.append(">");	
				if (f instanceof ITattFunction)
				{
					writer.append(ITattHtmlConstants.FUNCTIONS_ICON);
				}
				else
				{
					writer.append(ITattHtmlConstants.FILES_ICON);
				}
				// Names come from the model and are written as element content, so they are
				// escaped.
				writer.append(escapeHtml(f.getName()));
				writer.append("</td>");
				writer.append("</tr>");		
			}
		writer.append("</table>");
		writer.append("</div>");	
		
		// Lists only files with zero lines hit. Such a file appears in the function list above
		// only when it also has a function with zero lines hit.
		List<ITattModelItem> nhFiles = getFilesNotHit(model);
		writer.append("<div id=\"fileNotHitTip\" class=\"invisible\">");
		writer.append("<table>");	
			for(ITattModelItem f: nhFiles)
			{
				writer.append("<tr>");
				writer.append("<td"); //$NON-NLS-1$
				writer.append(">");	
				writer.append(ITattHtmlConstants.FILES_ICON);
				writer.append(escapeHtml(f.getName()));
				writer.append("</td>");
				writer.append("</tr>");		
			}
		writer.append("</table>");
		writer.append("</div>");	
			
	}

	/**
	 * Escape characters that have a meaning in HTML markup
	 * @param text
	 * @return the escaped text, or null if text is null
	 */
	private String escapeHtml(String text)
	{
		// A null name passes through, and Writer.append of a null sequence writes the text "null".
		if (text == null) return null;
		// Each character is handled once, so an existing "&amp;" becomes "&amp;amp;" and is never
		// left as is. Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break; //$NON-NLS-1$
				case '<': sb.append("&lt;"); break; //$NON-NLS-1$
				case '>': sb.append("&gt;"); break; //$NON-NLS-1$
				// Both quote characters are escaped as well, so the result also fits inside a
				// quoted attribute value.
				case '"': sb.append("&quot;"); break; //$NON-NLS-1$
				case '\'': sb.append("&#39;"); break; //$NON-NLS-1$
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Collects filtered files whose hit line count is zero, in model index order. It uses the same
	 * test as getNumFilesNotHit, so the hidden list matches the shown count.
	 */
	private List<ITattModelItem> getFilesNotHit(final ITattModel model) 
	{
		List<ITattModelItem> result = new ArrayList<ITattModelItem>();
		int numFiles = model.getNumberOfFiles(fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
		for(int i = 0; i < numFiles; i++)
		{
			ITattFile file = model.getFile(i, fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
			if (file.getNumberOfLinesHit() == 0)
			{
				result.add(file);
			}	
		}		
		return result;
	}

	/**
	 * @param model
	 * @return the functions not hit, each group preceded by its file
	 */
	private List<ITattModelItem> getFunctionsNotHit(final ITattModel model) 
	{
		List<ITattModelItem> result = new ArrayList<ITattModelItem>();

		int numFiles = model.getNumberOfFiles(fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
		for(int i = 0; i < numFiles; i++)
		{
			ITattFile file = model.getFile(i, fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
			// fileAdded makes each file appear once, just before its first unhit function, and not
			// at all when every function was hit. For example, file A with f1 at 0 hits, f2 at 3
			// and f3 at 0 gives A, f1, f3.
			boolean fileAdded = false;
			for(ITattFunction f: file.getFunctions())
			{
				if (f.getNumberOfLinesHit() == 0)
				{
					if (!fileAdded)
					{
						fileAdded = true;
						result.add(file);
					}
					result.add(f);
				}
			}	
		}		
		return result;
	}

	/**
	 * Passes only when no function has zero lines hit. One unhit function fails the row, whatever
	 * the total.
	 */
	private boolean getFunctionsNotHitPassFail(final int numFunctionsNotHit, int numFunctions) 
	{
		if (numFunctionsNotHit == 0) return true;
		return false;
	}

	/**
	 * Passes only when no filtered file has zero lines hit. One such file fails the row.
	 */
	private boolean getFilesNotHitPassFail(final int numFilesNotHit, int numFiles) 
	{
		if (numFilesNotHit == 0) return true;
		return false;
	}

	/**
	 * Counts the same files that getFilesNotHit returns, using the same zero-hit test.
	 */
	private int getNumFilesNotHit(ITattModel model) 
	{
		int count = 0;
		int numFiles = model.getNumberOfFiles(fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
		for(int i = 0; i < numFiles; i++)
		{
			ITattFile file = model.getFile(i, fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
			if (file.getNumberOfLinesHit() == 0)
			{
				count++;
			}	
		}		
		
		return count;
	}
	
	/**
	 * Counts every function with zero hits across the filtered files. This equals the number of
	 * function entries in getFunctionsNotHit's list, leaving out its file entries.
	 */
	private int getNumFunctionsNotHit(ITattModel model) 
	{
		int count = 0;
		int numFiles = model.getNumberOfFiles(fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
		for(int i = 0; i < numFiles; i++)
		{
			ITattFile file = model.getFile(i, fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
			for(ITattFunction f: file.getFunctions())
			{
				if (f.getNumberOfLinesHit() == 0)
				{
					count++;
				}
			}	
		}		
		
		return count;
	}
	
	/**
	 * Sums line counts over the filtered files only, while the coverage header reads
	 * model.getNumberOfLines directly.
	 */
	private long getNumberOfLines(ITattModel model) {
		int count = 0;
		int numFiles = model.getNumberOfFiles(fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
		for(int i = 0; i < numFiles; i++)
		{
			ITattFile file = model.getFile(i, fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
			count += file.getNumberOfLines();	
		}		
		
		return count;
	}

	/**
	 * Counts every function of each filtered file, whether hit or not.
	 */
	private int getNumberOfFunctions(ITattModel model) {
		int count = 0;
		int numFiles = model.getNumberOfFiles(fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
		for(int i = 0; i < numFiles; i++)
		{
			ITattFile file = model.getFile(i, fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
			count += file.getFunctions().length;	
		}		
		
		return count;
	}

	/**
	 * Passes while the count stays at or under fNumFunctionThresholdCriteria. With the default of
	 * 0, a count of 0 passes and 1 fails.
	 */
	private boolean getNumberOfFunctionsBelowThresholdPassFail(int numFunctionThreshold) 
	{
		if (numFunctionThreshold <= fNumFunctionThresholdCriteria) return true;	
		return false;
	}
		
	/**
	 * Asks each filtered file for its functions under fCoverageCriteria through getFunctions with
	 * false, and adds up the array lengths. The file decides which functions that call returns.
	 */
	private int getNumberOfFunctionsBelowThreshold(ITattModel model) {
		int count = 0;
		int numFiles = model.getNumberOfFiles(fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
		for(int i = 0; i < numFiles; i++)
		{
			ITattFile file = model.getFile(i, fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
			count += file.getFunctions(fCoverageCriteria, false).length;	
		}		
		return count;
	}

	/**
	 * @param numFileThreshold
	 * @return whether the number of files below coverage threshold is acceptable
	 */
	private boolean getNumberOfFilesBelowThresholdPassFail(int numFileThreshold) 
	{
		// The comparison is inclusive, so a count equal to the allowed number still passes.
		if (numFileThreshold <= fNumFileThresholdCriteria) return true;	
		return false;
	}

	/**
	 * @param model
	 * @return the number of files below the coverage threshold
	 */
	private int getNumberOfFilesBelowThreshold(ITattModel model) 
	{
		int count = 0;
		int numFiles = model.getNumberOfFiles(fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
		for(int i = 0; i < numFiles; i++)
		{
			ITattFile file = model.getFile(i, fHideZeroFiles, fShowMissedLinesOnly, fIsSearch);
			// The test is strictly below, so a file at exactly 80 percent with the default
			// criteria is not counted.
			if (file.getPercentCoverage() < fCoverageCriteria)
			{
				count++;
			}	
		}		
		return count;
	}

	/**
	 * @param numTestThreshold
	 * @return whether the number of tests below coverage threshold is acceptable
	 */
	private boolean getNumberOfTestsBelowThresholdPassFail(int numTestThreshold) 
	{
		// Uses the same inclusive rule as the file and function checks, but against
		// fNumTestThresholdCriteria.
		if (numTestThreshold <= fNumTestThresholdCriteria) return true;	
		return false;
	}
	
	/**
	 * @param model
	 * @return the number of tests below the coverage threshold
	 */
	private int getNumberOfTestsBelowThreshold(ITattModel model) 
	{
		int count = 0;
		// Tests are read from the model by index without the file filter flags, so this count
		// covers all of them.
		for (int i=0; i < model.getNumberOfTests(); i++)
		{
			ITattTest test = model.getTest(i);
			if (test.getPercentCoverage() < fCoverageCriteria)
			{
				count++;
			}
		}		
		return count;
	}

	/**
	 * compare percentage covered to the coverage criteria
	 * @param coverage
	 * @return whether the coverage is within the coverage criteria
	 */
	private boolean getCoveragePassFail(int coverage) 
	{
		// At or above passes. The threshold counts test strictly below, so a value equal to the
		// criteria counts as met in both places.
		if (coverage >= fCoverageCriteria) return true;	
		return false;
	}

	private String getPassFailString(boolean value)
	{
		// Both results are fixed markup, so callers append them without escaping.
		return (value ? PASS: FAIL);
	}
	
	/**
	 * @param writer
	 * @throws IOException 
	 */
	private void generateFooter(final BufferedWriter writer) throws IOException
	{
		// Closes the body and html elements that generateHeader opened. It must run after
		// generateHTML.
		writer.append("</body>"); //$NON-NLS-1$
		writer.append("</html>"); //$NON-NLS-1$
	}
	
	/**
	 * The html document header
	 * 
	 * @param model
	 * @param writer
	 * @throws IOException 
	 */
	private void generateHeader(final ITattModel model, final BufferedWriter writer) throws IOException
	{
		// Each head element is followed by newLine, so the head reads one element per line. The
		// body that generateHTML writes has no line breaks.
		writer.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"); //$NON-NLS-1$
		writer.newLine();
		writer.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" lang=\"en\">"); //$NON-NLS-1$
		writer.newLine();
		writer.append("<head>"); //$NON-NLS-1$
		writer.newLine();
			writer.append("<title>");  //$NON-NLS-1$
			writer.newLine();
			// The model name is escaped because it is placed inside the title element.
			writer.append("Targeted Testing Report: " + escapeHtml(model.getName())); //$NON-NLS-1$
			writer.newLine();
			writer.append("</title>");  //$NON-NLS-1$
			writer.newLine();
			writer.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");  //$NON-NLS-1$
			writer.newLine();
			// The jQuery UI theme and the jQuery scripts load from remote addresses, so the page
			// needs network access to style and run them. dashboard.css and dashboard.js are found
			// beside this class through getFileURL.
			writer.append("<link rel=\"stylesheet\" href=\"http://ajax.googleapis.com/ajax/libs/jqueryui/1.11.1/themes/redmond/jquery-ui.css\" />"); //$NON-NLS-1$
			writer.newLine();	
			writer.append("<link rel=\"stylesheet\" href=\"" + AbstractHTMLGenerator.getFileURL(TattDashboardHTMLGenerator.class.getResource("dashboard.css"), "dashboard.css") + "\" />"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			writer.newLine();
			// jQuery is placed before jQuery UI, and both before dashboard.js, because script tags
			// run in document order.
			writer.append("<script language=\"JavaScript\" type=\"text/javascript\" src=\"http://ajax.googleapis.com/ajax/libs/jquery/1.9.1/jquery.min.js\"></script>"); //$NON-NLS-1$
			writer.newLine();								
			writer.append("<script language=\"JavaScript\" type=\"text/javascript\" src=\"http://ajax.googleapis.com/ajax/libs/jqueryui/1.11.1/jquery-ui.min.js\"></script>"); //$NON-NLS-1$
			writer.newLine();
			writer.append("<link href=\"" + AbstractHTMLGenerator.getEntryURL(AbstractHTMLGenerator.ICONS_PLUGIN_ID, "icons/obj16/targets_dgm16.gif") + "\" rel=\"shortcut icon\" />"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			writer.newLine();
			writer.append("<base target=\"_self\" />"); //$NON-NLS-1$
			writer.newLine();
			writer.append("<script language=\"JavaScript\" type=\"text/javascript\" src=\"" + AbstractHTMLGenerator.getFileURL(TattDashboardHTMLGenerator.class.getResource("dashboard.js"), "dashboard.js") + "\"></script>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			writer.newLine();
		writer.append("</head>");  //$NON-NLS-1$
		writer.newLine();
		writer.append("<body>");  //$NON-NLS-1$
		writer.newLine();
	}
	
	@Override
	public String[] getGenerationErrors() {
		// The array is sized to the list, so toArray fills it and returns it without allocating
		// another.
		return fErrors.toArray(new String[fErrors.size()]);
	}
}
