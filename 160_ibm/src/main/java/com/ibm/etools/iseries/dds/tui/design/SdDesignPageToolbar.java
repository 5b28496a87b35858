package com.ibm.etools.iseries.dds.tui.design;

import com.ibm.etools.iseries.dds.tui.actions.DesignerActionPreferences;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.editor.DesignerHelp;
import com.ibm.etools.iseries.dds.tui.editor.DesignerPlugin;
import com.ibm.etools.iseries.dds.tui.nls.Tooltips;
import com.ibm.etools.iseries.dds.tui.screens.ScreenManager;
import com.ibm.etools.iseries.dds.tui.util.CompositeDisplaySize;
import com.ibm.etools.iseries.dds.tui.util.TooltipFixedFont;
import com.ibm.etools.tui.ui.TuiUiPlugin;
import com.ibm.etools.tui.ui.editors.TuiDesignPageToolbar;
import com.ibm.etools.tui.ui.editors.pages.TuiDesignPage;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolItem;

/**
 * This class defines the toolbar that appears at the top of DDS screens
 * and implements the logic to update the content when a new selection is made.
 *
 */
public class SdDesignPageToolbar extends TuiDesignPageToolbar
{

    public static final String copyright =
            "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

    /**
     * Constructs the toolbar for the given design page.
     */
    public SdDesignPageToolbar(TuiDesignPage designPage)
    {
        super(designPage);
    }

    /**
     * Reference to the screen size control containing editable height and width
     * fields.
     */
    protected CompositeDisplaySize _compositeDisplaySize = null;
    /**
     * Button selection for transparent records
     */
    protected ToolItem _itemTransparentRecords = null;
    /**
     * Button selection for displaying help specs.
     */
    protected ToolItem _itemShowHelpSpecs = null;
    /**
     * Button selection for preferences.
     */
    protected ToolItem _itemShowPreferences = null;
    /**
     * Info Hover when moving over the Information Label for Element Information
     */
    protected TooltipFixedFont _tooltip = null;

    /**
     * Creates the bidi layout button; the bidi toolbar starts hidden.
     */
    protected ToolItem createBidiLayoutButton() {

        // A drop-down item placed on the separate bidi toolbar rather than on the main toolbar.
        bidiLayoutButton = new ToolItem(bidiToolBar, SWT.DROP_DOWN | SWT.FLAT);

        bidiLayoutButton.setImage(TuiUiPlugin.getImage("docwholebidi.gif")); //$NON-NLS-1$

        // The bidi toolbar starts hidden; the width hint of 1 set in createControl keeps it from
        // taking row space.
        setBidiToolBarVisible(false);

        return bidiLayoutButton;
    }

    /**
     * Creates the black and white view toggle button.
     */
    protected void createButtonBlackAndWhiteView() {

        // The superclass creates and stores the button; only its image and tooltip are set here.
        ToolItem toolItem = super.createBWViewToggleButton();

        super.BWViewToggleButton
            .setImage(DesignerPlugin
                .getImage("icons/full/elcl16/blackandwhite.gif")); //$NON-NLS-1$
        toolItem.setToolTipText(Tooltips.NL_Show_in_black_and_white);
    }

    /**
     * Creates the grid toggle button.
     */
    protected ToolItem createButtonGrid() {

        ToolItem toolItem = super.createGridToggleButton();

        super.gridToggleButton
            .setImage(DesignerPlugin.getImage("icons/full/elcl16/gridlines.gif")); //$NON-NLS-1$
        toolItem.setToolTipText(Tooltips.NL_Show_grid_lines);

        return toolItem;
    }

