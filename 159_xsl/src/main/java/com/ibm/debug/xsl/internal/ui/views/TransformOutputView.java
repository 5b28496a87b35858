package com.ibm.debug.xsl.internal.ui.views;

import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLDebugElement;
import com.ibm.debug.xsl.internal.core.XSLDebugTarget;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLResultDocument;
import com.ibm.debug.xsl.internal.core.XSLStackFrame;
import com.ibm.debug.xsl.internal.core.XSLThread;
import com.ibm.debug.xsl.internal.core.XSLUtils;
import com.ibm.debug.xsl.internal.ui.actions.PreviewInBrowserAction;
import com.ibm.debug.xsl.internal.ui.actions.PreviewInBrowserManager;
import com.ibm.debug.xsl.internal.ui.actions.PreviewInTextAction;

import java.util.Hashtable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchListener;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;

/**
 *  This view contains folders that display the current result documents.
 *  Each launch will get it's own folder. Each new result document creates
 *  a new tab and brings it to the forefront.
 */

public class TransformOutputView extends PageBookView
                                 implements IDebugContextListener, IDebugEventSetListener, ILaunchListener
{
  // Data key stored with each tab item
  public static final String RESULT_DOC_KEY = "resultDoc"; //$NON-NLS-1$

  // The following hashtable stores the launch folders which in turn have document folders. 
  private Hashtable fLaunchFolders = new Hashtable(10);

  private TabFolder           fEmptyTabFolder;
  private XSLDebugElement     fCurrentElement;
  private TabFolderPage       fTabFolderPage;
  private MessagePage         fMessagePage;
  private PreviewInBrowserAction fBrowserViewAction;
  private Action              fTextViewAction;
  private PreviewInBrowserManager fBrowserManager;
  private boolean             fIsDisposed = false;

  /*
   * Creates the initial content that we will show up in the view.
   */
  protected final IPage createDefaultPage(PageBook book)
  {
    // Creates a TabFolderPage and initializes it with an empty tab folder

    fTabFolderPage = new TabFolderPage();
    fTabFolderPage.createControl(book);
    initPage(fTabFolderPage);

    // An empty tab folder is the page's first top control, used until a thread's folder replaces
    // it.
    fEmptyTabFolder = fTabFolderPage.createTabFolder();
    fTabFolderPage.setTabFolder(fEmptyTabFolder);

    fBrowserManager = new PreviewInBrowserManager();

    return fTabFolderPage;
  }

  /*
   * @see org.eclipse.ui.part.PageBookView#createPartControl(Composite)
   */
  public void createPartControl(Composite parent)
  {
    super.createPartControl(parent);

    // Actions must exist before the toolbar is filled. They capture the browser manager that
    // createDefaultPage set during super.createPartControl.
    initializeActions();
    fillLocalToolBar();

    // Create the message page
    fMessagePage = new MessagePage();
    fMessagePage.setMessage(XSLMessages.transform_output_view_transform_output_not_available);
    fMessagePage.createControl(getPageBook());
    initPage(fMessagePage);

    // Make sure elements are setup properly
    setInitialContext();

    // Set listeners
    addListeners();

    // Context Help for the view
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpResourceIDs.TransformOutputView);
  }

  /*
   * Adds the actions to the view's toolbar and menu
   */
  private void fillLocalToolBar()
  {
    IToolBarManager bars = getViewSite().getActionBars().getToolBarManager();
    IMenuManager menu = getViewSite().getActionBars().getMenuManager();
    bars.add(fTextViewAction);
    bars.add(fBrowserViewAction);
    menu.add(fTextViewAction);
    menu.add(fBrowserViewAction);
  }

  /**
   * Create the actions used to switch between text and browser view
   */
  private void initializeActions()
  {
    // Override the setEnabled so we can modify the text panel
    fBrowserViewAction = new PreviewInBrowserAction(this, fBrowserManager)
    {
      public void run()
      {
        // Override run so we can turn off the text action properly

        if (this.isChecked())
        {
          super.run();
          // The text and browser actions act as a radio pair, so checking one unchecks the other.
          fTextViewAction.setChecked(false);
        }
        else
        {
          // Cant turn the browser off - one must always be active
          setChecked(true);
        }
      }

      public void update(TabItem tabItem)
      {
        super.update(tabItem);

        // If the browser action is checked then it should be turned off
        // unless there is no doc

        fTextViewAction.setChecked(!this.isChecked());
      }

      public void setEnabled(boolean enable)
      {
        super.setEnabled(enable);

        // The text action follows the browser action's enablement. Disabling the browser action
        // when no thread is present also unchecks and disables text mode.
        fTextViewAction.setChecked(enable);
        fTextViewAction.setEnabled(enable);
      }

      // Used in places that cant reference the super directly
      public void runSuper()
      {
        super.run();
      }
    };

    fTextViewAction = new PreviewInTextAction()
    {
      public void run()
      {
        // Override run so we can turn off the browser action properly

        if (this.isChecked())
        {
          fBrowserViewAction.setChecked(false);
          // runSuper bypasses this view's run override on the browser action. Calling run after
          // unchecking it would see it unchecked and force it back on.
          fBrowserViewAction.runSuper();
        }
        else
        {
          // Cant turn the text view off - one must always be active
          setChecked(true);
        }
      }
    };
  }

  /**
   * @see IDebugContextListener#debugContextChanged(DebugContextEvent)
   */
  public synchronized void debugContextChanged(DebugContextEvent event)
  {
    ISelection selection = event.getContext();
    // Only activation events with a non-empty context change the displayed element. Other context
    // flags are ignored.
    if (selection != null && !selection.isEmpty() && (event.getFlags() & DebugContextEvent.ACTIVATED) > 0)
    {
      updateSelection(selection);
    }
  }

  private void updateSelection(ISelection selection)
  {
    // The debug context is a structured selection
    IStructuredSelection structuredSelection = (IStructuredSelection) selection;

    XSLDebugElement debugElement;
    // If there is no context selection, then continue using the previously selected one
    if (structuredSelection.isEmpty())
    {
      debugElement = fCurrentElement;
    }
    else
    {
      // Determine the debug element
      debugElement = getXSLDebugElement(structuredSelection.getFirstElement());
    }

    // Save the new selection and check for documents
    fCurrentElement = debugElement;
    checkDocuments();
  }

  /***
   * This must be called in the UI thread
   */
  private void setInitialContext()
  {
    // Retrieve the debug element
    IAdaptable selection = DebugUITools.getDebugContext();
    XSLDebugElement debugElement = getXSLDebugElement(selection);

    // Save the new selection and check for documents
    fCurrentElement = debugElement;
    checkDocuments();
  }

  /**
   * Retrieve the debug element from the input
   */
  private XSLDebugElement getXSLDebugElement(Object selection)
  {
    XSLDebugElement debugElement = null;
    // The adapter may return null for elements that are not XSL elements. The view then shows the
    // message page.
    if (selection instanceof IDebugElement)
    {
      IDebugElement element = (IDebugElement) selection;
      debugElement = element.getAdapter(XSLDebugElement.class);
    }
    else if (selection instanceof ILaunch)
    {
      ILaunch launch = (ILaunch) selection;
      IDebugTarget debugTarget = launch.getDebugTarget();

      if (debugTarget != null)
      {
        debugElement = (XSLDebugElement) debugTarget.getAdapter(XSLDebugTarget.class);
      }
    }
    return debugElement;
  }

  /**
   * @see IDebugEventSetListener#handleDebugEvents(DebugEvent[])
   */
  public void handleDebugEvents(DebugEvent[] events)
  {
    int kind;
    int detail;
    boolean refresh = false;

    // Refresh the view if any of the debug events is relevant

    for (int i = 0; i < events.length; i++)
    {
      DebugEvent event = events[i];
      kind = event.getKind();
      detail = event.getDetail();
      switch (kind)
      {
        case DebugEvent.SUSPEND:
          // Implicit evaluations suspend the thread without a user-visible stop, so they do not
          // trigger a refresh.
          if (detail != DebugEvent.EVALUATION_IMPLICIT)
          {
            refresh = true;
          }
          break;

        case DebugEvent.TERMINATE:
          refresh = true;
          break;

        case DebugEvent.CHANGE:
          // Of the change events, only CONTENT changes can add result documents.
          if (detail == DebugEvent.CONTENT)
          {
            refresh = true;
          }
          break;
      }
    }

    if (refresh)
      checkDocuments();
  }

  /**
   * Retrieve the main thread for the debug element
   */
  protected XSLThread getThread(XSLDebugElement debugElement)
  {
    XSLThread thread = null;
    // A debug target resolves to its main thread and a stack frame to its owning thread. Any other
    // element gives null.
    if (debugElement instanceof XSLDebugTarget)
    {
      thread = ((XSLDebugTarget) debugElement).getMainThread();
    }
    else if (debugElement instanceof XSLThread)
    {
      thread = (XSLThread) debugElement;
    }
    else if (debugElement instanceof XSLStackFrame)
    {
      thread = ((XSLStackFrame) debugElement).getXSLThread();
    }
    return thread;
  }

  /**
   *  Determine which document and main thread are associated with the current debug element.
   *  Update the display based on this data.
   */
  protected void checkDocuments()
  {
    XSLUtils.getDisplay().asyncExec(new Runnable()
    {
      public synchronized void run()
      {
        // The runnable is queued asynchronously, so it may run after dispose(). The flag stops it
        // from touching disposed widgets.
        if (fIsDisposed)
          return;

        XSLThread thread = null;
        if (fCurrentElement != null)
        {
          thread = getThread(fCurrentElement);
        }

        // If the thread changes set the documents and enable/disable the text view action
        // depending on whether there is a document to display
        if (thread == null)
        {
          // With no current thread there is nothing to preview. The actions are turned off and the
          // message page replaces the tab folders.
          fBrowserViewAction.setChecked(false);
          fBrowserViewAction.setEnabled(false);
          getPageBook().showPage(fMessagePage.getControl());
        }
        else
        {
          // Each thread has its own tab folder, created lazily. Only its tabs are refreshed before
          // it becomes the top control.
          DocumentFolder docFolder = getDocumentFolder(thread);
          docFolder.updateFolder();
          TabFolder tabFolder = docFolder.getTabFolder();
          fTabFolderPage.setTabFolder(tabFolder);
          fBrowserViewAction.setEnabled(true);

          // Update the tab to show page
          fBrowserViewAction.update();

          // Show the tab folder page
          getPageBook().showPage(fTabFolderPage.getControl());
        }
      }
    });
  }

  /**
   * Returns the document folder for the thread.
   */
  private DocumentFolder getDocumentFolder(XSLThread thread)
  {
    ILaunch launch = thread.getLaunch();
    // Folders are keyed by launch, and a Hashtable rejects a null key. The thread must therefore
    // belong to a launch.
    LaunchFolder launchFolder = (LaunchFolder) fLaunchFolders.get(launch);

    if (launchFolder == null)
    {
      launchFolder = new LaunchFolder();
      fLaunchFolders.put(launch, launchFolder);
    }

    // This creates the thread's DocumentFolder on first use, which also registers the new tab
    // folder with the browser action.
    return launchFolder.getDocumentFolder(thread);
  }

  /**
   * Dispose of the saved documents for the specified launch
   */
  private void cleanupDocuments(ILaunch launch)
  {
    // If the launch is for the current element, then the current element should be reset
    if (fCurrentElement != null)
    {
      ILaunch elementLaunch = fCurrentElement.getLaunch();
      if (elementLaunch != null && elementLaunch.equals(launch))
      {
        fCurrentElement = null;
        // The reset takes effect only when the queued runnable runs, which then shows the message
        // page.
        checkDocuments();
      }
    }

    // Removing a launch that never had a folder is a no-op.
    fLaunchFolders.remove(launch);
  }

  /**
   * Add all the listeners
   */
  private void addListeners()
  {
    DebugUITools.getDebugContextManager().addDebugContextListener(this);
    DebugPlugin.getDefault().addDebugEventListener(this);
    DebugPlugin.getDefault().getLaunchManager().addLaunchListener(this);
  }

  // Remove all the listeners
  private void removeListeners()
  {
    DebugUITools.getDebugContextManager().removeDebugContextListener(this);
    DebugPlugin.getDefault().removeDebugEventListener(this);
    DebugPlugin.getDefault().getLaunchManager().removeLaunchListener(this);

  }

  // These are part of the PageBookview's interface but are not used here
  protected PageRec doCreatePage(IWorkbenchPart part)
  {
    // This view manages its own pages, so no page is ever built per workbench part.
    return null;
  }

  protected void doDestroyPage(IWorkbenchPart part, PageRec pageRecord)
  {
  }

  protected IWorkbenchPart getBootstrapPart()
  {
    return null;
  }

  /**
   * Returning false means no workbench part is treated as important enough to get a page.
   */
  protected boolean isImportant(IWorkbenchPart part)
  {
    return false;
  }

  public void launchAdded(ILaunch launch)
  {
  }

  public void launchChanged(ILaunch launch)
  {
  }

  // Remove all the folders associated with the launch
  public void launchRemoved(final ILaunch launch)
  {
    XSLUtils.getDisplay().asyncExec(new Runnable()
    {
      public synchronized void run()
      {
        if (fIsDisposed)
          return;

        IDebugTarget target = launch.getDebugTarget();
        if (target instanceof XSLDebugTarget)
        {
          XSLDebugTarget XSLTarget = (XSLDebugTarget) target;
          XSLThread thread = XSLTarget.getMainThread();
          if (thread != null)
          {
            // If the thread had no folder, this creates an empty one, so the loop finds no tabs to
            // dispose.
            DocumentFolder docFolder = getDocumentFolder(thread);
            TabFolder tabFolder = docFolder.getTabFolder();

            // Dispose all the document tabs and folder
            TabItem[] tabItem = tabFolder.getItems();
            for (int i = 0; i < tabItem.length; i++)
            {
              ((TransformOutputTab) tabItem[i].getData()).dispose();
            }
            // Disposing the tab folder also disposes its tab items and their controls.
            tabFolder.dispose();
          }
        }
        cleanupDocuments(launch);
      }
    });
  }

  /**
   * Returns the active TabFolder in this PageBook
   */
  public TabFolder getActiveTab()
  {
    IPage Ipage = getCurrentPage();
    TabFolderPage page = (TabFolderPage) Ipage;
    // This returns the stack layout's top control, which is whichever thread folder checkDocuments
    // last set.
    return (TabFolder) page.getTopControl();
  }

  public synchronized void dispose()
  {
    // The flag is set first so that any checkDocuments runnable still queued returns without doing
    // anything.
    fIsDisposed = true;
    removeListeners();
    fLaunchFolders.clear();
    fBrowserManager.dispose();
    super.dispose();
  }

  /**
   * Page for the TabFolders of the PageBook.
   */

  private class TabFolderPage extends Page
  {
    private Composite   fPageComposite;
    private StackLayout fStackLayout;

    public void setTabFolder(TabFolder tabFolder)
    {
      // This skips a relayout when the requested folder is already on top.
      if (fStackLayout.topControl == tabFolder)
        return;

      // Set the new active tab folder

      fStackLayout.topControl = tabFolder;
      // A StackLayout only shows the new top control after the composite is laid out again.
      fPageComposite.layout();
    }

    public TabFolder createTabFolder()
    {
      return new TabFolder(fPageComposite, SWT.NONE);
    }

    public void createControl(Composite parent)
    {
      // Creates the page's stack layout composite.
      fPageComposite = new Composite(parent, SWT.NONE);
      fPageComposite.setFont(parent.getFont());

      fStackLayout = new StackLayout();
      fPageComposite.setLayout(fStackLayout);
    }

    public Control getControl()
    {
      return fPageComposite;
    }

    public void setFocus()
    {
    }

    public Control getTopControl()
    {
      return fStackLayout.topControl;
    }
  }

  // Used to store the document folders of a launch
  private class LaunchFolder
  {
    // These will each be a DocumentFolder
    private Hashtable fDocumentFolders;

    public LaunchFolder()
    {
      fDocumentFolders = new Hashtable(10);
    }

    public DocumentFolder getDocumentFolder(XSLThread thread)
    {
      DocumentFolder docFolder = (DocumentFolder) fDocumentFolders.get(thread);
      if (docFolder == null)
      {
        docFolder = new DocumentFolder(thread);
        fDocumentFolders.put(thread, docFolder);
      }
      return docFolder;
    }
  }

  // Used to store information about the document folder for a thread
  private class DocumentFolder
  {
    private XSLThread fThread;
    private TabFolder fTabFolder;

    // These will each be a TabItem
    private Hashtable fTabItems;

    public DocumentFolder(XSLThread thread)
    {
      fTabItems = new Hashtable(10);
      fThread = thread;
      // The folder is a child of the shared stack composite, so switching threads only swaps the
      // top control.
      fTabFolder = fTabFolderPage.createTabFolder();
      // Requires fBrowserViewAction to exist. Folders are only built from checkDocuments, which
      // runs after the actions are created.
      fBrowserViewAction.addTab(fTabFolder);
    }

    public TabFolder getTabFolder()
    {
      return fTabFolder;
    }

    // Add all the tabs that need to be added
    public void updateFolder()
    {
      // Call the thread to update it's result documents

      fThread.updateResultDocuments();

      XSLResultDocument[] resultDocuments = fThread.getResultDocuments();

      XSLResultDocument resultDocument;
      TabItem tabItem;

      // Add any new documents to tabs if necessary
      for (int i = 0; i < resultDocuments.length; i++)
      {
        resultDocument = resultDocuments[i];
        // Each result document gets at most one tab, matched by Hashtable key equality.
        if (!fTabItems.containsKey(resultDocument))
        {
          addDocument(resultDocument);
        }
      }

      // Set the current document tab to be displayed
      XSLResultDocument currentDocument = fThread.getCurrentResultDocument();
      if (currentDocument != null)
      {
        // Retrieve the tab item for the document
        tabItem = (TabItem) fTabItems.get(currentDocument);
        // The current document may be missing from getResultDocuments. It still gets its own tab
        // so it can be shown.
        if (tabItem == null)
        {
          tabItem = addDocument(currentDocument);
        }

        // If it is not already set, then show it
        if (tabItem != null)
        {
          TabItem[] items = fTabFolder.getSelection();
          // The selection is changed only when it is not exactly the current document's tab. This
          // avoids reselecting a tab the user already sees.
          if (items.length == 0 || items.length > 1 || items[0] != tabItem)
          {
            fTabFolder.setSelection(fTabFolder.indexOf(tabItem));
          }
        }
      }
    }

    // Add a new document to the tab folder
    private TabItem addDocument(XSLResultDocument resultDocument)
    {
      TabItem tabItem = new TabItem(fTabFolder, SWT.NONE);

      // Create the output tab for the document
      TransformOutputTab tab = new TransformOutputTab(tabItem, fBrowserManager);
      try
      {
        // If init fails, the error is logged and the tab is still built and added.
        tab.init(getViewSite());
      }
      catch (PartInitException e)
      {
        XSLUtils.logError(e);
      }

      tabItem.setControl(tab.createFolderPage(fTabFolder, resultDocument.getDocument()));
      tabItem.setText(resultDocument.getShortName());
      tabItem.setToolTipText(resultDocument.getName());
      // The tab item keeps its result document under RESULT_DOC_KEY so other code can look it up
      // from the selected tab.
      tabItem.setData(RESULT_DOC_KEY, resultDocument);
      // Registering the tab here is what stops updateFolder from adding the same document twice.
      fTabItems.put(resultDocument, tabItem);

      return tabItem;
    }
  }
}
