/*
 * Supplies the text, icons, fonts, foreground colors and tooltips for one column of the coverage
 * report tree owned by a CLCoverageReportControl, refining what DefaultCoverageReportLabelProvider
 * produces. Column text starts from the superclass value and is rewritten according to the
 * coverage level set through setCCLevel. At module and function level, covered counts become
 * COVER_CHECK or COVER_X markers and totals are blanked, while method names, part names and error
 * messages are cleaned. Element-column icons are chosen by element type and source file kind, then
 * combined with a coverage, error, warning, info or no-debug overlay and kept in fImageCache until
 * dispose. The marker colors come from the current workbench theme and are refreshed by a listener
 * that the constructor registers and dispose removes.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageCore;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLMergedCoverableComponent;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants.COVERAGE_LEVEL;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CCNonJavaCharacterEncoder;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.CLReportUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorCoverableElement;
import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorNotDebuggableElement;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.ICoverableUnit;
import com.ibm.rational.llc.common.report.IMergedCoverableElement;
import com.ibm.rational.llc.internal.common.report.merged.CoverableElementDelta;
import com.ibm.rational.llc.internal.common.report.merged.MergedCoverableMethod;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.image.CoverageOverlayImageRegistry;
import com.ibm.rational.llc.internal.ui.image.OverlayImageDescriptor;
import com.ibm.rational.llc.internal.ui.preference.ICoverageColorConstants;
import com.ibm.rational.llc.internal.ui.report.DefaultCoverageReportLabelProvider;

import java.net.URI;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.PendingUpdateAdapter;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;

/**
 * Each instance is bound to one control and one column index: fIdx fixes which column getFont and
 * getForeground serve, while the text and image methods receive the column as an argument.
 */
@SuppressWarnings("restriction")
public class CLCoverageReportLabelProvider extends DefaultCoverageReportLabelProvider implements IFontProvider, IColorProvider
{

    private static final String EMPTY_STRING = ""; //$NON-NLS-1$
    /**
     * Marker for a zero count, for a positive count written inside parentheses, and for text that
     * is not an integer; getForeground compares against it to pick the uncovered color.
     */
    private final static String COVER_X = "\u2717"; //$NON-NLS-1$
    /**
     * Marker for a count that is not zero and is not the parenthesized positive case; an exact
     * match in the covered column selects the covered color.
     */
    private final static String COVER_CHECK = "\u2713"; //$NON-NLS-1$

    /**
     * Icons loaded from the plugin on first use and then reused; they are never put into
     * fImageCache, so dispose leaves them alone.
     */
    private Image fModuleImage = null;

    private Image fPartImage = null;

    private Image fFunctionImage = null;

    private Image fCxxSourceImage = null;

    private Image fCSourceImage = null;
    
    private Image fCHeaderImage = null;

    private Image fGenericFileImage = null;

    /**
     * This is only the initial capacity. Entries are added by getColumnImage,
     * getImageForDescriptor and getDecoratedImage, and are removed only by dispose.
     */
    private final static int CACHE_SIZE = 20;

    final Map<ImageDescriptor,Image> fImageCache = new HashMap<ImageDescriptor,Image>(CACHE_SIZE);

    /**
     * Overlay descriptors are fetched on first use by the matching get...OverlayDescriptor method.
     */
    private ImageDescriptor fInfoOverlay;

    private ImageDescriptor fWarningOverlay;

    private ImageDescriptor fNodebugOverlay;

    /**
     * Stays null until setCCLevel is called, and while it is null every level comparison below is
     * false. In that case none of the module- or function-level formatting applies.
     */
    private COVERAGE_LEVEL fCCLevel;

    private final FontRegistry fFontRegistry = JFaceResources.getFontRegistry();

    private final int fIdx;
    
    private final CLCoverageReportControl fControl;

    /**
     * Released in dispose together with the image cache.
     */
    private final ResourceManager fResourceManager = new LocalResourceManager(JFaceResources.getResources());

    /**
     * Theme colors for the covered-column markers; recomputed by createColors and set to null in
     * dispose.
     */
    private Color fColorCoveredFore;
    private Color fColorUncoveredFore;

    /**
     * Registered with the theme manager in the constructor and removed in dispose, so a provider
     * that is never disposed stays registered.
     */
    private final IPropertyChangeListener fPropertyListener = new ThemePropertyListener();

    public CLCoverageReportLabelProvider(CLCoverageReportControl control, int idx)
    {
        super(control);
        fControl = control;
        fIdx = idx;

        // Colors are read before the listener is added, so getForeground has values from the very
        // first paint. The listener registration that follows must be balanced by a call to
        // dispose.
        createColors(ICoverageColorConstants.THRESHOLD_COLORS, PlatformUI.getWorkbench().getThemeManager().getCurrentTheme());
        PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(fPropertyListener);
    }

