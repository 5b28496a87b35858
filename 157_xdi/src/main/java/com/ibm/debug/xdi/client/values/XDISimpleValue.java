package com.ibm.debug.xdi.client.values;

/**
 * An atomic value, shown by its string form.
 */
public interface XDISimpleValue extends XDIItemValue {
}
