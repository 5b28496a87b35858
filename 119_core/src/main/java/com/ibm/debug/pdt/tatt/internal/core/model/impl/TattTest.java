/*
 * Wraps one code-coverage testcase as a model item and works out, on first use, which model files
 * it covers. It finds them by scanning every model file and keeping those whose test list holds
 * this exact instance. The nested classes narrow a test to one file or one function, or show a
 * model file as seen by one test; each delegates hit counts back to the original test. Setting a
 * test id or tags rewrites the result file through CCImportUtilities, then stores an override and
 * notifies model listeners.
 */
package com.ibm.debug.pdt.tatt.internal.core.model.impl;

import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.tatt.internal.core.TattMessages;
import com.ibm.debug.pdt.tatt.internal.core.TattPlugin;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattErrorItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

public class TattTest extends AbstractTattModelItem implements
		ITattTest, ITattErrorItem {

	/**
	 * A test narrowed to one file. fFiles is preset to that file, so initFiles finds it non-null
	 * and never scans the model. Hits are asked for the original test because files list that
	 * test, not this wrapper.
	 */
	static class TattFileTest extends TattTest {
		
		private final TattTest fOriginalTest;
		private final ITattFile fFile;
		
		
		public TattFileTest(ITattFile file, TattTest original) {
			super(original.fTest, original.getModel());
			fOriginalTest = original;
			fFile = file;
			fFiles = new ArrayList<ITattFile>();
			fFiles.add(fFile);
		}
		
		@Override
		public int getNumberOfLinesHit() {
			initFiles();
			return fFile.getNumberOfLinesHit(fOriginalTest);
		}
		
		@Override
		public Integer[] getCoveredLines(ITattFile file) {
			return file.getCoveredLines(fOriginalTest);
		}
		
		@Override
		public ITattModelItem getParent() {
			return fOriginalTest;
		}

		/**
		 * Equality is identity only; getTestForFile caches one wrapper per file so callers get the
		 * same instance back.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			return false;
		}
		
		
	}
	
	/**
	 * A test narrowed to one function. Line counts come from the function, and fFiles holds the
	 * function's parent, cast to ITattFile.
	 */
	static class TattFunctionTest extends TattTest {
		
		private final TattTest fOriginalTest;
		private final ITattFunction fFunction;

		public TattFunctionTest(ITattFunction function, TattTest original) {
			super(original.fTest, original.getModel());
			fOriginalTest = original;
			fFunction = function;
			fFiles = new ArrayList<ITattFile>();
			fFiles.add((ITattFile)fFunction.getParent());
		}
		
		@Override
		protected int calculateNumLines() {
			return fFunction.getNumberOfLines();
		}
		
		@Override
		public int getNumberOfLinesHit() {
			initFiles();
			return fFunction.getNumberOfLinesHit(fOriginalTest);
		}
		
		@Override
		public Integer[] getCoveredLines(ITattFile file) {
			return fFunction.getCoveredLines(fOriginalTest);
		}
		@Override
		public ITattModelItem getParent() {
			return fOriginalTest;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			return false;
		}
		
		
	}

	/**
	 * A model file as seen by one test. Its hit count is the length of the test's covered-line
	 * array for the underlying file, and it counts as disabled when that test is disabled in the
	 * model.
	 */
	static class TattTestFile extends TattFile {

		ITattTest fTest;
		TattFile fOriginalFile;

		public TattTestFile(TattFile file, TattTest test) {			
			super(file.getCCFile(), file.getModel());
			fTest = test;
			fOriginalFile = file;
		}

		@Override
		protected int calculateNumLinesHit() {
			return fTest.getCoveredLines(fOriginalFile).length;
		}

		@Override
		public boolean isModelFile() {
			return false;
		}

		@Override
		public boolean isAllTestsDisabled() {
			return !fModel.isEnabled(fTest);
		}

		@Override
		public ITattFile getModelFile() {
			return fOriginalFile;
		}

		@Override
		public ITattModelItem getParent() {
			return fTest;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			return false;
		}

	}

	/**
	 * Null until initFiles fills it, so code reads it only after calling initFiles.
	 */
	List<ITattFile> fFiles = null;
	ICCTestcase fTest;

	/**
	 * Backs getTestForFile so each file maps to one TattFileTest.
	 */
	private final Map<ITattFile, TattTest> fFileTestMap = new HashMap<ITattFile, TattTest>();

	/**
	 * Null means the testcase's own value is used; set only after the result file is rewritten
	 * successfully.
	 */
	private String fTestIdOverride = null;
	private String fTagsOverride = null;
	
	/**
	 * Becomes true during initFiles if any covered file name ends in ".java", ignoring case.
	 */
	private boolean fIsJava = false;
	
	public TattTest(ICCTestcase test, ITattModel model) {
		super(test.getName(), model, test);
		fTest = test;	
	}

	@Override
	protected int calculateNumberOfTests() {
		return 1;
	}

	@Override
	protected int calculateNumLines() {
		initFiles();
		int result = 0;
		for(ITattFile f : fFiles) {
			result += f.getNumberOfLines();
		}
		return result;
	}

	/**
	 * Sums each covered file's hits for this test, e.g. hits of 4 and 7 in two files give 11.
	 */
	@Override
	protected int calculateNumLinesHit() {
		initFiles();
		int result = 0;
		for(ITattFile f : fFiles) {
			result += f.getNumberOfLinesHit(this);
		}		
		return result;
	}

	public boolean containsFile(ITattFile file) {
		initFiles();
		return fFiles.contains(file);
	}

	public long getElapsedTime() {
		return fTest.getElapsedTime();
	}

	public String getEngineKey() {
		if (fTest instanceof CCTestcase) {
			return ((CCTestcase) fTest).getEngineKey();
		}
		return null;
	}

	public String[] getErrorMessage() {
		return fTest.getMessages();
	}

	public ITattFile[] getFiles() {
		initFiles();
		return fFiles.toArray(new ITattFile[fFiles.size()]);
	}

	/**
	 * Runs its scan once. For example, if the model has three files and this test is listed under
	 * files 0 and 2, fFiles ends up holding two TattTestFile wrappers.
	 */
	protected void initFiles() {
		if (fFiles == null) {
			fFiles = new ArrayList<ITattFile>();
			int numFiles = getModel().getNumberOfFiles(false, false, false);
			
			// Collect every model file that this test covers
			for (int i = 0; i < numFiles; i++) {
				ITattFile file = getModel().getFile(i, false, false, false);
				for (ITattTest t : file.getTests(true)) {
					// Identity, not equals, so only this exact instance matches; wrappers never
					// match here.
					if (t == this) {
						fFiles.add(new TattTestFile((TattFile)file, this));						
						fIsJava |= file.getName().toLowerCase().endsWith(".java"); //$NON-NLS-1$
					}
				}
			}
		}
	}

	public int getNumberOfFiles() {
		initFiles();
		return fFiles.size();
	}

	public String getTags() {
		return fTagsOverride == null ? fTest.getTag() : fTagsOverride;
	}

	public ITattTest getTestForFile(ITattFile file) {		
		if (!fFileTestMap.containsKey(file)) {
			fFileTestMap.put(file, new TattFileTest(file, this));
		}
		return fFileTestMap.get(file);
	}
	
	public ITattTest getTestForFunction(ITattFunction function) {
		return new TattFunctionTest(function, this);
	}

	@Override
	public Integer[] getCoveredLines(ITattFile file) {
		return file.getCoveredLines(this);
	}
	

	@Override
	public Integer[] getCoveredLines(ITattFunction function) {
		return function.getCoveredLines(this);
	}

	@Override
	public String getCCResultFilePath() {
		if (fTest != null) {
			return (String) fTest.getProperty("resultPath"); //$NON-NLS-1$
		}
		return null;
	}

	@Override
	public void testEnabled(TattModelEvent e) {		
	}
	
	@Override
	public void testDisabled(TattModelEvent e) {		
	}

	/**
	 * Unwraps each TattTestFile to the model file it was built from.
	 */
	@Override
	public ITattFile[] getModelFiles() {
		initFiles();
		List<ITattFile> result = new ArrayList<ITattFile>();
		for (ITattFile file : fFiles) {
			if (file instanceof TattTestFile) {
				result.add(((TattTestFile)file).fOriginalFile);
			} else {
				result.add(file);
			}
		}		
		return result.toArray(new ITattFile[result.size()]);
	}
	
	/**
	 * Returns null when the id is unchanged or was stored, otherwise a message. The unchanged
	 * check comes first, so the current name passes even if it would count as already in the
	 * model.
	 */
	@Override
	public String setTestId(String testId) {		
		if (getName().equals(testId))
			return null;
		
		if (testId == null || testId.trim().isEmpty()) {
			return TattMessages.CRRDG7503;
		}
		if (getModel().isTestIdInModel(testId)) {
			return NLS.bind(TattMessages.CRRDG7500, testId);
		}
		try {
			// The last argument is true for non-Java tests; a false result or any throwable falls
			// through to the failure message.
			boolean success = CCImportUtilities.setTestId(getCCResultFilePath(), testId, !isJavaTest());
			
			if (success) { 
				fTestIdOverride = testId;
				((TattModel)getModel()).notifyListeners(TattModel.MODEL_UPDATED, new TattModelEvent(this, TattModelEvent.ITEM_UPDATED, this));
				return null;
			} 
		} catch (Throwable t) { 
			TattPlugin.log(t);
		}
		return NLS.bind(TattMessages.CRRDG7501, getCCResultFilePath());
	}
	
	@Override
	public String getName() {
		return fTestIdOverride == null ? super.getName() : fTestIdOverride;
	}
	
	/**
	 * Same return rule as setTestId. Going from no tags to an empty string counts as no change.
	 */
	@Override
	public String setTags(String tags) {		
		
		if (getTags() != null && getTags().equals(tags))
			return null;
		
		if ((getTags() == null && tags.isEmpty()))
			return null;
		
		try {
			boolean success = CCImportUtilities.setTags(getCCResultFilePath(), tags, !isJavaTest());
			if (success) { 
				fTagsOverride = tags;
				((TattModel)getModel()).notifyListeners(TattModel.MODEL_UPDATED, new TattModelEvent(this, TattModelEvent.ITEM_UPDATED, this));
				return null;
			}
		} catch (Throwable t) { 
			TattPlugin.log(t);
		}
		return NLS.bind(TattMessages.CRRDG7502, getCCResultFilePath());
	}

	/**
	 * The wrappers delegate because their fFiles are preset, so their own fIsJava is never set by
	 * a scan.
	 */
	private boolean isJavaTest() {
		if (this instanceof TattFileTest)
			return ((TattFileTest) this).fOriginalTest.isJavaTest();
		if (this instanceof TattFunctionTest)
			return ((TattFunctionTest) this).fOriginalTest.isJavaTest();
		initFiles();
		return fIsJava;
	}

	/**
	 * Orders by the current name, including any override.
	 */
	@Override
	public int compareTo(ITattTest o) {		
		return getName().compareTo(o.getName());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		return false;
	}

	@Override
	public String getLevel() {
		return fTest.getLevel().toString();
	}

}
