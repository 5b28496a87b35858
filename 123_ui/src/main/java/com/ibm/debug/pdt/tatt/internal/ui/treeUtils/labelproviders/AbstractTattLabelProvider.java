package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders;

import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.TattErrorCategory;

import java.util.Locale;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Abstract Label Provider that supports bold and italic fonts and maps the default
 * locale to the code coverage API language.
 */
public abstract class AbstractTattLabelProvider extends ColumnLabelProvider
{
    /**
     * Subclasses return this for cells that should appear blank.
     */
    final static String EMPTY_STRING = ""; //$NON-NLS-1$

    /**
     * Both fonts are created lazily by getFont(int) and owned by this provider, so dispose
     * releases them.
     */
    private Font                fItalicFont;
    private Font                fBoldFont;

    static {
        // This runs once, when the class is first loaded. The message language follows the default
        // locale at that moment, and later locale changes are not picked up.
        initCCApiLanguage();
    }
    @Override
    public void dispose(ColumnViewer viewer, ViewerColumn column)
    {
        super.dispose(viewer, column);
        // Only the derived fonts are disposed here. The dialog font comes from JFaceResources and
        // is not owned by this provider.
        if (fItalicFont!=null) fItalicFont.dispose();
        if (fBoldFont!=null) fBoldFont.dispose();
    }

    /**
     * Return a font of the given style in the current dialog font
     * @param style
     * @return the font
     */
    private Font getFont(int style) {
        // The styled font is derived from the dialog font so it matches the surrounding text. The
        // returned Font is new, and whoever keeps it must dispose it.
        final Font defaultFont= JFaceResources.getDialogFont();
        final FontData[] data= defaultFont.getFontData();
        final FontData[] newData= new FontData[data.length];
        System.arraycopy(data, 0, newData, 0, data.length);
        for (final FontData d : newData) {
            d.setStyle(style);
        }
        return new Font(defaultFont.getDevice(), newData);
    }

    /**
     * Font rules for model items, unless default colors are requested. Disabled tests that are not
     * model files are italic. Items with no lines are also italic, unless bold is forced. Items
     * with at least one hit line use the plain dialog font when bold is not forced. Everything
     * else is bold, including items with zero hit lines. Error categories are always bold.
     */
    @Override
    public Font getFont(Object element)
    {
        // setUseDefaultForegroundColor(true) also turns off this font styling, so such providers
        // fall through to the inherited font.
        if (element instanceof ITattModelItem && !fIsUseDefaultColor)
        {
            ITattModelItem item=(ITattModelItem) element;
            boolean isDisabledTest = isDisabledTest(item);
            // A disabled test is italic even when bold is forced.
            if ((isDisabledTest && !isModelFile(item)) || ((!fUseBold && item.getNumberOfLines()==0)))
            {
                if (fItalicFont==null)
                {
                    // This font is reused for every later row, so each provider creates at most
                    // one italic font.
                    fItalicFont= getFont(SWT.ITALIC);
                }
                return fItalicFont;
            }
            else if (!fUseBold && item.getNumberOfLinesHit()!=0)
            {
                return JFaceResources.getDialogFont();
            }
            else
            {
                if (fBoldFont==null)
                {
                    fBoldFont=getFont(SWT.BOLD);
                }
                return fBoldFont;
            }
        }
        else if (element instanceof TattErrorCategory) {
            if (fBoldFont==null)
            {
                fBoldFont=getFont(SWT.BOLD);
            }
            return fBoldFont;
        }
        return super.getFont(element);
    }
    
