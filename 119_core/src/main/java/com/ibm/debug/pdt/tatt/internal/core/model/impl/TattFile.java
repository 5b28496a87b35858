/*
 * Wraps one coverage file from the result as a TATT model item and lazily builds its tests and
 * functions from the file's testcases and flow points. Line and test counts are computed on demand
 * and take account of tests the model has disabled, using a faster direct count when none are
 * disabled. The function list is rebuilt when the model's sort order or direction changes, and a
 * second cached list holds the functions that match the last threshold query. Source-related calls
 * are forwarded to the wrapped file, casting it to ICCSource where needed.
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

/**
 * Encapsulation of a Tatt model file
 */
public class TattFile extends AbstractTattModelItem implements ITattFile, ITattErrorItem, ICCSource
{
	/**
	 * Java source paths are stored with this separator and turned into platform separators when a
	 * source path is resolved.
	 */
	private static final String SEPARATOR = "/"; //$NON-NLS-1$

	private final String			fFileName;
	private final ICCFile			fFile;
	/**
	 * Stays null for a non-Java file that has no backing File.
	 */
	private String					fSourceFilePath;
	private List<ITattFunction>		fFunctions;
	private List<ITattTest>			fTests;

	// cached calculation of functions by threshold
	private final List<ITattFunction>	fLastList = new ArrayList<ITattFunction>();
	/**
	 * Threshold and direction of the last filtered query; fLastList is valid only while these and
	 * the function list are unchanged.
	 */
	private int							fLastThreshold;
	private boolean						fLastAbove;

	private String						fResolvedSourceFilePath;
	/**
	 * Sort settings captured when the function list was last built; initTests also sorts with
	 * them, so before initFunctions runs it uses their default values.
	 */
	private int fSortOrder;
	private boolean fAscending;
	
	/**
	 * The constructor must get a non-null file, since its qualified name is read straight away.
	 */
	public TattFile(ICCFile file, ITattModel parent) 
	{
		super(file.getQualifiedName(), parent, file);
		fFile = file;
		fFileName = getBaseName(file.getQualifiedName());
		// language 10 is Java
		if (file.getLanguage() == ICCConstants.LANG_JAVA)
		{
			File f = file.getFile();
			if (f != null)
			{
				IPath sourcePath = new Path(f.getPath());
				fSourceFilePath = sourcePath.toString().trim();
			}
			else
			{
				// With no File on disk, the class name stored as a file property is used as the
				// source path.
				fSourceFilePath = (String)file.getProperty("className"); //$NON-NLS-1$
			}
		}
		else
		{
			if (file.getFile() != null)
			{
				fSourceFilePath = new Path(file.getFile().getAbsolutePath()).toOSString();
			}
		}
	}

	/**
	 * When nothing is disabled the testcase count is read directly and the test list is not built.
	 */
	@Override
	protected int calculateNumberOfTests()
	{
		// short-circuit if no disabled tests
		if (fModel.hasDisabledTests())
		{
			initTests();
			int cnt = 0;
			for (ITattTest test : fTests)
			{
				if (fModel.isEnabled(test))
				{
					cnt++;
				}
			}
			return cnt;
		}
		else
		{
			return fFile.getTestcases().length;
		}
	}

	@Override
	protected int calculateNumLines()
	{
		return fFile.getLines(false).length;
	}

	@Override
	protected int calculateNumLinesHit()
	{
		// Ensures fTests is not null for both branches below.
		initTests();
		// a single model test for a file that has more than one testcase: count only that test's lines
		if (fTests != null && fTests.size() == 1 && fFile.getTestcases().length > 1)
		{
			ITattTest test = fTests.iterator().next();
			if (fModel.isEnabled(test))
			{
				return getNumberOfLinesHit(test);
			}
			else
			{
				return 0;
			}
		}

		// short-circuit if no disabled tests
		if (fModel.hasDisabledTests())
		{
			// A sorted set merges lines hit by several enabled tests; for example, tests hitting
			// {3,5} and {5,8} give {3,5,8}, a count of 3.
			Set<Integer> lines = new TreeSet<Integer>();
			for (ITattTest test : fTests)
			{
				if (fModel.isEnabled(test))
				{
					for (int line : getCoveredLines(test))
					{
						lines.add(line);
					}
				}
			}
			return lines.size();
		}
		else
		{
			return fFile.getLines(true).length;
		}
	}

