package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.systems.editor.ISystemEditorTextHoverHtmlInput;

import org.eclipse.swt.graphics.Point;

/**
 * Implementation of ISystemEditorTextHoverHtmlInput, to return HTML pointed to and the optimal hover box size.
 */
public class ISeriesEditorTextHoverHtmlInput implements ISystemEditorTextHoverHtmlInput {
	/**
	 * Both values are stored as given; the fields are public, so the getters return whatever was
	 * last assigned.
	 */
	public ISeriesEditorTextHoverHtmlInput(String inputHtml, Point sizeHint) {
		this.html = inputHtml;
		this.sizeHint = sizeHint;
	}

	public Point getSizeHint() {
		return this.sizeHint;
	}

	public String getHtml() {
		return this.html;
	}

	public Point sizeHint;
	public String html;
}
