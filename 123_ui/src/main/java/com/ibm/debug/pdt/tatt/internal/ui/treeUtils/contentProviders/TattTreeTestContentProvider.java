/*
 * Lazily feeds a JFace tree of tests, where the model root's children are its tests, each test's
 * children are its files, and files are leaves. The viewer asks for a row through updateElement,
 * which finds the child with getNewItem, places it with replace and then sets its child count so
 * the node can be expanded later. updateChildCount sends a count to the viewer only when it
 * differs from the one it already has, and getParent walks upward through model items.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;

import org.eclipse.jface.viewers.ILazyTreeContentProvider;

public class TattTreeTestContentProvider extends AbstractTattTreeContentProvider implements ILazyTreeContentProvider
{
    @Override
    public void updateElement(Object parent, int index)
    {
        // The child count is read before the node is placed so the viewer learns at once whether
        // the new node has children.
        Object element = getNewItem(parent, index);
        int numberOfChildren = getNumberOfChilden(element);
        fViewer.replace(parent, index, element);
        fViewer.setChildCount(element, numberOfChildren);
    }

    /**
     * For a model parent, index n gives its nth test; for a test, the nth entry of its files
     * array; any other parent yields null.
     */
    protected Object getNewItem(Object parent, int index)
    {
        if(parent instanceof ITattModel)
            return ((ITattModel)parent).getTest(index);
        if(parent instanceof ITattTest)
            return ((ITattTest)parent).getFiles()[index];
        return null;
    }

    @Override
    public void updateChildCount(Object element, int currentChildCount)
    {
        if (fViewer != null)
        {
            int numberOfChildren = getNumberOfChilden(element);

            // Equal counts are skipped so the viewer is not updated for no change.
            if (currentChildCount != numberOfChildren)
            {
                fViewer.setChildCount(element, numberOfChildren);
            }
        }
    }

    /**
     * A file or any other non-model, non-test element gives 0, which makes it a leaf.
     */
    protected int getNumberOfChilden(Object element)
    {
        if(element instanceof ITattModel)
            return fModel.getNumberOfTests();
        if(element instanceof ITattTest)
            return ((ITattTest)element).getNumberOfFiles();
        return 0;
    }

    @Override
    public Object getParent(Object element)
    {
        if(element instanceof ITattModelItem)
            return ((ITattModelItem)element).getParent();
        return null;
    }

    /**
     * Only the test level of this tree reports that it needs refreshing; the model and file levels
     * report false.
     */
    @Override
    protected boolean isModelNeedRefreshing()
    {
        return false;
    }

    @Override
    protected boolean isTestNeedRefreshing()
    {
        return true;
    }

    @Override
    protected boolean isTestFilesNeedRefreshing()
    {
        return false;
    }

    @Override
    protected ITattFile[] getFiles(ITattTest tattTest)
    {
        return tattTest.getFiles();
    }

}
