/*
 * Provides a toolbar button with a dropdown menu that starts and stops two debug listeners through
 * CoreDaemon: a plain one and a secure one, each shown only when PortUtility reports it enabled.
 * The button's checked state, icon and tooltip are not stored but recomputed from the live
 * listening state and the enabled flags on each call. Clicking the button toggles whichever
 * listeners are enabled. Each time the dropdown opens, the menu is rebuilt with a status line, a
 * start/stop item, a port-preferences item and, while listening, an item that opens a dialog
 * listing the workstation's host name and addresses.
 */
package com.ibm.debug.daemon.internal.ui;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.internal.core.DaemonLabels;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class DebugDaemonAction extends Action implements IMenuCreator
{
  /**
   * Menu currently shown by the dropdown; each getMenu call disposes it and replaces it, and
   * dispose releases it.
   */
  Menu fMenu;

  /**
   * Descriptors loaded once in the constructor; updateButtonState switches the button icon between
   * them, and the menu images are created from them.
   */
  private ImageDescriptor buttonUp, buttonDown;

  /**
   * Images created on first use by the two icon methods and shared by both; this action owns them
   * and frees them in dispose.
   */
  private Image imageUp, imageDown;

  public static final String ACTION_ID = "DebugDaemonActionID";

  DebugDaemonAction()
  {
    super();
    setId(ACTION_ID);
    buttonUp = DaemonUtils.getImageDescriptor("full/elcl16/lstnrdisabled_tsk.gif"); // disabled listener
    buttonDown = DaemonUtils.getImageDescriptor("full/elcl16/lstnrenabled_tsk.gif"); // enabled listener
    setImageDescriptor(buttonUp);
    // Registering itself as menu creator makes the action render as a dropdown whose menu comes
    // from getMenu below.
    setMenuCreator(this);
    try
    {
      // The icon and tooltip are set later on the display thread, once the listener state can be
      // read. Any exception from getting the display or scheduling is swallowed, so construction
      // never fails here; the button then keeps the initial icon until updateButtonState is
      // called.
      DaemonUtils.getDisplay().asyncExec(new Runnable()
      {
        @Override
        public void run()
        {
          updateButtonState(isChecked());
        }
      });
    }
    catch (Exception e)
    {

    }
  }

  @Override
  public void dispose()
  {
    // Each resource is nulled after disposal, so a second dispose does nothing and the icon
    // methods would create fresh images if called again.
    if (fMenu != null)
    {
      fMenu.dispose();
      fMenu = null;
    }
    if (imageUp != null)
    {
      imageUp.dispose();
      imageUp = null;
    }
    if (imageDown != null)
    {
      imageDown.dispose();
      imageDown = null;
    }
  }

  /**
   * Helper that creates a menu on its first getMenu call and returns that same menu afterwards;
   * its dispose does nothing, because the outer action keeps the menu in its own field and
   * disposes it there.
   */
  private static class ThisMenuCreator implements IMenuCreator
  {
    private Menu fMenu = null;

    public ThisMenuCreator()
    {
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public Menu getMenu(Control parent)
    {
      if (fMenu == null)
        fMenu = new Menu(parent);
      return fMenu;
    }

    @Override
    public Menu getMenu(Menu parent)
    {
      if (fMenu == null)
        fMenu = new Menu(parent);
      return fMenu;
    }

  }

  /*

   * @see IMenuCreator#getMenu(Control) */
  @Override
  public Menu getMenu(Control parent)
  {
    // The old menu is disposed and a new one built on every request, so the items always reflect
    // the listener state at the moment the dropdown opens.
    if (fMenu != null)
    {
      fMenu.dispose();
    }
    ThisMenuCreator tmc = new ThisMenuCreator();
    fMenu = tmc.getMenu(parent);
    fillMenu(fMenu);
    return fMenu;
  }

  /**
   * Same rebuild as the Control variant, used when the action is shown as a cascading submenu of
   * another menu.
   */
  @Override
  public Menu getMenu(Menu parent)
  {
    if (fMenu != null)
    {
      fMenu.dispose();
    }
    ThisMenuCreator tmc = new ThisMenuCreator();
    fMenu = tmc.getMenu(parent);
    fillMenu(fMenu);
    return fMenu;
  }

  private String getMenuDaemonStatusUIText()
  {
    // While listening, the text shows the port actually in use; otherwise it shows the port from
    // the preferences.
    if (CoreDaemon.isListening())
      return NLS.bind(DaemonLabels.DaemonAction_isListening, Integer.toString(CoreDaemon.getCurrentPort()));
    else
      return NLS.bind(DaemonLabels.DaemonAction_startListening, PortUtility.getPortPreference());
  }

  private String getMenuDaemonStatusSecureText()
  {
    if (CoreDaemon.isListeningSecure())
      return NLS.bind(DaemonLabels.DaemonAction_isListeningSecure, Integer.toString(CoreDaemon.getCurrentPortSecure()));
    else
      return NLS.bind(DaemonLabels.DaemonAction_startListeningSecure, PortUtility.getSecurePortPreference());
  }

  /**
   * Same choice as the status text, but with the stop label while listening and the start label
   * otherwise, so the item names what a click will do.
   */
  private String getMenuDaemonActionUIText()
  {
    if (CoreDaemon.isListening())
      return NLS.bind(DaemonLabels.DaemonAction_stopListening, Integer.toString(CoreDaemon.getCurrentPort()));
    else
      return NLS.bind(DaemonLabels.DaemonAction_startListening, PortUtility.getPortPreference());
  }

  private String getMenuDaemonActionSecureText()
  {
    if (CoreDaemon.isListeningSecure())
      return NLS.bind(DaemonLabels.DaemonAction_stopListeningSecure, Integer.toString(CoreDaemon.getCurrentPortSecure()));
    else
      return NLS.bind(DaemonLabels.DaemonAction_startListeningSecure, PortUtility.getSecurePortPreference());
  }

  private Image getCurrentDaemonIcon()
  {
    // Picks the image from the plain listener's state only and creates it on first use; the secure
    // variant below shares the same two cached images.
    if (CoreDaemon.isListening())
    {
      if (imageUp == null)
        imageUp = buttonUp.createImage();
      return imageUp;
    }
    else
    // daemon is inactive
    {
      if (imageDown == null)
        imageDown = buttonDown.createImage();
      return imageDown;
    }
  }

  private Image getCurrentSecureDaemonIcon()
  {
    if (CoreDaemon.isListeningSecure())
    {
      if (imageUp == null)
        imageUp = buttonUp.createImage();
      return imageUp;
    }
    else
    // daemon is inactive
    {
      if (imageDown == null)
        imageDown = buttonDown.createImage();
      return imageDown;
    }
  }

  private void fillMenu(Menu menu)
  {
    // The enabled flags are read once and passed to every section, so all items in one menu agree
    // even if the preferences change while it is built.
    boolean uiDaemonEnabled = PortUtility.uiDaemonEnabled(); // will be true or false
    boolean secureDaemonEnabled = PortUtility.secureDaemonEnabled(); // will be true or false

    // Items appear in this order: status (only while listening), start/stop, change port, then the
    // IP item (only while checked).
    fillMenuDaemonStatus(menu,uiDaemonEnabled,secureDaemonEnabled);

    fillMenuDaemonAction(menu,uiDaemonEnabled,secureDaemonEnabled);

    fillMenuChangePort(menu,uiDaemonEnabled,secureDaemonEnabled);

    fillMenuGetIP(menu,uiDaemonEnabled,secureDaemonEnabled);
  }

  public void runWithEvent(Event event)
  {
    boolean uiDaemonEnabled = PortUtility.uiDaemonEnabled(); // will be true or false
    boolean secureDaemonEnabled = PortUtility.secureDaemonEnabled(); // will be true or false

    // With both enabled, the click starts both if either is stopped and stops both only when both
    // are listening; with one enabled, it toggles that one; with neither enabled, it does nothing.
    if (uiDaemonEnabled && secureDaemonEnabled)
    {
      valueChangedBoth(!CoreDaemon.isListening() || !CoreDaemon.isListeningSecure());
    }
    else if (uiDaemonEnabled
    )
    {
      valueChanged(!CoreDaemon.isListening());
    }
    else if (secureDaemonEnabled)
    {
      valueChangedSecure(!CoreDaemon.isListeningSecure());
    }
  }

  private void valueChanged(boolean isChecked) // user wants ui daemon to be active/inactive
  {
    if (isChecked)
    // user wants daemon to be active
    {
      // The start result is ignored here; updateButtonState re-reads the live state, so the icon
      // shows whether the start actually worked.
      CoreDaemon.startListening(true);
      updateButtonState();
    }
    else
    // user wants daemon to be inactive
    {
      CoreDaemon.stopListening();
      updateButtonState();
    }
  }

  private void valueChangedSecure(boolean isChecked) // user wants secure daemon to be active/inactive
  {
    if (isChecked)
    // user wants daemon to be active
    {
      CoreDaemon.startListeningSecure(true);
      updateButtonState();
    }
    else
    // user wants daemon to be inactive
    {
      CoreDaemon.stopListeningSecure();
      updateButtonState();
    }
  }

  private void valueChangedBoth(boolean isChecked) // user wants ui and secure daemon to be active/inactive
  {
    if (isChecked)
    // user wants daemon to be active
    {
      // The secure listener is tried only after the plain one starts; if the plain one fails,
      // neither is started.
      boolean ok = CoreDaemon.startListening(true); // start the ui daemon
      if (ok)
      {
        ok = CoreDaemon.startListeningSecure(true); // if daemon successfully started start the secure daemon
        if (!ok)
        { // if secure daemon fails to start stop the ui daemon
          // Rolls back the plain listener so a partial start does not leave just one of the pair
          // running.
          CoreDaemon.stopListening();
        }
      }
      updateButtonState();
    }
    else
    // user wants daemon to be inactive
    {
      // Stopping is unconditional for both, even if only one was listening, as happens when a
      // click arrives with the pair half started.
      CoreDaemon.stopListening();
      CoreDaemon.stopListeningSecure();
      updateButtonState();
    }
  }

  public void updateButtonState(boolean isChecked)
  {
    if (isChecked)
    // daemon is active
    {
      setImageDescriptor(buttonDown);
    }
    else
    // daemon is inactive
    {
      setImageDescriptor(buttonUp);
    }
    // The tooltip is rebuilt from isChecked(), not from the argument, so it follows the live state
    // even if the caller passes a different value.
    updateToolTipText();

  }

  public void updateButtonState() // check daemon state and update icon and tooltip
  {
    // Derives the state from the running listeners rather than a stored flag, then refreshes icon
    // and tooltip.
    boolean isChecked = isChecked();
    updateButtonState(isChecked);
  }


  /**
   * Static, so callers without an action instance can build the same text. When checked, the text
   * follows which listeners are actually listening; when unchecked, it follows which are enabled
   * and names their preferred ports.
   */
  protected static String getToolTipText(boolean isChecked)
  {
    if (isChecked)
    // daemon is active
    {
      String result = "";
      // Example: both listening on their current ports gives the combined tooltip with both
      // numbers; if only the secure one listens, the secure-only text is used.
      if (CoreDaemon.isListening() && CoreDaemon.isListeningSecure())
      { // both daemons listening
        result = NLS.bind(DaemonLabels.DaemonAction_isListeningBothTooltip, CoreDaemon.getCurrentPort(), CoreDaemon.getCurrentPortSecure());
      }
      else if (CoreDaemon.isListening())
      {
        result = NLS.bind(DaemonLabels.DaemonAction_isListeningTooltip, Integer.toString(CoreDaemon.getCurrentPort()));
      }
      else if (CoreDaemon.isListeningSecure())
      {
        result = NLS.bind(DaemonLabels.DaemonAction_isListeningSecureTooltip, Integer.toString(CoreDaemon.getCurrentPortSecure()));
      }
      // Stays empty when true is passed while neither listener is running.
      return result;
    }
    else
    {
      // The unchecked text uses preferred ports because no listener port is in use yet; it is
      // empty when neither listener is enabled.
      boolean uiDaemonEnabled = PortUtility.uiDaemonEnabled(); // will be true or false
      boolean secureDaemonEnabled = PortUtility.secureDaemonEnabled(); // will be true or false
      String result = "";
      if (uiDaemonEnabled && secureDaemonEnabled)
      {
        result = NLS.bind(DaemonLabels.DaemonAction_notListeningBothTooltip,PortUtility.getPortPreference(),PortUtility.getSecurePortPreference());
      }
      else if (uiDaemonEnabled)
      {
        result = NLS.bind(DaemonLabels.DaemonAction_notListeningTooltip,PortUtility.getPortPreference());
      }
      else if (secureDaemonEnabled)
      {
        result = NLS.bind(DaemonLabels.DaemonAction_notListeningSecureTooltip,PortUtility.getSecurePortPreference());
      }
      return result;
    }
}

  void updateToolTipText()
  {
    setToolTipText(getToolTipText(isChecked()));
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.Action#isChecked() */
  @Override
  public boolean isChecked()
  {
    // Overrides the stored checked flag of Action entirely, so setChecked has no effect on what
    // this returns.
    boolean uiDaemonEnabled = PortUtility.uiDaemonEnabled(); // will be true or false
    boolean secureDaemonEnabled = PortUtility.secureDaemonEnabled(); // will be true or false

    if (uiDaemonEnabled && secureDaemonEnabled)
    {
      // With both enabled, a half-started pair counts as unchecked: for example, plain listening
      // and secure stopped returns false, so a click will start both.
      if (CoreDaemon.isListening() && CoreDaemon.isListeningSecure())
        return true;
      else
        return false;
    }
    else if (uiDaemonEnabled)
    {
      return CoreDaemon.isListening();
    }
    else if (secureDaemonEnabled)
    {
      return CoreDaemon.isListeningSecure();
    }
    else
    {
      // With neither listener enabled, the button never appears checked.
      return false;
    }
  }

  private void fillMenuDaemonStatus(Menu menu, boolean uiDaemonEnabled, boolean secureDaemonEnabled)
  {
    // With both enabled, the status line appears only when both are listening; a half-started pair
    // shows no status line.
    if (uiDaemonEnabled && secureDaemonEnabled) // both daemons enabled
    {
      if (CoreDaemon.isListening() && CoreDaemon.isListeningSecure()) // both daemons listening
      {
        // A radio item with its selection set serves as a visible "on" indicator rather than a
        // choice the user makes.
        MenuItem statusItem = new MenuItem(menu,SWT.RADIO);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(statusItem,"com.ibm.debug.daemon.debug_daemon_action_menu_is_listening_message");
        statusItem.setText(NLS.bind(DaemonLabels.DaemonAction_isListeningBoth, Integer.toString(CoreDaemon.getCurrentPort()),CoreDaemon.getCurrentPortSecure()));
        statusItem.setSelection(true);
      }
    }
    else if (uiDaemonEnabled) // ui daemon only
    {
      if (CoreDaemon.isListening())
      {
        MenuItem statusItem = new MenuItem(menu,SWT.RADIO);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(statusItem,"com.ibm.debug.daemon.debug_daemon_action_menu_is_listening_message");
        statusItem.setText(getMenuDaemonStatusUIText());
        statusItem.setSelection(true);
      }
    }
    else if (secureDaemonEnabled) // secure daemon only
    {
      if (CoreDaemon.isListeningSecure())
      {
        MenuItem statusItem = new MenuItem(menu,SWT.RADIO);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(statusItem,"com.ibm.debug.daemon.debug_daemon_action_menu_is_listening_message");
        statusItem.setText(getMenuDaemonStatusSecureText());
        statusItem.setSelection(true);
      }
    }
  }

  private void fillMenuDaemonAction(Menu menu, boolean uiDaemonEnabled, boolean secureDaemonEnabled)
  {
    if (uiDaemonEnabled && secureDaemonEnabled) // both daemons enabled
    {
      String menuText = null;
      // The stop text is used only when both are listening; any other state offers to start both
      // on the preferred ports.
      if (CoreDaemon.isListening() && CoreDaemon.isListeningSecure()) // both daemons listening
      {
         menuText = NLS.bind(DaemonLabels.DaemonAction_stopListeningBoth, CoreDaemon.getCurrentPort(), CoreDaemon.getCurrentPortSecure());
      }
      else
      {
        menuText = NLS.bind(DaemonLabels.DaemonAction_startListeningBoth, PortUtility.getPortPreference(),PortUtility.getSecurePortPreference());
      }

      MenuItem actionItem = new MenuItem(menu, SWT.NONE);
      actionItem.setText(menuText);
      // This icon follows only the plain listener's state, even in the combined case.
      actionItem.setImage(getCurrentDaemonIcon());
      actionItem.addSelectionListener(new SelectionListener()
      {
        @Override
        public void widgetSelected(SelectionEvent e)
        {
          // The state is re-read when the item is clicked, not taken from when the menu was built,
          // matching the toolbar click in runWithEvent.
          valueChangedBoth(!CoreDaemon.isListening() || !CoreDaemon.isListeningSecure());
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e)
        {
        }
      });
    }
    else if (uiDaemonEnabled) // ui daemon only
    {
      MenuItem actionItem = new MenuItem(menu,SWT.NONE);
      actionItem.setText(getMenuDaemonActionUIText());
      actionItem.setImage(getCurrentDaemonIcon());
      // The help context follows the current state, so help describes stopping while listening and
      // starting otherwise.
      if (CoreDaemon.isListening())
      {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(actionItem,"com.ibm.debug.daemon.debug_daemon_action_menu_stop_listening");
      }
      else
      {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(actionItem,"com.ibm.debug.daemon.debug_daemon_action_menu_start_listening");
      }

      actionItem.addSelectionListener(new SelectionListener()
      {
        @Override
        public void widgetSelected(SelectionEvent e)
        {
          valueChanged(!CoreDaemon.isListening());
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e)
        {
        }
      });
    }
    else if (secureDaemonEnabled) // secure daemon only
    {
      MenuItem actionItem = new MenuItem(menu,SWT.NONE);
      actionItem.setText(getMenuDaemonActionSecureText());
      // The secure-only item uses the secure listener's state for its icon.
      actionItem.setImage(getCurrentSecureDaemonIcon());
      if (CoreDaemon.isListeningSecure())
      {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(actionItem,"com.ibm.debug.daemon.debug_daemon_action_menu_stop_listening");
      }
      else
      {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(actionItem,"com.ibm.debug.daemon.debug_daemon_action_menu_start_listening");
      }

      actionItem.addSelectionListener(new SelectionListener()
      {
        @Override
        public void widgetSelected(SelectionEvent e)
        {
          valueChangedSecure(!CoreDaemon.isListeningSecure());
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e)
        {
        }
      });
    }
  }

  private void fillMenuChangePort(Menu menu, boolean uiDaemonEnabled, boolean secureDaemonEnabled)
  {
    MenuItem changePortItem = new MenuItem(menu,SWT.NONE);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(changePortItem,"com.ibm.debug.daemon.debug_daemon_action_menu_change_port");
    changePortItem.setText(DaemonLabels.DaemonAction_pulldownChangePort);
    changePortItem.addSelectionListener(new SelectionListener()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // Builds a one-page preference dialog holding only the daemon page, so the user can change
        // the ports without opening the full preferences.
        PreferenceManager prefMgr = new PreferenceManager();
        PreferenceNode node = new PreferenceNode("com.ibm.debug.daemon.DebugDaemonPreferencePage", new DebugDaemonPreferencePage());
        prefMgr.addToRoot(node);
        PreferenceDialog dialog = new PreferenceDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),prefMgr);
        dialog.open();
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }
    });
  }

  private void fillMenuGetIP(Menu menu, boolean uiDaemonEnabled, boolean secureDaemonEnabled)
  {
    // Uses the same checked rule as the button, so with both enabled the item appears only while
    // both listen.
    if (isChecked())
    { // shown only for active daemons
      MenuItem ipItem = new MenuItem(menu,SWT.NONE);
      PlatformUI.getWorkbench().getHelpSystem().setHelp(ipItem,"com.ibm.debug.daemon.debug_daemon_action_menu_workstation_ip");
      ipItem.setText(DaemonLabels.DaemonAction_pulldownGetIP);
      ipItem.addSelectionListener(new SelectionListener()
      {
        @Override
        public void widgetSelected(SelectionEvent e)
        {

          // The dialog is built and opened on each click; nothing from it is kept afterwards.
          new TrayDialog(DaemonUtils.getShell())
          {

            @Override
            protected void configureShell(Shell newShell)
            {
              super.configureShell(newShell);
              newShell.setText(DaemonLabels.DaemonAction_getIPDialogTitle);
            }

            @Override
            protected Control createDialogArea(Composite parent)
            {
              Composite comp = (Composite) super.createDialogArea(parent);

              // Add the host name label
              String hostName = "localhost"; //$NON-NLS-1$
              try
              {
                // If the local host cannot be resolved, the label keeps the fallback name.
                hostName = InetAddress.getLocalHost().getCanonicalHostName();
              }
              catch (Exception e)
              {
              }
              Label hostLabel = new Label(comp,SWT.NONE);
              hostLabel.setText(hostName);

              // One row per address, with the address in column 0 and the interface's display name
              // in column 1.
              Table ipTable = new Table(comp,SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
              ipTable.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,true,false));
              ipTable.setHeaderVisible(true);
              ipTable.setLinesVisible(true);

              TableColumn col = new TableColumn(ipTable,SWT.RIGHT);
              col.setText(DaemonLabels.DaemonAction_getIPDialogTitle);

              // The second column has no header text; its width comes from the packing below.
              col = new TableColumn(ipTable,SWT.NONE);
              try
              {
                Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();

                while (netInterfaces.hasMoreElements())
                {
                  NetworkInterface netInterface = netInterfaces.nextElement();
                  // Loopback interfaces are skipped as a whole; on the remaining ones, link-local
                  // and loopback addresses are skipped too, so IPv4 and global IPv6 addresses
                  // remain.
                  if (!netInterface.isLoopback())
                  {
                    Enumeration<InetAddress> addresses = netInterface.getInetAddresses();
                    while (addresses.hasMoreElements())
                    {
                      InetAddress addr = addresses.nextElement();
                      // Any exception while enumerating is swallowed, leaving the rows added so
                      // far, or an empty table.
                      if (!addr.isLinkLocalAddress() && !addr.isLoopbackAddress())
                      {
                        TableItem item = new TableItem(ipTable,SWT.NONE);
                        item.setText(0,addr.getHostAddress());
                        item.setText(1,netInterface.getDisplayName());
                      }
                    }
                  }
                }
              }
              catch (Exception ex)
              {
              }

              // Packing after the rows are added sizes each column to fit its widest text.
              TableColumn[] cols = ipTable.getColumns();
              for (int i = 0; i < cols.length; i++)
              {
                cols[i].pack();
              }

              // A single read-only text widget is reused and moved over column 0 of whichever row
              // is selected, so the address can be selected and copied.
              final TableEditor tableEditor = new TableEditor(ipTable);
              tableEditor.horizontalAlignment = SWT.LEFT;
              tableEditor.grabHorizontal = true;
              // Keeps the overlay at least eleven average characters wide even when the column is
              // narrower.
              tableEditor.minimumWidth = convertWidthInCharsToPixels(11);
              final Text cellEditor = new Text(ipTable,SWT.READ_ONLY);
              ipTable.addSelectionListener(new SelectionAdapter()
              {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                  // Create an editor for the cell underneath the cursor
                  TableItem tableItem = (TableItem) e.item;
                  // A selection event without an item would give no row to place the editor on.
                  if (tableItem == null)
                    return;

                  // Populate the editable text widget with the current text
                  cellEditor.setText(tableItem.getText(0));
                  cellEditor.selectAll();
                  cellEditor.setFocus();

                  // Attaching the editor after the text is set and focused shows the overlay with
                  // the whole address already selected.
                  tableEditor.setEditor(cellEditor,tableItem,0);
                }
              });
              // Attaches the dialog's help context to its shell.
              PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(),"com.ibm.debug.daemon.workstation_ip_dialog");
              return parent;
            }

            @Override
            protected int getShellStyle()
            {
              // Override the default to make the dialog resizable
              return SWT.RESIZE | super.getShellStyle();
            }

            @Override
            protected void createButtonsForButtonBar(Composite parent)
            {
              // Replace the normal buttons with a single OK button
              createButton(parent,IDialogConstants.OK_ID,IDialogConstants.OK_LABEL,true);
            }
          }.open();
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e)
        {
        }
      });
    }
  }
}
