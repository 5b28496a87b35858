// Stand-in for the line-level coverage library's workbench adapter of report elements (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.adapter;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/** Shows a report element in workbench viewers: its name, parent and children. */
public class CoverableElementWorkbenchAdapter extends PlatformObject implements IWorkbenchAdapter {

	protected final ICoverableElement fElement;

	public CoverableElementWorkbenchAdapter(ICoverableElement element) {
		fElement = element;
	}

	public ICoverableElement getCoverableElement() {
		return fElement;
	}

	public Object[] getChildren(Object o) {
		try {
			return fElement.getChildren(null);
		} catch (CoverageReportException e) {
			return new Object[0];
		}
	}

	public ImageDescriptor getImageDescriptor(Object object) {
		return null;
	}

	public String getLabel(Object o) {
		return fElement.getName();
	}

	public Object getParent(Object o) {
		return fElement.getParent();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(this))
			return adapter.cast(this);
		return super.getAdapter(adapter);
	}
}
