/*
 * Wraps a coverage flow point for one function as a model item and derives its test counts, line
 * counts and per-test covered lines from it. When the model has disabled tests, each testcase is
 * mapped to its model test through the model and only enabled tests are counted; otherwise the
 * flow point's own totals are returned. Covered lines come from the parent file's hit lines,
 * clipped to the function's first-to-last line range.
 */
package com.ibm.debug.pdt.tatt.internal.core.model.impl;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCFlowPoint;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements an {@link ITattFunction}
 * 
 */
public class TattFunction extends AbstractTattModelItem implements ITattFunction {

	private ICCFlowPoint fFunction;

	public TattFunction(ICCFlowPoint function, ITattFile file, ITattModel model) {
		super(function.getName(), file, model, function);
		fFunction = function;
	}

	@Override
	protected int calculateNumberOfTests() {
		// The flow point's testcase array includes disabled tests, so they must be filtered out
		// one by one here.
		if (fModel.hasDisabledTests()) {
			int result = 0;
			// @formatter:off
			for (ICCTestcase t : fFunction.getTestcases()) {
				ITattTest test = ((TattModel) fModel).getTest(t);
				if (fModel.isEnabled(test)) {
					result++;
				}
			}
			return result;
			// @formatter:on
		}
		return fFunction.getTestcases().length;
	}

	@Override
	protected int calculateNumLines() {
		if (fFunction instanceof CCFlowPoint) {
			return fFunction.getNumExecutableLines();
		}
		return 0;
	}

	@Override
	protected int calculateNumLinesHit() {
		// @formatter:off
		// The long way
		if (fModel.hasDisabledTests()) {
			int startLine = fFunction.getLine();
			int endLine = fFunction.getLastLine();
			ITattFile file = (ITattFile) getParent();
			// A set makes a line hit by several enabled tests count once, e.g. tests covering
			// {10,11} and {11,12} in range 10-20 give 3.
			Set<Integer> linesHit = new HashSet<>();
			for (ICCTestcase t : fFunction.getTestcases()) {
				ITattTest test = ((TattModel) fModel).getTest(t);
				if (fModel.isEnabled(test)) {
					for (int l : test.getCoveredLines(file)) {
						if (l >= startLine && l <= endLine) {
							linesHit.add(l);
						}
					}
				}
			}				
			return linesHit.size();
		}
		// @formatter:on
		return fFunction.getNumHitLines();
	}

	@Override
	public int getStartLine() {
		return fFunction.getLine();
	}

	@Override
	public ITattTest[] getTests(boolean includeDisabled) {
		// @formatter:off
		List<ITattTest> result = new ArrayList<>();
		for (ICCTestcase t : fFunction.getTestcases()) {
			ITattTest test = ((TattModel) fModel).getTest(t);
			// With includeDisabled true, every testcase of the flow point is returned after
			// mapping.
			if (includeDisabled || fModel.isEnabled(test)) {
				result.add(test);
			}
		}
		return result.toArray(new ITattTest[result.size()]);
		// @formatter:on
	}

	@Override
	public Integer[] getCoveredLines(ITattTest test) {
		if (test instanceof TattTest) {
			// @formatter:off
			int start = fFunction.getLine();
			int end = fFunction.getLastLine();
			
			TattFile file = (TattFile) getParent();
			// Get the hit lines for the whole file and keep those within this function
			Integer[] fileLines = file.fFile.getHitLines(((TattTest) test).fTest);
			List<Integer> result = new ArrayList<>();
			for (Integer line : fileLines) {
				if (line >= start && line <= end) {
					result.add(line);
				}
				else if (line > end) {
					break;
				}
			}
			return result.toArray(new Integer[result.size()]);
			// @formatter:on
		}
		// Any test that is not a TattTest gets an empty array, so getNumberOfLinesHit returns 0
		// for it.
		return new Integer[0];
	}

	@Override
	public int getNumberOfLinesHit(ITattTest tattTest) {
		// This count ignores whether the test is enabled.
		return this.getCoveredLines(tattTest).length;
	}

}