    /**
     * Builds the element-column icon from a base image chosen by element type, plus at most one
     * overlay placed in a quadrant by OverlayImageDescriptor, reusing the composed image from
     * fImageCache. Other columns, and elements with no base image, fall through to the superclass.
     * The exception is the total column of merged components at module level, which gets no image.
     */
    @Override
    protected Image getColumnImage(Object element, int column)
    {
        Image image = null;
        if (column == fControl.getElementColumnIndex() && element instanceof ICoverableElement)
        {
            final ICoverableElement extended = (ICoverableElement) element;

            ICoverableComponent coverComp;
            ICoverableElement coverElem;
            boolean isDisplayable; // true if displayable by the current platform.
            boolean isDebuggable; // true if debuggable by the debugger running on the current platform.

            boolean thresholdState = true; // threshold state of the element, true by default

            // Launch of the report shown by the control; it is passed to each state check below.
            CLCoverageLaunch launch = CLCoverageReportControl.getLaunch(fControl);
            // Element types without a case leave image null and so end up with the superclass
            // image.
            switch (extended.getElementType())
            {
                case 5: // component
                {
                    // Total rows get no icon at all, not even the superclass one.
                    if (element instanceof TotalCoverableElement)
                    {
                        return null;
                    }

                    image = getModuleImage();

                    coverComp = (ICoverableComponent) element;
                    isDisplayable = CLCoverageViewerUtils.checkModuleState(coverComp, launch);
                    // A failed state check later replaces the coverage overlay with the error
                    // overlay.
                    thresholdState = isDisplayable;
                    break;
                }

                case 0: // part
                {
                    image = getPartImage();

                    isDisplayable = CLCoverageViewerUtils.checkCompilationUnitState((ICoverablePackage) element, launch);
                    thresholdState = isDisplayable;
                    break;
                }

                case 2: // function
                {
                    image = getFunctionImage();

                    coverElem = (ICoverableElement) element;
                    isDebuggable = CLCoverageViewerUtils.checkMethodState(coverElem, launch);
                    thresholdState = isDebuggable;
                    break;
                }

                case 3: // source unit
                {
                    final ICoverableUnit coverableUnit = (ICoverableUnit) extended;

                    image = getSrcUnitImage(coverableUnit);

                    isDisplayable = CLCoverageViewerUtils.checkSourceFileState(coverableUnit, launch);
                    thresholdState = isDisplayable;
                    break;
                }
            }

            if (image != null)
            {
                try
                {
                    ImageDescriptor overlayDescriptor = null;
                    int quadrant = 0;

                    // Elements whose state check failed get the error overlay in quadrant 2
                    // instead of a coverage overlay.
                    if (!thresholdState)
                    {
                        overlayDescriptor = CLCoverageUI.getErrorOverlay();
                        quadrant = 2;
                    }
                    else
                    {
                        // A negative aggregate means no percentage is available, so no coverage
                        // overlay is added and the base icon stays plain unless an error marker
                        // follows.
                        int percentage = extended.getAggregate(8, null);
                        if (percentage >= 0)
                        {
                            overlayDescriptor = CoverageOverlayImageRegistry.getOverlay(percentage);
                            // overlay matches coverage color in preferences
                            quadrant = 0;
                        }
                    }

                    // check to see if additional icons should be displayed on column image
                    // like not debuggable
                    if (extended instanceof IErrorNotDebuggableElement)
                    {
                        // provide overlay for CLQualifierError
                        overlayDescriptor = getNoDebugOverlayDescriptor();
                        // Error markers replace any overlay chosen above and move it to quadrant
                        // 3.
                        quadrant = 3;
                        // Widens the additional information column so the message that goes with
                        // this icon can be seen.
                        forceAdditionalInformationVisible();

                    }
                    else if (extended instanceof IErrorCoverableElement)
                    {
                        // provide overlay for CLQualifierError
                        String error = ((IErrorCoverableElement) extended).getError();

                        // the error level is the first character of the error message
                        String errorLevel = (error != null && error.length() > 0) ? error.substring(0, 1) : EMPTY_STRING;
                        // For example, an error string "WSource missing" has level W and gets the
                        // warning overlay. A level other than I, W or E keeps whatever overlay was
                        // chosen above, but still moves it to quadrant 3.
                        if (errorLevel.equalsIgnoreCase("I")) //$NON-NLS-1$
                        {
                            // Info
                            overlayDescriptor = getInfoOverlayDescriptor();
                        }
                        else if (errorLevel.equalsIgnoreCase("W")) //$NON-NLS-1$
                        {
                            // Warning
                            overlayDescriptor = getWarningOverlayDescriptor();
                        }
                        else if (errorLevel.equalsIgnoreCase("E")) //$NON-NLS-1$
                        {
                            // Error
                            overlayDescriptor = CLCoverageUI.getErrorOverlay();
                        }

                        quadrant = 3;
                        forceAdditionalInformationVisible();
                    }

                    if (overlayDescriptor != null)
                    {
                        // create an OverlayImageDescription to handle placement
                        // of image and overlay into one image.
                        final OverlayImageDescriptor overlayImageDescriptor =
                                new OverlayImageDescriptor(image, overlayDescriptor, quadrant);

                        // Composed images are looked up by their descriptor, so each image and
                        // overlay combination is built once per provider.
                        Image decorated = fImageCache.get(overlayImageDescriptor);
                        if (decorated == null)
                        {
                            // If createImage returns null, the undecorated base image is shown and
                            // nothing is cached, so the build is tried again on the next paint.
                            decorated = overlayImageDescriptor.createImage(false);
                            if (decorated != null)
                            {
                                image = decorated;
                                fImageCache.put(overlayImageDescriptor, decorated);
                            }
                        }
                        else
                        {
                            image = decorated;
                        }
                    }
                }
                catch (CoreException ex)
                {
                    // fail silently and keep the undecorated image
                }
            }
        }

        if (image != null)
            return image;
        else
        {
            // At module level, merged components get no icon in the total column, whose text
            // getColumnText also blanks.
            if (fCCLevel == COVERAGE_LEVEL.MODULE)
            {
                if (column == fControl.getTotalColumnIndex() && element instanceof CLMergedCoverableComponent)
                {
                    return null;
                }
            }
        }

        return super.getColumnImage(element, column);
    }

