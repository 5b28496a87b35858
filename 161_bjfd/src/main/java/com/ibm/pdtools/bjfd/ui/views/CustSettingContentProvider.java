package com.ibm.pdtools.bjfd.ui.views;

import com.ibm.pdtools.common.ui.views.ViewName;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * <p>
 * Title: CustSettingContentProvider
 * </p>
 * <p>
 * Description: This class is the content provider for the Customer Setting view.
 * It defines what can be seen in the Setting view tree in which level. Only
 * supported on Windows platform(s).
 * </p>
 */
public class CustSettingContentProvider implements ITreeContentProvider {

	/**
	 * Set only by inputChanged. getElements reads it on Windows, so the viewer input must be set
	 * before the tree asks for its roots.
	 */
	private CustSettingDataProvider _dataModel;

	/**
	 * The only root on non-Windows platforms. It is a plain String, so it has no children and is
	 * labelled by its toString.
	 */
	private static final Object PLATFORM_ERROR[] = { "This feature is not supported on the current platform." }; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	@Override
	public void dispose() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.
	 * jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Any input other than a CustSettingDataProvider throws ClassCastException here. A null
		// input leaves the model null.
		_dataModel = (CustSettingDataProvider) newInput;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.
	 * Object)
	 */
	@Override
	public Object[] getElements(Object inputElement) {
		// NOTE: Only supported on Windows platform(s).
		return CustSettingsView.IS_WINDOW_OS ? _dataModel.getCustSetting().toArray()
				: CustSettingContentProvider.PLATFORM_ERROR;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.
	 * Object)
	 */
	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ViewName) {
			final ViewName setting = (ViewName) parentElement;
			// A setting's tip strings become its child rows.
			return setting.getTip().toArray();
		}

		// Tip strings and the platform message have no children.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object
	 * )
	 */
	@Override
	public Object getParent(Object element) {
		// No parent links are kept, so every element reports none.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object
	 * )
	 */
	@Override
	public boolean hasChildren(Object element) {
		// Every ViewName reports children without checking its tip list, so an empty tip list
		// still shows an expander.
		if (element instanceof ViewName) {
			return true;
		}
		return false;
	}

}
