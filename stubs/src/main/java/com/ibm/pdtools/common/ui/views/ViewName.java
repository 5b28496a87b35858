// Stand-in for the problem determination tools' common ViewName (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.ui.views;

import java.util.ArrayList;
import java.util.List;

/** A row of a tools navigation tree: a name with tip lines shown as its children. */
public class ViewName {
	private String name;
	private final List<String> tip = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getTip() {
		return tip;
	}

	@Override
	public String toString() {
		return name;
	}
}