    /**
     * If additional information is shown, give the additional information column
     * a width of 400 when it is collapsed.
     * Otherwise it might be that the additional information is not visible at all.
     */
    private void forceAdditionalInformationVisible()
    {
        // The length check guards against a tree with fewer columns than the additional index.
        // Only a zero width is changed, so a width the user has set is kept.
        TreeColumn[] cols = fControl.getTreeViewer().getTree().getColumns();
        if (cols.length > fControl.getAdditionalColumnIndex() && cols[fControl.getAdditionalColumnIndex()].getWidth() == 0)
        {
            cols[fControl.getAdditionalColumnIndex()].setWidth(400);
        }
    }

    /**
     * Post-processes the superclass text. The first matching branch below wins, and every result
     * except the method-name branch is trimmed before it is returned.
     */
    @Override
    protected String getColumnText(Object element, int column)
    {
        String columnText = super.getColumnText(element, column);

        // At module level, total rows and pending placeholders keep their superclass text.
        final boolean isModuleCheckNeeded = fCCLevel == COVERAGE_LEVEL.MODULE &&
                !(element instanceof TotalCoverableElement) &&
                !(element instanceof PendingUpdateAdapter);

        final boolean isFuntionCoverage = fCCLevel == COVERAGE_LEVEL.FUNCTION;

        // At module level the total column is blank for every other row.
        if (isModuleCheckNeeded && column == fControl.getTotalColumnIndex())
        {
            columnText = EMPTY_STRING;
        }
        else if (isModuleCheckNeeded &&
                column == fControl.getCoveredColumnIndex() &&
                element instanceof ICoverableComponent)
        {
            if (element instanceof IMergedCoverableElement)
            {
                // Merged components show two values separated by the first space. For example, "1
                // (0)" becomes COVER_CHECK followed by "(" COVER_X ")": each half is converted on
                // its own and the space is dropped.
                int idx = columnText.indexOf(" "); //$NON-NLS-1$
                if (idx > -1)
                {
                    columnText =
                            getModuleLevelText(columnText.substring(0, idx)) +
                                    getModuleLevelText(columnText.substring(idx + 1));
                }
                else
                {
                    columnText = getModuleLevelText(columnText);
                }
            }
            else
            {
                columnText = getModuleLevelText(columnText);
            }
        }
        else if (isFuntionCoverage && element instanceof ICoverableMethod && column != fControl.getElementColumnIndex())
        {
            // At function level, method rows get the same marker conversion in the covered column
            // and a blank total column; their other columns are left unchanged.
            if (column == fControl.getCoveredColumnIndex())
            {
                if (element instanceof IMergedCoverableElement)
                {
                    int idx = columnText.indexOf(" "); //$NON-NLS-1$
                    if (idx > -1)
                    {
                        columnText =
                                getModuleLevelText(columnText.substring(0, idx)) +
                                        getModuleLevelText(columnText.substring(idx + 1));
                    }
                    else
                    {
                        columnText = getModuleLevelText(columnText);
                    }
                }
                else
                {
                    columnText = getModuleLevelText(columnText);
                }
            }
            else if (column == fControl.getTotalColumnIndex())
            {
                columnText = EMPTY_STRING;
            }
        }
        else if (column == fControl.getElementColumnIndex() && element instanceof ICoverableMethod)
        {
            // Method names are decoded with getRawName and then cleaned using the language and
            // engine key found from the element three parents up. This branch returns before the
            // final trim.
            columnText = CCNonJavaCharacterEncoder.getRawName(columnText);
            return cleanFunctionName(columnText, ((ICoverableMethod) element).getParent().getParent().getParent());
        }
        else if (column == fControl.getElementColumnIndex() && element instanceof ICoverablePackage)
        {
            // Hide the generated suffix of artificial part names
            final String partName = getPartName(columnText);
            // For example, "MOD.PART___X" is unchanged by getPartName and is then cut to
            // "MOD.PART". A suffix at index 0 is kept, and text without a suffix is left exactly
            // as the superclass gave it.
            final int generatedSuffixIndex = partName.indexOf("___"); //$NON-NLS-1$
            if (generatedSuffixIndex > 0)
            {
                columnText = partName.substring(0, generatedSuffixIndex);
            }
        }
        else if (column == 4)
        {
            // Column index 4 shows the not-debuggable message, the error text without its level
            // character, or nothing at all.
            if (element instanceof IErrorNotDebuggableElement)
            {
                columnText = Messages.CRRDG7115;
            }
            else if (element instanceof IErrorCoverableElement)
            {
                String error = ((IErrorCoverableElement) element).getError();

                if (error != null && error.length() > 0)
                {
                    // drop the error level character
                    columnText = error.substring(1);
                }
            }
            else
            {
                columnText = EMPTY_STRING;
            }
        }
        else
        {
            // In any remaining column other than the element name, not-debuggable rows show no
            // value.
            if (column != fControl.getElementColumnIndex() && element instanceof IErrorNotDebuggableElement)
            {
                columnText = EMPTY_STRING;
            }
        }

        // drop leading and trailing white space
        return columnText.trim();
    }

