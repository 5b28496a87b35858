package com.ibm.debug.pdt.tatt.internal.ui.annotations;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ruler.CCRulerTextColumn;

import org.eclipse.jface.text.source.Annotation;

/**
 * The column of an editor's ruler that shows the text of each test analysis annotation on the annotation's first
 * line. Show Text in Ruler shows and hides it.
 */
public class TattRulerTextColumn extends CCRulerTextColumn
{
    public static final String ID = "com.ibm.debug.pdt.tatt.ui.column.rulerText"; //$NON-NLS-1$

    @Override
    protected boolean isShown(Annotation annotation)
    {
        return annotation instanceof TattCumulativeAnnotation;
    }
}
