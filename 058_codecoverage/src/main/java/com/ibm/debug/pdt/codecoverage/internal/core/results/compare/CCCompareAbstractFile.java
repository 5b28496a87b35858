package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Abstract class that introduces variables and implementation for comparison of files.
 * 
 */
abstract class CCCompareAbstractFile extends CCCompareAbstractItemWithLines implements ICCCompareFile {
	
	/**
	 * Random for each instance, so the value differs between runs.
	 */
	private final UUID fUUID;
	private final CCCompareResult fCompareResult;
	private final ICCFile fPrevFile;
	private final ICCFile fCurFile;
	private List<ICCCompareFlowPoint> fComparedFlowPoints;
	private String fQualName;
	private String fBaseName;
	private int fLanguage;
	
	private int fPercentDiff;
	private File fCompareFile = null;
	private List<ICCCompareBase> fChildren;

	protected static final String UTF8 = "UTF-8"; //$NON-NLS-1$

	/**
	 * Instantiates a new CC compare abstract file.
	 */
	CCCompareAbstractFile(final ICCFile prevFile, final ICCFile curFile, final CCCompareResult result) throws CCSourceFileNotFoundException, CCCompareException {
		// The name comes from the current file, falling back to the previous one, and is empty
		// when both are null.
		super((curFile==null) ? ((prevFile==null) ? "" : prevFile.getName()) : curFile.getName());
		this.fUUID = UUID.randomUUID();
		this.fCompareResult = result;
		fPrevFile = prevFile;
		fCurFile = curFile;
		
		try {
			computePercentDifference(prevFile, curFile);
			// At least one of the two files must be non-null; the current file wins whenever it
			// exists.
			fQualName = (curFile != null) ? curFile.getQualifiedName() : prevFile.getQualifiedName();
			fBaseName = (curFile != null) ? curFile.getBaseName() : prevFile.getBaseName();
			fLanguage = (curFile != null) ? curFile.getLanguage() : prevFile.getLanguage();
			
			setComparedLines(generateComparedLines(prevFile, curFile));
			
			if (prevFile != null) {
				updateTestcases(prevFile, result, true);
			}

			if (curFile != null) {
				updateTestcases(curFile, result, false);
			}

			fComparedFlowPoints = generateComparedFlowpoints(prevFile, curFile, result);
			// Sort before building the hierarchy so that top-level items and each child list come
			// out in ascending line order.
			fComparedFlowPoints.sort(getCompareFpComparator());
			generateFlowPointHierachy(fComparedFlowPoints);
		} catch(final CCSourceFileNotFoundException e) {
			throw e;
		} catch(final CCCompareException e) {
			throw e;
		}
	}

	/**
	 * Generate compared lines and return a list of compared lines
	 * 
	 * @param prevFile
	 * @param curFile
	 * @return List<ICCCompareLine>
	 * @throws CCSourceFileNotFoundException
	 * @throws CCCompareException
	 */
	protected abstract List<ICCCompareLine> generateComparedLines(final ICCFile prevFile, final ICCFile curFile) throws CCSourceFileNotFoundException, CCCompareException;
	
	/**
	 * Returns the name of the file
	 */
	@Override
	public String getQualifiedName() {
		return fQualName;
	}
	
	/**
	 * Returns the language of the file.
	 */
	@Override
	public int getLanguage() {
		return fLanguage;
	}

	/**
	 * Calculate the difference in coverage percentage between the previous and current versions of the file.
	 */
	private void computePercentDifference(final ICCFile prevFile, final ICCFile curFile) {
		// A missing side counts as 0 hit lines out of 0.
		int prevHit = (prevFile == null) ? 0 : prevFile.getLines(true).length;
		int prevLines = (prevFile == null) ? 0 : prevFile.getLines(false).length;
		int prevPercent = calculatePercentage(prevLines, prevHit);

		int curHit = (curFile == null) ? 0 : curFile.getLines(true).length;
		int curLines = (curFile == null) ? 0 : curFile.getLines(false).length;
		int curPercent = calculatePercentage(curLines, curHit);

		// A positive value means coverage went up. If the previous file gives 50 and the current
		// gives 80, the difference is 30.
		fPercentDiff = curPercent - prevPercent;
	}

