/*
 * Gets and sets a preferred size for hover information controls.
 */
package com.ibm.etools.systems.editor;

import org.eclipse.swt.graphics.Point;

public interface ISystemEditorTextHoverInformationControlSizeHint {
	
	public Point getSizeHint();
	
	public void setSizeHint(int xPos, int yPos);

}
