/*
 * Builds hover tooltips for viewer cells whose element is a test-model file or function: a bold
 * heading, a table of the tests that cover that element, and a totals row with coverage percentage
 * and summed elapsed time. getTests filters and wraps the element's tests and sets
 * fIsTagColumnNeeded as a side effect; the table is created right after and reads that flag.
 * calculatedPercentageAndElapsedTime then fills fPercentage and fElapsedTime, which the totals row
 * reads. These fields are per-tooltip scratch state, so this order inside one content-area build
 * must be kept.
 */
package com.ibm.debug.pdt.tatt.internal.ui.mergeviewer;

import com.ibm.debug.pdt.codecoverage.ui.percentPainter.CCPercentangePaintListener;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;
import com.ibm.debug.pdt.tatt.internal.ui.TattUILabels;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.TattRulerTableUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

public class TattViewerToolTipSupport extends ColumnViewerToolTipSupport
{
	private boolean fIsTagColumnNeeded = false;
	private int fElapsedTime;
	private int fPercentage;
	/**
	 * The doubled percent sign escapes a literal percent, so 42 formats as "42%".
	 */
	private static final String PERCENT = "%d%%"; //$NON-NLS-1$

	TattViewerToolTipSupport(ColumnViewer viewer)
	{
		// NO_RECREATE keeps the tooltip while the mouse stays over the same cell, and false
		// selects automatic activation on hover.
		super(viewer, ToolTip.NO_RECREATE, false);
	}

	@Override
	protected Composite createViewerToolTipContentArea(Event event, ViewerCell cell, final Composite parent)
	{
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(parent);
		GridLayoutFactory.fillDefaults().numColumns(1).margins(0, 0).applyTo(comp);
		Object element = cell.getElement();
		ITattTest[] tests = getTests(element);
		// Elements that are neither a file nor a function, or that no test covers, get an empty
		// composite.
		if (tests != null && tests.length > 0)
		{
			if (element instanceof ITattFile || element instanceof ITattFunction)
			{
				Label label = new Label(comp, SWT.BOLD);
				label.setText(getLabelText(element));

				Font f = label.getFont();
				final FontData fd = f.getFontData()[0];

				// make a bolded font out of the given input font
				final Font boldFont = new Font(f.getDevice(), new FontData(fd.getName(), fd.getHeight(), fd.getStyle() | SWT.BOLD));
				// The font is created here and not by the platform, so it must be disposed
				// explicitly; the dispose listener ties its lifetime to the label.
				label.setFont(boldFont);

				// handle disposal of the font
				label.addDisposeListener(new DisposeListener()
				{
					@Override
					public void widgetDisposed(DisposeEvent e)
					{
						boldFont.dispose();
					}
				});

				// fIsTagColumnNeeded was just set by getTests for the tests of this tooltip.
				TableViewer tableViewer = TattRulerTableUtilities.createTableViewer(null, comp, SWT.NONE, tests.length, true,
						(element instanceof ITattFile), fIsTagColumnNeeded);

				tableViewer.setContentProvider(new ArrayContentProvider());
				// get rid of margin
				GridLayoutFactory.fillDefaults().margins(0, 0).applyTo(tableViewer.getTable().getParent());
				tableViewer.setInput(tests);

				// sum test percents and elapsed time
				calculatedPercentageAndElapsedTime(tests, (ITattModelItem) element);

				Composite compTotal = new Composite(comp, SWT.NONE);
				GridDataFactory.fillDefaults().applyTo(compTotal); // takes up all space
				// Five columns hold the total caption, percentage, spacer, elapsed caption and
				// elapsed value in one row.
				GridLayoutFactory.swtDefaults().numColumns(5).applyTo(compTotal);

				Label total = new Label(compTotal, SWT.BOLD);
				if (element instanceof ITattFunction)
				{
					total.setText(TattUILabels.TOTAL_FOR_FUNCTION);
				} else
				{
					total.setText(TattUILabels.TOTAL_FILE_COVERAGE);
				}

				Label percent = new Label(compTotal, SWT.CENTER);
				percent.setText(format(fPercentage));
				// The 100-pixel width hint leaves room for the percentage bar that the paint
				// listener draws behind the text.
				GridDataFactory.fillDefaults().hint(100, SWT.DEFAULT).applyTo(percent);
				// paint the color for the percentage bar
				CCPercentangePaintListener.addPaintListener(percent);

				Label spacer = new Label(compTotal, SWT.BOLD);
				spacer.setText("      "); //$NON-NLS-1$

				Label elapsedTextLabel = new Label(compTotal, SWT.BOLD);
				elapsedTextLabel.setText(TattUILabels.TOTAL_ELAPSED_TIME);

				Label elapsedLabel = new Label(compTotal, SWT.NONE);
				elapsedLabel.setText(TattModelUtils.formatMillis(fElapsedTime));
			}
		}
		return comp;
	}

