// Stand-in for the EGL development tools (outside code, not on any registry): the IR DataTable, only the members this program calls.
package com.ibm.etools.edt.core.ir.api;

public interface DataTable extends StructuredContainer {
}
