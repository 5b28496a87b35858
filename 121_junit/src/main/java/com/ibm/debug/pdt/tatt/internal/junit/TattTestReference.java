/*
 * Wraps a JUnit test reference so that, when code coverage is on, a data collector brackets test
 * runs with start and stop calls keyed by a name. For a non-suite runner the wrapper itself starts
 * collecting under the reference's identifier name, runs the test, then stops. For a suite it
 * swaps the execution's listener for a nested one that starts collecting at the first started test
 * of a class and stops when that class's last counted test ends. The counts and a
 * display-name-to-description map come from the runner's description tree at construction.
 */
package com.ibm.debug.pdt.tatt.internal.junit;

import com.ibm.rational.llc.engine.instrumentation.DefaultDataCollector;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jdt.internal.junit.runner.IListensToTestExecutions;
import org.eclipse.jdt.internal.junit.runner.ITestIdentifier;
import org.eclipse.jdt.internal.junit.runner.ITestReference;
import org.eclipse.jdt.internal.junit.runner.IVisitsTestTrees;
import org.eclipse.jdt.internal.junit.runner.TestExecution;
import org.eclipse.jdt.internal.junit.runner.TestReferenceFailure;
import org.junit.runner.Description;
import org.junit.runner.Runner;

public class TattTestReference implements ITestReference {

	private ITestReference fTestReference;
	/**
	 * When false, run only delegates and no collector is touched.
	 */
	private boolean fCodeCoverage;
	/**
	 * True when the runner's description is a suite; chooses between bracketing the whole run and
	 * per-class tracking through the listener.
	 */
	private boolean fIsSuite;
	
	static class TattListensToTestExecutions implements IListensToTestExecutions{

		private IListensToTestExecutions flistener;
		private DefaultDataCollector fdataCollector;
		private Map<String, Description> fDescriptionMap = new HashMap<String, Description>();
		/**
		 * Remaining unfinished test counts per class name; an entry is removed when its last test
		 * ends.
		 */
		private Map<String, Integer> fTestMap = new HashMap<String, Integer>();
		/**
		 * Classes already started, so collection for a class starts once even though many of its
		 * tests start.
		 */
		private Set<String> fCollectingList = new HashSet<String>();

		public TattListensToTestExecutions(IListensToTestExecutions listener, Map<String, Description> descriptionMap, Map<String, Integer> testMap) {
			fdataCollector = (DefaultDataCollector) DefaultDataCollector.getInstance();
			flistener = listener;
			fDescriptionMap.putAll(descriptionMap)	;
			fTestMap.putAll(testMap);
		} 
		
		@Override
		public void notifyTestEnded(ITestIdentifier identifier) {
			flistener.notifyTestEnded(identifier);

			String className = getTestClassName(identifier);
			
			// A class name with no count gets a start and stop around each single test instead.
			if (fTestMap.containsKey(className)) {

				// Example: a class with three tests goes 3, 2, 1; the third ending stops
				// collecting and drops the class from both the map and the started set.
				int currentCount = fTestMap.get(className);
				
				// stop collecting once the last test of the class has ended
				if (currentCount==1) {
					
					fdataCollector.stopCollectingTatt(className);
					
					fTestMap.remove(className);
	
					fCollectingList.remove(className);
					
				} else fTestMap.put(className,currentCount-1);
				
			} else {
				
				fdataCollector.stopCollectingTatt(className);
																			
			}
			
		}
			
		/**
		 * Falls back to the display name itself when no leaf description is recorded under it.
		 */
		private String getTestClassName(ITestIdentifier identifier) {
		
			String defaultName = identifier.getName();
		
			if (fDescriptionMap.containsKey(defaultName))
				return fDescriptionMap.get(defaultName).getClassName();
			else return defaultName;
		}
		@Override
		public void notifyTestFailed(TestReferenceFailure failure) {
			flistener.notifyTestFailed(failure);
		}
		@Override
		public void notifyTestStarted(ITestIdentifier identifier) {
			flistener.notifyTestStarted(identifier);
			
			String className = getTestClassName(identifier);
			
			if (fTestMap.containsKey(className)) {
				
				if (!fCollectingList.contains(className)) {
					
					// start collecting per Class;
					fdataCollector.startCollectingTatt(className);
										
					fCollectingList.add(className);
					
				} 
				
			} else {
				fdataCollector.startCollectingTatt(className);
			}
						
		}
		
	}
		/**
		 * Leaf descriptions keyed by display name, filled by populateDescriptionMap.
		 */
		private Map<String, Description> fDescriptionMap = new HashMap<String, Description>();
		// number of test children per class name
		private Map<String, Integer> fTestMap = new HashMap<String, Integer>();

		private TattTestReference(ITestReference testReference, boolean codeCoverage) {
			this.fTestReference= testReference;
			this.fCodeCoverage = codeCoverage;
		}
		
		public TattTestReference(ITestReference testReference,
				boolean codeCoverage, Runner runner) {
			
			this(testReference,codeCoverage);
			
			fIsSuite= runner.getDescription().isSuite();
			populateDescriptionMap(runner.getDescription());
						
		}

		/**
		 * Recurses through the tree, recording each leaf; for a duplicate class name only the
		 * first child count seen is kept.
		 */
		private void populateDescriptionMap(Description d) {
			List<Description> children = d.getChildren();
			
			if (children.size()==0 ) {

				fDescriptionMap.put(d.getDisplayName(), d);
									
			} else {				
				for (Description child : d.getChildren()) {					
						if (child.getChildren().size()>0 && !fTestMap.containsKey(child.getClassName())) 
							fTestMap.put(child.getClassName(), child.getChildren().size());
					
						populateDescriptionMap(child);
				}
			}
						
		}

		@Override
		public int countTestCases() {
			return fTestReference.countTestCases();
		}

		@Override
		public void sendTree(IVisitsTestTrees notified) {
			fTestReference.sendTree(notified);
		}

	@Override
	public void run(TestExecution execution) {
		if (fCodeCoverage) {
			// Collecting Data
			DefaultDataCollector dataCollector = null;

			if (!fIsSuite) {
				dataCollector = (DefaultDataCollector) DefaultDataCollector
						.getInstance();

				// The stop call below uses the same name, so each start has a matching stop.
				dataCollector.startCollectingTatt(getIdentifier().getName());
			} else {
				// Keeps the original classifier, so only the listener is replaced.
				execution = new TestExecution(new TattListensToTestExecutions(
						execution.getListener(), fDescriptionMap, fTestMap),
						execution.getClassifier());
			}

			fTestReference.run(execution);

			if (!fIsSuite) {
				dataCollector.stopCollectingTatt(getIdentifier().getName());
			}
		} else
			fTestReference.run(execution);
	}


		@Override
		public ITestIdentifier getIdentifier() {
			return fTestReference.getIdentifier();
		}


}
