// Stand-in for the line-level coverage library's LLCComponent (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report;

import com.ibm.rational.llc.common.report.IComponent;
import com.ibm.rational.llc.common.report.ICoverageSrcFile;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the raw coverage tree: the root (which holds packages) or a package (which holds source
 * files). A package name may start with a workbench identifier "project|srcfolder|".
 */
public class LLCComponent implements IComponent {

	private final IComponent fParent;
	private final String fName;
	private final List<IComponent> fChildren = new ArrayList<IComponent>();
	private final List<LLCSrcFile> fUnits = new ArrayList<LLCSrcFile>();

	public LLCComponent(IComponent parent, String name, String description, String workbenchIdentifier) {
		fParent = parent;
		fName = name;
	}

	public String getName() {
		return fName;
	}

	public IComponent getParent() {
		return fParent;
	}

	/** The "project|srcfolder" part of the name, or null when the name has none. */
	public String getWorkbenchIdentifier() {
		if (fName == null)
			return null;
		int bar = fName.lastIndexOf('|');
		return bar > 0 ? fName.substring(0, bar) : null;
	}

	public void addChild(IComponent child) {
		fChildren.add(child);
	}

	public void addLLCClass(LLCSrcFile unit) {
		if (!fUnits.contains(unit))
			fUnits.add(unit);
	}

	public IComponent[] getComponents() {
		return fChildren.toArray(new IComponent[0]);
	}

	public ICoverageSrcFile[] getCoverageUnits() {
		return fUnits.toArray(new ICoverageSrcFile[0]);
	}

	/** Keeps the source files in name order. */
	public void consolidate() {
		fUnits.sort((a, b) -> String.valueOf(a.getName()).compareTo(String.valueOf(b.getName())));
	}
}