	/**
	 * Get the difference in coverage percentage between the previous and current versions of the file.
	 */
	@Override
	public int getPercentageDifference() {
		return fPercentDiff;
	}

	/**
	 * Get the encoding for a coverage file.
	 */
	protected String getEncoding(final ICCFile ccFile) {
		return ccFile.getEncoding();
	}

	/**
	 * Returns the basic/simple name of the file
	 */
	@Override
	public String getBaseName() {
		return fBaseName;
	}

	/**
	 * Return the string representation for the object data
	 */
	@Override
	public String toString() {
		// %n is the platform line separator and %% prints a literal percent sign, as in "Coverage
		// diff=30%".
		return String.format("File name:%s%nDiff type=%s\tCoverage diff=%d%%", getBaseName(), getDifferenceType().toString(), getPercentageDifference()); //$NON-NLS-1$
	}

	/**
	 * Generate the list of compared flow points.
	 * 
	 */
	protected abstract List<ICCCompareFlowPoint> generateComparedFlowpoints(final ICCFile prevFile, final ICCFile curFile, final CCCompareResult result);

	/**
	 * Returns the list of compared flow points.
	 */
	@Override
	public List<ICCCompareFlowPoint> getFlowPoints() {
		return fComparedFlowPoints;
	}

	/**
	 * Return the CCCompareResult object
	 */
	public CCCompareResult getCompareResult() {
		return fCompareResult;
	}
	
	/**
	 * Return the percentage code coverage for the previous version of the file.
	 */
	@Override
	public int getPrevFilePercent() {
		// An absent side reports 0 percent.
		return (fPrevFile != null) ? fPrevFile.getPercentCoverage() : 0;
	}
	
	/**
	 * Return the percentage code coverage for the current version of the file.
	 */
	@Override
	public int getCurFilePercent() {
		return (fCurFile != null) ? fCurFile.getPercentCoverage() : 0;
	}

	/**
	 * Return the stream for reading the current version of the file.
	 */
	@Override
	public InputStream getCurFileInputStream() throws IOException {
		// Returns null when the file has no current version.
		return (fCurFile != null) ? fCurFile.getStream() : null;
	}

	/**
	 * Return the stream for reading the previous version of the file.
	 */
	@Override
	public InputStream getPrevFileInputStream() throws IOException {
		return (fPrevFile != null) ? fPrevFile.getStream() : null;
	}

	@Override
	public String getPrevFileEncoding() {
		return (fPrevFile != null) ? fPrevFile.getEncoding() : null;
	}

	@Override
	public String getCurFileEncoding() {
		return (fCurFile != null) ? fCurFile.getEncoding() : null;
	}

	@Override
	public String getPrevUUID() {
		// Null for a file that exists only in the current version.
		if (fPrevFile == null) {
			return null;
		}
		return fPrevFile.getUUID();
	}

	@Override
	public String getCurUUID() {
		if (fCurFile == null) {
			return null;
		}
		return fCurFile.getUUID();
	}

	@Override
	public String getUUID() {
		return fUUID.toString();
	}

	@Override
	public FileInputStream getCompareFileStream() throws IOException {
		// Check isCompareContentAvailable first; no stream can be opened until setCompareFile has
		// supplied a file.
		return new FileInputStream(fCompareFile);
	}

	public void setCompareFile(File compareFile) {
		this.fCompareFile = compareFile;
	}
	
	@Override
	public boolean isCompareContentAvailable() {
		return fCompareFile != null;
	}

	@Override
	public List<ICCCompareBase> getChildren() {
		return this.fChildren;
	}

