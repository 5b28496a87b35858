/*
 * Wraps one coverage-result file as a node of the test model, giving its root flow points as
 * sorted function children along with its line and test counts. Counts come straight from the
 * wrapped file unless the model has disabled tests, in which case they are recomputed from the
 * enabled tests only. Three lazy caches are kept: the test list, built once; the function list,
 * rebuilt whenever the model's sort order or direction changes; and a threshold-filtered function
 * list that depends on the function list. Source access and property methods pass through to the
 * wrapped file, cast to ICCSource.
 */
package com.ibm.debug.pdt.tatt.internal.core.model.impl;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattErrorItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTreeItem;
import com.ibm.debug.pdt.tatt.internal.core.model.TattSortUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class TattFile extends AbstractTattModelItem implements ITattFile, ITattErrorItem, ICCSource {

	/**
	 * Separator used in Java source paths; resolveSourcePath swaps it for the platform separator.
	 */
	private final static String SEPARATOR = "/"; //$NON-NLS-1$
	private final String fFileName;
	private List<ITattFunction> fFunctions;
	private boolean fLastAbove;
	/**
	 * Threshold and direction (fLastAbove) that fLastList was last filtered with.
	 */
	private int fLastThreshold;
	/**
	 * Filtered functions for fLastThreshold and fLastAbove; the list is cleared and refilled in
	 * place, never replaced.
	 */
	private final List<ITattFunction> fLastList = new ArrayList<ITattFunction>();
	private String fSourceFilePath;
	private String fResolvedSourceFilePath;
	private ICCFile fFile; 
	private List<ITattTest> fTests;
	/**
	 * Sort settings the function list was last built with; initFunctions compares them with the
	 * model's to decide whether to rebuild.
	 */
	private boolean fAscending;
	private int fSortOrder;

	public TattFile(ICCFile file, ITattModel model){
		super(file.getQualifiedName(), model, file);
		fFile = file;
		fFileName = getBaseName(file.getQualifiedName());
		// Language 10 is Java
		if( file.getLanguage() == ICCConstants.LANG_JAVA){
			// For Java the path is taken from the file through Path, whose string form uses "/"
			// separators; without a file the "className" property is used instead.
			File f = file.getFile();
			if( f != null){
				IPath p = new Path(f.getPath());
				fSourceFilePath = p.toString().trim();
			} else {
				fSourceFilePath = (String) file.getProperty("className"); //$NON-NLS-1$
			}
		} else {
			// Other languages keep the absolute OS-specific path, and the source path stays null
			// when the file has no File.
			if( file.getFile() != null)
				fSourceFilePath = new Path(file.getFile().getAbsolutePath()).toOSString();
		}
	}

	protected int calculateNumberOfTests() {
		// With disabled tests present, only enabled ones are counted; otherwise every testcase of
		// the file counts.
		if( fModel.hasDisabledTests()){
			initTests();
			int total = 0;
			for( ITattTest test : fTests){
				if( fModel.isEnabled(test))
					total++;
			}
			return total;
		}
		return fFile.getTestcases().length;
	}

	protected int calculateNumLines() {
		return fFile.getLines(false).length;
	}

	protected int calculateNumLinesHit() {
		initTests();
		if( fTests != null && fTests.size() == 1 && fFile.getTestcases().length > 1){
			ITattTest test = fTests.iterator().next();
			if( fModel.isEnabled(test))
				return getNumberOfLinesHit(test);
			return 0;
		}
		// Lines are gathered into a set so that a line hit by several enabled tests counts once:
		// tests hitting {3,5} and {5,8} give 3.
		if( fModel.hasDisabledTests()){
			Set<Integer> linesHit = new TreeSet<Integer>();
			for( ITattTest test : fTests){
				if( fModel.isEnabled(test)){
					for( int line : getCoveredLines(test))
						linesHit.add(line);
				}
			}
			return linesHit.size();
		}
		// With all tests enabled, the file's own list of hit lines is used.
		return fFile.getLines(true).length;
	}

	/**
	 * The filtered list is rebuilt when the functions were rebuilt or the threshold or direction changes.
	 * resetCachedTestValues sets the threshold to -1 so the next call rebuilds it.
	 */
	private void checkThresholdCache(int threshold, boolean above) {
		// initFunctions assigns a new list when it rebuilds, so comparing references shows whether
		// the filtered list is stale.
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

	public String getBaseFileName() {
		return fFileName;
	}

	/**
	 * Strips job and container decoration from a qualified name. For "JOB.CONT.SYSDEBUG.X", the
	 * ".SYSDEBUG" part is cut to give "JOB.CONT.X". Everything up to and including the dot before
	 * the cut is then dropped, leaving "CONT.X".
	 */
	private String getBaseName(String name){
		final String SYSDEBUG = ".SYSDEBUG.";  //$NON-NLS-1$
		final String LST = ".lst"; //$NON-NLS-1$

		// Start with Job named qualified file name
		int idx = name.indexOf(SYSDEBUG);

		// <JobName>.<ContainerName>.SYSDEBUG.LONGER_SUFFIX
		if (idx > -1) {
			// Strip out all but the ContainerName portion.
			name = name.substring(0, idx) + name.substring(idx + SYSDEBUG.length() - 1);
			idx = name.lastIndexOf('.', idx - 1);
			if (idx > -1)
				name = name.substring(idx + 1);
		}
		// <ConditionName>(CallerName,<ContainerName>
		idx = name.indexOf('(');
		// Strip out all but the ContainerName portion.
		if (idx > -1) {
			// Only the first "(" and the first ")" after it are handled: "A(B,C)" becomes "B,C".
			name = name.substring(idx + 1);
			idx = name.indexOf(')');
			if (idx > -1) {
				name = name.substring(0, idx) + name.substring(idx + 1);
			}
		}
		// Only the first ".lst" is removed: "PROG.lst" gives "PROG".
		idx = name.indexOf(LST);
		// Strip out .lst
		if (idx > -1)
			name = name.substring(0, idx) + name.substring(idx + LST.length());

		return name;
	}

	public Integer[] getCoveredLines(){
		return fFile.getLines(true);
	}

	/**
	 * Lines the given test hit anywhere in this file; a test that is not a TattTest yields an
	 * empty array.
	 */
	public Integer[] getCoveredLines(ITattTest test) {
		if( test instanceof TattTest){
			return fFile.getHitLines(((TattTest)test).fTest);
		}
		return new Integer[0];
	}

	/**
	 * Key of the first test in the sorted list, disabled ones included; null when the file has no
	 * tests.
	 */
	public String getEngineKey() {
		ITattTest[] tests;
		if( (tests = getTests(true)).length != 0){
			ITattTest t = tests[0];
			return t.getEngineKey();
		}
		return null;
	}

	public String[] getErrorMessage() {
		return fFile.getMessages();
	}

	public Integer[] getExecutableLines(){
		return fFile.getLines(false);
	}

	public ITattFunction[] getFunctions() {
		initFunctions();
		return fFunctions.toArray(new ITattFunction[fFunctions.size()]);
	}

	/**
	 * Both threshold variants share one cached filtered list, so alternating between thresholds
	 * rebuilds it on each change.
	 */
	public ITattFunction[] getFunctions(int threshold, boolean above) {
		checkThresholdCache(threshold, above);
		return fLastList.toArray(new ITattFunction[fLastList.size()]);
	}

	public int getLanguage() {
		return fFile.getLanguage();
	}

	public int getNumberOfFunctions() {
		initFunctions();
		return fFunctions.size();
	}

	public int getNumberOfFunctions(int threshold, boolean above) {
		checkThresholdCache(threshold, above);
		return fLastList.size();
	}

	/**
	 * Unlike getCoveredLines, this casts without checking, so an ITattTest of another type raises
	 * ClassCastException.
	 */
	public int getNumberOfLinesHit(ITattTest tattTest) {
		return fFile.getHitLines(((TattTest)tattTest).fTest).length;
	}

	public String getSourceFilepath() {
		return fSourceFilePath;
	}

	/**
	 * Either way the caller gets a fresh array, so changing it leaves the cached list untouched.
	 */
	public ITattTest[] getTests(boolean includeDisabled) {
		initTests();
		List<ITattTest> result;
		if( fModel.hasDisabledTests() && !includeDisabled){
			result = new ArrayList<ITattTest>();
			for( ITattTest test : fTests){
				if( fModel.isEnabled(test))
					result.add(test);
			}
		} else {
			result = fTests;
		}
		return result.toArray(new ITattTest[result.size()]);
	}

	private void initTests() {
		if (fTests == null) {
			fTests = new ArrayList<ITattTest>();
			// Each testcase is turned into a model test through TattModel.getTest, so the model
			// must be a TattModel.
			for (ICCTestcase t : fFile.getTestcases()) {
				fTests.add(((TattModel)fModel).getTest(t));
			}
			TattSortUtilities.sort(fTests, fAscending, fSortOrder);
		}
	}
	
	private void initFunctions() {
		// Rebuilt on first use and whenever the model's sort order or direction differs from the
		// recorded one; a rebuild also replaces the list object that checkThresholdCache compares.
		if (fFunctions == null || 
				fModel.getSortOrder() != fSortOrder || 
				fAscending != fModel.isSortAscending()) {
			
			fFunctions = new ArrayList<ITattFunction>();
			fSortOrder = fModel.getSortOrder();
			fAscending = fModel.isSortAscending();

			ICCFlowPoint roots[] = fFile.getRootFlowPoints();
			if( roots != null){
				for (ICCFlowPoint f : roots) {
					// Root flow points whose names begin with "_ON_Begin" are not shown as
					// functions.
					if( !f.getName().startsWith("_ON_Begin")) //$NON-NLS-1$
						fFunctions.add(new TattFunction(f, this, getModel()));
				}
			}
			TattSortUtilities.sort(fFunctions, fAscending, fSortOrder);
		}
	}

	/**
	 * Also returns true when the file has no tests at all.
	 */
	public boolean isAllTestsDisabled() {
		initTests();
		for( ITattTest test : fTests){
			if( fModel.isEnabled(test))
				return false;
		}
		return true;
	}

	public boolean isModelFile() {
		return true;
	}
	
	protected void resetCachedTestValues(){
		super.resetCachedTestValues();
		fLastThreshold = -1;
	}

	public ITattFile getModelFile() {
		return this;
	}

	public String resolveSourcePath(String workspacePath) {
		// Computed only for Java files. It stays null for other languages and for a path already
		// ending in ".java". Once set, later calls return the cached value whatever workspacePath
		// they pass.
		if (fResolvedSourceFilePath == null && getLanguage() == ICCConstants.LANG_JAVA) {
			// Ensure Tests initialized.
			initTests();

			// Build the Java source path from the workspace path and the class path.
			if( !(getSourceFilepath().endsWith(".java")) && getLanguage() == ICCConstants.LANG_JAVA){ //$NON-NLS-1$
				// Example on a system using "/": workspace "/ws" and class path "com/x/Foo" give
				// "/ws/com/x/Foo.java".
				fResolvedSourceFilePath = workspacePath + File.separator + fSourceFilePath.replace(SEPARATOR, File.separator) + ".java"; //$NON-NLS-1$
			}
		}
		return fResolvedSourceFilePath;
	}

	public ICCFile getCCFile() {
		return fFile;
	}

	public boolean isSourceAvailable() {
		return fFile.isSourceAvailable();
	}

	public File getFile() {
		return fFile.getFile();
	}

	public File getFile(boolean unzip) {
		return fFile.getFile(unzip);
	}

	public InputStream getStream() throws IOException {
		return fFile.getStream();
	}

	public String getEncoding() {
		return fFile.getEncoding();
	}

	public int getLine() {
		return ((ICCSource)fFile).getLine();
	}

	public String getFileName() {
		return fFile.getName();
	}

	public void updateFile(File file) {
		((ICCSource)fFile).updateFile(file);		
	}

	public boolean isExternal() {
		return ((ICCSource)fFile).isExternal();
	}

	public void setSourceAvailable(boolean available) {
		((ICCSource)fFile).setSourceAvailable(available);		
	}

	public void setProperty(String key, Object value) {
		((ICCSource)fFile).setProperty(key, value);
	}

	public ICCResult getResult() {
		return ((ICCSource)fFile).getResult();
	}

	/**
	 * A file's children are its functions, so tree views get the same sorted and filtered lists.
	 */
	public ITattTreeItem[] getChildren() {
		return getFunctions();
	}

	public ITattTreeItem[] getChildren(int threshold, boolean above) {
		return getFunctions(threshold, above);
	}

	public int getNumberOfChildren() {
		return getNumberOfFunctions();
	}

	public int getNumberOfChildren(int threshold, boolean above) {
		return getNumberOfFunctions(threshold, above);
	}

	public InputStream getStream(boolean includeMarkers) throws IOException {
		return fFile.getStream(includeMarkers);
	}

}
