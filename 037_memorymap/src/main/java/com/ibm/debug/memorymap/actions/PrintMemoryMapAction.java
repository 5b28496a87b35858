/*
 * Prints the rendering's text content after the user picks a printer. run starts a job named by
 * the rendering's label and splits the text into lines. It draws them top to bottom, opening a new
 * page whenever the next line would pass the bottom margin. The graphics context and the printer
 * are released in finally blocks, even when the job can't start.
 */
package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.ui.PlatformUI;

/**
 * Prints the rendering's text content (the same text the copy action puts on the clipboard),
 * one line of the map per printed line, on as many pages as needed.
 */
public class PrintMemoryMapAction extends Action
{
	private MemoryMapRendering fRendering;

	public PrintMemoryMapAction(MemoryMapRendering rendering)
	{
		super(MemoryMapLabels.MemoryMapPrintAction_name);
		setToolTipText(MemoryMapLabels.MemoryMapPrintAction_name);
		setImageDescriptor(MemoryMapUtils.getImageDescriptor("PRINT_MAP")); //$NON-NLS-1$
		setId("com.ibm.debug.memorymap.PrintMemoryMapAction"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.debug.memorymap.PrintMemoryMapAction"); //$NON-NLS-1$

		fRendering = rendering;
	}

	public void run()
	{
		String content = fRendering.getContentAsString();
		// Nothing to print, so no dialog is shown.
		if (content == null || content.length() == 0)
			return;

		PrintDialog dialog = new PrintDialog(fRendering.getControl().getShell());
		PrinterData data = dialog.open();
		// A null PrinterData means the user cancelled the dialog.
		if (data == null)
			return;

		Printer printer = new Printer(data);
		try
		{
			// If the job can't start, the return still passes through the outer finally, which
			// disposes the printer.
			if (!printer.startJob(fRendering.getLabel()))
				return;

			GC gc = new GC(printer);
			try
			{
				Rectangle area = printer.getClientArea();
				Rectangle trim = printer.computeTrim(0, 0, 0, 0);
				// computeTrim on an empty rectangle yields the negative offsets of the printable
				// area, so negating them gives the margins; for example, trim.x = -50 gives left =
				// 50.
				int left = -trim.x;
				int top = -trim.y;
				// The bottom margin is taken equal to the top one.
				int bottom = area.height - top;
				int lineHeight = gc.getFontMetrics().getHeight();

				// Accepts CRLF, CR or LF endings; String.split keeps empty lines inside the text
				// but drops trailing ones.
				String[] lines = content.split("\r\n|\r|\n"); //$NON-NLS-1$
				int y = top;
				printer.startPage();
				for (int i = 0; i < lines.length; i++)
				{
					// Checked before drawing. With top 50, bottom 1000 and line height 20, lines
					// go at y = 50 to 970. The 48th line, at 990, would end at 1010, so it starts
					// a new page.
					if (y + lineHeight > bottom)
					{
						printer.endPage();
						printer.startPage();
						y = top;
					}
					// GC.drawString does not expand tabs, so they become single spaces; true draws
					// the text with a transparent background.
					gc.drawString(lines[i].replace('\t', ' '), left, y, true);
					y += lineHeight;
				}
				printer.endPage();
				printer.endJob();
			}
			finally
			{
				gc.dispose();
			}
		}
		finally
		{
			printer.dispose();
		}
	}
}