	public void addChild(final ICCCompareBase child) {
		// fChildren is created while the hierarchy is built in the constructor, so this appends to
		// the top-level list.
		fChildren.add(child);
	}

	public void setChildren(final List<ICCCompareBase> children) {
		fChildren = children;
	}

	/**
	 * Find children for flowpoint object and remove them for future runs
	 */
	private List<ICCCompareFlowPoint> findChildren(final List<ICCCompareFlowPoint> flowpoints, final ICCCompareFlowPoint fp) {
		List<ICCCompareFlowPoint> children = new ArrayList<>();

		// Get the current and previous flowpoint names and line numbers
		final DIFF_TYPE mainType = fp.getDifferenceType();
		final ICCFlowPoint fpCurr = fp.getCurrentFlowPoint();
		final ICCFlowPoint fpPrev = fp.getPreviousFlowPoint();
		final String fpCurrName = (fpCurr != null) ? fpCurr.getName() : null;
		// With a side absent its name is null, and equals(null) is false, so nothing is matched
		// against that side.
		final int fpCurrLine = (fpCurr != null) ? fpCurr.getLine() : -1;
		final String fpPrevName = (fpPrev != null) ? fpPrev.getName() : null;
		final int fpPrevLine = (fpPrev != null) ? fpPrev.getLine() : -1;
		
		// Loop thru the flowpoints trying to find those whose parent has the same name and line number
		List<ICCCompareFlowPoint> copyList = new ArrayList<>(flowpoints);
		for (ICCCompareFlowPoint fpInList : copyList) {
			final DIFF_TYPE type = fpInList.getDifferenceType();
			
			// A CHANGED flow point adopts children of any difference type; any other type only
			// adopts children with the same type as itself.
			if (mainType != DIFF_TYPE.CHANGED && mainType != type) {
				continue;
			}
			
			// Deleted flow points exist only in the previous version, so they are matched against
			// the previous parent's line and name; all others use the current side.
			if (type == DIFF_TYPE.DELETED) {
				ICCFlowPoint fpInListPrev = fpInList.getPreviousFlowPoint();
				if (fpInListPrev != null) {
					ICCTreeItem treeItem = fpInListPrev.getParent();
					if (treeItem != null && treeItem instanceof ICCFlowPoint parent) {
						if (parent.getLine() == fpPrevLine  && parent.getName().equals(fpPrevName)) {
							// Found a child flowpoint
							children.add(fpInList);
							// Removing from the caller's list attaches each child only once and
							// stops it from later becoming a top-level item.
							flowpoints.remove(fpInList);
						}
					}
				}
			} else {
				ICCFlowPoint fpInListCurr = fpInList.getCurrentFlowPoint();
				if (fpInListCurr != null) {
					final ICCTreeItem treeItem = fpInListCurr.getParent();
					if (treeItem != null && treeItem instanceof ICCFlowPoint parent) {
						if (parent.getLine() == fpCurrLine && parent.getName().equals(fpCurrName)) {
							// Found a child flowpoint
							children.add(fpInList);
							flowpoints.remove(fpInList);
						}
					}
				}
			}
		}
		
		return children;
	}

	/**
	 * Set the children for this flowpoint and recursively set their children
	 */
	private void findAndSetChildren(final List<ICCCompareFlowPoint> flowpoints, final ICCCompareFlowPoint fp) {
		// Only CCCompareAbstractFlowpoint instances can hold children; any other flow point stays
		// a leaf.
		if (fp instanceof CCCompareAbstractFlowpoint fpAbstract) {
			final List<ICCCompareFlowPoint> children = findChildren(flowpoints, fp);
			for (final ICCCompareFlowPoint child : children) {
				// Set the child's children
				findAndSetChildren(flowpoints, child);
				fpAbstract.addChild(child);
				child.setParent(fp);
			}
		}
	}

