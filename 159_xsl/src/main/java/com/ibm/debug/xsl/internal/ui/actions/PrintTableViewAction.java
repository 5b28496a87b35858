package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLUtils;
import com.ibm.debug.xsl.internal.ui.views.ContextView;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Prints the context view's tree as indented text lines, one per row; only branches the user has
 * expanded are printed.
 */
public class PrintTableViewAction extends Action {

 /**
  * The view whose tree control and content description are printed.
  */
 private final ContextView fView;
 
	/**
	 * Constructor 
	 * @param view to be printed.
	 */
	public PrintTableViewAction(ContextView view) 
    {
	    super(XSLMessages.print_view_action_label);
	    fView = view;
	    setToolTipText(XSLMessages.print_view_action_tooltip);
	      
	    IWorkbench workbench = PlatformUI.getWorkbench();
	    workbench.getHelpSystem().setHelp(this, HelpResourceIDs.PrintTableViewAction);
	}

	/**
	 * This method prints the top level nodes (by calling printChildren for further printing).
	 * The collected lines are then wrapped and drawn here, page by page.
	 * @param itemList is an array of TreeItems.
	 * @param printGC is the graphics object.
	 * @param printer is the printer object.
	 */
	private void printTable(TreeItem[] itemList, GC printGC, Printer printer) 
    {
	    int lineNum;
	    int maxCharacters;
	    StringBuffer tableContents = new StringBuffer();
	    ArrayList<String> printLines;
	
	    Tree tree = (Tree) fView.getViewer().getControl();
	    printLines = new ArrayList<>(tree.getItemCount());
	    
	    //If there is any content above the tree, we should print it too.
	    String currentContext = fView.getContentDescription();
	    // The description above the tree is printed first, but only when it is not empty.
	    if(!(currentContext.isEmpty()))
	    	printLines.add(currentContext);
	    // tableContents is still empty at this point, so this always adds a blank line before the
	    // tree rows.
	    printLines.add(tableContents.toString());
	    
	    //Iterate through the top-level, then print children.
	    for(int i=0; i < itemList.length; i++) 
		{ //highest level
	        // The buffer is reused for every top-level row, so it is cleared before each label is
	        // built.
	        tableContents.delete(0,tableContents.length());
		    TreeItem treeItem = itemList[i];
             
		    printSingleLine(printLines, tableContents, treeItem, 0);	
            printChildren(printLines, 1, treeItem);
	    }
	  
	    //Break down into lines.
	    String[] lines = printLines.toArray(new String[0]);
	    lineNum = 1; 
	    // Characters per line are estimated from the average character width, minus 15 as a
	    // margin; e.g. a 4800-pixel client area with 40-pixel characters gives 120, so lines over
	    // 105 characters are wrapped.
	    maxCharacters = (printer.getClientArea().width / printGC.getFontMetrics().getAverageCharWidth()) - 15;
	    
	    for (int i = 0; i < lines.length; i++)
	    {
	        int numChar = lines[i].length();
	        if(numChar > maxCharacters) 
	        {
	            String tempStr = lines[i].trim();
	            // Counts the whitespace that trim removed, and reuses that many spaces as
	            // indentation on every wrapped piece.
	            int prefixSize = lines[i].length() - tempStr.length();
	            // Wrapped pieces get a wider limit than the wrap test (minus 5, not 15), reduced
	            // by the indentation they carry.
	            int itemMax = (printer.getClientArea().width/ printGC.getFontMetrics().getAverageCharWidth())
	            		- 5 - prefixSize;

	            StringBuffer prefix = new StringBuffer();
	            for(int k= 0; k<prefixSize; k++)
	                prefix.append(" ");
	            String prefixStr = prefix.toString();
	            int start = 0;
	            int end = itemMax;
	            ArrayList<String> breakdown = new ArrayList<>();
	            
	            while(end < tempStr.length()) {
	                breakdown.add(prefixStr + tempStr.substring(start,end));
	                if(start ==0) {
	                    // Continuation lines are indented two extra spaces, so the width is cut by
	                    // 2 to keep them on the page.
	                    prefix.append("  ");
	                    prefixStr = prefix.toString();
	                    itemMax -= 2;
	                }
	                start = end;
	                end = start + itemMax;
	            }
	            
	            if(start== 0) // add full line if it did not need to be broken up
	                breakdown.add(prefixStr + tempStr);
	            else if (start < tempStr.length())
	                breakdown.add(prefixStr + tempStr.substring(start));
	            
	            for( int j=0; j < breakdown.size(); j++) {
	                // lineNum starts at 1, so the first line is drawn one line height below the
	                // 10-pixel top margin.
	                printGC.drawString(breakdown.get(j), 10, 10 + lineNum*printGC.getFontMetrics().getHeight());
	                ++lineNum;
	                if( 20 + (lineNum * printGC.getFontMetrics().getHeight()) > printer.getClientArea().height ) {
	                    lineNum = 1;
	                    printer.endPage();
	                    printer.startPage();
	                }
	            }
	        } else {
	            printGC.drawString(lines[i], 10, 10 + lineNum*printGC.getFontMetrics().getHeight());
	            ++lineNum;
	        }
	        
	        //Create new page, if there is not enough space available.
	        if( 20 + (lineNum * printGC.getFontMetrics().getHeight()) > printer.getClientArea().height ) {
	            // Drawing restarts at the top of the new page.
	            lineNum = 1;
	            printer.endPage();
	            printer.startPage();
	        }
	    }
	}
	
