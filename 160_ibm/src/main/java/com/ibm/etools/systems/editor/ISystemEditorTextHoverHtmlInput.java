/*
 * Hover input carrying HTML content together with a preferred size.
 */
package com.ibm.etools.systems.editor;

import org.eclipse.swt.graphics.Point;

public interface ISystemEditorTextHoverHtmlInput {
	
	public Point getSizeHint();
	
	public String getHtml();

}
