/*
 * Defines an editor annotation for routine source that draws its own icon in the ruler. The icon
 * is either an image given to the constructor or, if none was given, picked in paint from the
 * annotation type. The valid-breakpoint type gets the breakpoint icon, and every other type gets
 * the workbench warning icon. Severity is only stored for callers to read back.
 */
package com.ibm.debug.spd.internal.annotation;

import com.ibm.debug.spd.internal.core.SPDUtils;

import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationPresentation;
import org.eclipse.jface.text.source.ImageUtilities;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class RoutineAnnotation extends Annotation implements IAnnotationPresentation {
	
	// annotation icons
	private static Image		warnImage						= 
			PlatformUI.getWorkbench()
					.getSharedImages()
					.getImage(ISharedImages.IMG_OBJS_WARN_TSK);
	
	private static Image		breakpointValidImage	= 
			SPDUtils.getImage("SPD_ICON_VALID_BREAKPOINT"); //$NON-NLS-1$

	// the error marker of unknown syntax 
	public static String	ROUTINE_SYNTAX_UNKNOWN 			= "com.ibm.datatools.routines.unknown"; //$NON-NLS-1$
	
	public static String	ROUTINE_BREAKPOINT_VALID 			= "com.ibm.datatools.routines.breakpoint.valid"; //$NON-NLS-1$

	/**
	 * Holds either the constructor's image or the icon that paint last chose from the type.
	 */
	private Image image;
	/**
	 * True only when a non-null image reached the image constructor; while false, paint picks the
	 * icon from the type on every call.
	 */
	private boolean fHasImage;

	/**
	 * Set only by the severity constructor; every other constructor leaves it at 0.
	 */
	private int fSeverity;

	
	public RoutineAnnotation() {
		// Non-persistent annotation whose type and text are left at the Annotation defaults.
		super(false);
	}

	public RoutineAnnotation(String type, boolean isPersistent, String text) {
		super(type, isPersistent, text);
		fHasImage= false;
	}
	
	public RoutineAnnotation(String type, int severity, boolean isPersistent, String text) {
		super(type, isPersistent, text);
		fHasImage= false;
		fSeverity= severity;
	}

	public RoutineAnnotation(String type, String text) {
		super(type, false, text);
		fHasImage= false;
	}

	public RoutineAnnotation(String type, boolean isPersistent, String text, Image image) {
		super(type, isPersistent, text);
		if (image != null) {
			this.image= image;
			fHasImage= true;
		}
	}


	/*
	 * @see IAnnotationPresentation#paint(GC, Canvas, Rectangle)
	 */
	public void paint(GC gc, Canvas canvas, Rectangle bounds) {
		if (!fHasImage) {
			String type = getType();
			// ROUTINE_SYNTAX_UNKNOWN and any other type fall through to the warning icon.
			if (ROUTINE_BREAKPOINT_VALID.equals(type)) {
				this.image = breakpointValidImage;
			} else {
				this.image = warnImage;
			}
		}
		// Centered horizontally and aligned to the top of the ruler cell.
		ImageUtilities.drawImage(image, gc, canvas, bounds, SWT.CENTER, SWT.TOP);
	}
	
	/*
	 * @see IAnnotationPresentation#getLayer()
	 */
	public int getLayer() {
		return 0;
	}
	
	public int getSeverity() {
		return fSeverity;
	}

}
