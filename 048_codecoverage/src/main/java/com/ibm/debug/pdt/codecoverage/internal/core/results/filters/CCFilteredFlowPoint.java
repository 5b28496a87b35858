/*
 * Keeps only the flow point's lines that its file also reports through getLines(false), then
 * stores them with the inherited setter.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFlowPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CCFilteredFlowPoint extends CCImportFlowPoint {
	public CCFilteredFlowPoint(String name, CCFilteredFile file, ICCResult result) {
		super(name, file, result);		
	}

	@Override
	public void setLines(Integer[] lines) {
		Set<Integer> parentLines = new HashSet<>(Arrays.asList(fFile.getLines(false)));
		List<Integer> newLines = new ArrayList<>(Arrays.asList(lines));
		for (int i=0;i<newLines.size();i++) {
			Integer lineToCheck = newLines.get(i);
			if (!parentLines.contains(lineToCheck)) {
				// An Integer argument calls remove(Object), not remove(int); decrementing i
				// rechecks the element that moves into this slot.
				newLines.remove(lineToCheck);
				i--;
			}
		}

		super.setLines(newLines.toArray(new Integer[newLines.size()]));
	}
}
