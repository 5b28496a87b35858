package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLUtils;
import com.ibm.debug.xsl.internal.ui.views.TransformOutputTab;
import com.ibm.debug.xsl.internal.ui.views.TransformOutputView;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;

/**
 * Provides an Action for the Transform Output View toolbar which allows the user
 * to preview the current outputs in the embedded Eclipse browser.
 */
public class PreviewInBrowserAction extends Action implements SelectionListener
{
	// The XSL output view this action will be executed for
	private TransformOutputView fView;
	
	/**
	 * Creates an instance of <code>PreviewInBrowserAction</code>.
	 * 
	 * @param view		The XSL output view this action will be executed for.
	 * @param manager	The PreviewInBrowserManager which will handle all the outputs for this view's tab's.
	 */
	public PreviewInBrowserAction(TransformOutputView view, PreviewInBrowserManager manager)
	{
		// Check-box style: checked shows the selected tab as a browser page, unchecked shows its
		// text viewer.
		super(null, AS_CHECK_BOX);

		// Set action attributes
		setText(XSLMessages.transform_output_preview_in_browser_action_label);
		setToolTipText(XSLMessages.transform_output_preview_in_browser_action_tooltip);
		setDescription(XSLMessages.transform_output_preview_in_browser_action_description);
		setImageDescriptor(XSLUtils.getImageDescriptor("XSL_ICON_BROWSER"));
		
		fView = view;
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, HelpResourceIDs.ShowBrowserViewAction);
	}
	
	/**
	 * @see Action#run()
	 */
	public void run()
	{
		TabFolder tabFolder = fView.getActiveTab();
		// Only the first selected tab is switched; with no selection, nothing happens.
		TabItem[] tabItems = tabFolder.getSelection();
		if(tabItems.length != 0)
		{
			// Get the currently selected tab
			TabItem tabItem = tabItems[0];
			// Assumes the tab's data is a TransformOutputTab.
			TransformOutputTab tab = (TransformOutputTab)tabItem.getData();
			
			if(isChecked())
			{
				// A new browser page is created each time the action becomes checked.
				tabItem.setControl(tab.createBrowserPage(tabItem));
			}
			else
			{
				tabItem.setControl(tab.getTextViewerControl());
			}
		}
	}
	
	public void runSuper()
	{
	}
	
	/**
	 * Listening to the folder keeps the check state in step with the browser state of whichever
	 * tab becomes selected.
	 */
	public void addTab(TabFolder tabFolder)
	{
		tabFolder.addSelectionListener(this);
	}

	public void widgetDefaultSelected(SelectionEvent e) 
	{
		// do nothing
	}

	public void widgetSelected(SelectionEvent e) 
	{
		TabItem tabItem = (TabItem)e.item;
		update(tabItem);
	}

	public void update(TabItem tabItem)
	{
		TransformOutputTab tab = (TransformOutputTab)tabItem.getData();
		// A tab without TransformOutputTab data leaves the check state unchanged.
		if(tab != null)
		{
			if(tab.browserEnabled())
			{
				setChecked(true);
			}
			else
			{
				setChecked(false);
			}
		}
	}

	/**
	 * Syncs with the first selected tab of the active folder; does nothing when no tab is
	 * selected.
	 */
	public void update()
	{
		TabFolder tabFolder = fView.getActiveTab();
		TabItem[] tabItems = tabFolder.getSelection();
		if(tabItems.length != 0)
		{
			update(tabItems[0]);
		}
	}
}
