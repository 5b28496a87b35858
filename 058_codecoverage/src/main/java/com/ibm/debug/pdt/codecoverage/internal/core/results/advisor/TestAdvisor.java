package com.ibm.debug.pdt.codecoverage.internal.core.results.advisor;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The Test Advisor will categorize test cases into "Unique" and "Remaining"
 * lists.  The Unique list is a list test cases that could not be removed
 * without suffering at least one line's hit count going from one to zero.
 * The Remaining list contains all other test cases.
 * The Remaining list contains test cases that could be removed without 
 * reducing the number of hits for any line to zero.
 * <p>
 * Each Remaining test case's would be hits can be found in another 
 * Unique test case.
 */
public class TestAdvisor {
	/**
	 * MODE used to order the results.
	 */
	public enum MODE {
		/** Longer execution time gets higher rank. */
		LONGEST_TEST, 
		/** Shorter execution time gets higher rank. */
		SHORTEST_TEST, 
		/** More hits gets higher rank. */
		MOST_HITS, 
		/** Less hits gets higher rank. */
		LEAST_HITS};
		
	/**
	 * While null, the result-level lists have not been built. Both public no-argument getters fill
	 * this list and fRemainingTests together, so this null check guards both.
	 */
	private List<ICCTestcase> fUniqueTests = null;
	/**
	 * The per-file and per-flow-point caches below are keyed by item. A present key means the
	 * lists were already built, even if they are empty.
	 */
	private final Map<ICCFile, List<ICCTestcase>> fFileUniqueTests = new HashMap<ICCFile, List<ICCTestcase>>();
	private final Map<ICCFlowPoint, List<ICCTestcase>> fFlowpointUniqueTests = new HashMap<ICCFlowPoint, List<ICCTestcase>>();
	private List<ICCTestcase> fRemainingTests = null;
	private final Map<ICCFile, List<ICCTestcase>> fFileRemainingTests = new HashMap<ICCFile, List<ICCTestcase>>();
	private final Map<ICCFlowPoint, List<ICCTestcase>> fFlowpointRemainingTests = new HashMap<ICCFlowPoint, List<ICCTestcase>>();
	/**
	 * Maps each flow point to its owning file, recorded on the first query. getFiles needs this
	 * entry, and its presence also marks that flow point's lists as already built.
	 */
	private final Map<ICCFlowPoint, ICCFile> fFlowpointMap = new HashMap<ICCFlowPoint, ICCFile>();
	private final ICCResult fResult;
	private final MODE fMode;
	
	/**
	 * Constructor.  Sets the mode to use for ordering test cases so that 
	 * ties can be decided on which test case to keep to ensure all line
	 * hits are maintained.
	 * @param result the Code Coverage result file to use for test case data
	 * @param mode the mode to use for ordering test cases.
	 */
	public TestAdvisor(ICCResult result, MODE mode){
		// The mode is fixed for the lifetime of this object. Cached lists are never cleared, so
		// later changes to the result are not reflected.
		fResult = result;
		fMode = mode;
	}
	
	/**
	 * Finds the unique and remaining lists for the given object.
	 * @param item the object to calculate unique and remaining test cases.
	 */
	private void findMinimalTests(ICCBase item, final List<ICCTestcase> uniqueTests, final List<ICCTestcase> remainingTests){
		// Both lists are cleared first, so callers may pass lists that already hold entries.
		remainingTests.clear();
		uniqueTests.clear();
		
		// Every test case of the item starts as remaining. getTestsWithUniqueHits then moves some
		// of them into the Unique list.
		remainingTests.addAll(Arrays.asList(getTestCases(item)));
		
		/* start by sorting the test case list according to the mode */
		Collections.sort(remainingTests, new Comparator<ICCTestcase>(){
			@Override
			public int compare(ICCTestcase t1, ICCTestcase t2) {
				// Tests sorted earlier are offered to the Unique list first in
				// parseRemainingTestsForUniqueHits, so this order decides which of several
				// overlapping tests is kept. Hit counts are taken over the whole result, not just
				// the item.
				if(fMode == MODE.LONGEST_TEST)
					return (int)(t2.getElapsedTime()-t1.getElapsedTime());
				else if(fMode == MODE.SHORTEST_TEST)
					return (int)(t1.getElapsedTime()-t2.getElapsedTime());
				else if(fMode == MODE.MOST_HITS)
					return (getNumLinesHit(t2)-getNumLinesHit(t1));
				else if(fMode == MODE.LEAST_HITS)
					return (getNumLinesHit(t1)-getNumLinesHit(t2));
				// Any other mode leaves ties in their original order, because Collections.sort is
				// stable.
				return 0;
			}
		});
		
		/* parse results to find all unique tests */
		uniqueTests.addAll(getTestsWithUniqueHits(item, remainingTests));
	}
	
