// Stand-in for the EGL development tools (outside code, not on any registry): the IR BaseType, only the members this program calls.
package com.ibm.etools.edt.core.ir.api;

public interface BaseType extends Type {
	int getBytes();
}
