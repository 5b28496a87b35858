/*
 * Drag tracker that lets repeated clicks at one spot cycle the selection through the overlapping
 * records under the mouse. mouseDown stores the translated mouse point before the superclass
 * processes the event, and handleButtonDown then uses that point. It collects every sibling record
 * whose mapped content rectangles contain the point and moves the source to the next record in
 * that list. Drags that start on a record are swallowed. performDrag brackets every other drag
 * with modelActionStarting and modelActionEnded on the editor, so the editor is notified before
 * and after each model change.
 */
package com.ibm.etools.iseries.dds.tui.editparthelpers;

import com.ibm.etools.iseries.dds.tui.design.RdGraphicalViewer;
import com.ibm.etools.iseries.dds.tui.editor.IModelActionListener;
import com.ibm.etools.iseries.dds.tui.editparts.DesignerEditPartRoot;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartRecord;
import com.ibm.etools.iseries.dds.tui.util.Area;
import com.ibm.etools.tui.ui.editparts.TuiDragEditPartsTracker;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.swt.events.MouseEvent;

/**
 * Cycles through the records under the mouse on subsequent clicks
 */
public class RdTrackerEditorPartDrag extends TuiDragEditPartsTracker {
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$
	/**
	 * Mouse-down point in viewer coordinates. It starts at (0,0) and is updated only when the
	 * source edit part is a record.
	 */
	protected Point _ptMouseDown = new Point();

	public RdTrackerEditorPartDrag(EditPart owner) {
		super(owner);

	}

	/**
	 * Remembers the mouse down location when the source is a record
	 */
	@Override
	public void mouseDown(MouseEvent mouseEvent, EditPartViewer viewer) {
		if (getSourceEditPart() instanceof RdEditPartRecord) {

			RdGraphicalViewer graphicalViewer = (RdGraphicalViewer) viewer;
			// Stored before super.mouseDown so the button handling reached through the superclass
			// sees this click's point rather than the previous one.
			_ptMouseDown = graphicalViewer.translateMouseLocation(mouseEvent.x, mouseEvent.y);
		}
		super.mouseDown(mouseEvent, viewer);
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if (button == 1 && getSourceEditPart() instanceof RdEditPartRecord) {
			// Cycling happens only on the first press of a gesture, not while a drag is already in
			// progress.
			if (isInState(STATE_INITIAL)) {
				EditPart editPart = getSourceEditPart();
				EditPart epParent = editPart.getParent();
				List<RdEditPartRecord> listRecordsUnderMouse = new ArrayList<RdEditPartRecord>();
				// Every child of the source's parent is cast to RdEditPartRecord, so that parent
				// must hold only record edit parts.
				List<?> listEditPartRecords = epParent.getChildren();
				for (int i = 0; i < listEditPartRecords.size(); i++) {
					RdEditPartRecord editPartRecord = (RdEditPartRecord) listEditPartRecords.get(i);
					Area area = editPartRecord.getContentArea();
					Rectangle[] rectaPixels = area.getMappedRectangles(editPartRecord.getTuiLayoutMapper());
					for (int j = 0; j < rectaPixels.length; j++) {
						// The break adds a record once, even when several of its rectangles
						// contain the point.
						if (rectaPixels[j].contains(_ptMouseDown)) {
							listRecordsUnderMouse.add(editPartRecord);
							break;
						}
					}
				}

				// Cycle currently selected record
				if (listRecordsUnderMouse.size() > 0) {
					RdEditPartRecord editPartToSelect = null;
					// With records [A, B, C] under the mouse, source B (index 1) moves to C, and
					// source C (index 2) wraps to A. A source that is not in the list gives -1, so
					// index 0 is chosen.
					int iIndexCurrentlySelectedRecord = listRecordsUnderMouse.indexOf(getSourceEditPart());
					if (iIndexCurrentlySelectedRecord < listRecordsUnderMouse.size() - 1) {
						editPartToSelect = listRecordsUnderMouse.get(iIndexCurrentlySelectedRecord + 1);
					} else {
						editPartToSelect = listRecordsUnderMouse.get(0);
					}
					if (editPartToSelect != null) {
						editPartToSelect.setSelected(0);
						// The chosen record becomes the tracker's source, so the rest of this
						// gesture acts on it.
						setSourceEditPart(editPartToSelect);
					}
				}
			}
			return super.handleButtonDown(button);
		}

		return super.handleButtonDown(button);
	}

	/**
	 * Records are never dragged
	 */
	@Override
	protected boolean handleDragStarted() {
		EditPart editPart = getSourceEditPart();
		if (editPart instanceof RdEditPartRecord) {
			// Returning true without calling the superclass skips its drag-start handling for
			// records.
			return true;
		}
		return super.handleDragStarted();
	}

	/**
	 * Notifies the editor before and after the drag is performed
	 */
	@Override
	protected void performDrag() {
		EditPart editPart = getSourceEditPart();
		DesignerEditPartRoot editPartRoot = (DesignerEditPartRoot) editPart.getRoot();
		// The root must be a DesignerEditPartRoot, and its editor must implement
		// IModelActionListener, or these casts throw.
		IModelActionListener modelActionListener = (IModelActionListener) editPartRoot.getEditor();
		modelActionListener.modelActionStarting();
		// The finally block signals the end even if the drag throws, so starting and ended calls
		// always pair up.
		try {
			super.performDrag();
		} finally {
			modelActionListener.modelActionEnded();
		}
	}
}
