// Stand-in for the EGL development tools (outside code, not on any registry): Context, only the members this program calls.
package com.ibm.etools.edt.core.ir.internal.impl.gen;

/** Where the part generator finds the parts that a part refers to. */
public interface Context {
}
