package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.impl.DdsSourceReader;
import com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource;
import com.ibm.etools.iseries.edit.views.IDdsParserListener;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.List;

/**
 * The DDS language model of an LPEX source view: builds the DDS model from the DDS source lines
 * of the view and tells its listeners when the model is rebuilt or an element is selected.
 */
public class DdsModelLpexAdapter implements IDdsLanguageModel
{
    protected LpexView _view = null;
    protected DdsModel _ddsModel = null;
    protected List<IDdsParserListener> _listeners = new ArrayList<IDdsParserListener>();

    public DdsModelLpexAdapter(LpexView view)
    {
	_view = view;
    }

    /**
     * @return the view the model is read from
     */
    public LpexView getLpexView()
    {
	return _view;
    }

    /**
     * @return the model, read from the view's source the first time
     */
    public synchronized DdsModel getDdsModel()
    {
	if (_ddsModel == null)
	    _ddsModel = readModel();
	return _ddsModel;
    }

    public DdsModel getDdsModelSynchronously()
    {
	return getDdsModel();
    }

    /**
     * Read the model again from the view's source, and have the listeners refresh.
     */
    public void refreshModel()
    {
	DdsModel model = readModel();
	synchronized (this)
	{
	    _ddsModel = model;
	}
	IDdsElementWithSource fileLevel = model.getFileLevel();
	for (IDdsParserListener listener : new ArrayList<IDdsParserListener>(_listeners))
	    listener.refresh(fileLevel, false);
    }

    /**
     * The model is read again as a whole for any change.
     */
    public boolean incrementallyUpdateModel(DdsChange change)
    {
	refreshModel();
	return true;
    }

    public synchronized boolean isDdsModelParsed()
    {
	return _ddsModel != null;
    }

    /**
     * The model is read in the calling thread, so no read is ever pending.
     */
    public boolean isDdsModelParsePending()
    {
	return false;
    }

    public void addDdsSelectionListener(IDdsParserListener listener)
    {
	if (!_listeners.contains(listener))
	    _listeners.add(listener);
    }

    /**
     * Tell the listeners that the source lines (1-based, as in the view) are selected: they get
     * the innermost element that contains the lines.
     */
    public void selectLines(int iFirstLine, int iLastLine, Object initiator)
    {
	IDdsElementWithSource element = getDdsModel().getObjectContainingLines(iFirstLine - 1, iLastLine - 1);
	if (element == null)
	    return;
	for (IDdsParserListener listener : new ArrayList<IDdsParserListener>(_listeners))
	{
	    if (listener != initiator)
		listener.selectionChanged(element, false, initiator);
	}
    }

    protected DdsModel readModel()
    {
	List<String> lines = new ArrayList<String>();
	if (_view != null)
	{
	    int iElements = _view.elements();
	    for (int i = 1; i <= iElements; i++)
	    {
		String text = _view.elementText(i);
		lines.add(text == null ? "" : text); //$NON-NLS-1$
	    }
	}
	return new DdsSourceReader().read(lines);
    }
}
