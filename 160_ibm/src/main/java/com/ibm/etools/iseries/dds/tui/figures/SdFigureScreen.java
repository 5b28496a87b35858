package com.ibm.etools.iseries.dds.tui.figures;

import com.ibm.etools.tui.ui.editparts.figures.TuiPresentationModelFigure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.SWT;

/**
 * The graphic representation of a device description item in the Device
 * Designer.
 * 
 */

public class SdFigureScreen extends TuiPresentationModelFigure
{
    public static final String copyright = "(c) Copyright IBM Corporation 2005, " //$NON-NLS-1$
            + "2009."; //$NON-NLS-1$

    /**
     * Defaults to showing the outline.
     */
    protected boolean _bOpaqueVisual = true;

    /**
     * The whole screen area is filled first. The 2-pixel solid outline is added only when the
     * screen has children and opaque visual is on.
     */
    protected void paintFigure(Graphics graphics)
    {
        graphics.fillRectangle(getBounds());

        if (!getChildren().isEmpty() && _bOpaqueVisual)
        {
            graphics.setLineStyle(SWT.LINE_SOLID);
            graphics.setLineWidth(2);
            // XOR is turned off so the outline paints its color rather than inverting the fill
            // beneath it.
            graphics.setXORMode(false);
            graphics.drawRectangle(getBounds());
        }
    }

    /**
     * Sets whether the screen outline is drawn when the screen has children.
     */
    public void setOpaqueVisual(boolean bOpaqueVisual)
    {
        _bOpaqueVisual = bOpaqueVisual;
    }
}