	/**
	 * Finds unique file test cases.
	 * @param file the file to find test cases for.
	 */
	private void findTests(final ICCFile file){
		final List<ICCTestcase> uniqueTests = new ArrayList<ICCTestcase>();
		final List<ICCTestcase> remainingTests = new ArrayList<ICCTestcase>();
		findMinimalTests(file, uniqueTests, remainingTests);
		fFileUniqueTests.put(file, uniqueTests);
		fFileRemainingTests.put(file, remainingTests);
	}
	
	/**
	 * Finds unique flow point test cases.
	 * @param flowpoint the flow point to find test cases for.
	 */
	private void findTests(final ICCFlowPoint flowpoint){
		final List<ICCTestcase> uniqueTests = new ArrayList<ICCTestcase>();
		final List<ICCTestcase> remainingTests = new ArrayList<ICCTestcase>();
		findMinimalTests(flowpoint, uniqueTests, remainingTests);
		fFlowpointUniqueTests.put(flowpoint, uniqueTests);
		fFlowpointRemainingTests.put(flowpoint, remainingTests);
	}
	
	/**
	 * Returns the files for the given object.
	 * @param item object to find files for.
	 * @return the files for the given object.
	 */
	private ICCFile[] getFiles(final ICCBase item){
		// For a flow point, the file must already be recorded in fFlowpointMap. Any other kind of
		// item gets no files, so none of its tests can become unique.
		if(item instanceof ICCResult){
			return ((ICCResult)item).getFiles();
		}
		else if(item instanceof ICCFile){
			return new ICCFile[]{(ICCFile)item};
		}
		else if(item instanceof ICCFlowPoint){
			return new ICCFile[]{fFlowpointMap.get(item)};
		}
		return new ICCFile[0];
	}
	
	/**
	 * Finds the number of lines hits by the given test.
	 * @param test test to count lines with hits for.
	 * @return the number of lines hit by the given testcase.
	 */
	private int getNumLinesHit(final ICCTestcase test){
		// Sums over every file in the result. For example, 3 hit lines in one file and 2 in
		// another give 5.
		int numLinesHit = 0;
		for(final ICCFile f : fResult.getFiles()){
			numLinesHit += f.getHitLines(test).length;
		}
		return numLinesHit;
	}
	
	/**
	 * Returns the remaining test cases for the result.
	 * Test cases with line hits in the Unique list will be included 
	 * in the Remaining list if the test only hits lines that already
	 * have hits from other test cases.
	 * @return test cases without unique line hits.
	 */
	public ICCTestcase[] getRemainingTestCases(){
		/* initialize the testcases */
		if(fUniqueTests==null){
			// Built once and then shared by getUniqueTestcases and getRemainingTestCases.
			fUniqueTests = new ArrayList<ICCTestcase>();
			fRemainingTests = new ArrayList<ICCTestcase>();
			findMinimalTests(fResult, fUniqueTests, fRemainingTests);
		}
		return fRemainingTests.toArray(new ICCTestcase[fRemainingTests.size()]);
	}
	
	/**
	 * Returns the remaining test cases for the file and result.
	 * Test cases with line hits in the Unique list will be included 
	 * in the Remaining list if the test only hits lines that already
	 * have hits from other test cases.
	 * @param file the file to find test cases.
	 * @return test cases without unique line hits.
	 */
	public ICCTestcase[] getRemainingTestCases(ICCFile file){
		List<ICCTestcase> result = null;
		
		// Uses containsKey rather than a null check, because built lists are stored even when
		// empty.
		if(!fFileRemainingTests.containsKey(file)){
			findTests(file);
		}
		result = fFileRemainingTests.get(file);
		
		return result.toArray(new ICCTestcase[result.size()]);
	}
	
