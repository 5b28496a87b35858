// Stand-in for the EGL development tools (outside code, not on any registry): ElementFactoryImpl, only the members this program calls.
package com.ibm.etools.edt.core.ir.internal.impl;

import com.ibm.etools.edt.core.ir.api.ElementFactory;

/** Creates IR elements for the part generator. */
public class ElementFactoryImpl implements ElementFactory {
}
