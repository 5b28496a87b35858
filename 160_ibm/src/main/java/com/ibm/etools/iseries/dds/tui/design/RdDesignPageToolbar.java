/*
 * Builds and drives the toolbar for the report design page. createControl lays out a grid
 * composite and then, in order, the selection label, the hidden bidi toolbar, the main toolbar,
 * its buttons and the label's tooltip. Unlike SdDesignPageToolbar, it creates no display size
 * composite, so the inherited members that would use one are overridden as no-ops. Button clicks
 * arrive in widgetSelected, which turns the skip and space toggle into a property change event,
 * opens preferences, or hands other buttons to the superclass.
 */
package com.ibm.etools.iseries.dds.tui.design;

import com.ibm.etools.iseries.dds.tui.actions.DesignerActionPreferences;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.editor.DesignerHelp;
import com.ibm.etools.iseries.dds.tui.editor.DesignerPlugin;
import com.ibm.etools.iseries.dds.tui.nls.Tooltips;
import com.ibm.etools.iseries.dds.tui.reports.ReportManager;
import com.ibm.etools.tui.ui.editors.pages.TuiDesignPage;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolItem;

/**
 * This class defines the toolbar that appears at the top of DDS reports.
 *
 */
public class RdDesignPageToolbar
    extends SdDesignPageToolbar
{

    public static final String copyright =
            "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

    /*
     ***********************************************************************
     * Attributes
     ***********************************************************************
     */

    protected ReportManager _reportManager = null;

    /* --------------------------------------------------------------------- */
    /* ControlGUI */
    /* --------------------------------------------------------------------- */

    protected ToolItem _itemShowSkipSpaceText = null;

    /*
     ***********************************************************************
     * Constructors
     ***********************************************************************
     */

    /**
     * Constructs the toolbar for the given design page.
     */

    public RdDesignPageToolbar(TuiDesignPage designPage) {

        super(designPage);
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.tui.ui.editors.TuiDesignPageToolbar#createControl(Composite)
     */
    @Override
    public Control createControl(Composite parent) {

        // Every toolbar control is a child of this composite, so it must exist before any create
        // method below runs.
        toolbarComposite = new Composite(parent, SWT.NONE);

        // Four columns of unequal width, spaced 32 pixels apart, with a 1 pixel top and bottom
        // margin.
        GridLayout layout = new GridLayout(4, false);
        layout.horizontalSpacing = 32;
        layout.marginHeight = 1;

        toolbarComposite.setLayout(layout);

        createSelectionInformationLabel();
        createBidiToolBar();

        GridData gridData = new GridData();

        // A one pixel width hint keeps the bidi toolbar's column narrow; the bidi toolbar is
        // hidden once its layout button is created.
        gridData.widthHint = 1;

        bidiToolBar.setLayoutData(gridData);

        // The toolbar must exist before createToolbarItems adds the buttons to it, and the
        // selection label must exist before createTooltip attaches to it.
        createToolbar();
        createToolbarItems();
        createTooltip();

        // Links the toolbar to the report design area help context rather than the screen design
        // area context set by the superclass.
        DesignerHelp.setHelp(super.toolbar, "ReportDesignArea"); //$NON-NLS-1$

        return toolbarComposite;
    }

    /**
     * Creates the toolbar buttons.
     */
    @Override
    protected void createToolbarItems() {

        // Items appear in creation order: bidi layout, skip and space toggle, grid toggle, a
        // separator, then preferences.
        createBidiLayoutButton();

        createButtonShowSkipSpaceText();

        createButtonGrid();

        new ToolItem(toolbar, SWT.SEPARATOR);

        createButtonShowPreferences();
    }

    /**
     * Creates the show skip and space text toggle button.
     */
    protected ToolItem createButtonShowSkipSpaceText() {

        // Create the button

        _itemShowSkipSpaceText =
            new ToolItem(toolbar, SWT.CHECK | SWT.FLAT);

        _itemShowSkipSpaceText.setImage(DesignerPlugin
            .getImage("icons/full/elcl16/showskipspace.gif")); //$NON-NLS-1$

        // Clicks on this check item come back to widgetSelected below.
        _itemShowSkipSpaceText.addSelectionListener(this);
        _itemShowSkipSpaceText
            .setToolTipText(Tooltips.NL_Show_skip_and_space_text);

        // Set the initial state

        boolean bShowSkipSpaceText = designPage
            .getTuiEditor().getTuiEditorPreferences().getBoolean(
                "com.ibm.etools.iseries.dds.tui.ShowHelpSpecs"); //$NON-NLS-1$

        // The initial check state comes from the editor preference stored under the ShowHelpSpecs
        // key, which is the same key the click handler fires.
        _itemShowSkipSpaceText.setSelection(bShowSkipSpaceText);

        return _itemShowSkipSpaceText;
    }

    /**
     * Only checks that the given manager is a report manager.
     */
    @Override
    public void setAssemblyManager(AssemblyManager assemblyManager) {

        // Throws an assertion failure for any manager that is not a ReportManager; the manager is
        // not passed on, since this toolbar has no display size composite.
        Assert.isTrue(assemblyManager instanceof ReportManager);
    }

    /**
     * Not supported
     */
    @Override
    public void setOpaqueButtonState(boolean b) {

    }

    /**
     * Not supported
     */
    @Override
    public void setReadOnly(boolean bReadOnly) {

    }

    /**
     * Not supported
     */
    @Override
    public void setBWViewButtonState(boolean b) {

    }

    /**
     * Not supported
     */
    @Override
    public void updateToolbar() {


    }

    /**
     * Processes the toolbar button state changes.
     */
    @Override
    public void widgetSelected(SelectionEvent e) {

        // Identity comparison against the stored items picks the button; any source that matches
        // neither goes to the superclass.
        if (e.getSource() == _itemShowSkipSpaceText) {

            // Updates the matching context menu entry before listeners hear of the change.
            updateContextMenuItemState("ToggleShowSkipSpaceText"); //$NON-NLS-1$

            // A check item has already flipped when the event arrives, so the old value is the
            // negation of the new one: going from unchecked to checked fires old false and new
            // true.
            PropertyChangeEvent propertyChangeEvent =
                new PropertyChangeEvent
                    (this,
                     "com.ibm.etools.iseries.dds.tui.ShowHelpSpecs", new Boolean( //$NON-NLS-1$
                        !_itemShowSkipSpaceText.getSelection()),
                     new Boolean(_itemShowSkipSpaceText.getSelection()));

            firePropertyChangeEvent(propertyChangeEvent);
        }
        else if (e.getSource() == _itemShowPreferences) {

            // Opens the designer preferences through a new action on each click.
            DesignerActionPreferences action =
                new DesignerActionPreferences();

            action.run();
        }
        else {

            super.widgetSelected(e);
        }
    }

}