	/**
	 * Returns the remaining test cases for the given flow point.
	 * This method does not parse other flow points and will not attempt
	 * to verify if a test can be removed if it does not have unique hits
	 * for this particular flow point. 
	 * Test cases with line hits in the Unique list will be included 
	 * in the Remaining list if the test only hits lines that already
	 * have hits from other test cases.
	 * @param flowpoint the flow point to find test cases.
	 * @param file flow point's file, used to access test case info.
	 * @return test cases without unique line hits in the given flow point.
	 */
	public ICCTestcase[] getRemainingTestCases(ICCFlowPoint flowpoint, final ICCFile file){
		List<ICCTestcase> result = null;
		
		// The map entry must be added before findTests, because getFiles reads it. The file passed
		// on the first call is kept for all later calls.
		if(!fFlowpointMap.containsKey(flowpoint)){
			fFlowpointMap.put(flowpoint, file);
			findTests(flowpoint);
		}
		
		result = fFlowpointRemainingTests.get(flowpoint);
		
		return result.toArray(new ICCTestcase[result.size()]);
	}
	
	/**
	 * Returns the number of lines hit.
	 * If item is a flow point, then the flow point's end
	 * line will be used to calculate the number of lines hit.
	 * Otherwise the size of hits is returned.
	 * @param hits collection of unique hit lines. 
	 * @param item object to find end line, if flow point.
	 * @return the number of unique lines hit.
	 */
	private int getNumHits(TreeSet<Integer> hits, ICCBase item){
		if(item instanceof ICCFlowPoint){
			int count = 0;
			ICCFlowPoint fp = (ICCFlowPoint)item;
			// Counts only file hits inside the flow point's inclusive line range. For example,
			// lines 10 to 14 with hits {8, 11, 14, 20} give 2.
			for(int i = fp.getLine(); i <= fp.getLastLine(); i++){
				if(hits.contains(i))
					count++;
			}
			return count;
		}
		else{
			// For a file or a result, each call receives one file's distinct hit lines, so the set
			// size is the count.
			return hits.size();
		}
	}
	
	/**
	 * Returns the test cases for the given file/object.
	 * @param file The file that contains the object.
	 * @param item a flow point or null.
	 * @return if item is a flow point, all the test cases that hit
	 * one (or more) lines hit within the flow point. If item is not a 
	 * flow point, then all test cases for the file.
	 */
	private ICCTestcase[] getTestcases(ICCFile file, ICCBase item){
		// For a flow point, only tests that hit inside it are counted as other hitters.
		if(item instanceof ICCFlowPoint)
			return ((ICCFlowPoint)item).getTestcases();
		else
			return file.getTestcases();
	}
	
	/**
	 * Returns all test cases for the given object.
	 * @param item the object to find test cases for.
	 * @return the test cases for the provided object.
	 */
	private ICCTestcase[] getTestCases(ICCBase item){
		if(item instanceof ICCResult){
			return ((ICCResult)item).getTestcases();
		}
		else if(item instanceof ICCFile){
			return ((ICCFile)item).getTestcases();
		}
		else if(item instanceof ICCFlowPoint){
			return ((ICCFlowPoint)item).getTestcases();
		}
		return new ICCTestcase[0];
	}
	
	/**
	 * Returns the test cases that have unique hits on the given item.
	 * @param item the object to find unique tests for.
	 * @param remainingTestcases the test cases associated with the item.
	 * @return the test cases that have unique hits on the given item.
	 */
	private List<ICCTestcase> getTestsWithUniqueHits(ICCBase item, final List<ICCTestcase> remainingTestcases){
		// Works in two phases. First, a test is unique if no other test hits some line it hits.
		// Second, remaining tests are offered in sorted order to cover whatever the unique tests
		// still miss.
		final List<ICCTestcase> uniqueTests = new ArrayList<ICCTestcase>();
				
		/* first, find the tests that will affect the overall result if removed */
		for(final ICCTestcase t : remainingTestcases){
			// This phase does not depend on order, because each test is judged against all the
			// other tests of the item.
			if(isHitsAffectedByRemoval(t, item))
				uniqueTests.add(t);
		}
		/* tell the list that these are no longer valid tests */
		remainingTestcases.removeAll(uniqueTests);
		
		/* now check with the list of unique tests */
		parseRemainingTestsForUniqueHits(remainingTestcases, uniqueTests, item);
		
		return uniqueTests;
	}
	