    /**
     * Creates the opaque/transparent record draw toggle button.
     */
    protected ToolItem createButtonTransparentRecords() {

        // Create the button

        _itemTransparentRecords =
            new ToolItem(toolbar, SWT.CHECK | SWT.FLAT);

        _itemTransparentRecords.setImage(DesignerPlugin
            .getImage("icons/full/elcl16/transparentrecords.gif")); //$NON-NLS-1$

        _itemTransparentRecords.addSelectionListener(this);
        _itemTransparentRecords
            .setToolTipText(Tooltips.NL_Draw_records_transparent);

        // Set the initial state

        boolean bTransparentRecords = designPage
            .getTuiEditor()
            .getTuiEditorPreferences()
            .getBoolean("com.ibm.etools.iseries.dds.tui.ShowTransparentRecords"); //$NON-NLS-1$

        // The initial state comes from the editor preference with the same name that
        // widgetSelected later fires.
        _itemTransparentRecords.setSelection(bTransparentRecords);

        return _itemTransparentRecords;
    }

    /**
     * Creates the sample data toggle button.
     */
    protected ToolItem createButtonSampleData() {

        ToolItem toolItem = super.createSampleDataToggleButton();

        super.sampleDataToggleButton
            .setImage(DesignerPlugin
                .getImage("icons/full/elcl16/samplevalues.gif")); //$NON-NLS-1$
        toolItem.setToolTipText(Tooltips.NL_Show_sample_values);

        return toolItem;
    }

    /**
     * Creates the show help specifications button.
     */
    protected ToolItem createButtonShowHelpSpecifications() {

        // Create the button

        _itemShowHelpSpecs = new ToolItem(toolbar, SWT.CHECK | SWT.FLAT);

        _itemShowHelpSpecs
            .setImage(DesignerPlugin.getImage("icons/full/elcl16/showhelpspecs.gif")); //$NON-NLS-1$

        _itemShowHelpSpecs.addSelectionListener(this);
        _itemShowHelpSpecs
            .setToolTipText(Tooltips.NL_Show_rectangular_help_specifications);

        // Set the initial state

        boolean bShowHelpSpecs = designPage
            .getTuiEditor().getTuiEditorPreferences().getBoolean(
                "com.ibm.etools.iseries.dds.tui.ShowHelpSpecs"); //$NON-NLS-1$

        _itemShowHelpSpecs.setSelection(bShowHelpSpecs);

        return _itemShowHelpSpecs;
    }

    /**
     * Creates the configure preferences show button.
     */
    protected ToolItem createButtonShowPreferences() {

        // A push button, not a toggle: selecting it runs the preferences action instead of firing
        // a property change.
        _itemShowPreferences =
            new ToolItem(toolbar, SWT.PUSH | SWT.FLAT);

        this._itemShowPreferences
            .setImage(DesignerPlugin
                .getImage("icons/full/elcl16/configurepreferences.gif"));
        _itemShowPreferences.setToolTipText(Tooltips.NL_Configure_preferences);
        _itemShowPreferences.addSelectionListener(this);

        return _itemShowPreferences;
    }

    /**
     * Creates the toolbar control together with the display size composite.
     */
    @Override
    public Control createControl(Composite parent) {

        toolbarComposite = new Composite(parent, SWT.NONE);

        // Four columns, filled in creation order: selection information composite, bidi toolbar,
        // main toolbar and display size composite.
        GridLayout layout = new GridLayout(4, false);
        layout.horizontalSpacing = 32;
        layout.marginHeight = 1;

        toolbarComposite.setLayout(layout);

        createSelectionInformationLabel();
        createBidiToolBar();

        GridData gridData = new GridData();

        gridData.widthHint = 1;

        bidiToolBar.setLayoutData(gridData);

        // createToolbarItems adds to this toolbar and createTooltip needs the information label,
        // so the order of these three calls matters.
        createToolbar();
        createToolbarItems();
        createTooltip();

        DesignerHelp.setHelp(super.toolbar, "DesignArea"); //$NON-NLS-1$

        // Created last so it fills the fourth column. setReadOnly, setAssemblyManager and
        // updateToolbar dereference it, so they must not run before createControl.
        _compositeDisplaySize = new CompositeDisplaySize(toolbarComposite);

        return toolbarComposite;
    }

