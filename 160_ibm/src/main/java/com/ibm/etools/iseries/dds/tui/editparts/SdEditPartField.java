/*
 * Edit part for a field in the screen designer. It creates a FigureField with the model's text
 * color on black and a TuiLayout tied to the root. On each refresh it feeds the figure the
 * adapter's visibility, its continued-field or wrapping state, subfile echo settings, the tooltip
 * and the error flag, and then runs the inherited refresh. The model is cast both to ITuiField and
 * to SdAdapterAbstractField, and the wrapping check expects the model of the grandparent edit part
 * to be a Screen. Selection is limited to visible fields and, inside an SdEditPartRecord, to a
 * record that is on top, while the size is overridden for single-row DBCS sample values.
 */
package com.ibm.etools.iseries.dds.tui.editparts;

import com.ibm.etools.iseries.dds.dom.FieldType;
import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.dev.FieldPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterAbstractField;
import com.ibm.etools.iseries.dds.tui.editparthelpers.SdEditPolicyXYLayout;
import com.ibm.etools.iseries.dds.tui.editparthelpers.SdTrackerEditorPartDrag;
import com.ibm.etools.iseries.dds.tui.editor.DesignerPlugin;
import com.ibm.etools.iseries.dds.tui.figures.FigureField;
import com.ibm.etools.iseries.dds.tui.screens.Screen;
import com.ibm.etools.iseries.util.DBCSUtil;
import com.ibm.etools.tui.models.ITuiField;
import com.ibm.etools.tui.models.TuiColor;
import com.ibm.etools.tui.ui.editparts.TuiRootEditPart;
import com.ibm.etools.tui.ui.internal.TuiResourceManager;
import com.ibm.etools.tui.ui.layout.TuiLayout;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.draw2d.text.TextFlow;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Create and return EditPart for fields.
 */
public class SdEditPartField extends DesignerEditPartField
{
	public static final java.lang.String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$
	
