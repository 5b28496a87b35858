package com.ibm.debug.pdt.codecoverage.internal.ui.view.utilities;

import com.google.gson.Gson;
import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.codecoverage.core.results.ICCCoverageDataBasic;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.ReportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.ResultType;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.model.CCResultSerializable;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.model.CCTreeItemSerializable;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.model.ComparedCCResultSerializable;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.model.ComparedCCTreeItemSerializable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * This class is used to transform a ICCResult to a string in JSON format.
 */
public class CCResultTransformerUtilities
{
	/**
	 * Get the string in JSON format of a ICCResult.
	 * 
	 * @param iccResult The ICCResult.
	 * @param type The type of the ICCResult.
	 * @return A JSON string of the ICCResult.
	 */
	public static String getCCResult(ICCResult iccResult, ResultType type)
	{
		if (iccResult != null)
		{
			CCResultSerializable ccResult = new CCResultSerializable();
			ccResult.setName(iccResult.getName());
			ccResult.setAnalyzedDate(ReportUtilities.covertDateFormat(iccResult.getInfo().getCreatedTime()));
			ccResult.setTotalLines(iccResult.getNumExecutableLines());
			ccResult.setTotalCoveredLines(iccResult.getNumHitLines());
			// Uncovered lines are executable minus hit lines, e.g. 120 - 90 = 30.
			ccResult.setTotalUncoveredLines(iccResult.getNumExecutableLines() - iccResult.getNumHitLines());
			ccResult.setTotalPercent(iccResult.getPercentCoverage());
			// Dividing by a double keeps the fraction, e.g. 2500 becomes 2.5.
			ccResult.setElapsedTime(iccResult.getInfo().getElapsedTime() / 1000.0);
			ccResult.setMessages(iccResult.getDecodedMessages(Locale.getDefault()));
			ccResult.setMessagesErrorLevel(getHighestMessagesErrorLevel(iccResult.getMessages()));
			ccResult.setResults(getCCTreeItemList(getICCTreeItem(iccResult, type)));

			return gsonToJSON(ccResult);
		}

		// A null result gives an empty string rather than JSON.
		return "";
	}

	/**
	 * Get the string in JSON format of two ICCResults that are compared.
	 * 
	 * @param firstCCResult The first ICCResult.
	 * @param secondCCResult The second ICCResult.
	 * @param resultType The type of the ICCResult.
	 * @return A JSON string of the two ICCResults.
	 */
	public static String getCompareCCResult(ICCResult firstCCResult, ICCResult secondCCResult, ResultType resultType)
	{
		// When only the second result is given, it is shown as the sole result, so every item
		// comes out marked as new.
		if (firstCCResult == null && secondCCResult != null)
		{
			firstCCResult = secondCCResult;
			secondCCResult = null;
		}

		if (firstCCResult != null)
		{
			ComparedCCResultSerializable ccResult = new ComparedCCResultSerializable();
			ccResult.setName(firstCCResult.getName());
			ccResult.setAnalyzedDate(ReportUtilities.covertDateFormat(firstCCResult.getInfo().getCreatedTime()));
			ccResult.setTotalLines(firstCCResult.getNumExecutableLines());
			ccResult.setTotalCoveredLines(firstCCResult.getNumHitLines());
			ccResult.setTotalUncoveredLines(firstCCResult.getNumExecutableLines() - firstCCResult.getNumHitLines());
			ccResult.setTotalPercent(firstCCResult.getPercentCoverage());
			ccResult.setElapsedTime(firstCCResult.getInfo().getElapsedTime() / 1000.0);
			ccResult.setMessages(firstCCResult.getDecodedMessages(Locale.getDefault()));
			ccResult.setMessagesErrorLevel(getHighestMessagesErrorLevel(firstCCResult.getMessages()));

			if (secondCCResult != null)
			{
				int prevTotalLines = 0;
				int prevTotalCoveredLines = 0;

				// The previous totals cover only files whose names also appear in the first
				// result; files found only in the second are left out. Each same-named file in the
				// second result is added, so duplicates are counted more than once.
				for (ICCFile file : firstCCResult.getFiles())
				{
					for (ICCFile previousFile : secondCCResult.getFiles())
					{
						if (previousFile.getName().equals(file.getName()))
						{
							prevTotalLines += ((ICCCoverageDataBasic) previousFile).getNumExecutableLines();
							prevTotalCoveredLines += ((ICCCoverageDataBasic) previousFile).getNumHitLines();
						}
					}
				}

				// The result is rounded to a whole percent, e.g. 45 covered of 60 lines gives 75.
				// Zero covered lines gives 0, which also covers the case where no file matched and
				// the total is 0.
				int prevTotalPercentage = (prevTotalCoveredLines == 0) ? 0 : (int) Math.round((double) prevTotalCoveredLines / prevTotalLines * 100.0);

				ccResult.setPrevName(secondCCResult.getName());
				ccResult.setPrevAnalyzedDate(ReportUtilities.covertDateFormat(secondCCResult.getInfo().getCreatedTime()));
				ccResult.setPrevTotalLines(prevTotalLines);
				ccResult.setPrevTotalCoveredLines(prevTotalCoveredLines);
				ccResult.setPrevTotalUncoveredLines(prevTotalLines - prevTotalCoveredLines);
				ccResult.setPrevTotalPercent(prevTotalPercentage);
			}

			// A null second result makes getICCTreeItem return null, which the compared list
			// treats as having no previous items.
			ccResult.setResults(getComparedCCTreeItemList(getICCTreeItem(firstCCResult, resultType), getICCTreeItem(secondCCResult, resultType)));

			return gsonToJSON(ccResult);
		}

		return "";
	}

