package com.ibm.etools.iseries.perspective.model;

import org.eclipse.ui.IActionFilter;

/**
 * The action filter of iSeries resources: menus and decorators test their attributes
 * (isLocal, isNative, isSynchronized, metadataLevel and the Workbench resource attributes).
 */
public interface IISeriesResourceActionFilter extends IActionFilter {
}
