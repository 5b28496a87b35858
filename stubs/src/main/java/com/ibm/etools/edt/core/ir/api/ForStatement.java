// Stand-in for the EGL development tools (outside code, not on any registry): the IR ForStatement, only the members this program calls.
package com.ibm.etools.edt.core.ir.api;

public interface ForStatement extends Statement {
}
