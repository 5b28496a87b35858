package com.ibm.debug.pdt.tatt.internal.ui.treeUtils;

import com.ibm.debug.pdt.codecoverage.ui.percentPainter.CCPercentangePaintListener;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;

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

//====================================================================
/**
 * Custom Tooltip for the coverage views. This shows
 * more information about the coverage.
 * 
 *
 */
public class TattViewerToolTipSupport extends ColumnViewerToolTipSupport {

    private static final String PERCENT = "%d%%"; //$NON-NLS-1$
    
    /**
     * Set by wrapper when any shown test has tags. It is reset by wrapper for each tooltip of this
     * viewer.
     */
    private boolean fIsTagColumnNeeded = false;
    
    private int fElapsedTime;
    
    private int fPercentage;

    /**
     * @param viewer - the viewer that shows the tooltip
     */
    TattViewerToolTipSupport(ColumnViewer viewer) {
        // NO_RECREATE keeps the tooltip open while the pointer moves within the same cell instead
        // of rebuilding it.
        super(viewer, ToolTip.NO_RECREATE, false);
    }
    
    /**
     * Creates a custom tooltip to create a table with name, coverage, and Tag column of the coverage for each item in
     * the viewer.
     * 
     * @param event - passed in event.
     * @param cell - the cell that has the tooltip.
     * @param parent - what to compose the UI elements onto
     * 
     * @return Composite - the tooltip shell
     */
    protected Composite createViewerToolTipContentArea(Event event, ViewerCell cell, Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayoutFactory.swtDefaults().numColumns(1).applyTo(parent);
        GridLayoutFactory.fillDefaults().numColumns(1).margins(0, 0).applyTo(composite);
        Object element = cell.getElement();
        // Must run before the table is created, because it decides fIsTagColumnNeeded.
        ITattTest[] tests = getTests(element);
        
        // For other elements, or when no test covers the element, an empty composite is returned.
        if (tests != null && tests.length > 0 && (element instanceof ITattFile || element instanceof ITattFunction)) {
            Label label = new Label(composite, SWT.BOLD);
            label.setText(getLabelText(element));
            Font f = label.getFont();
            FontData fd = f.getFontData()[0];
            // A new font is created here and must be disposed explicitly. It is freed together
            // with the label.
            final Font boldFont = new Font(f.getDevice(), new FontData(fd.getName(), fd.getHeight(),fd.getStyle() | SWT.BOLD));
            label.setFont(boldFont);
            label.addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent event) {
                    boldFont.dispose();
                }
            });
            
            // A null part means no context menu is created even though addMenu is true.
            TableViewer tableViewer = TattRulerTableUtilities.createTableViewer(null, composite, 
            		SWT.NONE, tests.length, true, element instanceof ITattFile, fIsTagColumnNeeded);
            tableViewer.setContentProvider(new ArrayContentProvider());
            GridLayoutFactory.fillDefaults().margins(0, 0).applyTo(tableViewer.getTable().getParent()); 
            tableViewer.setInput(tests);
            // Fills fPercentage and fElapsedTime, so it must precede the total row below.
            calculatedPercentageAndElapsedTime(tests, (ITattModelItem) element);
            
            Composite totalComposite = new Composite(composite, SWT.NONE);
            GridDataFactory.fillDefaults().applyTo(totalComposite);
            // Five cells: total caption, percentage, spacer, elapsed caption and elapsed value.
            GridLayoutFactory.swtDefaults().numColumns(5).applyTo(totalComposite);

            Label total = new Label(totalComposite, SWT.BOLD);
            if (element instanceof ITattFunction) {
                total.setText(TattUIUtilsLabels.TOTAL_FOR_FUNCTION);
            } else {
                total.setText(TattUIUtilsLabels.TOTAL_FILE_COVERAGE);
            }
            
            Label totalLabel = new Label(totalComposite, SWT.CENTER);
        	totalLabel.setText(format(fPercentage));
        	// A fixed 100 px width gives the percentage painter a consistent bar size.
        	GridDataFactory.fillDefaults().hint(100, -1).applyTo(totalLabel);
        	CCPercentangePaintListener.addPaintListener(totalLabel);

            Label spacer = new Label(totalComposite, SWT.BOLD);
            spacer.setText("      "); //$NON-NLS-1$
            
            Label elapsed = new Label(totalComposite, SWT.BOLD);
            elapsed.setText(TattUIUtilsLabels.TOTAL_ELAPSED_TIME);
            Label elapsedTime = new Label(totalComposite, SWT.NONE);
            elapsedTime.setText(TattModelUtils.formatMillis(fElapsedTime));
        }
        
        return composite;
    }
    
    //---------------------------------------
    private String format(int percent)
    {
    	// For example, 42 gives "42%".
    	return String.format(PERCENT, percent);
    }

    //---------------------------------------
    /**
     * Gets the header text of the tooltip
     * 
     * @param element - the file/function that the tooltip is over
     * 
     * @return String - the header text
     */
    private String getLabelText(Object element) {
        if (element instanceof ITattFile) {
            return NLS.bind(TattUIUtilsLabels.TEST_FOR_FILE, ((ITattFile) element).getName());
        }
        if (element instanceof ITattFunction) {
            return NLS.bind(TattUIUtilsLabels.TESTS_FOR_FUNCTION, ((ITattFunction) element).getName());
        }

        // Only reached for elements other than files and functions.
        return null;
    }

    //---------------------------------------
    /**
     * Gets the tests covering the given file or function, or null for any other element
     * 
     * @param element - the element that the tooltip is over
     * 
     * @return ITattTest[] - the array of tests that are contained in the tooltip
     */
    private ITattTest[] getTests(Object element) {
        ITattTest[] tests = null;
        ITattFile file = null;
        ITattFunction function = null;

        if (element instanceof ITattFile) {
            file = (ITattFile) element;
            tests = wrapper(file.getTests(true),file);
        } else if (element instanceof ITattFunction) {
            function = (ITattFunction) element;
            tests = wrapper(function.getTests(true), function);
        } 

        return tests;
    }
    
	/**
	 * Keeps only tests covering at least one line of the item, each replaced by its file- or
	 * function-specific test. Order is preserved, and an empty input gives an empty array.
	 */
	private ITattTest[] wrapper(ITattTest[] tests2, ITattModelItem item) {
		List<ITattTest> testList = new ArrayList<>();
		fIsTagColumnNeeded = false;
		for (ITattTest test : tests2) {
			ITattTest wrapperedTest = null;
			if (item instanceof ITattFile) {
				if (test.getCoveredLines((ITattFile)item).length != 0) {
					wrapperedTest = test.getTestForFile((ITattFile)item);
				}
			} else if (item instanceof ITattFunction) {
				if (test.getCoveredLines((ITattFunction)item).length != 0) {
					wrapperedTest = test.getTestForFunction((ITattFunction)item);
				}
			}
			if (wrapperedTest != null) {
				testList.add(wrapperedTest);
				fIsTagColumnNeeded |= wrapperedTest.getTags() != null && !wrapperedTest.getTags().isEmpty();
			}
		}
		return testList.toArray(new ITattTest[testList.size()]);
	}
    
    //---------------------------------------
    /**
     * Enables the tooltip.
     * 
     * @param viewer - the viewer that wants to use the tooltip
     */
	public static void enableTooltip(TreeViewer viewer)
	{
        // The constructor registers the support with the viewer, so no reference needs to be kept.
        new TattViewerToolTipSupport(viewer);
    }
    
	//---------------------------------------
	private void calculatedPercentageAndElapsedTime(ITattTest[] tests, ITattModelItem element) {
		// Reset for each tooltip, so an element with no tests shows 0%.
		fPercentage = 0;
		fElapsedTime = 0;
		if (tests.length > 0) {
			int numLines = element.getNumberOfLines();
			// A set, so a line hit by several tests counts once. For example, tests hitting {1,2}
			// and {2,3} of 10 lines give 3 lines, or 30%.
			Set<Integer> linesHit = new TreeSet<>();
			for (int i = 0; i < tests.length; i++) {
				ITattTest test = tests[i];
				// Disabled tests still appear in the table but add neither lines nor elapsed time.
				if (!test.getModel().isEnabled(test)) // Skip tests that are not enabled.
					continue;
				Integer[] hits = null;
				if (element instanceof ITattFile) {
					hits = test.getCoveredLines((ITattFile) element);
				} else if (element instanceof ITattFunction) {
					hits = test.getCoveredLines((ITattFunction) element);
				}
				if (hits != null) {
					for (Integer hitLine : hits) {
						linesHit.add(hitLine);
					}
				}
				fElapsedTime += test.getElapsedTime();
			}
			// Zero lines gives 0%. Otherwise the value is rounded: 2 of 3 lines is 66.7, which
			// shows as 67%.
			fPercentage = numLines == 0 ? 0 : (int) Math.round(((double)linesHit.size() / (double)numLines) * 100d);
		}
	}
}