	@Override
	protected void createEditPolicies()
	{
		super.createEditPolicies();
		// SdEditPolicyXYLayout takes the layout role after the inherited policies are in place,
		// replacing any policy already in that role.
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new SdEditPolicyXYLayout());
	}

	/**
	 * This method creates a figure that represents a field in the
	 * TUI Editor.
	 *
	 *  @return Returns a Figure that represents a Field.
	 */
	@Override
    protected IFigure createFigure()
	{
		ITuiField field = (ITuiField)getModel();

		IFigure fieldFigure = new FigureField(field);

		TuiColor tuiColor =	field.getTextPresentationAttributes().getColor();
		Color fgColor = TuiResourceManager.getInstance().getColor(tuiColor);
		// The background is fixed to the display's black; only the foreground comes from the
		// model.
		Color bgColor = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);

        fieldFigure.setForegroundColor(fgColor);
        fieldFigure.setBackgroundColor(bgColor);

		fieldFigure.setLayoutManager(new TuiLayout((TuiRootEditPart)getRoot()));

		return fieldFigure;
	}

	/**
	 * This method provides data for a field tool tip
	 */
    protected IFigure createToolTip()
	{
		// ---------------------//
		// Main Figure - FlowPage
		// ---------------------//
		SdAdapterAbstractField fieldAdapter = (SdAdapterAbstractField)getModel();

		// A single opaque FlowPage with one TextFlow carries the adapter's tooltip text, framed by
		// TOOLTIP_BORDER.
		String strTooltip = fieldAdapter.getTooltipText();

		FlowPage fp = new FlowPage();

		fp.setOpaque(true);
		fp.setBorder(TOOLTIP_BORDER);

		// --------------------//
		// Column 1 - TextFlow
		// --------------------//
		final TextFlow tf = new TextFlow();
		tf.setText(strTooltip);

		fp.add(tf);

		return fp;
	}

	@Override
    public DragTracker getDragTracker(Request request)
	{
	    // Each drag gets a fresh SdTrackerEditorPartDrag for this part, and the request itself is
	    // ignored.
	    return (new SdTrackerEditorPartDrag(this));
	}

    @Override
    public boolean isSelectable()
    {
        SdAdapterAbstractField adapter = (SdAdapterAbstractField)getModel();

        // An invisible field can't be selected, even when the inherited check would allow it.
        if (adapter.isVisible() == false)
        {
            return false;
        }

        boolean result = super.isSelectable();

        if (result == true)
        {
            // Inside a record, a field is selectable only while that record is on top.
            if (this.getParent() instanceof SdEditPartRecord)
            {
                SdEditPartRecord record = (SdEditPartRecord)this.getParent();

                result = record.isOnTop();
            }
        }

        return result;
    }

	/* (non-Javadoc)
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#refreshVisuals()
	 */
	@Override
    protected void refreshVisuals()
	{

		SdAdapterAbstractField adapter = (SdAdapterAbstractField)getModel();

		FigureField fieldFigure = (FigureField)getFigure();

		fieldFigure.setVisible(adapter.isVisible());

		if (adapter.isContinuedField())
		{
			// A continued field passes four things to the figure: its data byte length, its column
			// count, its CCSID, and whether its type is a pure DBCS literal. Plain wrapping is
			// then turned off.
			int iDataLength = ((NamedField)adapter.getModel()).getDataByteLength();

			int iColumns = adapter.getContinuedFieldNumberOfColumns();

			fieldFigure.setContinuedFieldInformation(true, iDataLength, iColumns, adapter.getCcsid(),
					((NamedField)adapter.getModel()).getType() == FieldType.FT_PUREDBCS_LITERAL);
			fieldFigure.setWrapping(false);
		}
		else
		{
			fieldFigure.setContinuedFieldInformation(false, 0, 0, 0, false);

			// Both getParent calls assume the field sits two levels below a part whose model is a
			// Screen; otherwise the cast fails.
			Screen screen = (Screen)getParent().getParent().getModel();

			Dimension dimSize = screen.getSize();

			int iColumn = adapter.getColumn();

			int iLength = adapter.getDisplayLength();

			// Wrapping turns on when column plus length exceeds the screen width plus one. On an
			// 80-column screen, column 75 with length 10 gives 85 > 81 and wraps, while column 71
			// with length 10 gives 81, which is not greater, so it stays on one line.
			fieldFigure.setWrapping((iColumn + iLength) > (dimSize.width + 1));
		}

		// Echo count, echoes per row and spacing are passed only when the parent is a subfile;
		// other fields leave these figure settings untouched.
		if (getParent() instanceof SdEditPartSubfile == true)
		{
			fieldFigure.setNumberOfEchoes(_iNumberOfEchoes);
			fieldFigure.setEchoesPerRow(_iEchoesPerRow);
			fieldFigure.setHorizontalSpacing(_iHorizontalSpacing);
			fieldFigure.setVerticalSpacing(_iVerticalSpacing);

		}

		fieldFigure.setToolTip(createToolTip());

		IPosition fieldPosition = adapter.getFieldPosition();

		// The error flag is set only when the position is a FieldPosition; any other IPosition
		// leaves the figure's previous error state.
		if (fieldPosition instanceof FieldPosition)
		{
			FieldPosition fldPosition = (FieldPosition)fieldPosition;
			fieldFigure.setInError(fldPosition.isInError());
		}

		//-----------------
		// Update foreground
		//-----------------

		try
		{
			// Exceptions from the inherited refresh are logged rather than rethrown, so the
			// settings made above stay applied even when it fails.
			super.refreshVisuals();
		}
		catch (Exception e)
		{
			// Failures of the inherited refresh are logged.
			DesignerPlugin.getInstance().log(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.dds.tui.editparts.DesignerEditPartField#getSize()
	 */
	@Override
    public Dimension getSize()
	{
		// Fields whose sample value holds DBCS data use their display length on a single row
		SdAdapterAbstractField field = (SdAdapterAbstractField)getModel();
		// All three conditions must hold: a DBCS CCSID, a field that is not continued, and a
		// sample value that really contains DBCS characters. With a display length of 12, the size
		// is then 12 by 1.
		if (DBCSUtil.isDBCS(field.getCcsid()) &&
			!field.isContinuedField() &&
			DBCSUtil.containsDBCS(field.getCcsid(), field.getSampleValue()))
		{
			return new Dimension(field.getDisplayLength(), 1);
		}
		return super.getSize();
	}
}