    /**
     * Turns a count, optionally wrapped in parentheses, into a marker. "0" and "(0)" give COVER_X,
     * "7" gives COVER_CHECK, "(7)" gives "(" COVER_X ")", and "-1" or "(-1)" give COVER_CHECK.
     * Text that is not an integer is logged and shown as COVER_X.
     */
    private String getModuleLevelText(String columnText)
    {
        StringBuilder result = new StringBuilder();
        // Position where the marker is inserted: just after an opening parenthesis, or at the
        // start when there is none.
        int location = 0;
        if (columnText.startsWith("(")) //$NON-NLS-1$
        {
            result.append(columnText.charAt(0));
            columnText = columnText.substring(1);
            ++location;
        }

        // The closing parenthesis is appended first and the marker is inserted before it, so the
        // original brackets end up around the marker.
        if (columnText.endsWith(")")) //$NON-NLS-1$
        {
            int end = columnText.length() - 1;
            result.append(columnText.charAt(end));
            columnText = columnText.substring(0, end);
        }

        try
        {
            int value = Integer.parseInt(columnText);
            if (value == 0)
            {
                result.insert(location, COVER_X);
            }
            else
            {
                if (value > 0 && location > 0)
                    result.insert(location, COVER_X);
                else
                    result.insert(location, COVER_CHECK);
            }
        }
        catch (NumberFormatException e)
        {
            // The unparsable text is logged, but the cell still gets a marker rather than staying
            // empty.
            CCUtilities.log(IStatus.ERROR, "Unexpected number: " + columnText, e); //$NON-NLS-1$
            result.insert(location, COVER_X);
        }

        return result.toString();
    }

    /**
     * Keeps only the last dot of a name, so "a.b.c" becomes "a/b.c". A name whose last separator
     * is at index 0, or which has no dot, comes back with its dots turned into slashes.
     */
    private String getPartName(final String text)
    {
        final String partName = text.replace('.', '/');
        final int lastSepIndex = partName.lastIndexOf('/');
        if (lastSepIndex > 0)
        {
            return partName.substring(0, lastSepIndex) + '.' + partName.substring(lastSepIndex + 1);
        }

        return partName;
    }

