// Stand-in for the line-level coverage library's RootComponentWrapper (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report.model;

import com.ibm.rational.llc.common.report.IComponent;
import com.ibm.rational.llc.common.report.model.IReportInfo;

public class RootComponentWrapper implements IReportInfo {

	private final IComponent fRoot;
	private long fDate;
	private String[] fNames = new String[0];

	public RootComponentWrapper(IComponent root) {
		fRoot = root;
	}

	public IComponent getRootComponent() {
		return fRoot;
	}

	/** The first run name, or "" when there is none. */
	public String getName() {
		return fNames.length > 0 ? fNames[0] : ""; //$NON-NLS-1$
	}

	public void setReportGenerationDate(long date) {
		fDate = date;
	}

	public long getReportGenerationDate() {
		return fDate;
	}

	public void setReportName(String[] names) {
		fNames = names == null ? new String[0] : names.clone();
	}

	public String[] getReportNames() {
		return fNames.clone();
	}
}
