// Stand-in for the EGL development tools (outside code, not on any registry): the IR NameType, only the members this program calls.
package com.ibm.etools.edt.core.ir.api;

public interface NameType extends Type {
	Member getMember();
}
