/*
 * An AnnotationModel subclass that adds nothing but the string constant CC.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ruler;

import org.eclipse.jface.text.source.AnnotationModel;

public class CCAnnotationModel extends AnnotationModel
{
	public static final String CC = "CC"; //$NON-NLS-1$
}
