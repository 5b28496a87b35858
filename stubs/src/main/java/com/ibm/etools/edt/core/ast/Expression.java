// Stand-in for the EGL development tools (outside code, not on any registry): the AST Expression, only the members this program calls.
package com.ibm.etools.edt.core.ast;

import com.ibm.etools.edt.binding.IDataBinding;

/** An expression and the data it was bound to, if any. */
public abstract class Expression extends Node {
	private final String text;
	private IDataBinding dataBinding;

	protected Expression(int offset, String text) {
		super(offset, text.length());
		this.text = text;
	}

	public String getCanonicalString() {
		return text;
	}

	public boolean isName() {
		return false;
	}

	public IDataBinding resolveDataBinding() {
		return dataBinding;
	}

	public void setDataBinding(IDataBinding binding) {
		dataBinding = binding;
	}
}
