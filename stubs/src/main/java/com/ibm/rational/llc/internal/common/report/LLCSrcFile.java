// Stand-in for the line-level coverage library's LLCSrcFile (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report;

import com.ibm.rational.llc.common.report.ICoverageClass;
import com.ibm.rational.llc.common.report.ICoverageSrcFile;

import java.util.ArrayList;
import java.util.List;

/** A source file of the raw coverage tree, holding the classes compiled from it. */
public class LLCSrcFile implements ICoverageSrcFile {

	private final String fName;
	private final List<LLCClass> fClasses = new ArrayList<LLCClass>();
	private LLCComponent fParent;

	public LLCSrcFile(String name) {
		fName = name;
	}

	public String getName() {
		return fName;
	}

	public void addClass(LLCClass llcClass) {
		if (!fClasses.contains(llcClass))
			fClasses.add(llcClass);
	}

	public ICoverageClass[] getClasses() {
		return fClasses.toArray(new ICoverageClass[0]);
	}

	/** Keeps the classes in name order. */
	public void consolidate() {
		fClasses.sort((a, b) -> String.valueOf(a.getClassName()).compareTo(String.valueOf(b.getClassName())));
	}

	public void setParent(LLCComponent parent) {
		fParent = parent;
	}

	public LLCComponent getParent() {
		return fParent;
	}
}
