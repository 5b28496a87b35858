// Stand-in for the EGL interpretive debug engine (outside code, not on any registry): EGLEngineVariable, only the members this program calls.
package com.ibm.etools.egl.debug.interpretive;

/** A variable as the engine reports it: name, type, value and child variables. */
public class EGLEngineVariable {
	private final String name;
	private final String type;
	private String value;
	private final EGLEngineVariable[] children;
	private EGLEngineVariable parent;
	private int attributes;
	private boolean enabled = true;

	public EGLEngineVariable(String name, String type, String value, EGLEngineVariable[] children) {
		this.name = name;
		this.type = type;
		this.value = value;
		this.children = children == null ? new EGLEngineVariable[0] : children;
		for (int i = 0; i < this.children.length; i++)
			this.children[i].parent = this;
	}

	public EGLEngineVariable getParent() {
		return parent;
	}

	/** The names from the outermost variable down to this one, joined by dots. */
	public String getFullName() {
		return parent == null ? name : parent.getFullName() + "." + name; //$NON-NLS-1$
	}

	/** The debugger's variable attribute bits (implicit, system, build descriptor, watchable). */
	public int getAttributes() {
		return attributes;
	}

	public void setAttributes(int attributes) {
		this.attributes = attributes;
	}

	/** False for variables the program cannot use at this point. */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isNull() {
		return value == null && children.length == 0;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public EGLEngineVariable[] getChildren() {
		return children;
	}

	public boolean hasChildren() {
		return children.length > 0;
	}
}