	/**
	 * Returns the unique test cases for the result.
	 * Test cases with line hits in the Remaining list will be excluded 
	 * from the Unique list.
	 * @return test cases with unique line hits.
	 */
	public ICCTestcase[] getUniqueTestcases(){
		/* initialize the testcases */
		if(fUniqueTests==null){
			fUniqueTests = new ArrayList<ICCTestcase>();
			fRemainingTests = new ArrayList<ICCTestcase>();
			findMinimalTests(fResult, fUniqueTests, fRemainingTests);
		}
		return fUniqueTests.toArray(new ICCTestcase[fUniqueTests.size()]);
	}
	
	/**
	 * Returns the unique test cases for the file and result.
	 * Test cases with line hits in the Remaining list will be excluded 
	 * from the Unique list.
	 * @param file the file to find unique test cases.
	 * @return test cases with unique line hits.
	 */
	public ICCTestcase[] getUniqueTestcases(ICCFile file){
		List<ICCTestcase> result = null;
		
		if(!fFileUniqueTests.containsKey(file)){
			findTests(file);
		}
		result = fFileUniqueTests.get(file);
		
		return result.toArray(new ICCTestcase[result.size()]);
	}
	
	/**
	 * Returns the unique test cases for the flow point.
	 * This method does not parse other flow points and will not attempt
	 * to verify if a test can be removed if it does not have unique hits
	 * for this particular flow point. 
	 * Test cases with line hits in the Remaining list will be excluded 
	 * from the Unique list.
	 * @param flowpoint the flow point to find unique test cases.
	 * @param file required to access core testcase data, the flow point's file
	 * @return test cases with unique line hits in the given flow point.
	 */
	public ICCTestcase[] getUniqueTestcases(ICCFlowPoint flowpoint, final ICCFile file){
		List<ICCTestcase> result = null;
		
		if(!fFlowpointMap.containsKey(flowpoint)){
			fFlowpointMap.put(flowpoint, file);
			findTests(flowpoint);
		}
		
		result = fFlowpointUniqueTests.get(flowpoint);
		
		return result.toArray(new ICCTestcase[result.size()]);
	}
	
