// Stand-in for the z/OS analysis tools' program control flow callback (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.common.analysis.jviews;

/**
 * The second version of the program control flow callback.
 */
public interface IPCFCallback2 extends IPCFCallback
{
}
