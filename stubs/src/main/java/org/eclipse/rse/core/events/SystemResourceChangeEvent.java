// Stand-in for the Remote System Explorer's SystemResourceChangeEvent (outside code, not on any registry).
package org.eclipse.rse.core.events;

public class SystemResourceChangeEvent implements ISystemResourceChangeEvent {

	private final Object source;
	private final int type;
	private Object parent;
	private Object grandParent;
	private int position = -1;
	private Object originatingViewer;

	public SystemResourceChangeEvent(Object source, int type, Object parent) {
		this.source = source;
		this.type = type;
		this.parent = parent;
	}

	public SystemResourceChangeEvent(Object[] source, int type, Object parent) {
		this((Object) source, type, parent);
	}

	public int getType() { return type; }

	public Object getSource() { return source; }

	public Object getParent() { return parent; }

	public void setParent(Object parent) { this.parent = parent; }

	public Object getGrandParent() { return grandParent; }

	public void setGrandParent(Object grandParent) { this.grandParent = grandParent; }

	public int getPosition() { return position; }

	public void setPosition(int position) { this.position = position; }

	public Object getOriginatingViewer() { return originatingViewer; }

	public void setOriginatingViewer(Object viewer) { originatingViewer = viewer; }
}