    /**
     * Get the image of the source unit based on its extension
     * 
     * @param unit the source unit
     * @return the image for the source unit
     */
    private Image getSrcUnitImage(ICoverableUnit unit)
    {
        Image image = null;

        // When a workspace file exists, the icon is chosen by file kind and is never decorated.
        // Without one, the icon comes from the content type of the formatted name.
        IFile file = CLCoverageViewerUtils.getFileForCoverableUnit(unit);
        if (file == null)
        {
            IContentType content = null;

            // Find the content type which contains the file extension
            IContentType[] types = Platform.getContentTypeManager().getAllContentTypes();
            // The first content type associated with the name wins, so the order returned by the
            // content type manager decides between overlapping types.
            for (int i = 0; i < types.length; i++)
            {
                if (types[i].isAssociatedWith(unit.getFormattedName()))
                {
                    content = types[i];
                    break;
                }
            }

            if (content != null)
            {
                // Check to see if the local source path exists.
                // If it does not then decorate the default icon with the error overlay
                URI uri = CLCoverageViewerUtils.getSourceURIForCoverableUnit(unit);
                boolean decorate = false;

                // A missing local source URI means the chosen icon gets the error overlay.
                if (uri == null)
                {
                    decorate = true;
                }

                // Get the editor associated with this file type
                IEditorDescriptor editorDesc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(unit.getFormattedName(), content);
                // The default editor's icon is preferred. Otherwise the known content type ids map
                // to the language icons, and any other type leaves image null.
                if (editorDesc != null)
                {
                    image = getSourceUnitImageFromEditor(editorDesc.getId(), decorate);
                }
                else
                {
                    // If no editor is installed give the file a default icon based on the file type
                    if (content.getId().equals("com.ibm.ftt.language.cobol.core.CobolLanguage")) //$NON-NLS-1$
                    {
                        image = getCobolUnitImage(decorate);
                    }
                    else if (content.getId().equals("com.ibm.ftt.language.pli.core.PLiLanguage")) //$NON-NLS-1$
                    {
                        image = getPLIUnitImage(decorate);
                    }
                    else if (content.getId().equals("org.eclipse.cdt.core.cxxSource")) //$NON-NLS-1$
                    {
                        image = getCxxSourceImage(decorate);
                    }
                    else if (content.getId().equals("org.eclipse.cdt.core.cSource")) //$NON-NLS-1$
                    {
                        image = getCSourceImage(decorate);
                    }
                    else if (content.getId().equals("org.eclipse.cdt.core.cHeader") || content.getId().equals("org.eclipse.cdt.core.cxxHeader")) //$NON-NLS-1$ //$NON-NLS-2$
                    {
                        image = getCHeaderImage(decorate);
                    }
                }
            }
        }
        else if (CLCoverageUtils.isCobolFile(file))
        {
            image = getCobolUnitImage(false);
        }
        else if (CLCoverageUtils.isPLIFile(file))
        {
            image = getPLIUnitImage(false);
        }
        else if (CLCoverageUtils.isCxxFile(file))
        {
            image = getCxxSourceImage(false);
        }
        else if (CLCoverageUtils.isCFile(file))
        {
            image = getCSourceImage(false);
        }
        else if (CLCoverageUtils.isHFile(file) || CLCoverageUtils.isHxxFile(file))
        {
            image = getCHeaderImage(false);
        }

        // Unmatched units fall back to the generic icon. It is decorated exactly when no workspace
        // file was found, even if a source URI exists.
        if (image == null)
        {
            // Unknown file type.  Display the default file icon
            image = getGenericFileImage(file == null);
        }

        return image;
    }

    /**
     * Loaded from the plugin once and reused on later calls; the part and function icons below
     * follow the same pattern.
     */
    private Image getModuleImage()
    {
        if (fModuleImage == null)
        {
            fModuleImage = CLCoverageUIPlugin.getImage("icons/obj16/module_obj.gif"); //$NON-NLS-1$
        }

        return fModuleImage;
    }

    private Image getPartImage()
    {
        if (fPartImage == null)
        {
            fPartImage = CLCoverageUIPlugin.getImage("icons/obj16/library_obj.gif"); //$NON-NLS-1$
        }

        return fPartImage;
    }

    private Image getFunctionImage()
    {
        if (fFunctionImage == null)
        {
            fFunctionImage = CLCoverageUIPlugin.getImage("icons/obj16/function_obj.gif"); //$NON-NLS-1$
        }

        return fFunctionImage;
    }

    /**
     * Editor icons go through getImageForDescriptor, so they are created once and cached by
     * descriptor.
     */
    private Image getSourceUnitImageFromEditor(String editorId, boolean decorate)
    {
        // Use the icon associated with the editor for the default image for the source unit
        ImageDescriptor imageDescriptor = CLCoverageUI.getEditorIcon(editorId);

        return getImageForDescriptor(imageDescriptor, decorate);
    }

    /**
     * Uses the icon of a fixed editor id. If no descriptor comes back, the result is null and
     * getSrcUnitImage falls back to the generic icon.
     */
    private Image getCobolUnitImage(boolean decorate)
    {
        // Use the default icon associated with the Cobol editor for the default image for the source unit
        ImageDescriptor imageDescriptor = CLCoverageUI.getEditorIcon("com.ibm.systemz.cobol.editor.jface.editor.CobolEditorID"); //$NON-NLS-1$

        return getImageForDescriptor(imageDescriptor, decorate);
    }

    /**
     * The C++, C, header and generic icons share this pattern: each is loaded once, and when
     * decorate is set the cached error-overlay version from getDecoratedImage is returned instead.
     */
    private Image getCxxSourceImage(boolean decorate)
    {
        if (fCxxSourceImage == null)
        {
            fCxxSourceImage = CLCoverageUIPlugin.getImage("icons/obj16/cpp_file_obj.gif"); //$NON-NLS-1$
        }
        if (decorate)
        {
            return getDecoratedImage(fCxxSourceImage);
        }
        else
        {
            return fCxxSourceImage;
        }
    }

