/*
 * Adds a "tests covering this item" ratio to labels of models, files and functions, but only in
 * baseline mode and only when the model holds more than one test. For a model, the ratio is its
 * getNumberOfTests(false) over getNumberOfTests(true). For a file or function, it is the number of
 * its tests with at least one covered line there, over the model's getNumberOfTests(false). The
 * mode is read on every call, so a change shows on the next label refresh. Test items get no
 * suffix, and images pass through unchanged.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.decorators;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelDecorator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class TattNumberOfTestsDecorator extends LabelDecorator
{
    private Set<ILabelProviderListener> fListeners = new HashSet<ILabelProviderListener>();

    @Override
    public void addListener(ILabelProviderListener listener)
    {
        fListeners.add(listener);
    }

    @Override
    public Image decorateImage(Image image, Object element, IDecorationContext context)
    {
        return image;
    }

    @Override
    public String decorateText(String text, Object element, IDecorationContext context)
    {
        if(element instanceof ITattModelItem)
        {
            // Outside baseline mode the text is returned untouched.
            if(TattModelUtils.isBaselineMode())
                text += getNumberOfTestsText((ITattModelItem)element);
        }
        return text;
    }

    @Override
    public Image decorateImage(Image image, Object element)
    {
        return image;
    }

    @Override
    public String decorateText(String text, Object element)
    {
        if(element instanceof ITattModelItem)
        {
            if(TattModelUtils.isBaselineMode())
                text += "  " + getNumberOfTestsText((ITattModelItem)element); //$NON-NLS-1$
        }
        return text;
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener)
    {
        fListeners.remove(listener);
    }

    @Override
    public boolean prepareDecoration(Object element, String originalText, IDecorationContext context)
    {
        return true;
    }

    /**
     * An empty string is returned when no suffix applies, so appending it leaves the label as it
     * was.
     */
    private String getNumberOfTestsText(ITattModelItem element)
    {
        String message = ""; //$NON-NLS-1$
        // Tests themselves never get a count.
        if(!(element instanceof ITattTest))
        {
            // With zero or one test the ratio would say nothing, so the message stays empty.
            if(isMoreThanOneTestInModel(element))
            {
                int numTestsWithFilesWithHits = 0;
                int numTotalTests = 0;
                if(element instanceof ITattModel)
                {
                    // The false argument gives the numerator and the true argument the
                    // denominator.
                    numTestsWithFilesWithHits = ((ITattModel)element).getNumberOfTests(false);
                    numTotalTests = ((ITattModel)element).getNumberOfTests(true);
                }
                else
                {
                    numTestsWithFilesWithHits = getNumberTestsWithFilesWithHits(element);
                    // Here the denominator comes from the model's getNumberOfTests(false), not
                    // from the true form used for the model row.
                    numTotalTests = element.getModel().getNumberOfTests(false);
                }
                // With 2 of 5 tests this makes "2/5", which is bound into the NUM_TESTS label and
                // wrapped as "   [...]".
                String[] values = new String[]{String.format("%s/%s",numTestsWithFilesWithHits,numTotalTests)}; //$NON-NLS-1$
                String stringWithLabel = NLS.bind(TattUIUtilsLabels.NUM_TESTS, values);
                message = String.format("   [%s]", stringWithLabel); //$NON-NLS-1$
            }
        }
        return message;
    }

    /**
     * Counts the tests that have at least one covered line in the given file or function.
     */
    private int getNumberTestsWithFilesWithHits(ITattModelItem element)
    {
        ITattTest[] tests = null;
        boolean isFile = element instanceof ITattFile;
        boolean isFunc = element instanceof ITattFunction;
        if(isFile)
            tests = ((ITattFile)element).getTests(false);
        else
        if(isFunc)
            tests = ((ITattFunction)element).getTests(false);

        // An element that is neither a file nor a function falls back to its own getNumberOfTests.
        if(tests == null)
            return element.getNumberOfTests();

        int retVal = 0;
        for(ITattTest test : tests)
        {
            // Example: a file whose tests A, B and C cover 3, 0 and 1 of its lines gives 2.
            if((isFile && test.getCoveredLines((ITattFile)element).length > 0) ||
               (isFunc && test.getCoveredLines((ITattFunction)element).length > 0))
                retVal++;
        }
        return retVal;
    }

    /**
     * An item with no model reference is checked against itself when it is the model; a null model
     * gives false.
     */
    private boolean isMoreThanOneTestInModel(ITattModelItem element)
    {
        ITattModel model = element.getModel();
        if(model == null && element instanceof ITattModel)
            model = (ITattModel)element;

        if(model != null && model.getNumberOfTests(true) > 1)
            return true;

        return false;
    }

}
