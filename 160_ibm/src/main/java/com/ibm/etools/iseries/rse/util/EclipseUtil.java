/*
 * Gives the pixel width a scrollable control needs to show a given number of characters, measured
 * with its parent's font and widened by the control's trim.
 */
package com.ibm.etools.iseries.rse.util;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Scrollable;

public abstract class EclipseUtil {

	public static int getComboWidthHint(Scrollable combo, int charlength) {
		GC gc = new GC(combo.getParent());
        // With charlength 3 this builds "WWW", a sample of wide letters.
        String sample = new String(new char[charlength]).replace("\0","W"); //-$NON-NLS-1$ //$NON-NLS-2$
		Point pnt = gc.stringExtent(sample);
		Rectangle rect = combo.computeTrim(1,
				1, pnt.x, pnt.y);
		gc.dispose();
		return rect.width;
	}
}
