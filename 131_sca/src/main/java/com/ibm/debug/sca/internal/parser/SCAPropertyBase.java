/*
 * Common state of a property declaration: the name from SCAElement plus a type, an element, a
 * default value and two flags, many and mustSupply. Everything is set through setters after
 * construction, except the default value, which the two-argument constructor can supply. Strings
 * that are never set stay null and the flags stay false.
 */
package com.ibm.debug.sca.internal.parser;

/*
 * Base for classes implementing utility element Property
 *
 */
public abstract class SCAPropertyBase extends SCAElement implements IProperty
{
	protected String		fType;
	protected String		fElement;
	private boolean fMany;
	private boolean fMustSupply;
	protected String fDefaultValue;

	public SCAPropertyBase(String name)
	{
		super(name);
	}

	public SCAPropertyBase(String name, String defaultValue) {
		super(name);
		this.fDefaultValue = defaultValue;
	}

	public String getType() {
		return fType;
	}
	public void setType(String type) {
		this.fType = type;
	}
	public String getElement() {
		return fElement;
	}
	public void setElement(String element) {
		fElement = element;
	}
	public String getDefaultValue() {
		return fDefaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		fDefaultValue = defaultValue;		
	}
	public boolean getMany() {
		return fMany;
	}

	public void setMany(boolean many) {
		fMany = many;
	}

	public boolean getMustSupply() {
		return fMustSupply;
	}

	public void setMustSupply(boolean mustSupply) {
		fMustSupply = mustSupply;
	}
}