    private Image getCSourceImage(boolean decorate)
    {
        if (fCSourceImage == null)
        {
            fCSourceImage = CLCoverageUIPlugin.getImage("icons/obj16/c_file_obj.gif"); //$NON-NLS-1$
        }
        if (decorate)
        {
            return getDecoratedImage(fCSourceImage);
        }
        else
        {
            return fCSourceImage;
        }
    }

    private Image getCHeaderImage(boolean decorate)
    {
        if (fCHeaderImage == null)
        {
            fCHeaderImage = CLCoverageUIPlugin.getImage("icons/obj16/h_file_obj.gif"); //$NON-NLS-1$
        }
        if (decorate)
        {
            return getDecoratedImage(fCHeaderImage);
        }
        else
        {
            return fCHeaderImage;
        }
    }

    /**
     * Same approach as the Cobol icon, using a fixed editor id; a null descriptor also yields
     * null.
     */
    private Image getPLIUnitImage(boolean decorate)
    {
        // Use the default icon associated with the PL1 editor for the default image for the source unit
        ImageDescriptor imageDescriptor = CLCoverageUI.getEditorIcon("com.ibm.systemz.pl1.editor.jface.editor.Pl1EditorID"); //$NON-NLS-1$

        return getImageForDescriptor(imageDescriptor, decorate);
    }

    private Image getGenericFileImage(boolean decorate)
    {
        if (fGenericFileImage == null)
        {
            fGenericFileImage = CLCoverageUIPlugin.getImage("icons/obj16/file_obj.gif"); //$NON-NLS-1$
        }
        if (decorate)
        {
            return getDecoratedImage(fGenericFileImage);
        }
        else
        {
            return fGenericFileImage;
        }
    }

    /**
     * Starts from the level-aware tooltip. Method tooltips lose their first ": void". Error
     * elements show their message without the level character, or Labels.UNKNOWN_ERROR when
     * nothing is left, as with an error of just "E".
     */
    @Override
    public String getToolTipText(Object element)
    {
        String tooltip = getToolTipText(element, fCCLevel);

        if (element instanceof MergedCoverableMethod)
        {
            tooltip = tooltip.replaceFirst(": void", EMPTY_STRING); //$NON-NLS-1$
        }
        else if (element instanceof IErrorCoverableElement)
        {
            // if not reported an error message set the tool tip with error unknown
            String error = ((IErrorCoverableElement) element).getError();

            // drop leading error level character
            String tt = (error != null && error.length() > 0) ? error.substring(1) : null;
            if (tt != null && tt.length() > 0)
            {
                tooltip = tt;
            }
            else
            {
                tooltip = Labels.UNKNOWN_ERROR;
            }
        }

        return tooltip;
    }

    /**
     * Merged elements at function or module level get a tooltip built here: a line with the
     * element name, then, if the delta node status is 1 or the control reports a difference count,
     * three value lines with the control's count data placed before the last one. Other elements
     * use the superclass tooltip directly, which avoids recursing into the public override.
     */
    private String getToolTipText(Object element, COVERAGE_LEVEL level)
    {
        if (element instanceof IMergedCoverableElement &&
                (level == COVERAGE_LEVEL.FUNCTION || level == COVERAGE_LEVEL.MODULE))
        {
            final ICoverableElement coverableElement = (ICoverableElement) element;
            final IMergedCoverableElement mergedElement = (IMergedCoverableElement) element;

            StringBuffer resultStr = new StringBuffer();

            resultStr.append(getColumnText(coverableElement, fControl.getElementColumnIndex()));
            resultStr.append('\n');

            final CoverableElementDelta delta = mergedElement.getElementDelta();
            // When neither condition holds, the tooltip is only the name followed by a newline.
            if (delta.getNodeStatus() == 1 || fControl.isDiffCount(element))
            {
                int result;
                int diff;

                result = delta.getBaselineValue(9);
                diff = delta.getAggregateDifference(9);
                // Each line uses the "changed" message when the difference is non-zero. For
                // example, baseline 10 with difference 2 formats both values, while difference 0
                // formats only the baseline.
                if (diff != 0)
                {
                    resultStr.append(MessageFormat.format(CoverageMessages.ComparisonReportTooltip_5,
                            result, diff));
                }
                else
                {
                    resultStr.append(MessageFormat.format(CoverageMessages.ComparisonReportTooltip_4,
                            result));
                }
                resultStr.append('\n');

                result = delta.getBaselineValue(4);
                diff = delta.getAggregateDifference(4);
                if (diff != 0)
                {
                    resultStr.append(MessageFormat.format(Labels.TT_COVERED_CHANGED,
                            result, diff));
                }
                else
                {
                    resultStr.append(MessageFormat.format(Labels.TT_COVERED,
                            result));
                }
                resultStr.append('\n');
                // Count data is appended with no separator, so its own text decides whether the
                // total line starts on a new line.
                resultStr.append(getCountData(element));
                result = delta.getBaselineValue(0);
                diff = delta.getAggregateDifference(0);
                if (diff != 0)
                {
                    resultStr.append(MessageFormat.format(Labels.TT_TOTAL_CHANGED,
                            result, diff));
                }
                else
                {
                    resultStr.append(MessageFormat.format(Labels.TT_TOTAL,
                            result));
                }
            }
            return resultStr.toString();
        }

        return super.getToolTipText(element);
    }