	/**
	 * Fills fLastList with the functions that match the threshold, rebuilding it only when needed.
	 */
	private void checkThresholdCache(int threshold, boolean above)
	{
		// The old reference is kept so that a rebuild inside initFunctions is detected by identity
		// comparison.
		List<ITattFunction> functions = fFunctions;
		initFunctions();
		// The list is rebuilt when the functions were rebuilt or the arguments differ from the previous call.
		if (functions != fFunctions || fLastThreshold != threshold || fLastAbove != above)
		{
			fLastList.clear();
			fLastThreshold = threshold;
			fLastAbove = above;
			for (ITattFunction function : fFunctions)
			{
				if (function.isMatchingThreshold(threshold, above))
				{
					fLastList.add(function);
				}
			}
		}

	}

	@Override
	public String getBaseFileName()
	{
		return fFileName;
	}
	

	/**
	 * Shortens a qualified name in three steps. For example, "A.HLQ.SYSDEBUG.PROG1" becomes
	 * "HLQ.PROG1", "LIB(MEM)" becomes "MEM", and "prog.lst" becomes "prog".
	 */
	private String getBaseName(String qualifiedName) 
	{
		String SYSDEBUG = ".SYSDEBUG."; //$NON-NLS-1$
		String LST = ".lst"; //$NON-NLS-1$
		String name = qualifiedName;
		int idx = name.indexOf(SYSDEBUG);
		if (idx > -1)
		{
			// Removes ".SYSDEBUG" but keeps its trailing dot, so "A.HLQ.SYSDEBUG.P" becomes
			// "A.HLQ.P".
			name = name.substring(0, idx) + name.substring(idx + SYSDEBUG.length() - 1);
			// Then drops everything up to and including the dot before the segment that preceded
			// SYSDEBUG, leaving "HLQ.P".
			idx = name.lastIndexOf('.', idx - 1);
			if (idx > -1)
			{
				name = name.substring(idx+1);
			}
		}
		
		// Keeps only the text after '(' and deletes the first ')', so "LIB(MEM).x" becomes
		// "MEM.x".
		idx = name.indexOf('(');
		if (idx > -1)
		{
			name = name.substring(idx+1);
			idx = name.indexOf(')');
			if (idx > -1)
			{
				name = name.substring(0, idx) + name.substring(idx + 1);
			}
		}

		// Only the first ".lst" is removed, wherever it appears in the name.
		idx = name.indexOf(LST);
		if (idx > -1)
		{
			name = name.substring(0, idx) + name.substring(idx + LST.length());
		}
		
		return name;
	}

	@Override
	public Integer[] getCoveredLines()
	{
		return fFile.getLines(true);
	}

	@Override
	public Integer[] getCoveredLines(ITattTest test)
	{
		// Tests of any other type have no coverage in this file, so an empty array is returned.
		if (test instanceof TattTest)
		{
			return fFile.getHitLines(((TattTest)test).fTest);
		}
		else
			return new Integer[0];
	}

	@Override
	public String getEngineKey()
	{
		// Disabled tests are included, so a key is found even when every test is disabled; the
		// first test follows the sorted order.
		ITattTest[] tests = getTests(true);
		if (tests.length != 0)
		{
			ITattTest t = tests[0];
			return t.getEngineKey();
		}
		return null;
	}

	@Override
	public String[] getErrorMessage()
	{
		return fFile.getMessages();
	}

	@Override
	public Integer[] getExecutableLines()
	{
		return fFile.getLines(false);
	}

	@Override
	public ITattFunction[] getFunctions()
	{
		initFunctions();
		return fFunctions.toArray(new ITattFunction[fFunctions.size()]);
	}

	@Override
	public ITattFunction[] getFunctions(int threshold, boolean above)
	{
		checkThresholdCache(threshold, above);
		return fLastList.toArray(new ITattFunction[fLastList.size()]);
	}

	@Override
	public int getLanguage() 
	{
		return fFile.getLanguage();
	}
	@Override
	public int getNumberOfFunctions()
	{
		initFunctions();
		return fFunctions.size();
	}

	@Override
	public int getNumberOfFunctions(int threshold, boolean above)
	{
		checkThresholdCache(threshold, above);
		return fLastList.size();
	}

	@Override
	public int getNumberOfLinesHit(ITattTest tattTest)
	{
		// The argument must be a TattTest, because it is cast without a check.
		return fFile.getHitLines(((TattTest)tattTest).fTest).length;
	}

	@Override
	public String getSourceFilepath()
	{
		return fSourceFilePath;
	}

	@Override
	public ITattTest[] getTests(boolean includeDisabled)
	{
		initTests();
		List<ITattTest> tests;
		// short-circuit if no disabled tests
		if (!fModel.hasDisabledTests() || includeDisabled) 
		{
			tests = fTests;
		}
		else 
		{
			tests = new ArrayList<ITattTest>();
			for (ITattTest t : fTests) 
			{
				if (fModel.isEnabled(t)) 
				{
					tests.add(t);
				}
			}
		}
		// toArray returns a new array, so callers cannot change fTests through the result.
		return tests.toArray(new ITattTest[tests.size()]);
	}

