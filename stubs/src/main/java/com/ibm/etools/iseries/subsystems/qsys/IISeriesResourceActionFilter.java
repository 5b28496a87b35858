// Stand-in for the IBM i subsystems' IISeriesResourceActionFilter (outside code, not on any registry): the action
// filter of remote IBM i resources, answering attribute tests of object contributions.
package com.ibm.etools.iseries.subsystems.qsys;

import org.eclipse.ui.IActionFilter;

public interface IISeriesResourceActionFilter extends IActionFilter {
}