	/**
	 * Returns true if the hits for the given item are affected by the test
	 * being added to the collection of uniqueResults.
	 * @param testcase the test case to check if it increases the number of hits
	 * to the collection of unique tests. 
	 * @param uniqueResults the list of unique tests already verified.
	 * @param item the item to add test case to.
	 * @return true if the test case adds to the hits of the collection
	 * of unique tests.
	 */
	private boolean isHitsAffectedByAddition(ICCTestcase testcase, final List<ICCTestcase> uniqueResults, ICCBase item) {
		for(final ICCFile f : getFiles(item)){
			/* look at this testcase's hits if it has hits for this file */
			List<ICCTestcase> fileTests = Arrays.asList(getTestcases(f, item));
			// A test with no hits in this file cannot change this file's count.
			if(fileTests.contains(testcase)){
				/* add unique hits in this file */
				final TreeSet<Integer> hits = new TreeSet<Integer>();
				for(final ICCTestcase tc : uniqueResults){
					hits.addAll(Arrays.asList(f.getHitLines(tc)));
				}
				// Counts the lines before and after adding the test. Any change means the test
				// hits a line the unique tests miss.
				int withoutTestNumber = getNumHits(hits, item);
				
				hits.addAll(Arrays.asList(f.getHitLines(testcase)));
				if(getNumHits(hits, item)!=withoutTestNumber){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true if the hits for the given item are affected by the test
	 * being removed from item.
	 * @param testcase to remove
	 * @param item the object to check test cases for
	 * @return true if the test case is removed, it will affect the hits for the given item.
	 */
	private boolean isHitsAffectedByRemoval(ICCTestcase testcase, ICCBase item) {
		for(final ICCFile f : getFiles(item)){
			/* look at this testcase's hits if it has hits for this file */
			final List<ICCTestcase> fileTests = Arrays.asList(getTestcases(f, item));
			if(fileTests.contains(testcase)){
				/* add all other hits in this file */
				final TreeSet<Integer> hits = new TreeSet<Integer>();
				// Other tests are excluded by reference identity, while contains above matches
				// with equals.
				for(final ICCTestcase tc : fileTests){
					if(tc!=testcase)
						hits.addAll(Arrays.asList(f.getHitLines(tc)));
				}
				// For example, if the other tests hit {3, 4} and this test hits {4, 5}, the counts
				// are 2 against 3, so the test is needed.
				final int withoutTestNumber = getNumHits(hits, item);
				
				/* add the hits for this test case, see if they increase the number of hits */
				hits.addAll(Arrays.asList(f.getHitLines(testcase)));
				if(getNumHits(hits, item)!=withoutTestNumber){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true if the hits for the given item are affected by the test
	 * being removed from the collection of uniqueResults.
	 * @param testcase to remove
	 * @param uniqueResults the list of unique tests already verified.
	 * @param item the object to check test cases for
	 * @return true if the test case is removed, it will affect the hits for the given item.
	 */
	private boolean isHitsAffectedByRemoval(ICCTestcase testcase, final List<ICCTestcase> uniqueResults, ICCBase item) {
		// Same check as the overload above, but measured against the Unique list only rather than
		// against all of the item's tests.
		for(final ICCFile f : getFiles(item)){
			/* look at this testcase's hits if it has hits for this file */
			if(uniqueResults.contains(testcase)){
				/* add all other hits in this file */
				final TreeSet<Integer> hits = new TreeSet<Integer>();
				for(final ICCTestcase tc : uniqueResults){
					if(tc!=testcase)
						hits.addAll(Arrays.asList(f.getHitLines(tc)));
				}
				final int withoutTestNumber = getNumHits(hits, item);
				
				/* add the hits for this test case, see if they increase the number of hits */
				hits.addAll(Arrays.asList(f.getHitLines(testcase)));
				if(getNumHits(hits, item)!=withoutTestNumber){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Parses the given remaining testcases to see if the results would be 
	 * reduced if it was added to the collection of unique tests.
	 * 
	 * Tests from the Remaining list that reduce the number of hits when added 
	 * to the Unique tests will be moved to the Unique list.  Any test that
	 * would reduced the number of hits would need to be moved to the Remaining list.
	 * 
	 * @param remainingTestcases A list of test cases that have not checked for unique hits.
	 * @param uniqueTests a list of Unique tests that were found to produce unique hits when they
	 * were removed.
	 * @param item object to get testcase info for
	 */
	private void parseRemainingTestsForUniqueHits(final List<ICCTestcase> remainingTestcases, final List<ICCTestcase> uniqueTests, ICCBase item){
		// Tests are admitted in list order, each judged against the unique tests so far. For
		// example, with A hitting {1, 2} unique, B {2, 3} is admitted and a later C {3} is not.
		final List<ICCTestcase> tests = new ArrayList<ICCTestcase>();
		for(final ICCTestcase t : remainingTestcases){
			if(isHitsAffectedByAddition(t, uniqueTests, item)){
				tests.add(t);
				uniqueTests.add(t);
			}
		}
		
		/* foreach of the new tests added, verify that the state of overall hits
		 * has not been impacted */
		if(!tests.isEmpty()){
			// A test admitted early can be fully covered by tests admitted after it. For example,
			// B {3} is admitted, then C {3, 4}. B then adds nothing and goes back to remaining.
			remainingTestcases.removeAll(tests);
			for(final ICCTestcase t : tests){
				/* check to ensure the results would still generate a result on the 
				 * unique list, if this result is removed */
				if(!isHitsAffectedByRemoval(t, uniqueTests, item)){
					/* move the test back to the remaining list, as the addition or removal
					 * already contains the state (or translated state) of the collection
					 * of hits */
					uniqueTests.remove(t);
					// Appended at the end, so the Remaining list no longer strictly follows the
					// sort order.
					remainingTestcases.add(t);
				}
			}
		}
	}
}