    /**
     * Delegates to the control; being protected, it can be overridden.
     */
    protected String getCountData(Object element)
    {
        return fControl.getCountTooltip(element);
    }

    /**
     * Descriptors are loaded once; the composed overlay images are built by OverlayImageDescriptor
     * in getColumnImage.
     */
    private ImageDescriptor getInfoOverlayDescriptor()
    {
        if (fInfoOverlay == null)
        {
            fInfoOverlay = CLCoverageUIPlugin.getImageDescriptor("icons/ovr16/info_ovr.gif"); //$NON-NLS-1$
        }

        return fInfoOverlay;
    }

    private ImageDescriptor getWarningOverlayDescriptor()
    {
        if (fWarningOverlay == null)
        {
            fWarningOverlay = CLCoverageUIPlugin.getImageDescriptor("icons/ovr16/warning_ovr.gif"); //$NON-NLS-1$
        }

        return fWarningOverlay;
    }

    private ImageDescriptor getNoDebugOverlayDescriptor()
    {
        if (fNodebugOverlay == null)
        {
            fNodebugOverlay = CLCoverageUIPlugin.getImageDescriptor("icons/ovr16/no_debug_ovr.gif"); //$NON-NLS-1$
        }

        return fNodebugOverlay;
    }

    /**
     * Caches the plain image for each descriptor, creating it on the workbench display from the
     * descriptor's image data. A null descriptor yields null, which callers treat as having no
     * icon.
     */
    private Image getImageForDescriptor(ImageDescriptor imageDescriptor, boolean decorate)
    {
        if (imageDescriptor != null)
        {
            if (!fImageCache.containsKey(imageDescriptor))
            {
                // Build the image from the image data of the descriptor
                fImageCache.put(imageDescriptor, new Image(PlatformUI.getWorkbench().getDisplay(), imageDescriptor.getImageData()));
            }

            if (decorate)
            {
                return getDecoratedImage(fImageCache.get(imageDescriptor));
            }
            else
            {
                return fImageCache.get(imageDescriptor);
            }
        }
        else
        {
            return null;
        }

    }

    /**
     * Places the error overlay in quadrant 3 and caches the composite under its descriptor, so
     * each decorated icon is built at most once per provider.
     */
    private Image getDecoratedImage(Image image)
    {
        if (image != null)
        {
            ImageDescriptor overlayDescriptor = CLCoverageUI.getErrorOverlay();

            // Construct a decorated image overlaying an error overlay on the supplied image
            OverlayImageDescriptor combinedImageOverlayDescriptor = new OverlayImageDescriptor(image, overlayDescriptor, 3);
            if (!fImageCache.containsKey(combinedImageOverlayDescriptor))
            {
                fImageCache.put(combinedImageOverlayDescriptor, combinedImageOverlayDescriptor.createImage());
            }

            return fImageCache.get(combinedImageOverlayDescriptor);
        }
        else
        {
            return null;
        }
    }

    /**
     * Disposes every non-null image held in fImageCache, composites included, then disposes the
     * resource manager and unregisters the theme listener. The plugin icons kept in the image
     * fields are not disposed here.
     */
    @Override
    public void dispose()
    {
        super.dispose();

        // Get rid of the image cache
        Iterator<ImageDescriptor> iterator = fImageCache.keySet().iterator();
        while (iterator.hasNext())
        {
            ImageDescriptor descriptor = iterator.next();
            if (fImageCache.get(descriptor) != null)
            {
                fImageCache.get(descriptor).dispose();
            }
        }

        fImageCache.clear();

        fResourceManager.dispose();
        
        PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(fPropertyListener);
        fColorCoveredFore = null;
        fColorUncoveredFore = null;
    }

    /**
     * The new level takes effect on the next label request; nothing is refreshed here.
     */
    public void setCCLevel(COVERAGE_LEVEL level)
    {
        fCCLevel = level;
    }

