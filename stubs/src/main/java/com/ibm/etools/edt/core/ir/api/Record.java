// Stand-in for the EGL development tools (outside code, not on any registry): the IR Record, only the members this program calls.
package com.ibm.etools.edt.core.ir.api;

public interface Record extends LogicAndDataPart {
}
