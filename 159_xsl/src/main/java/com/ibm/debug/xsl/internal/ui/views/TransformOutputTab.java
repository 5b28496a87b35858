/*
 * Manages one tab of the output view. The tab item points back to this object through its data,
 * and createFolderPage builds the read-only text viewer with its context menu. createBrowserPage
 * and getTextViewerControl swap between a browser preview and that viewer, while fBrowserEnabled
 * records which of the two is current. dispose releases both controls.
 */
package com.ibm.debug.xsl.internal.ui.views;

import com.ibm.debug.xsl.internal.ui.actions.PreviewInBrowserManager;
import com.ibm.debug.xsl.internal.ui.actions.TransformOutputCopyAction;
import com.ibm.debug.xsl.internal.ui.actions.TransformOutputGotoLineAction;
import com.ibm.debug.xsl.internal.ui.actions.TransformOutputSelectAllAction;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

/**
 * The page of one result document in the Transform Output view: a read-only text viewer
 * of the output, which can be swapped for a browser preview of it.
 */
public class TransformOutputTab
{
	private TabItem fTabItem;
	private PreviewInBrowserManager fBrowserManager;
	private IViewSite fSite;
	private TextViewer fTextViewer;
	private Browser fBrowser;
	private boolean fBrowserEnabled = false;

	public TransformOutputTab(TabItem tabItem, PreviewInBrowserManager browserManager)
	{
		fTabItem = tabItem;
		fBrowserManager = browserManager;
		// Storing this object as the tab's data lets code that holds only the TabItem find its
		// page.
		fTabItem.setData(this);
	}

	public void init(IViewSite site) throws PartInitException
	{
		fSite = site;
	}

	/**
	 * Creates the text page showing the given document.
	 */
	public Control createFolderPage(Composite parent, IDocument document)
	{
		fTextViewer = new TextViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY);
		fTextViewer.setEditable(false);
		fTextViewer.setDocument(document);

		final TransformOutputCopyAction copyAction = new TransformOutputCopyAction(fTextViewer);
		final TransformOutputSelectAllAction selectAllAction = new TransformOutputSelectAllAction(fTextViewer);
		final TransformOutputGotoLineAction gotoLineAction = new TransformOutputGotoLineAction(fTextViewer);

		MenuManager menuManager = new MenuManager();
		// Because the menu is emptied each time it opens, every opening runs each action's update
		// and then adds the actions again.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager manager)
			{
				copyAction.update();
				selectAllAction.update();
				gotoLineAction.update();
				manager.add(copyAction);
				manager.add(selectAllAction);
				manager.add(gotoLineAction);
			}
		});
		Menu menu = menuManager.createContextMenu(fTextViewer.getTextWidget());
		fTextViewer.getTextWidget().setMenu(menu);
		return fTextViewer.getControl();
	}

	/**
	 * Creates a browser page previewing the output of the given tab.
	 */
	public Control createBrowserPage(TabItem tabItem)
	{
		// Only one browser is kept: any previous one is disposed before a new one is created in
		// the tab's parent folder.
		if (fBrowser != null && !fBrowser.isDisposed())
		{
			fBrowser.dispose();
		}
		fBrowser = new Browser(tabItem.getParent(), SWT.NONE);
		// The browser manager supplies the URL to load for this tab's output.
		fBrowser.setUrl(fBrowserManager.handleOutputFile(tabItem));
		fBrowserEnabled = true;
		return fBrowser;
	}

	/**
	 * Returns the text page, which is shown again in place of the browser.
	 */
	public Control getTextViewerControl()
	{
		// Only clears the flag; the browser itself is disposed on the next createBrowserPage or
		// dispose.
		fBrowserEnabled = false;
		return fTextViewer.getControl();
	}

	public boolean browserEnabled()
	{
		return fBrowserEnabled;
	}

	public IViewSite getViewSite()
	{
		return fSite;
	}

	public void dispose()
	{
		if (fBrowser != null && !fBrowser.isDisposed())
		{
			fBrowser.dispose();
		}
		// Either page may never have been created, so each is checked for null and for earlier
		// disposal.
		if (fTextViewer != null && !fTextViewer.getControl().isDisposed())
		{
			fTextViewer.getControl().dispose();
		}
	}
}
