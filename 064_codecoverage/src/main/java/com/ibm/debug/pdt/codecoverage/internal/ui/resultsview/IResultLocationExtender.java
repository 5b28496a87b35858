package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.util.Map;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * What the report viewer adds to the results view content provider: the result shown in a
 * workbench part, extra result properties, preference pages and the default open mode of commands.
 * The content provider gets it as its adapter.
 */
public interface IResultLocationExtender
{
  /** Sets how a command opens results by default. */
  void setDefaultOpenMode(String commandId, String mode);

  /** The result shown in the part, or null if the part shows none. */
  IResultAdapter getResultAdapter(IWorkbenchPart part);

  /** The value of a result property, or null if this extender does not know the property. */
  Object getPropertyValue(ResultAdapter adapter, Object id);

  /** The preference pages shown with the results, by name. */
  Map<String, IPreferencePage> getPreferencePages();
}
