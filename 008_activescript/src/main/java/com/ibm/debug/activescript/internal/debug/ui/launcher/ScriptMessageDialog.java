/*
 * Shows an error dialog whose message text becomes clickable wherever a web address appears. scan
 * splits the message into link ranges and addresses held in a ScriptMessageItem. createCustomArea
 * renders that text in a read-only StyledText, colors the ranges and wires mouse and keyboard
 * listeners that map character offsets back to addresses. openLink then hands an address to the
 * platform launcher, or, on other platforms, to an external browser process started on a
 * background thread. The item, the two cursors and webBrowserOpened are shared between the
 * listeners and that thread; the cursors exist only after createCustomArea runs and are disposed
 * with the shell.
 */
package com.ibm.debug.activescript.internal.debug.ui.launcher;

import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 *	This class creates a message dialog.  The user can click on web addresses
 *	in the message.
 */

final class
ScriptMessageDialog
extends Dialog
{
  /**
   * Error icon fetched in the constructor; its background is matched to the label's before it is
   * shown.
   */
  private Image image;
  private StyledText text;
	private Composite infoArea;
  private String message;
  private String title;
  private String[] buttonLabels;
  private int defaultButtonIndex;
  /**
   * Filled by createButtonsForButtonBar; each button's id equals its index, so getButton(i) and
   * the return code both follow label order.
   */
  private Button[] buttons;
	/**
	 * Produced by scan when the dialog area is built; the listeners read it to turn offsets into
	 * addresses.
	 */
	ScriptMessageItem item;
	Cursor busyCursor;
	private Cursor handCursor;

  private static final String ATT_HTTP = "http://";

	//This is necessary so that netscape is not launched repeatedly.
	boolean webBrowserOpened;


	public static void
	openError(
		Shell shell,
		String title,
		String message)
    {
    // A single OK button at index 0, so pressing it makes open return 0.
    new ScriptMessageDialog(
      shell,
      title,
      message,
      new String[]{IDialogConstants.OK_LABEL},
      0).open();
  }

  ScriptMessageDialog(
    Shell shell,
    String title,
    String message,
    String[] buttonLabels,
    int defaultButtonIndex)
    {
    super(shell);

    this.title = title;
    this.message  = message;
    this.image = Dialog.getImage("dialog_error_image");
    this.buttonLabels = buttonLabels;
    this.defaultButtonIndex = defaultButtonIndex;
    }

  protected void
  buttonPressed(int buttonId)
  {
    // The id passed here is the button's index in buttonLabels, so the dialog returns the position
    // of the chosen label.
    setReturnCode(buttonId);
    close();
  }

  protected void
  configureShell(Shell shell)
  {
    super.configureShell(shell);
    if (title != null)
    shell.setText(title);
  }

  protected void
  createButtonsForButtonBar(Composite parent)
    {
    buttons = new Button[buttonLabels.length];

    for (int i = 0; i < buttonLabels.length; i++)
      {
      Button button = createButton(parent, i, buttonLabels[i], (defaultButtonIndex == i));
      buttons[i] = button;
      // Each button takes focus in turn, so the last one created holds focus when the loop ends.
      buttons[i].setFocus();
      }
    }

  protected int
  getMinimumMessageWidth()
  {
    // One and a half times the standard minimum message width in dialog units, converted to pixels
    // with the dialog font.
    return (int)(1.5 * convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH));
  }

  protected Button
  getButton(int index)
  {
    return buttons[index];
  }

	protected void
	handleShellCloseEvent()
  {
    super.handleShellCloseEvent();
    // Set after the default handling so that closing through the window frame reports SWT.DEFAULT
    // rather than a button index.
    setReturnCode(SWT.DEFAULT);
  }

	protected ScriptMessageItem
	getItem()
  {
		return this.item;
	}

	protected void
	setItem(ScriptMessageItem item)
  {
		this.item = item;
	}

   // Delegate dialog layout manager to the dialog
   protected Control createDialogArea(Composite parent) {

      Composite composite = new Composite(parent, SWT.NONE);

      GridLayout layout = new GridLayout();
      // Zero margins here because the custom area applies the dialog margins itself.
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(GridData.FILL_BOTH));
      composite.setFont(parent.getFont());

      createCustomArea(composite);
      return composite;
   }

	protected Control
	createCustomArea(Composite parent)
  {

    // The message is rescanned each time the area is built, replacing any earlier item.
    setItem(scan(message));

    if (null == getItem())
      return null;

    setHandCursor(new Cursor(parent.getDisplay(), SWT.CURSOR_HAND));
    setBusyCursor(new Cursor(parent.getDisplay(), SWT.CURSOR_WAIT));
    // Cursors are operating system resources, so they are released when the shell is disposed; the
    // listeners use them until then.
    getShell().addDisposeListener(
			new DisposeListener()
			{
				public void
				widgetDisposed (DisposeEvent e)
        {
					if (getHandCursor() != null)
						getHandCursor().dispose();
					if (getBusyCursor() != null)
						getBusyCursor().dispose();
				}
			});

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two columns: the icon on the left and the message text on the right.
		layout.numColumns = 2;
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

   if (image != null) {
			Label label = new Label(composite, SWT.NULL);
      image.setBackground(label.getBackground());
			label.setImage(image);
			GridData data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
			label.setLayoutData(data);
		}

    text = new StyledText (composite, SWT.MULTI | SWT.READ_ONLY);
    // Without a caret or a custom cursor the read-only text looks like a label, yet it can still
    // hold a selection for keyboard navigation.
    text.setCaret(null);
		text.setFont(parent.getFont());
    GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_VERTICAL);
    data.widthHint = getMinimumMessageWidth();

    text.setText(getItem().getText());
    text.setLayoutData(data);

    text.setCursor(null);
    text.setBackground(parent.getBackground());
    setLinkRanges(text, getItem().getLinkRanges());
    addListeners(text);

    return text;
  }

	/**
	 * Adds the listeners to the receiver.
	 *
	 * @param text StyledText.
	 */
	protected void
	addListeners(
		StyledText text)
  {
    //Mouse behavior.
    text.addMouseListener(new MouseAdapter()
    {
      public void
      mouseUp(MouseEvent e)
      {
        StyledText widget = (StyledText)e.widget;
        int offset = widget.getCaretOffset();

        if (item != null && item.isLinkAt(offset)) {
          // The busy cursor shows only while openLink runs on this thread; outside Windows that
          // covers just starting the launcher thread.
          widget.setCursor(busyCursor);
          openLink(item.getLinkAt(offset));
          widget.setCursor(null);
        }
      }
    });

    text.addMouseMoveListener(new MouseMoveListener()
    {
      public void
      mouseMove(MouseEvent e)
      {
        StyledText widget = (StyledText)e.widget;
        int offset = -1;

        try
        {
          // getOffsetAtLocation throws when the point is not over a character, which leaves offset
          // at -1 and the default cursor.
          offset = widget.getOffsetAtLocation(new Point(e.x, e.y));
        }
        catch (IllegalArgumentException ex)
        {
          //If e.x, e.y do not contain text.
        }

        if (offset == -1)
          widget.setCursor(null);

        else if (item != null && item.isLinkAt(offset))
          widget.setCursor(handCursor);

        else
          widget.setCursor(null);

      }
    });

    // Keyboard behavior.
    text.addTraverseListener(
      new TraverseListener()
      {
        public void
        keyTraversed(TraverseEvent e)
        {
          StyledText widget = (StyledText)e.widget;

          // Escape is always let through so the dialog can still close.
          if (e.detail == SWT.TRAVERSE_ESCAPE)
            e.doit = true;

          else if (e.detail == SWT.TRAVERSE_TAB_NEXT)
          {
						// While another link follows the selection, traversal is cancelled so
						// focus stays and the key listener moves the selection; after the last
						// link the selection is cleared and focus moves on.
						if (findNextRange(widget) == null) {
							widget.setSelection(0, 0);
              e.doit = true;
            }
            else
              e.doit = false;
          }
          else if (e.detail == SWT.TRAVERSE_TAB_PREVIOUS)
						if (findPreviousRange(widget) == null) {
							widget.setSelection(0, 0);
              e.doit = true;
            }
            else
              e.doit = false;
        }
      });

		// Initialize selection
		text.addFocusListener(new FocusAdapter()
    {
			public void
			focusGained(FocusEvent e)
      {
				StyledText widget = (StyledText)e.widget;
				// Clearing first makes findNextRange search from offset 0, so focus lands on the
				// first link.
				widget.setSelection(0, 0);
        StyleRange range = findNextRange(widget);
        if (range != null)
          widget.setSelection (range.start, range.start + range.length);
      }
    });
		text.addKeyListener(
			new KeyAdapter()
			{
				public void
				keyPressed (KeyEvent e)
				{
					StyledText widget = (StyledText) e.widget;
					if (e.character == SWT.TAB)
					{
						StyleRange found = null;
						// Shift+Tab searches backward; with no link in that direction the
						// selection collapses to offset 0.
						if (e.stateMask == SWT.SHIFT)
							found = findPreviousRange(widget);
						else
							found = findNextRange(widget);
            if (found == null)
	            widget.setSelection(0, 0);
						else
							widget.setSelection (found.start, found.start + found.length);
	            return;
					}
          else if (e.character == ' ' || e.character == SWT.CR)
					{
            if (item != null)
            {
      				// Adding one turns the selection start, which equals a link's start, into an
      				// offset isLinkAt accepts; for a link at 10 with length 20, offsets 11 to 30
      				// match.
      				int offset = widget.getSelection().x + 1;
      				if (item.isLinkAt(offset))
      				{
      					widget.setCursor(busyCursor);
      					openLink(item.getLinkAt(offset));
      					widget.setCursor(null);
      				}
		        }
          }
				}
			});

  }

	protected StyleRange
	findNextRange(
		StyledText widget)
  {
		StyleRange[] ranges = widget.getStyleRanges();
		int selectionEnd = widget.getSelection().y;
		for (int i = 0; i < ranges.length; i++)
    {
			// Takes the first range in array order that starts at or after the selection end, so a
			// selected link is skipped.
			if (ranges [i].start >= selectionEnd)
      {
				return ranges [i];
			}
		}
		return null;
	}

	protected StyleRange
	findPreviousRange(
		StyledText widget)
  {
		StyleRange[] ranges = widget.getStyleRanges();
		int selectionStart = widget.getSelection().x;
		for (int i = ranges.length - 1; i > -1; i--)
    {
			// Scans from the last range down and takes the first one that ends before the
			// selection start.
			if (ranges [i].start + ranges [i].length < selectionStart)
				return ranges [i];
		}
		return null;
	}

	protected Cursor
	getBusyCursor()
  {
		return this.busyCursor;
	}

	protected void
	setBusyCursor(
		Cursor busyCursor)
  {
		this.busyCursor = busyCursor;
	}

	protected Cursor
	getHandCursor()
  {
		return this.handCursor;
	}

	protected void
	setHandCursor(
		Cursor handCursor)
  {
		this.handCursor = handCursor;
	}

  protected void
  setLinkRanges(
    StyledText text,
    int [][] ranges)
  {
		Color color = JFaceColors.getHyperlinkText(text.getShell().getDisplay());
    for (int i = 0; i < ranges.length; i++)
    {
      // Each entry is a start and length pair; only the foreground receives the hyperlink color.
      StyleRange style = new StyleRange(ranges[i][0], ranges[i][1], color, null);
      text.setStyleRange(style);
    }
  }

	protected void
	openLink(
		final String href)
  {
    // Captured on the UI thread before the launcher thread starts, because that thread needs it to
    // post error dialogs back.
    final Display display = Display.getCurrent();

		// On Windows the platform program association opens the address directly on this thread.
		if (SWT.getPlatform().equals("win32"))
			Program.launch(href);
		else
		{
			new Thread("About Link Launcher")
			{
				public void
				run()
				{
					try
					{
		        Process process = null;
		        synchronized (ScriptMessageDialog.this)
		        {
		          // The first launch starts the browser process; while that process still runs,
		          // later links are sent to it as a remote command instead of starting another
		          // one.
		          if (webBrowserOpened)
		            Runtime.getRuntime().exec("netscape -remote openURL(" + href + ")");
		          else
		          {
		            process = Runtime.getRuntime().exec("netscape " + href);
		            webBrowserOpened = true;
		          }
		        }
		        // Waiting keeps the flag set for the life of the first process; the finally block
		        // clears it once that process exits or the wait is interrupted, so the next link
		        // starts a new process.
		        if (process != null)
		        {
		          try
		          {
		            if (process != null)
		              process.waitFor();
		          }
		          catch (InterruptedException e)
		          {
		          	// Dialogs must be opened on the UI thread, so the error is queued there with
		          	// asyncExec.
		          	display.asyncExec(new Runnable()
			        	{
			        		public void
			        		run()
			        		{
			        			MessageDialog.openError(getShell(), LauncherMessages.getString("ActiveScriptApplicationLauncherDelegate.Launcher_MS_Script_Debugger"),  LauncherMessages.getString("ScriptMessageDialog.Unable_to_open_browser"));
			        		}
			        	});
		          }
		          finally
		          {
		            synchronized (ScriptMessageDialog.this)
		            {
		              webBrowserOpened = false;
		            }
		          }
            }
          }
          catch (IOException ex)
          {
        		// An IOException from exec, such as the browser command not being found, is
        		// reported the same way.
        		display.asyncExec(new Runnable()
          	{
          		public void
          		run()
          		{
          			MessageDialog.openError(getShell(), LauncherMessages.getString("ActiveScriptApplicationLauncherDelegate.Launcher_MS_Script_Debugger"), LauncherMessages.getString("ScriptMessageDialog.Unable_to_open_browser"));
          		}
          	});
          }
				}
			}.start();
		}
	}

  protected ScriptMessageItem
  scan(String message)
  {
    int len = message.length();
    int href = message.indexOf(ATT_HTTP);

    ArrayList ranges = new ArrayList();
    ArrayList addresses = new ArrayList();

    while (href != -1)
  		{
  			int linkStart = href;
  			// linkEnd starts just past the prefix, so the prefix itself is never tested for
  			// whitespace.
  			int linkEnd = href + ATT_HTTP.length();
        // Advance past the first whitespace character or to the end of the message.
        boolean whitespace = false;
        while (!whitespace && linkEnd < len)
          whitespace = Character.isWhitespace(message.charAt(linkEnd++));
        // The loop post-increments past the whitespace character, so one step back excludes it; if
        // the end is reached without whitespace, linkEnd equals len.
        if (whitespace)
          linkEnd--;
  			// For example, a prefix at 4 whose first whitespace is at 14 gives the range {4, 10}
  			// and the substring from 4 to 14.
  			ranges.add(new int[]{linkStart, linkEnd - linkStart});
  			addresses.add(message.substring(linkStart, linkEnd));
        // The next search starts at this link's end, so links never overlap and the ranges come
        // out in ascending order.
        href = message.indexOf(ATT_HTTP, linkEnd);
		}

    return new ScriptMessageItem(
      message,
      (int[][])ranges.
        toArray(new int [ranges.size()][2]),
      (String[])addresses.
        toArray(new String [addresses.size()]));
  }
}
