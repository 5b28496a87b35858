/*
 * Base for the tree content providers: keeps the viewer and the model it is showing, and listens
 * to that model. Model events are handed to the UI thread with asyncExec and dropped once the
 * viewer control is disposed. When a test is enabled or disabled, refreshItems refreshes the
 * model, that test's files and the test itself, each only if the subclass's matching hook returns
 * true.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelListener;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelEvent;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

abstract class AbstractTattTreeContentProvider implements IContentProvider, ITattModelListener {
    protected TreeViewer fViewer;
    protected ITattModel fModel;

    public void dispose() {
    }

    /**
     * Only test items from the model currently shown are handled; the refresh runs later on the UI
     * thread and is skipped if the control has been disposed by then.
     */
    protected void handleTestUpdated(TattModelEvent e) {
        if (e.getSource() == fModel) {
            ITattModelItem item = e.getItem();
            if (item instanceof ITattTest) {
                final ITattTest test = (ITattTest) item;
                Display.getDefault().asyncExec(new Runnable(){
                    public void run(){
                        if(fViewer.getControl().isDisposed() == false){
                            refreshItems(test);
                            fViewer.getTree().redraw();
                        }
                    }
                });
            }
        }
    }

    /**
     * The listener is removed from the old model before the new one is attached. A new input that
     * is not a model leaves fModel pointing at the previous model, though no longer listening to
     * it.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        if (viewer instanceof TreeViewer) {
            fViewer = (TreeViewer) viewer;
        }

        if (oldInput == fModel && fModel != null) {
            fModel.removeModelListener(this);
        }

        if (newInput instanceof ITattModel) {
            fModel = (ITattModel) newInput;
            fModel.addModelListener(this);
        }
    }

    /**
     * An added file refreshes the whole model, and an updated test refreshes only that test; every
     * other event type is ignored.
     */
    public void modelUpdated(final TattModelEvent e) {
        if (e.getEventType() == TattModelEvent.ITEM_ADDED && e.getItem() instanceof ITattFile) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if (fViewer.getControl().isDisposed() == false) {
                        fViewer.refresh(fModel);
                    }
                }
            });
        } else if (e.getEventType() == TattModelEvent.ITEM_UPDATED && e.getItem() instanceof ITattTest) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if (fViewer.getControl().isDisposed() == false) {
                        fViewer.refresh(e.getItem());
                    }
                }
            });
        }
    }

    public void testDisabled(TattModelEvent e) {
        handleTestUpdated(e);
    }

    public void testEnabled(TattModelEvent e) {
        handleTestUpdated(e);
    }

    /**
     * Subclasses may override this to supply a different set of files for a test.
     */
    protected ITattFile[] getFiles(ITattTest test) {
        return test.getModelFiles();
    }

    /**
     * Refreshes run in a fixed order of model, then the test's files, then the test, each
     * controlled by its hook.
     */
    protected void refreshItems(final ITattTest test) {
        if (isModelNeedRefreshing()) {
            // model
            fViewer.refresh(fModel);
        }

        if (isTestFilesNeedRefreshing()) {
            // files under test
            ITattFile[] files = getFiles(test);
            for (ITattFile f : files) {
                fViewer.refresh(f);
            }
        }

        if (isTestNeedRefreshing()) {
            // test
            fViewer.refresh(test);
        }
    }

    protected abstract boolean isModelNeedRefreshing();

    protected abstract boolean isTestFilesNeedRefreshing();

    protected abstract boolean isTestNeedRefreshing();
}
