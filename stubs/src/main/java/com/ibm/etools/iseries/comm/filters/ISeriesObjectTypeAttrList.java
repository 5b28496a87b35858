// Stand-in for the IBM i communications layer's ISeriesObjectTypeAttrList (outside code, not on any registry): a list of
// TYPE:ATTRIBUTE entries separated by blanks.
package com.ibm.etools.iseries.comm.filters;

import java.util.ArrayList;
import java.util.List;

public class ISeriesObjectTypeAttrList {

	private final List<ISeriesObjectTypeAttr> entries = new ArrayList<ISeriesObjectTypeAttr>();

	public ISeriesObjectTypeAttrList(String list) {
		for (String entry : list.trim().split("\\s+")) //$NON-NLS-1$
			if (!entry.isEmpty()) entries.add(new ISeriesObjectTypeAttr(entry));
	}

	public int getObjectTypeCount() { return entries.size(); }

	public ISeriesObjectTypeAttr getObjectTypeAttr(int index) { return entries.get(index); }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (ISeriesObjectTypeAttr e : entries) {
			if (sb.length() > 0) sb.append(' ');
			sb.append(e);
		}
		return sb.toString();
	}
}