	/**
	 * Generate a flowpoint hierarchy for a file
	 */
	private void generateFlowPointHierachy(final List<ICCCompareFlowPoint> flowpoints) {
		// Works on a copy so fComparedFlowPoints keeps the flat list that getFlowPoints returns.
		List<ICCCompareFlowPoint> copyList = new ArrayList<>(flowpoints);
		fChildren = new ArrayList<>();
		
		// Each pass removes the head together with all its descendants, so the loop ends.
		while (copyList.size() > 0) {
			final ICCCompareFlowPoint parent = copyList.get(0);
			findAndSetChildren(copyList, parent);
			fChildren.add(parent);
			copyList.remove(parent);
		}
	}

	/**
	 * Get the non-executable statement lines for the current (or previous if current is false) version of the file.
	 */
	@Override
	public int[] getNonexecLines(boolean current) {
		ICCFile ccFile = (current) ? fCurFile : fPrevFile;
		if (ccFile != null) {
			List<Integer> nonExecLines = new ArrayList<>();
			// Assumes the lines come in ascending order. For executable lines 2 and 5 the result
			// is 1, 3, 4; lines after the last executable line are not included.
			Integer[] execLines = ccFile.getLines(false);
	        
	        Integer lastReadLine = Integer.valueOf(0);
	        for (Integer execLine : execLines) {
	        	for(lastReadLine = Integer.valueOf(lastReadLine.intValue() + 1); lastReadLine < execLine; lastReadLine = Integer.valueOf(lastReadLine.intValue() + 1)) {
					nonExecLines.add(lastReadLine);
				}
	            // The next inner loop starts one past this executable line.
	            lastReadLine = (int) execLine;  // Set lastReadline to be the current line number
	        }

	        return nonExecLines.stream().mapToInt(i -> i).toArray();
		}

		// An absent side has no non-executable lines.
		return new int[0];
	}
		
	/**
	 * Get the last executable line for the current (or previous if current is false) version of the file.
	 */
	@Override
	public int getLastExecutableLine(boolean current) {
		ICCFile ccFile = (current) ? fCurFile : fPrevFile;
		if (ccFile != null) {
			Integer[] execLines = ccFile.getLines(false);
	        if (execLines.length > 0) {
	        	// Relies on the lines being in ascending order; returns 0 when the side is absent
	        	// or has no lines.
	        	return execLines[execLines.length - 1];
		    }
		}

		return 0;
	}

	/**
	 * Comparator class to be used for sorting compared flowpoints. The flowpoints are sorted in ascending order by the line number of the flowpoint.
	 */
	private Comparator<ICCCompareFlowPoint> getCompareFpComparator() {
		return new Comparator<>() {
			public int compare(ICCCompareFlowPoint fp1, ICCCompareFlowPoint fp2) {
				int line1Curr, line2Curr;
				int line1Prev, line2Prev;

				ICCFlowPoint currfp1 = fp1.getCurrentFlowPoint();
				ICCFlowPoint prevfp1 = fp1.getPreviousFlowPoint();
				ICCFlowPoint currfp2 = fp2.getCurrentFlowPoint();
				ICCFlowPoint prevfp2 = fp2.getPreviousFlowPoint();

				// Uses the current line when present, else the previous line, so a deleted flow
				// point sorts among current ones by its old position. Each compared flow point
				// must have at least one side.
				if (currfp1 != null && currfp2 != null) {
					line1Curr = currfp1.getLine();
					line2Curr = currfp2.getLine();
					return line1Curr - line2Curr;
				} else if (currfp1 != null) {
					line1Curr = currfp1.getLine();
					line2Prev = prevfp2.getLine();
					return line1Curr - line2Prev;
				} else if (currfp2 != null) {
					line1Prev = prevfp1.getLine();
					line2Curr = currfp2.getLine();
					return line1Prev - line2Curr;
				} else {
					line1Prev = prevfp1.getLine();
					line2Prev = prevfp2.getLine();
					return line1Prev - line2Prev;
				}
			}
		};
	}

}