    /**
     * @param item item to query
     * @return true if the given item is a model file, false otherwise
     */
    private boolean isModelFile(ITattModelItem item) {
        return (item instanceof ITattFile ? ((ITattFile)item).isModelFile() : false);
    }
    @Override
    public Color getForeground(Object element)
    {
        // changes the foreground color of an ITattModelItem, depending on it
        // being completely covered, or covered at all
        if (fIsUseDefaultColor==true || !(element instanceof ITattModelItem))
        {
            return super.getForeground(element);
        }
        ITattModelItem item=(ITattModelItem) element;
        // The disabled check comes first, so a disabled test shows gray whatever its coverage.
        if(isDisabledTest(item) && !isModelFile(item))
        {
        	// paint tests that are disabled in dark gray
        	return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
        }
        // This is checked before the zero-hit case because an item with no lines also has no hits.
        // Swapping the two would paint unknown coverage red.
        if (item.getNumberOfLines()==0)
        {
        	// paint unknown coverage in blue
        	return Display.getDefault().getSystemColor(SWT.COLOR_BLUE);
        }
        if (item.getNumberOfLinesHit()==0)
        {
        	// if coverage is 0% (no lines covered) paint that in red.
            return Display.getDefault().getSystemColor(SWT.COLOR_RED);
        }
        // Partly and fully covered items keep the inherited color.
        return super.getForeground(element);
    }

    @Override
    public String getText(Object element)
    {
        // plain strings get an empty label
        if (element instanceof String)
        {
            return EMPTY_STRING;
        }
        return super.getText(element);
    }

    private boolean fUseBold=false;
    /**
     * set to true if fonts should always be bold
     * @param value
     */
    public void setUseBold(boolean value)
    {
        fUseBold=value;
    }
    private boolean fIsUseDefaultColor;
    /**
     * set to true if default foreground color should be used
     * @param value
     */
    public void setUseDefaultForegroundColor(boolean value)
    {
        fIsUseDefaultColor=value;
    }


    /**
     * Initializes the CCAPI language from the default locale of the currently running eclipse instance.
     */
    private static void initCCApiLanguage()
    {
        // Only the language part is compared, except for pt_BR and zh_TW, so regional variants such
        // as en_US map like their base language. An unmatched language leaves the CCMessageUtilities
        // language unchanged.
        Locale locale=Locale.getDefault();
        String language=locale.getLanguage();
        if (language.equals(Locale.ENGLISH.getLanguage()))
        {
            CCMessageUtilities.setLanguage(2);
        }
        else if (language.equals("cs")) //$NON-NLS-1$
        {
            CCMessageUtilities.setLanguage(0);
        }
        else if (language.equals(Locale.GERMAN.getLanguage()))
        {
            CCMessageUtilities.setLanguage(1);
        }
        else if (language.equals("es")) //$NON-NLS-1$
    {
            CCMessageUtilities.setLanguage(3);
        }
        else if (language.equals(Locale.FRENCH.getLanguage()))
        {
            CCMessageUtilities.setLanguage(4);
        }
        else if (language.equals("hu")) //$NON-NLS-1$
    {
            CCMessageUtilities.setLanguage(5);
        }
        else if (language.equals(Locale.ITALIAN.getLanguage()))
        {
            CCMessageUtilities.setLanguage(6);
        }
        else if (language.equals(Locale.JAPANESE.getLanguage()))
        {
            CCMessageUtilities.setLanguage(7);
        }
        else if (language.equals(Locale.KOREAN.getLanguage()))
        {
            CCMessageUtilities.setLanguage(8);
        }
        else if (language.equals("pt") && locale.getCountry().equals("BR")) //$NON-NLS-1$ //$NON-NLS-2$
    {
            CCMessageUtilities.setLanguage(10);
        }
        else if (language.equals("ru")) //$NON-NLS-1$
    {
            CCMessageUtilities.setLanguage(11);
        }
        else if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
                && !locale.getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry()))
        {
            CCMessageUtilities.setLanguage(12);
        }
        else if (language.equals(Locale.TRADITIONAL_CHINESE.getLanguage()))
        {
            CCMessageUtilities.setLanguage(13);
        }
    }


    /**
     *
     * @param item
     * @return true if the given item is disabled, false otherwise
     */
    private boolean isDisabledTest(ITattModelItem item)
    {
        // A test asks its model whether it is enabled. A file counts as disabled only when all its
        // tests are. Any other item is never disabled.
        if (item instanceof ITattTest)
        {
            final ITattTest test = (ITattTest)item;
            final ITattModel model = test.getModel();
            return !model.isEnabled(test);
        }
        else if (item instanceof ITattFile) {
            final ITattFile file = (ITattFile)item;
            return file.isAllTestsDisabled();
        }
        return false;
    }
}