	/**
	 * Get a list of CCTreeItemSerializable from ICCTreeItem array.
	 * 
	 * @param iccTreeItems An array of ICCTreeItem.
	 * @return A list of CCTreeItemSerializable.
	 */
	private static List<CCTreeItemSerializable> getCCTreeItemList(ICCTreeItem[] iccTreeItems)
	{
		List<CCTreeItemSerializable> ccTreeItemList = new ArrayList<CCTreeItemSerializable>();

		for (ICCTreeItem iccTreeItem : iccTreeItems)
		{
			CCTreeItemSerializable ccTreeItem = new CCTreeItemSerializable();
			ccTreeItem.setName(iccTreeItem.getName());
			ccTreeItem.setPercent(((ICCCoverageDataBasic) iccTreeItem).getPercentCoverage());
			ccTreeItem.setCoveredLines(((ICCCoverageDataBasic) iccTreeItem).getNumHitLines());
			ccTreeItem.setLines(((ICCCoverageDataBasic) iccTreeItem).getNumExecutableLines());
			ccTreeItem.setUncoveredLines(((ICCCoverageDataBasic) iccTreeItem).getNumExecutableLines() - ((ICCCoverageDataBasic) iccTreeItem).getNumHitLines());
			ccTreeItem.setMessages(iccTreeItem.getDecodedMessages(Locale.getDefault()));
			ccTreeItem.setMessagesErrorLevel(getHighestMessagesErrorLevel(iccTreeItem.getMessages()));

			// Only files and flow points carry a file UUID and a source-available flag; other item
			// kinds leave both unset.
			if (iccTreeItem instanceof ICCFile)
			{
				ccTreeItem.setFileUUID(ReportUtilities.encodeString(iccTreeItem.getUUID()));
				ccTreeItem.setSourceAvailable(ReportUtilities.isSourceAvailable((ICCSource) iccTreeItem));
			}
			else if (iccTreeItem instanceof ICCFlowPoint)
			{
				// A flow point without a file gets no UUID but still gets its line number.
				if (((ICCFlowPoint) iccTreeItem).getCCFile() != null)
				{
					ccTreeItem.setFileUUID(ReportUtilities.encodeString(((ICCFlowPoint) iccTreeItem).getCCFile().getUUID()));
				}
				ccTreeItem.setFpLineNumber(((ICCFlowPoint) iccTreeItem).getLine());
				ccTreeItem.setSourceAvailable(ReportUtilities.isSourceAvailable((ICCSource) iccTreeItem));
			}

			// Recurses over the whole subtree, so the output nests as deeply as the item tree
			// does.
			ccTreeItem.setChildren(getCCTreeItemList(iccTreeItem.getChildren()));
			ccTreeItemList.add(ccTreeItem);
		}

		return ccTreeItemList;
	}

	/**
	 * Get the highest level of a message array.
	 * 
	 * @param messages An array of messages.
	 * @return The string of the highest level: "E" for error, "W" for warning, otherwise "I" for info.
	 */
	private static String getHighestMessagesErrorLevel(String[] messages)
	{
		char highestErrorLevel = 'I';

		// An 'E' ends the scan at once, since nothing ranks higher. A 'W' is kept and any other
		// level leaves 'I', so an empty array yields "I".
		for (String msg : messages)
		{
			char errorLevel = CCMessageUtilities.getErrorLevel(msg);

			if (errorLevel == 'W')
			{
				highestErrorLevel = 'W';
			}
			else if (errorLevel == 'E')
			{
				return String.valueOf(errorLevel);
			}
		}

		return String.valueOf(highestErrorLevel);
	}

