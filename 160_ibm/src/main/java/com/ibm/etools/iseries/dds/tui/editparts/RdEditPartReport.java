package com.ibm.etools.iseries.dds.tui.editparts;

import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.editparthelpers.RdEditPolicyXYLayout;
import com.ibm.etools.iseries.dds.tui.figures.RdFigureReport;
import com.ibm.etools.iseries.dds.tui.reports.Report;
import com.ibm.etools.iseries.dds.tui.reports.ReportLineGroup;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;
import com.ibm.etools.tui.ui.editparts.TuiPresentationModelEditPart;
import com.ibm.etools.tui.ui.editparts.TuiRootEditPart;
import com.ibm.etools.tui.ui.editpolicies.TuiContainerEditPolicy;
import com.ibm.etools.tui.ui.editpolicies.TuiElementEditPolicy;
import com.ibm.etools.tui.ui.layout.TuiLayout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

/**
 * The edit part of a report in the report designer: the page the report's records are
 * printed on.
 */
public class RdEditPartReport extends TuiPresentationModelEditPart
{
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	protected void createEditPolicies()
	{
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new TuiElementEditPolicy());
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new TuiContainerEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new RdEditPolicyXYLayout());
	}

	protected IFigure createFigure()
	{
		RdFigureReport figure = new RdFigureReport();
		figure.setOpaque(true);
		if (getTuiEditorPreferences() != null) {
			figure.setPreferenceStore(getTuiEditorPreferences().getPreferenceStore());
		}
		figure.setLayoutManager(new TuiLayout((TuiRootEditPart)getRoot()));
		return figure;
	}

	/**
	 * @return the record adapters of the report
	 */
	protected List<?> getModelChildren()
	{
		return getReport().getChildren();
	}

	public Report getReport()
	{
		return (Report)getModel();
	}

	/**
	 * @return the columns and lines of the report's page
	 */
	public Dimension getSize()
	{
		return getReport().getSize();
	}

	public Point getLocation()
	{
		return new Point(1, 1);
	}

	protected void refreshVisuals()
	{
		// Without a layout mapper no character-to-pixel conversion is possible, and the layout
		// constraint needs a graphical parent; without either, nothing is refreshed.
		if (getTuiLayoutMapper() == null || !(getParent() instanceof GraphicalEditPart)) {
			return;
		}
		Rectangle r = getTuiLayoutMapper().convertToPixelRectangle(new Rectangle(getLocation(), getSize()));
		getFigure().setSize(r.getSize());
		refreshReportAreas((RdFigureReport)getFigure());
		((GraphicalEditPart)getParent()).setLayoutConstraint(this, getFigure(), r);
	}

	/**
	 * Gives the figure the lines of each record, the line groups of the records' spacing and
	 * skipping keywords, and the page breaks and numbers of the report's pages.
	 */
	protected void refreshReportAreas(RdFigureReport figure)
	{
		Dimension dimSize = getSize();
		List<Rectangle[]> listAreas = new ArrayList<Rectangle[]>();
		List<ReportLineGroup> listGroups = new ArrayList<ReportLineGroup>();
		for (Object child : getReport().getChildren()) {
			RdAdapterRecord record = (RdAdapterRecord)child;
			int iRow = record.getRow();
			int iLines = record.getSize().height;
			Rectangle[] recta = new Rectangle[iLines];
			for (int i = 0; i < iLines; i++) {
				recta[i] = pixels(1, iRow + i, dimSize.width, 1);
			}
			listAreas.add(recta);
			for (KeywordId id : new KeywordId[] { KeywordId.SPACEB_LITERAL, KeywordId.SKIPB_LITERAL, KeywordId.SPACEA_LITERAL, KeywordId.SKIPA_LITERAL }) {
				String[] astrParms = KeywordUtil.getParmValues((Record)record.getModel(), id);
				// A keyword that yields no parameter values adds no group for this record.
				if (astrParms == null) {
					continue;
				}
				ReportLineGroup group = new ReportLineGroup();
				// The parameters are joined by spaces inside parentheses after the keyword name,
				// so the values "1" and "2" give the name followed by "(1 2)".
				group.strLabel = id.getName() + "(" + String.join(" ", astrParms) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				// Right-aligns the label on the page and spans all the record's lines: with a
				// width of 132, a 9-character label starts at column 123. Math.max keeps a label
				// longer than the page at column 1.
				Rectangle rectLabel = pixels(Math.max(1, dimSize.width - group.strLabel.length()), iRow, group.strLabel.length(), iLines);
				group.iPixelsX = rectLabel.x;
				group.iPixelsY = rectLabel.y;
				group.iPixelsHeight = rectLabel.height;
				group.iScope = 1;
				listGroups.add(group);
			}
		}
		// A report of no printer device yet takes one page of the report's own height.
		boolean bDevice = getReport().getSequence() != null && getReport().getSequence().getDevice() != null;
		// Math.max keeps the divisor at least 1, so a lines-per-page or height of 0 cannot divide
		// by zero below.
		int iLinesPerPage = Math.max(1, bDevice ? getReport().getLinesPerPage() : dimSize.height);
		// Ceiling division: a height of 66 with 60 lines per page gives (66 + 59) / 60 = 2 pages,
		// and a height of 0 gives no pages and empty arrays.
		int iPages = (dimSize.height + iLinesPerPage - 1) / iLinesPerPage;
		int[] iaBreaks = new int[iPages];
		Point[] ptaNumbers = new Point[iPages];
		for (int i = 0; i < iPages; i++) {
			ptaNumbers[i] = new Point(i + 1, pixels(1, 1 + i * iLinesPerPage, 1, 1).y);
			iaBreaks[i] = pixels(1, 1 + (i + 1) * iLinesPerPage, 1, 1).y;
		}
		figure.setRecordAreas(listAreas);
		figure.setLineGroups(listGroups);
		figure.setPageBreaks(iaBreaks);
		figure.setPageNumbers(ptaNumbers);
	}

	/**
	 * @return the pixels of the columns and lines, where the figures of the report lie
	 */
	private Rectangle pixels(int iColumn, int iRow, int iWidth, int iHeight)
	{
		// Callers must already know the layout mapper is not null, as refreshVisuals checks.
		return getTuiLayoutMapper().convertToPixelRectangle(new Rectangle(iColumn, iRow, iWidth, iHeight));
	}

	public String toString()
	{
		// The report name is read only when a model is set.
		return "RdEditPartReport [" + (getModel() == null ? null : getReport().getName()) + "] "; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
