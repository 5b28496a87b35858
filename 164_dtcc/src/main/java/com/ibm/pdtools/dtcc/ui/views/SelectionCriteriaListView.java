/*
 * Shows the saved selection criteria as a tree in an Eclipse view, and lets the user act on them
 * by double-click and a context menu. createPartControl builds a one-column TreeViewer that reads
 * a SelectionTreeDataProvider through SelectionTreeContentProvider and SelectionTreeLabelProvider.
 * The top level holds one node per criterion, each with a "Data sets" child that lists the report
 * files. Double-clicking a criterion opens it in the editor through UIManager. The pop-up menu is
 * rebuilt from the first selected element each time it is shown, and viewing a file transforms it
 * with the criterion that owns its branch.
 */
package com.ibm.pdtools.dtcc.ui.views;

import com.ibm.pdtools.common.ui.views.ViewName;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.dtcc.Activator;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteriaManager;
import com.ibm.pdtools.dtcc.ui.actions.UIManager;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;
import com.ibm.pdtools.dtcc.xml.transform.exception.CodeCoverageXMLTransformException;
import com.ibm.pdtools.dtcc.xml.transform.transformer.CodeCoverageFileTransformer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.transform.TransformerException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class SelectionCriteriaListView extends ViewPart {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. All Rights Reserved.";
	public static final String ID = "com.ibm.pdtools.dtcc.ui.views.SelectionCriteriaListView"; //$NON-NLS-1$
	/**
	 * Stays null until the workbench calls createPartControl, so getTreeViewer returns null before
	 * then.
	 */
	private TreeViewer _treeViewer;
	
	// Action objects here
	private Action viewAction;
	private Action editAction;
	private Action createAction;
	private Action deleteAction;
	
	/**
	 * Registration happens at construction, before createPartControl, so UIManager holds this view
	 * while its tree viewer is still null.
	 */
	public SelectionCriteriaListView(){
		// registers selection criteria view with the UIManger
		UIManager.getSingleton().registerSelectionCriteriaView(this);
	}
	
	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
		
		// SWT.MULTI allows several rows to be selected, but the double-click and menu handlers
		// look only at the first selected element.
		_treeViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		ColumnViewerToolTipSupport.enableFor(_treeViewer);
		//setup table columns for the viewer
		TreeColumn column = new TreeColumn(_treeViewer.getTree(), SWT.NONE);
		// There is only one column, so the label provider ignores its column index.
		column.setWidth(250);
		column.setText("Column1"); //$NON-NLS-1$
		
		
		
		_treeViewer.setContentProvider(new SelectionTreeContentProvider());
		_treeViewer.setLabelProvider(new SelectionTreeLabelProvider());
		
		// setInput calls inputChanged on the content provider, which keeps this data provider, so
		// both providers must be set first. Every later refresh calls getCategories again, which
		// re-reads the criteria and rescans the data set folder.
		_treeViewer.setInput(new SelectionTreeDataProvider());
		
		// Both helpers attach listeners to _treeViewer, so they must run after the viewer is
		// created.
		doContextMenuAction();
		doDoubleClickAction();
	}

	public void setFocus() {
		_treeViewer.getControl().setFocus();
	}
	
	private void doDoubleClickAction(){
		_treeViewer.addDoubleClickListener(new IDoubleClickListener(){
		
			public void doubleClick(DoubleClickEvent event) {
				ISelection selection = event.getSelection();
				Object obj = ((IStructuredSelection)selection).getFirstElement();
				if(obj instanceof SelectionCriteriaTreeCategory && ((SelectionCriteriaTreeCategory) obj).isSelection()){
					SelectionCriteriaTreeCategory tree = (SelectionCriteriaTreeCategory) obj;
					// The node named DTCCUIMessages.SELECTION_CRITERIA and the "No selection criteria"
					// entry (compared ignoring case) open no editor, as they have no Edit in the pop-up.
					if(!tree.getName().equalsIgnoreCase(DTCCUIMessages.SELECTION_CRITERIA) && !tree.getName().equalsIgnoreCase("No selection criteria"))
						try {
							// getSelectionByName finds the criterion by the node's label, so a
							// node's name must match a criterion name held by
							// SelectionCriteriaManager.
							UIManager
							.getSingleton().openSelectCriteriaEditor(
									SelectionCriteriaManager.getSingleton().getSelectionByName(tree.getName()));
						} catch (CoreException | IOException e) {
							// If opening fails, the error goes to a message box and a stack trace,
							// and no editor opens.
							SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
							e.printStackTrace();
						}
				
					
				}
			}
		});
		
		
	}
	
	private void doContextMenuAction(){
		MenuManager mgr = new MenuManager();
		// The menu is cleared before each showing so that menuAboutToShow can rebuild it for the
		// current selection; without this, items from earlier showings would pile up. An empty
		// selection leaves the menu empty.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener(){
			public void menuAboutToShow(IMenuManager manager) {
				
				IStructuredSelection selection = (IStructuredSelection) _treeViewer.getSelection();
				if (!selection.isEmpty()) {
					Object obj = selection.getFirstElement();
					// Only nodes marked as selections, other than "No selection criteria", get the
					// create, edit and delete items.
					if(obj instanceof SelectionCriteriaTreeCategory){
						SelectionCriteriaTreeCategory tree = (SelectionCriteriaTreeCategory) obj;
						
						if(tree.isSelection() && !tree.getName().equalsIgnoreCase("No selection criteria")){
							createSelectionMenuAction(mgr,tree.getName());
						}
					}
					// A File sits under a criterion's "Data sets" node, so the first segment of
					// its tree path is the top-level criterion. For example, the path [crit1, Data
					// sets, file] gives the selectionName "crit1".
					if(obj instanceof File){
						File file = (File) obj;
						// the criterion whose branch the data set is listed under
						createDataSetMenuAction(mgr,file.getPath(), ((SelectionCriteriaTreeCategory) ((ITreeSelection) selection)
								.getPaths()[0].getFirstSegment()).getName());
					}
					
					
				}
			}
		});
		// The menu is attached to the control once; its items come from the listener each time it
		// opens.
		_treeViewer.getControl().setMenu(mgr.createContextMenu(_treeViewer.getControl()));
	}
	
	/**
	 * The edit and delete actions capture name, while create opens an empty editor, as the Code
	 * Coverage view's Observation Selection does.
	 * The action fields are replaced each time the menu is shown.
	 */
	private void createSelectionMenuAction(MenuManager mgr,final String name) {
		// action to create a new selection criteria
		createAction = new Action(DTCCUIMessages.CREATE) {
			public void run() {
				try {
					ViewName observation = new ViewName();
					observation.setName(DTCCUIMessages.CC_OBSERV_SELECTION);
					UIManager.getSingleton().openSelectCriteriaEditor(observation);
				} catch (CoreException e) {
					SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
					e.printStackTrace();
				} catch (IOException e) {
					SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
					e.printStackTrace();
				}
			}
		};
		createAction.setImageDescriptor(Activator
				.getImageDescriptor("icons/create.gif"));
		mgr.add(createAction);
		
		editAction = new Action(DTCCUIMessages.EDIT) {
			public void run() {
				try {
					UIManager
					.getSingleton().openSelectCriteriaEditor(
							SelectionCriteriaManager.getSingleton().getSelectionByName(name));
				} catch (CoreException | IOException e) {
					SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
					e.printStackTrace();
				}
			}
		};
		editAction.setImageDescriptor(Activator
				.getImageDescriptor("icons/edit.gif"));
		mgr.add(editAction);
		// Removes the criterion from SelectionCriteriaManager by name; this action does not
		// refresh the tree itself.
		deleteAction = new Action(DTCCUIMessages.DELETE) {
			public void run() {
				SelectionCriteriaManager.getSingleton().deleteSelection(name);
			}
		};
		deleteAction.setImageDescriptor(PlatformUI.getWorkbench()
				.getSharedImages().getImageDescriptor("IMG_TOOL_DELETE"));
		mgr.add(deleteAction);
	}
	
	private void createDataSetMenuAction(MenuManager mgr,final String name, final String selectionName) {
		// On success, refresh calls getCategories again, which rescans the data set folder. Every
		// criterion's "Data sets" node lists that same folder, so the file disappears from every
		// branch.
		deleteAction = new Action(DTCCUIMessages.DELETE) {
			public void run() {
				File file = new File(name);
				// File.delete returns false when the file cannot be removed, for example when it
				// is already gone; the tree is then left unchanged.
				if(file.delete()){
					SystemUtility.messagebox(DTCCUIMessages.INFO, "File deleted.");
					_treeViewer.refresh();
				}else{
					SystemUtility.messagebox(DTCCUIMessages.ERROR, "Problem delete file");
				}
			}
		};
		deleteAction.setImageDescriptor(PlatformUI.getWorkbench()
				.getSharedImages().getImageDescriptor("IMG_TOOL_DELETE"));
		mgr.add(deleteAction);
		
		mgr.add(new Separator());
		
		viewAction = new Action(DTCCUIMessages.VIEW) {
			public void run() {
				// the report of the data set under that criterion ("No selection criteria" applies none)
				try {
					// The output path CodeCoverageTags.OUTPUT_XML_FILE is fixed and is the same
					// for every data set and criterion.
					new CodeCoverageFileTransformer().transform(new File(name), new File(CodeCoverageTags.OUTPUT_XML_FILE),
							SelectionCriteriaManager.getSingleton().getSelectionByName(selectionName));
				} catch (TransformerException | CodeCoverageXMLTransformException | FileNotFoundException e) {
					SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
					// Returning here when the transform fails leaves the output view as it was.
					return;
				}
				//call output view here (shown anew, as the report wizards do, so that it reads the new report)
				UIManager.hideOutputTreeView();
				// The view is hidden and then reopened so that it reads the newly written report.
				UIManager.getSingleton().openOutputTreeView();
			}
		};
		viewAction.setImageDescriptor(Activator
				.getImageDescriptor("icons/view.gif"));
		mgr.add(viewAction);
	}

	public TreeViewer getTreeViewer() {
		return _treeViewer;
	}
}