    /**
     * Total rows are bold in every column. At function level, method rows are bold only when this
     * provider serves the covered column. A null return keeps the default font.
     */
    @Override
    public Font getFont(Object element)
    {
        if (element instanceof TotalCoverableElement)
            return fFontRegistry.getBold(JFaceResources.DIALOG_FONT);

        if (fCCLevel == COVERAGE_LEVEL.FUNCTION)
        {
            if (fIdx == fControl.getCoveredColumnIndex() && element instanceof ICoverableMethod)
                return fFontRegistry.getBold(JFaceResources.DIALOG_FONT);
        }

        return null;
    }

    /**
     * Font and color are applied on top of the superclass cell update, and only when non-null, so
     * otherwise cells keep the viewer defaults.
     */
    @Override
    public void update(ViewerCell cell)
    {
        super.update(cell);

        Font f = getFont(cell.getElement());
        if (f != null)
        {
            cell.setFont(f);
        }

        // the foreground color depends on the displayed text, so set it
        // after the cell text has been determined.
        Color c = getForeground(cell.getElement());
        if (c != null)
        {
            cell.setForeground(c);
        }

    }

    /**
     * Language and engine key come from the launch of the element's report. With no launch,
     * language 0 and an empty key are passed to CLReportUtils.cleanName.
     */
    private String cleanFunctionName(String columnText, ICoverableElement parent)
    {
        int language = getLanguage(parent);
        String key = getEngineKey(parent);

        return CLReportUtils.cleanName(columnText, language, key);

    }

    private String getEngineKey(ICoverableElement parent)
    {
        CoverageReport report = parent.getReport();
        CLCoverageLaunch launch = CLCoverageCore.getLaunch(report);
        return launch != null ? launch.getEngineKey() : EMPTY_STRING;
    }

    /**
     * Looks up the element's name in the launch's language map, returning 0 when the launch is
     * missing or the name is not in the map.
     */
    private int getLanguage(ICoverableElement parent)
    {
        CoverageReport report = parent.getReport();
        CLCoverageLaunch launch = CLCoverageCore.getLaunch(report);
        if (launch != null)
        {
            Map<String,Integer> languageMap = launch.getLanguageMap();
            String partName = parent.getName();
            if (languageMap.containsKey(partName))
            {
                return languageMap.get(partName);
            }
        }

        return 0;
    }

    /**
     * Applies only at function level and only to the covered column. It recomputes the trimmed
     * cell text and returns the covered color for exactly COVER_CHECK, the uncovered color for
     * exactly COVER_X, and null otherwise. Merged or parenthesized values such as "(" COVER_X ")"
     * therefore get no color.
     */
    public Color getForeground(Object element)
    {
        if (fCCLevel == COVERAGE_LEVEL.FUNCTION)
        {
            if (fIdx == fControl.getCoveredColumnIndex())
            {
                if (getColumnText(element, fIdx).equals(COVER_CHECK))
                {
                    return fColorCoveredFore;
                }
                if (getColumnText(element, fIdx).equals(COVER_X))
                {
                    return fColorUncoveredFore;
                }
            }
        }
        return null;
    }

    /**
     * Always null, which leaves the background to the viewer.
     */
    public Color getBackground(Object element)
    {
        return null;
    }
    
    /**
     * create the colors from current theme
     */
    void createColors(String[] colors, ITheme theme)
    {
        final ColorRegistry registry = theme.getColorRegistry();
        
        fColorCoveredFore = registry.get("com.ibm.rational.llc.color.covered"); //$NON-NLS-1$
        fColorUncoveredFore = registry.get("com.ibm.rational.llc.color.uncovered"); //$NON-NLS-1$
    }
    
    /**
     * Keeps the marker colors in step with the theme. When a ColorRegistry reports a change to
     * either color key, or a change of the current theme, the colors are read again and the whole
     * tree is redrawn so visible cells pick them up.
     */
    private final class ThemePropertyListener implements IPropertyChangeListener
    {
        ThemePropertyListener()
        {
        }
        
        public void propertyChange(PropertyChangeEvent event)
        {
            Assert.isNotNull(event);
            
            Object source = event.getSource();
            // Events from any other source are ignored.
            if (source instanceof ColorRegistry)
            {
                final String COLOR_THRESHOLD_COVERED = "com.ibm.rational.llc.color.covered"; //$NON-NLS-1$
                final String COLOR_THRESHOLD_NOT_COVERED = "com.ibm.rational.llc.color.uncovered"; //$NON-NLS-1$

                String property = event.getProperty();
                if (property.equals(COLOR_THRESHOLD_COVERED) ||
                    property.equals(COLOR_THRESHOLD_NOT_COVERED) ||
                    IThemeManager.CHANGE_CURRENT_THEME.equals(property))
                {
                    createColors(ICoverageColorConstants.THRESHOLD_COLORS, PlatformUI.getWorkbench().getThemeManager().getCurrentTheme());
                    fControl.getTreeViewer().getTree().redraw();
                }
            }
        }
    }

}
