package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLUtils;
import com.ibm.debug.xsl.internal.ui.views.ContextView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

/**
 * Defines an action to copy the Debug Context View contents to the system clipboard.
 */
public class CopyTableViewToClipboardAction extends Action
{
	/**
	 * Uses the platform line separator so the copied text has the host's line endings.
	 */
	public static final String newLine = System.getProperty("line.separator");
	
	private final ContextView fView;
	
	/**
	 * Creates a new CopyTableViewToClipboardAction object.
	 * 
	 * @param view The view to copy the contents of.
	 */
	public CopyTableViewToClipboardAction(ContextView view)
	{
		super(XSLMessages.copy_view_to_clipboard_action_label);

		fView = view;
		
		setToolTipText(XSLMessages.copy_view_to_clipboard_action_tooltip);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, HelpResourceIDs.CopyViewToClipboardAction);
	}

	/**
	 * Builds the copied text: an optional context line, then each top-level item's label at depth
	 * 0 followed by its expanded descendants. Returns "" when there are no items or no columns.
	 */
	private String concatenateTableAsString(TreeItem[] itemList)
	{
		StringBuffer tableContents = new StringBuffer();
		Viewer viewer = fView.getViewer();
		// Assumes the view's viewer is a TreeViewer; any other viewer throws ClassCastException
		// here.
		Tree tree = ((TreeViewer) viewer).getTree();
		int numColumns = tree.getColumnCount();
		
		// Proceed if there are items in the tree and there is at least one column
		if(itemList.length != 0 && numColumns >= 1)
		{
			// Add current context to the beginning of the string
			String currentContext = fView.getContentDescription();
			// An empty description adds no header line, so the text starts with the first item.
			if(!currentContext.isEmpty())
			{
				tableContents.append(currentContext).append(newLine);
			}

			// Step through each top level item and append label text to the string
			for(int i = 0; i < itemList.length; i++)
			{
				// Start with a depth of 0 to indicate that these are top level items
				XSLUtils.getLabelForElement(itemList[i], tableContents, 0);
				tableContents.append(newLine);
				
				// Append the contents of any expanded children
				String childrenContent = getChildrenContentAsString(itemList[i], 1);
				tableContents.append(childrenContent);
			}
			
			return tableContents.toString();
		}
		
		return "";
	}
	
	/**
	 * Returns the labels of an expanded element's children, one per line, recursing only into
	 * expanded children. A collapsed or childless element gives "". Direct children of a top-level
	 * item get depth 1, and each nested level adds one.
	 */
	private String getChildrenContentAsString(TreeItem element, int depth)
	{
		TreeItem[] childrenElements = null;
		
		// Proceed if there are children to get
		childrenElements = element.getItems();
		if(childrenElements.length != 0 && element.getExpanded())
		{
			// Create a new buffer every time we have to evaluate children (since we need to return them as well)
			//   and keep track of how far we are in the recursion with depth since this is recursive
			StringBuffer buffer = new StringBuffer();
			
			// Step through each child and append label text to the string
			for(int i = 0; i < childrenElements.length; i++)
			{
				// This tests expansion, not child count; the recursive call checks for children
				// itself.
				boolean childElementHasChildren = childrenElements[i].getExpanded();
				XSLUtils.getLabelForElement(childrenElements[i], buffer, depth);
				buffer.append(newLine);
				
				if(childElementHasChildren)
				{
					buffer.append(getChildrenContentAsString(childrenElements[i], depth+1));
				}
			}
			
			return buffer.toString();
		}
		
		return "";
	}

	/**
	 * Copies the text contents of the Context View to the clipboard.
	 * 
	 * @see Action#run()
	 */
	public void run()
	{
		Viewer viewer = fView.getViewer();
		Clipboard clip = new Clipboard(viewer.getControl().getDisplay());
	    TreeItem[] tableItems = ((Tree) viewer.getControl()).getItems();

	    // Build the appropriate string and set the clipboard contents to this value
	    String tableAsString = new String();
	    tableAsString = concatenateTableAsString(tableItems);

	    // An empty result means there are no items or columns, and the clipboard keeps its
	    // previous contents.
	    if(!tableAsString.equals("")) 
	    {
	    	TextTransfer plainTextTransfer = TextTransfer.getInstance();

	    	clip.setContents(new Object[]{tableAsString}, new Transfer[]{plainTextTransfer});
	    }
	    clip.dispose();
		
	    // Clears the checked state after every run.
	    setChecked(false);
	}
	
	@Override
	public void setChecked(boolean value)
	{
		super.setChecked(value);
	}
}
