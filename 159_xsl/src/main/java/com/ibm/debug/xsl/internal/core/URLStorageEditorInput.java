/*
 * Editor input that hands a URLStorage to the inherited storage editor input. It always reports
 * that it exists and adapts to its own class.
 */
package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.activescript.internal.debug.ui.StorageEditorInput;

/**
 * An editor input which wraps an instance of URLStorage.
 */
public class URLStorageEditorInput extends StorageEditorInput {

	public URLStorageEditorInput(URLStorage storage) {
		super(storage);
	}

	public boolean exists() {
		return true;
	}

	public Object getAdapter(Class adapter) {
		if (adapter == URLStorageEditorInput.class) {
			return this;
		}
		return super.getAdapter(adapter);
	}
}