	/**
	 * This is a helper function to print a single table entry
	 * @param list is the ArrayList to add lines to.
	 * @param tableContents is the buffer to store the generated table Element into.
	 * @param treeItem is a TreeItem to add to the print list.
	 * @param depth is the nesting depth of the item.
	 */
	private void printSingleLine(ArrayList<String> list, StringBuffer tableContents, TreeItem treeItem, int depth) {
	    XSLUtils.getLabelForElement(treeItem, tableContents, depth);
	    list.add(tableContents.toString());
	}
	
	/**
	 * printChild creates a one or more lines of information for each child of an element,
	 * and adds it to a list for printing later.
	 * 
	 * @param list is the ArrayList of Strings to store the printing contents of the view. 
	 * @param depth is an int representing the nesting depth of the child.
	 * @param element is a TreeItem whose children are to be printed.
	 */
	private void printChildren(ArrayList<String> list, int depth, TreeItem element) 
	{

		TreeItem[] childrenElements = null;
		childrenElements = element.getItems();
	    
	    // Children of a collapsed item are not printed, even if the item has them.
	    if(childrenElements.length == 0 || !element.getExpanded()) {
	        //Cannot recurse further.
	        return;
	    } else {
	        StringBuffer buffer = new StringBuffer();
	        for (int i=0; i<childrenElements.length; i++) {
	            // Recursion follows the expanded state, not the child count; printChildren itself
	            // also returns early for leaves.
	            boolean childElementHasChildren = childrenElements[i].getExpanded();
	            printSingleLine(list,buffer,childrenElements[i],depth);
	            
	            if(childElementHasChildren)
	                printChildren(list,depth+1,childrenElements[i]);
	            // One buffer serves all siblings, so it is cleared after each child and its
	            // subtree are printed.
	            buffer.delete(0,buffer.length());
	        }
	    }
	}
	/**
	 * This method is called when the print action is run.
	 * It checks that the viewer has input, then prints the expanded tree.
	 */
	public void run()
    {
	    Viewer viewer = fView.getViewer();
	    // With no viewer input there is nothing to print and no dialog is shown.
	    if (viewer.getInput()==null) return;
 
	    PrintDialog printDialog = new PrintDialog(viewer.getControl().getDisplay().getActiveShell());
	    PrinterData printerData = printDialog.open();
	    // A null result means the print dialog was cancelled.
	    if (printerData == null) {
			setChecked(false);
		    return;
	    }
        
	    // The GC is created on the printer, so it is disposed before the printer; the page and job
	    // are closed before either is disposed.
	    Printer printer = new Printer(printerData);
	    GC gc = new GC(printer);   
	    TreeItem[] tableItems = ((Tree)viewer.getControl()).getItems();
	    printer.startJob(XSLMessages.context_view_printjobtitle);
	    printer.startPage();
	    printTable(tableItems,gc,printer);
	    printer.endPage();
	    printer.endJob();
	    gc.dispose();
	    printer.dispose();
        
	    // Unchecks the action so it does not stay pressed after printing.
	    setChecked(false);
	}
}
