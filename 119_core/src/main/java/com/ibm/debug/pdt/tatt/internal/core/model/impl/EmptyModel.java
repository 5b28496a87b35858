/*
 * A TattModel whose backing result holds nothing, so the model can exist before any coverage data
 * is loaded. The nested EmptyResult answers every query with zero, false, null or a shared
 * zero-length array, and its setters are ignored. It reports itself as complete, unmerged and at
 * line-level coverage, so callers that walk files, modules, parts or testcases simply find nothing
 * to visit.
 */
package com.ibm.debug.pdt.tatt.internal.core.model.impl;

import java.io.InputStream;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCModule;
import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultInfo;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

/**
 ** A TATT model backed by a result without any content.
 */
public class EmptyModel extends TattModel 
{
	/**
	 * Each EmptyModel gets its own EmptyResult, but that result carries no state, so all instances
	 * behave the same.
	 */
	public EmptyModel()
	{
		super(new EmptyResult());
	}

	/**
	 * Implements the whole ICCResult contract with constant answers; it never reads files or keeps
	 * data.
	 */
	private static class EmptyResult extends CCAbstractTreeItem implements ICCResult 
	{

		EmptyResult() 
		{
			// Passes an empty name to the tree-item base; because setName does nothing, the name
			// stays empty for the object's lifetime.
			super("", null);
		}

		@Override
		public ICCResultInfo getInfo() { 
			return null; 
		}

		/**
		 * Ignored on purpose, so the empty result's name cannot be changed after construction.
		 */
		@Override
		public void setName(String name) { 
			// do nothing
		}

		@Override
		public int getNumFiles() { 
			return 0; 
		}

		@Override
		public ICCFile[] getFiles() { 
			return EMPTY_FILES; 
		}

		/**
		 * Zero-length arrays cannot be modified, so one shared instance is returned on every call
		 * rather than null, and callers can loop over the result without a null check.
		 */
		private static final ICCFile[] EMPTY_FILES = new ICCFile[0];

		/**
		 * Reports line-level coverage so code that branches on the level takes the plain line
		 * path; with no lines present the choice has no effect on counts.
		 */
		@Override
		public ICCConstants.COVERAGE_LEVEL getLevel() { 
			return ICCConstants.COVERAGE_LEVEL.LINE; 
		}

		@Override
		public ICCTestcase getTestcase(int nId) { 
			return null; 
		}

		@Override
		public ICCTestcase removeTestcase(int nId) { 
			return null; 
		}

		@Override
		public ICCTestcase[] getTestcases() { 
			return EMPTY_TESTS;
		}

		@Override
		public ICCTestcase[] getTestcases(String filename) { 
			return EMPTY_TESTS; 
		}

		private static final ICCTestcase[] EMPTY_TESTS = new ICCTestcase[0];

		@Override
		public ICCTestcase[] getTestcases(String[] filenames) { 
			return EMPTY_TESTS; 
		}

		/**
		 * Status and every coverage count below are zero, so percentage calculations see 0 of 0
		 * lines.
		 */
		@Override
		public byte getStatus() { 
			return 0; 
		}

		@Override
		public int getPercentCoverage() { 
			return 0; 
		}

		@Override
		public int getPercentCoverage(ICCTestcase t) { 
			return 0; 
		}

		@Override
		public boolean isMerged() { 
			return false; 
		}

		/**
		 * Reported as complete, so nothing treats the empty result as still loading or partly
		 * read.
		 */
		@Override
		public boolean isComplete() { 
			return true; 
		}

		@Override
		public ICCModule[] getModules() { 
			return EMPTY_MODULES; 
		}

		private static final ICCModule[] EMPTY_MODULES = new ICCModule[0];


		@Override
		public void setUnZipOptions(String unzipDir) { 
			// do nothing
		}

		@Override
		public String getUnZipDir() { 
			return null; 
		}

		@Override
		public ICCModule getModule(String name) { 
			return null; 
		}

		@Override
		public ICCPart[] getParts() { 
			return EMPTY_PARTS; 
		}


		@Override
		public ICCPart getPart(String name) { 
			return null; 
		}

		private static final ICCPart[] EMPTY_PARTS = new ICCPart[0];

		@Override
		public ICCTestcase getTestcase(String testcaseName) { 
			return null; 
		}

		@Override
		public ICCFile getFile(String file) { 
			return null; 
		}

		@Override
		public ICCFile getFile(int language) { 
			return null; 
		}

		@Override
		public void addFilter(byte type, String... filter) { 
			// do nothing
		}

		@Override
		public void clearFilters() { 
			// do nothing
		}

		@Override
		public ICCTreeItem getItem(String name) { 
			return null; 
		}

		@Override
		public boolean supportsUUID() { 
			return false; 
		}

		@Override
		public String getUniqueID() { 
			return null; 
		}

		@Override
		public boolean isHit() { 
			return false; 
		}

		@Override
		public int getNumHitLines() { 
			return 0; 
		}

		@Override
		public int getNumExecutableLines() { 
			return 0; 
		}

		@Override
		public int getNumFlowPoints() { 
			return 0; 
		}

		@Override
		public int getNumHitFlowPoints() { 
			return 0; 
		}

		@Override
		public int getNumExecutableStatements() { 
			return 0; 
		}

		@Override
		public int getNumHitStatements() { 
			return 0; 
		}

		@Override
		public boolean hasStatements() { 
			return false; 
		}

		@Override
		public InputStream getAnnotatedSource(ICCSource source, boolean includeMarkers) throws CCAbstractException { 
			return null; 
		}

		@Override
		public void setAnnotatedMarker(MARKERTYPE type, String marker) { 
			// do nothing
		}
	}	
}
