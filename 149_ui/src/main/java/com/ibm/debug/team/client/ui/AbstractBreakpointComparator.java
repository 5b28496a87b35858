/*
 * Keeps the memento nodes that describe one saved breakpoint and flattens its attribute nodes into
 * a name-to-value map, so subclasses can read the marker type, line number and named attributes
 * while matching markers. saveAttributes must run before any getter, because the getters read the
 * fields it sets. objectsEqual is a null-tolerant equality helper for those comparisons.
 */
package com.ibm.debug.team.client.ui;

import java.util.HashMap;

import org.eclipse.ui.IMemento;

@Deprecated
public abstract class AbstractBreakpointComparator implements IBreakpointComparator {
	
	private IMemento fBreakpointNode;
	private IMemento fResourceNode;
	private IMemento fMarkerNode;
	private HashMap<String,String> fAttributes = new HashMap<String,String>();
	
	public void saveAttributes(IMemento breakpointNode, IMemento resourceNode, IMemento markerNode, IMemento[] attributeNodes) {
		fBreakpointNode = breakpointNode;
		fResourceNode = resourceNode;
		fMarkerNode = markerNode;
		for (int i = 0; i < attributeNodes.length; i++) {
			String name = attributeNodes[i].getString("name"); //$NON-NLS-1$
			String value = attributeNodes[i].getString("value"); //$NON-NLS-1$
			// Attribute nodes lacking a name or a value are skipped, and a repeated name keeps the
			// last value; the map is never cleared, so a second call merges into the earlier
			// entries.
			if (name!=null && value!=null) {
				fAttributes.put(name, value);
			}
		}
	}	
	
	public String getBreakpointType() {
		return fMarkerNode.getString("type"); //$NON-NLS-1$
	}	
	
	public Integer getLineNumber() {
		return  fMarkerNode.getInteger("lineNumber"); //$NON-NLS-1$
	}

	public String getTypename() {
		return getAttribute("org.eclipse.jdt.debug.core.typeName"); //$NON-NLS-1$
	}	
	
	public String getAttribute(String key) {
		return fAttributes.get(key);
	}
			
	// --- utility methods --- 
	
	public boolean objectsEqual(Object object1, Object object2) {
		if (object1 == null && object2 == null) {
			return true;
		}
		// Reached with at least one side non-null, so a null object1 against a non-null object2
		// falls through to false.
		if (object1 != null && object1.equals(object2)) {
			return true;
		}
		return false;
	}
	
}
