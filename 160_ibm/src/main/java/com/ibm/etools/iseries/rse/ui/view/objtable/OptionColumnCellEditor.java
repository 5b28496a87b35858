/*
 * A single-line text cell editor for the option column of the object table view. It draws a bottom
 * border under its control and, on a plain Enter, either refuses a blank entry with a status-line
 * message or asks the owning view to run the next option command.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class OptionColumnCellEditor  extends TextCellEditor
{
	private ObjectTableView tableView;
	
	public OptionColumnCellEditor(Composite parent, ObjectTableView view)
	{
		super(parent);
		tableView = view;
	}
	
	@Override
	protected Control createControl(Composite parent)
	{
		Control control = super.createControl(parent);
		control.addPaintListener(new PaintListener() 
		{
			public void paintControl(PaintEvent event) 
			{
				event.gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BORDER));
				// Draws one line along the last pixel row of the painted area, ending 3 pixels
				// short of its right edge; for x=0, y=0, width=50, height=20 it runs from (0,19)
				// to (47,19).
				event.gc.drawLine(event.x,event.y+event.height-1,event.x+event.width-3,event.y+event.height-1);
			}
		});

		return control;
	}
	
	@Override
	protected void keyReleaseOccured(KeyEvent keyEvent) 
	{
		// A stateMask of 0 means no modifier key is held, so Shift+Enter or Ctrl+Enter skip this
		// handling.
		if (keyEvent.character == '\r' && keyEvent.stateMask == 0) 
		{
			// Trimming makes a whitespace-only entry count as blank; Enter is refused only when
			// nothing is typed and the view also has no queued option commands.
			if (((String)doGetValue()).trim().isEmpty() && !tableView.hasPendingOptionsCmds()) 
			{
				// The cleared doit flag travels with the event into the inherited handler called
				// below.
				keyEvent.doit = false;
				((PQFTableView)tableView).setStatusLineMessage(NLS.bind(IBMiUIResources.MSG_TABLEVIEW_PDMOPTION_NOT_DEFINED, new String[] {""}), false);
				
			} else {
				tableView.runOptionsColumnNext();
			}
		}
		
		super.keyReleaseOccured(keyEvent);
	}
}
