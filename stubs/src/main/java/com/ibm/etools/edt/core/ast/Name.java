// Stand-in for the EGL development tools (outside code, not on any registry): the AST Name, only the members this program calls.
package com.ibm.etools.edt.core.ast;

import java.util.HashMap;
import java.util.Map;

import com.ibm.etools.edt.binding.IBinding;
import com.ibm.etools.edt.binding.IDataBinding;
import com.ibm.etools.edt.internal.core.utils.InternUtil;

/** A simple or qualified name, with the binding it resolved to. */
public abstract class Name extends Expression {
	public static final Object IMPLICIT_QUALIFIER_DATA_BINDING = new Object();

	private final String identifier;
	private IBinding binding;
	private final Map<Object, Object> attributes = new HashMap<Object, Object>();

	protected Name(int offset, String text, String identifier) {
		super(offset, text);
		this.identifier = InternUtil.intern(identifier);
	}

	/** The last identifier, interned. */
	public String getIdentifier() {
		return identifier;
	}

	public String getCanonicalName() {
		return getCanonicalString();
	}

	public boolean isName() {
		return true;
	}

	public boolean isSimpleName() {
		return false;
	}

	public boolean isQualifiedName() {
		return false;
	}

	public IBinding resolveBinding() {
		return binding;
	}

	public IDataBinding resolveDataBinding() {
		return binding instanceof IDataBinding ? (IDataBinding) binding : super.resolveDataBinding();
	}

	public void setBinding(IBinding binding) {
		this.binding = binding;
	}

	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	public void setAttribute(Object key, Object value) {
		attributes.put(key, value);
	}
}