    /**
     * Creates the label showing information about the current selection.
     */
    protected Label createSelectionInformationLabel() {

        // The label sits in its own zero-margin composite that fills the horizontal space left by
        // the other columns.
        Composite composite = new Composite(toolbarComposite, SWT.NONE);

        GridLayout layout = new GridLayout();
        layout.verticalSpacing = 0;
        layout.marginHeight = 0;

        composite.setLayout(layout);

        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        selectionInformationLabel = new Label(composite, 256);
        selectionInformationLabel.setLayoutData(new GridData(
            GridData.FILL_HORIZONTAL));

        return selectionInformationLabel;
    }

    /**
     * Creates the toolbar buttons.
     */
    protected void createToolbarItems() {

        // Button order here is their left-to-right order. No sample data button is created.
        createBidiLayoutButton();

        createButtonTransparentRecords();
        createButtonShowHelpSpecifications();

        createButtonBlackAndWhiteView();

        createButtonGrid();

        new ToolItem(toolbar, SWT.SEPARATOR);

        createButtonShowPreferences();
    }

    /**
     * Creates the tooltip of the selection information label.
     */
    protected void createTooltip() {

        _tooltip = new TooltipFixedFont(selectionInformationLabel);
        // The hover is shifted by (16, 0) and hidden when a mouse button is pressed.
        _tooltip.setShift(new Point(16, 0));
        _tooltip.setHideOnMouseDown(true);

        _tooltip.activate();
    }

    /**
     * Gets the state of the sample data toggle button.
     */
    public boolean getSampleDataButtonState() {

        // Sample values are always shown
        return true;
    }

    /**
     * Sets the toggle button state and sends the grid visible event through the
     * property change support.
     */
    @Override
    public void setGridButtonState(boolean bState) {

        // A programmatic setSelection sends no SWT selection event, so the event is fired here,
        // with old value !bState. It fires only on a real change, so repeated calls with the same
        // state send nothing.
        if (!gridToggleButton.isDisposed()) {

            if (gridToggleButton.getSelection() != bState) {

                gridToggleButton.setSelection(bState);

                updateContextMenuItemState("ToggleShowGrid"); //$NON-NLS-1$

                PropertyChangeEvent propertyChangeEvent =
                    new PropertyChangeEvent(this, "com.ibm.etools.tui.ui.preferences.showGrid", //$NON-NLS-1$
                        new Boolean(!bState), new Boolean(bState));

                firePropertyChangeEvent(propertyChangeEvent);

            }
        }
    }

    /**
     * Sets the transparent record button toggle state.
     *
     * @param b
     */
    public void setOpaqueButtonState(boolean b) {

        // Sets the selection only; unlike setGridButtonState, no property change event is fired.
        _itemTransparentRecords.setSelection(b);
    }

    /**
     * Sets the input parameter to cause read-only mode.
     */
    public void setReadOnly(boolean bReadOnly) {

        // _compositeDisplaySize is null until createControl has run.
        _compositeDisplaySize.setReadOnly(bReadOnly);
    }

    /**
     * Ignored; the sample data button is not shown.
     */
    @Override
    public void setSampleDataButtonState(boolean b) {

    }

    /**
     * Sets the screen manager.
     */
    public void setAssemblyManager(AssemblyManager assemblyManager) {

        // A manager of any other type fails the assertion before the cast.
        Assert.isTrue(assemblyManager instanceof ScreenManager);

        _compositeDisplaySize.setScreenManager((ScreenManager)assemblyManager);
    }

    /**
     * Sets a value for the tool bar information label.
     */
    public void setSelectionInformationLabel(String informationLabel)
    {
        // Null text is ignored, and a disposed label is left alone.
        if(!selectionInformationLabel.isDisposed() && informationLabel != null)
        {

            String strLabel = selectionInformationLabel.getText();
            // Unchanged text is not set again.
            if (strLabel != null &&
                    strLabel.equals(informationLabel))
            {
                return;
            }

            selectionInformationLabel.setText(informationLabel);
        }
    }

