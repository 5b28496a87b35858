/*
 * Models one flow point, a function or a nested block, as a tree node whose children are its own
 * nested flow points. The children are built lazily, re-sorted when the model's sort settings
 * change, and filtered by threshold through the same cache scheme as TattFile. Counts use the flow
 * point's own figures unless the model has disabled tests. In that case they are rebuilt from the
 * enabled tests' hits in the enclosing file, clipped to the range from getLine to getLastLine.
 * ICCSource calls pass through to the wrapped flow point.
 */
package com.ibm.debug.pdt.tatt.internal.core.model.impl;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattSortUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TattFunction extends AbstractTattModelItem implements ITattFunction, ICCSource {

	private ICCFlowPoint fFunction;
	/**
	 * Children, replaced by a new list on every rebuild; checkThresholdCache relies on that to
	 * detect staleness.
	 */
	protected List<ITattFunction> fFunctions;
	private final List<ITattFunction> fLastList = new ArrayList<ITattFunction>();
	private boolean fAscending;
	private int fSortOrder;
	private boolean fLastAbove;
	private int fLastThreshold;

	public TattFunction(ICCFlowPoint function, ITattModelItem file, ITattModel model) {
		// Name format 1 for language 6, otherwise format 0
		super(function.getName(function.getLanguage() == ICCConstants.LANG_COBOL ? (byte) 1 : (byte) 0), file, model, function);
		fFunction = function;
	}
	
	private void initFunctions() {
		if (fFunctions == null || 
				fModel.getSortOrder() != fSortOrder || 
				fAscending != fModel.isSortAscending()) {
			
			fFunctions = new ArrayList<ITattFunction>();
			fSortOrder = fModel.getSortOrder();
			fAscending = fModel.isSortAscending();

			// Children come from this flow point's nested flow points rather than from the file's
			// roots.
			ICCFlowPoint roots[] = fFunction.getFlowPoints();
			if( roots != null){
				for (ICCFlowPoint f : roots) {
					if( !f.getName().startsWith("_ON_Begin")) //$NON-NLS-1$
						fFunctions.add(new TattFunction(f, this, getModel()));
				}
			}
			TattSortUtilities.sort(fFunctions, fAscending, fSortOrder);
		}
	}

	@Override
	protected int calculateNumberOfTests() {
		// Each testcase is mapped to its model test and counted only if that test is enabled.
		if( fModel.hasDisabledTests()){
			int result = 0;
			for( ICCTestcase t : fFunction.getTestcases()){
				ITattTest test = ((TattModel)fModel).getTest(t);
				if( fModel.isEnabled(test))
					result++;
			}
			return result;
		}
		return fFunction.getTestcases().length;
	}

	@Override
	protected int calculateNumLines() {
		return fFunction.getNumExecutableLines();
	}

	@Override
	protected int calculateNumLinesHit() {
		if( fModel.hasDisabledTests()){
		    // Calculate total # lines covered (removing duplicates).
			int startLine = fFunction.getLine();
			int endLine = fFunction.getLastLine();

			// Nested functions are skipped to reach the enclosing ITattFile.
			ITattFile file = getParentFile();

			// Each test reports hit lines for the whole file, hence the range check; the set
			// removes lines hit by more than one test.
			Set<Integer> linesHit = new HashSet<Integer>();
			for( ICCTestcase t : fFunction.getTestcases()){
				ITattTest test = ((TattModel)fModel).getTest(t);
				if( fModel.isEnabled(test)){
					for( int line : test.getCoveredLines(file)){
						if (line >= startLine && line <= endLine) {
							linesHit.add(line);
						}
					}
				}
			}
			return linesHit.size();
		}
		// Function has its own hit lines.
		return fFunction.getNumHitLines();
	}

	public int getStartLine() {
		return fFunction.getLine();
	}

	/**
	 * Built anew on each call in testcase order, without sorting or caching.
	 */
	public ITattTest[] getTests(boolean includeDisabled) {
		List<ITattTest> result = new ArrayList<ITattTest>();
		for( ICCTestcase t : fFunction.getTestcases()){
			ITattTest test = ((TattModel)fModel).getTest(t);
			if( includeDisabled || fModel.isEnabled(test))
				result.add(test);
		}
		return result.toArray(new ITattTest[result.size()]);
	}

	/**
	 * Keeps the test's file hit lines that fall inside this function's range, inclusive at both
	 * ends.
	 */
	public Integer[] getCoveredLines(ITattTest test) {
		if( test instanceof TattTest){
			int start = fFunction.getLine();
			int end = fFunction.getLastLine();
			ITattFile file = getParentFile();
			Integer[] fileLines = file.getCCFile().getHitLines(((TattTest)test).fTest);
			List<Integer> result = new ArrayList<Integer>();
			// The loop stops at the first line past the end, so it expects ascending file lines:
			// start 10, end 20 and lines {4,11,19,25,30} give {11,19}.
			for( Integer line : fileLines){
				if( line >= start && line <= end)
					result.add(line);
				else if( line > end)
					break;
			}
			return result.toArray(new Integer[result.size()]);
		}
		return new Integer[0];
	}

	/**
	 * Climbs past enclosing functions to the file; if the chain reaches a null parent, the result
	 * is null.
	 */
	private ITattFile getParentFile() {
		Object parent = getParent();
		while (parent instanceof TattFunction)
			parent = ((TattFunction)parent).getParent();
		return (ITattFile)parent;
	}

	public int getNumberOfLinesHit(ITattTest tattTest) {
		return getCoveredLines(tattTest).length;
	}

	public boolean isSourceAvailable() {
		return ((ICCSource)fFunction).isSourceAvailable();
	}

	public File getFile() {
		return ((ICCSource)fFunction).getFile();
	}

	public File getFile(boolean unzip) {
		return ((ICCSource)fFunction).getFile(unzip);
	}

	public InputStream getStream() throws IOException {
		return ((ICCSource)fFunction).getStream();
	}

	public String getEncoding() {
		return ((ICCSource)fFunction).getEncoding();
	}

	public int getLine() {
		return ((ICCSource)fFunction).getLine();
	}

	public String getFileName() {
		// For a nested flow point this is the enclosing function's name, not the file's.
		return getParent().getName();
	}

	public int getLanguage() {
		return ((ICCSource)fFunction).getLanguage();
	}

	public void updateFile(File file) {
		((ICCSource)fFunction).updateFile(file);
	}

	public boolean isExternal() {
		return ((ICCSource)fFunction).isExternal();
	}

	public void setSourceAvailable(boolean available) {
		((ICCSource)fFunction).setSourceAvailable(available);
	}

	public void setProperty(String key, Object value) {
		((ICCSource)fFunction).setProperty(key, value);
	}

	public ICCResult getResult() {
		return ((ICCSource)fFunction).getResult();
	}

	public String[] getErrorMessage() {
		return fFunction.getMessages();
	}

	public int getNumberOfChildren() {
		initFunctions();
		return fFunctions.size();
	}

	public int getNumberOfChildren(int threshold, boolean above) {
		checkThresholdCache(threshold, above);
		return fLastList.size();
	}

	/**
	 * The filtered list is rebuilt when the children were rebuilt or the threshold or direction
	 * differs from the last call. resetCachedTestValues sets the threshold to -1 so the next call
	 * rebuilds it.
	 */
	private void checkThresholdCache(int threshold, boolean above) {
		List<ITattFunction> previous = fFunctions;
		initFunctions();
		if (previous != fFunctions || fLastThreshold != threshold || fLastAbove != above) {
			fLastList.clear();
			fLastThreshold = threshold;
			fLastAbove = above;
			for( ITattFunction f : fFunctions){
				if( f.isMatchingThreshold(threshold, above)){
					fLastList.add(f);
				}
			}
		}
	}

	@Override
	protected void resetCachedTestValues() {
		super.resetCachedTestValues();
		fLastThreshold = -1;
	}

	public ITattFunction[] getChildren() {
		initFunctions();
		return fFunctions.toArray(new ITattFunction[fFunctions.size()]);
	}

	/**
	 * Shares fLastList with getNumberOfChildren(threshold, above), so both see the same filtered
	 * set.
	 */
	public ITattFunction[] getChildren(int threshold, boolean above) {
		checkThresholdCache(threshold, above);
		return fLastList.toArray(new ITattFunction[fLastList.size()]);
	}

	public InputStream getStream(boolean includeMarkers) throws IOException {
		return ((ICCSource)fFunction).getStream(includeMarkers);
	}

}