	/**
	 * Get a list of ComparedCCTreeItemSerializable from ICCTreeItem array.
	 * 
	 * @param firstIccTreeItems An array of first ICCTreeItem.
	 * @param secondIccTreeItems An array of second ICCTreeItem.
	 * @return A list of ComparedCCTreeItemSerializable.
	 */
	private static List<ComparedCCTreeItemSerializable> getComparedCCTreeItemList(ICCTreeItem[] firstIccTreeItems, ICCTreeItem[] secondIccTreeItems)
	{
		List<ComparedCCTreeItemSerializable> ccTreeItemList = new ArrayList<ComparedCCTreeItemSerializable>();

		for (ICCTreeItem firstIccTreeItem : firstIccTreeItems)
		{
			ComparedCCTreeItemSerializable ccTreeItem = new ComparedCCTreeItemSerializable();
			ccTreeItem.setName(firstIccTreeItem.getName());
			ccTreeItem.setPercent(((ICCCoverageDataBasic) firstIccTreeItem).getPercentCoverage());
			ccTreeItem.setCoveredLines(((ICCCoverageDataBasic) firstIccTreeItem).getNumHitLines());
			ccTreeItem.setLines(((ICCCoverageDataBasic) firstIccTreeItem).getNumExecutableLines());
			ccTreeItem.setUncoveredLines(((ICCCoverageDataBasic) firstIccTreeItem).getNumExecutableLines() - ((ICCCoverageDataBasic) firstIccTreeItem).getNumHitLines());
			ccTreeItem.setMessages(firstIccTreeItem.getDecodedMessages(Locale.getDefault()));
			ccTreeItem.setMessagesErrorLevel(getHighestMessagesErrorLevel(firstIccTreeItem.getMessages()));

			if (firstIccTreeItem instanceof ICCFile)
			{
				ccTreeItem.setFileUUID(ReportUtilities.encodeString(firstIccTreeItem.getUUID()));
				ccTreeItem.setSourceAvailable(ReportUtilities.isSourceAvailable((ICCSource) firstIccTreeItem));
			}
			else if (firstIccTreeItem instanceof ICCFlowPoint)
			{
				if (((ICCFlowPoint) firstIccTreeItem).getCCFile() != null)
				{
					ccTreeItem.setFileUUID(ReportUtilities.encodeString(((ICCFlowPoint) firstIccTreeItem).getCCFile().getUUID()));
				}
				ccTreeItem.setFpLineNumber(((ICCFlowPoint) firstIccTreeItem).getLine());
				ccTreeItem.setSourceAvailable(ReportUtilities.isSourceAvailable((ICCSource) firstIccTreeItem));
			}

			ICCTreeItem matchedItem = null;

			if (secondIccTreeItems != null)
			{
				// The loop does not stop at the first match, so when several previous items share
				// a name, the last one is used.
				for (ICCTreeItem secondIccTreeItem : secondIccTreeItems)
				{
					if (secondIccTreeItem.getName().equals(firstIccTreeItem.getName()))
					{
						matchedItem = secondIccTreeItem;
					}
				}
			}

			if (matchedItem != null)
			{
				ccTreeItem.setPrevPercent(((ICCCoverageDataBasic) matchedItem).getPercentCoverage());
				ccTreeItem.setPrevCoveredLines(((ICCCoverageDataBasic) matchedItem).getNumHitLines());
				ccTreeItem.setPrevLines(((ICCCoverageDataBasic) matchedItem).getNumExecutableLines());
				ccTreeItem.setPrevUncoveredLines(((ICCCoverageDataBasic) matchedItem).getNumExecutableLines() - ((ICCCoverageDataBasic) matchedItem).getNumHitLines());
				// The children are matched only against the matched item's own children, so names
				// are compared within one parent at a time.
				ccTreeItem.setChildren(getComparedCCTreeItemList(firstIccTreeItem.getChildren(), matchedItem.getChildren()));
			}
			else
			{
				// Passing null for the children keeps the whole subtree marked as new, because
				// nothing below an unmatched item can match.
				ccTreeItem.setNewItem(true);
				ccTreeItem.setChildren(getComparedCCTreeItemList(firstIccTreeItem.getChildren(), null));
			}

			ccTreeItemList.add(ccTreeItem);
		}

		return ccTreeItemList;
	}

	/**
	 * Get ICCTreeItems from a ICCResult based on the ResultType specified. The items are sorted.
	 * 
	 * @param iccResult The ICCResult.
	 * @param type The type of the result.
	 * @return An Array of ICCTreeItems.
	 */
	private static ICCTreeItem[] getICCTreeItem(ICCResult iccResult, ResultType type)
	{
		Object[] items = null;

		if (iccResult != null)
		{
			if (type == ResultType.file)
			{
				items = iccResult.getFiles();
			}
			else if (type == ResultType.module)
			{
				items = iccResult.getModules();
			}

			// The elements must be Comparable, or the sort throws ClassCastException.
			Arrays.sort(items);
		}

		// Returns null when iccResult is null; callers rely on this to mean there are no previous
		// items.
		return (ICCTreeItem[]) items;
	}

	/**
	 * Get the JSON representation of a object.
	 * 
	 * @param object The object to be transformed to JSON.
	 * @return A JSON string of object.
	 */
	public static String gsonToJSON(Object object)
	{
		// A new Gson instance is created on every call, so no serializer state is shared between
		// calls.
		return (new Gson()).toJson(object);
	}
}