	/**
	 * Builds the test list once, mapping each testcase to the model's shared test object; later
	 * changes to the sort order do not re-sort it.
	 */
	private void initTests() 
	{
		if (fTests != null) 
		{
			return;
		}
		
		fTests = new ArrayList<ITattTest>();
		for (ICCTestcase t : fFile.getTestcases()) 
		{
			fTests.add(((TattModel)fModel).getTest(t));
		}
		TattSortUtilities.sort(fTests, fAscending, fSortOrder);
	}

	private void initFunctions()
	{
		// Returns early only if the list already exists and the model's sort order and direction
		// match those used to build it.
		if (fFunctions != null && fModel.getSortOrder() == fSortOrder && fAscending == fModel.isSortAscending())
		{
			return;
		}

		fFunctions = new ArrayList<ITattFunction>();
		fSortOrder = fModel.getSortOrder();
		fAscending = fModel.isSortAscending();
		if (fFile.getFlowPoints() != null)
		{
			for (ICCFlowPoint flow : fFile.getFlowPoints())
			{
				// Flow points whose names start with "_ON_Begin" are left out of the function
				// list.
				if (!flow.getName().startsWith("_ON_Begin")) //$NON-NLS-1$
				{
					fFunctions.add(new TattFunction(flow, this, getModel()));
				}
			}
		}
		TattSortUtilities.sort(fFunctions, fAscending, fSortOrder);
	}
	
	@Override
	public boolean isAllTestsDisabled()
	{
		initTests();
		for (ITattTest test : fTests)
		{
			if (fModel.isEnabled(test))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isModelFile()
	{
		return true;
	}

	@Override
	protected void resetCachedTestValues()
	{
		super.resetCachedTestValues();
		// Setting the threshold to -1 makes the next threshold query rebuild fLastList, because
		// enabling or disabling tests changes function coverage.
		fLastThreshold = -1;
	}
	
	@Override
	public ITattFile getModelFile()
	{
		return this;
	}

	@Override
	public String resolveSourcePath(String rootLocation)
	{
		// Only Java files are resolved, and a successful result is cached. For example, root "/ws"
		// and source "com/x/Foo" give "/ws/com/x/Foo.java" when the separator is "/". A path that
		// already ends in ".java", or any non-Java file, gives null.
		if (fResolvedSourceFilePath == null  && getLanguage() == ICCConstants.LANG_JAVA) 
		{ 
			initTests();
			if (getSourceFilepath().endsWith(".java") == false) //$NON-NLS-1$
			{
				if (getLanguage() == ICCConstants.LANG_JAVA)
				{
					fResolvedSourceFilePath = rootLocation + File.separator + fSourceFilePath.replace(SEPARATOR, File.separator) + ".java"; //$NON-NLS-1$
				}
			}
		}
		return fResolvedSourceFilePath;
	}

	@Override
	public ICCFile getCCFile()
	{
		return fFile;
	}
	
	@Override
	public boolean isSourceAvailable()
	{
		return fFile.isSourceAvailable();
	}

	@Override
	public File getFile()
	{
		return fFile.getFile();
	}

	@Override
	public File getFile(boolean unzip)
	{
		return fFile.getFile(unzip);
	}

	@Override
	public InputStream getStream() throws IOException
	{
		return fFile.getStream();
	}

	@Override
	public InputStream getStream(boolean getExternalFile) throws IOException
	{
		return fFile.getStream(getExternalFile);
	}

	@Override
	public String getEncoding()
	{
		return fFile.getEncoding();
	}

	@Override
	public int getLine()
	{
		// The wrapped file must also implement ICCSource; this and the other casts below rely on
		// that.
		return ((ICCSource)fFile).getLine();
	}

	public String getFileName()
	{
		return fFile.getName();
	}

	@Override
	public void updateFile(File file)
	{
		((ICCSource)fFile).updateFile(file);
	}

	@Override
	public boolean isExternal()
	{
		return ((ICCSource)fFile).isExternal();
	}

	@Override
	public void setSourceAvailable(boolean available)
	{
		((ICCSource)fFile).setSourceAvailable(available);
	}

	@Override
	public void setProperty(String key, Object value)
	{
		((ICCSource)fFile).setProperty(key, value);
	}

	@Override
	public ICCResult getResult()
	{
		return ((ICCSource)fFile).getResult();
	}
}
