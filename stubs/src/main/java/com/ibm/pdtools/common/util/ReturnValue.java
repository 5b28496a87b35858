// Stand-in for the problem determination tools' common ReturnValue (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.util;

/** Outcome of a load, save or update. */
public enum ReturnValue {
	OK,
	Failed
}