    /**
     * Sets the toggle button state and sends the refresh event through the
     * property change support.
     */
    public void setShowHelpSpecsButtonState(boolean bShow)
    {
        boolean bSelection = _itemShowHelpSpecs.getSelection();
        
        // Same pattern as setGridButtonState: the event fires only on a change, because
        // setSelection sends no selection event, and the old value is !bShow.
        if (bSelection != bShow) {
            
            _itemShowHelpSpecs.setSelection(bShow);
            
            updateContextMenuItemState("ToggleShowHelpSpecs"); //$NON-NLS-1$
            
            PropertyChangeEvent propertyChangeEvent =
                new PropertyChangeEvent
                    (this,
                        "com.ibm.etools.iseries.dds.tui.ShowHelpSpecs", //$NON-NLS-1$
                        new Boolean(!_itemShowHelpSpecs.getSelection()),
                        new Boolean(_itemShowHelpSpecs.getSelection()));
            
            firePropertyChangeEvent(propertyChangeEvent);
        }
    }

    /**
     * Sets the text of the information label tooltip, if there is one.
     */
    protected void setTooltipText(String strToolTip) {

        // Null until createTooltip runs in createControl.
        if (_tooltip != null) {
            _tooltip.setText(strToolTip);
        }
    }

    /*
     * Update the context menu item (action).
     */
    protected void updateContextMenuItemState(String actionId) {

        // Without a viewer there is no context menu to look up.
        if (designPage.getViewer() == null) {
            return;
        }

        IMenuManager menuManager = designPage.getViewer().getContextMenu();

        ActionContributionItem menuItem =
            (ActionContributionItem)menuManager.find(actionId);

        // An id that is not present in the context menu is ignored.
        if (menuItem != null) {
            menuItem.getAction();
        }
    }

    /**
     * Updates the display size content of the toolbar.
     */

    public void updateToolbar() {

        // Nothing is updated once the composite is disposed. The composite must already exist,
        // since this is not a null check.
        if (_compositeDisplaySize.isDisposed()) {
            return;
        }

        _compositeDisplaySize.updateContent();

    }

    /**
     * Processes the toolbar button state changes.
     */
    @Override
    public void widgetSelected(SelectionEvent e) {

        // CHECK items have toggled their selection before this event, so the old value is the
        // negation of the current selection.
        if (e.getSource() == _itemTransparentRecords) {

            updateContextMenuItemState("ToggleTransparentRecords"); //$NON-NLS-1$

            PropertyChangeEvent propertyChangeEvent =
                new PropertyChangeEvent
                    (this,
                     "com.ibm.etools.iseries.dds.tui.ShowTransparentRecords", new Boolean( //$NON-NLS-1$
                        !_itemTransparentRecords.getSelection()),
                     new Boolean(_itemTransparentRecords.getSelection()));

            firePropertyChangeEvent(propertyChangeEvent);

        }
        else if (e.getSource() == _itemShowHelpSpecs) {

            updateContextMenuItemState("ToggleShowHelpSpecs"); //$NON-NLS-1$

            PropertyChangeEvent propertyChangeEvent =
                new PropertyChangeEvent(this, "com.ibm.etools.iseries.dds.tui.ShowHelpSpecs", //$NON-NLS-1$
                    new Boolean(!_itemShowHelpSpecs.getSelection()),
                    new Boolean(_itemShowHelpSpecs.getSelection()));

            firePropertyChangeEvent(propertyChangeEvent);

        }
        else if (e.getSource() == _itemShowPreferences) {

            DesignerActionPreferences action =
                new DesignerActionPreferences();

            action.run();
        }
        else {

            // Any other source, including buttons created through the superclass, goes to the
            // superclass handler.
            super.widgetSelected(e);
        }
    }
}