	private String format(int percentage)
	{
		return String.format(PERCENT, percentage);
	}


	private String getLabelText(Object element)
	{
		if (element instanceof ITattFile)
		{
			return NLS.bind(TattUILabels.TEST_FOR_FILE, ((ITattFile)element).getName());
		}

		else if (element instanceof ITattFunction)
		{
			return NLS.bind(TattUILabels.TESTS_FOR_FUNCTION, ((ITattFunction)element).getName());
		}
		// Only reached for other element types; the caller has already limited elements to files
		// and functions.
		return null;
	}

	private ITattTest[] getTests(Object element)
	{
		ITattFile file = null ;
		ITattFunction function = null;
		if (element instanceof ITattFile)
		{
			file = (ITattFile)element;
			return wrapper(file.getTests(true), file);
		}

		else if (element instanceof ITattFunction)
		{
			function = (ITattFunction)element;
			return wrapper(function.getTests(true), function);
		}
		// Null tells the caller to build no table for this element.
		return null;
	}

	/**
	 * By default, TATT returns all the tests from the file in which the function considered. So, it needs to be wrapped to return tests for the specific function
	 *
	 * @param tests not null
	 * @param modelItem  file/function in which to get tests
	 * @return wrapped array (never null)
	 */
	private ITattTest[] wrapper(ITattTest[] tests, ITattModelItem modelItem)
	{
		List<ITattTest> list = new ArrayList<ITattTest>();
		// Reset on every call so the flag reflects only the tests of the element now being shown.
		fIsTagColumnNeeded = false;
		for(ITattTest test: tests)
		{
			ITattTest wrappedTest = null;
			if (modelItem instanceof ITattFile)
			{
				// Tests with no covered lines in this item are dropped, so the table lists only
				// tests that reach it.
				if (test.getCoveredLines((ITattFile)modelItem).length != 0)
				{
					wrappedTest = test.getTestForFile((ITattFile)modelItem);
				}
			}
			else	if (modelItem instanceof ITattFunction)
			{
				if (test.getCoveredLines((ITattFunction)modelItem).length != 0)
				{
					wrappedTest = test.getTestForFunction((ITattFunction)modelItem);
				}
			}
			if (wrappedTest != null)
			{
				list.add(wrappedTest);
				// update tag column needed
				fIsTagColumnNeeded |= wrappedTest.getTags() != null && !wrappedTest.getTags().isEmpty();
			}
		}
		return list.toArray(new ITattTest[list.size()]);
	}

	/*
	 * Calling this constructor will install support for this kind of tool tips on the provided viewer.
	 */
	public static void enableTooltip(TreeViewer viewer)
	{
		// The superclass constructor registers the new instance on the viewer, so no reference
		// needs to be kept.
		new TattViewerToolTipSupport(viewer);
	}

	private void calculatedPercentageAndElapsedTime(ITattTest[] tests, ITattModelItem modelItem)
	{
		// Cleared first so values from a previous tooltip never leak into this one.
		fPercentage = 0;
		fElapsedTime = 0;
		if (tests.length > 0)
		{
			int numLines = modelItem.getNumberOfLines();

			// we want unique set of lines
			Set<Integer> uniqueLines = new TreeSet<Integer>();
			for (int i = 0; i < tests.length; i++)
			{
				ITattTest test = tests[i];
				// Disabled tests still appear in the table but count toward neither total.
				if (test.getModel().isEnabled(test)) // only calculate enabled tests
				{

					Integer[] lines = null;
					if (modelItem instanceof ITattFile)
					{
						lines = test.getCoveredLines((ITattFile)modelItem);
					}
					else if (modelItem instanceof ITattFunction)
					{

						lines = test.getCoveredLines((ITattFunction)modelItem);
					}
					if (lines != null)
					{
						for (Integer line : lines)
						{
							uniqueLines.add(line);
						}
					}
					// this assumes no dependencies on parallel tests
					fElapsedTime += test.getElapsedTime();
				}
			}
			// Example: 3 unique covered lines of an 8-line item give 3 / 8 * 100 = 37.5, rounded
			// to 38; an item with 0 lines yields 0 instead of dividing by zero.
			fPercentage = (numLines == 0) ? 0: (int)Math.round(uniqueLines.size() / (double)numLines * 100.0);
		}
	}

}
