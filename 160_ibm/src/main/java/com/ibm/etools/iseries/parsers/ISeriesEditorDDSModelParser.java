package com.ibm.etools.iseries.parsers;

import com.ibm.etools.iseries.edit.language.model.DdsModelLpexAdapter;
import com.ibm.etools.iseries.edit.language.model.IDdsLanguageModel;
import com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter;
import com.ibm.etools.iseries.edit.views.ISeriesEditorDDSContentOutlinePage;
import com.ibm.etools.systems.editor.ISystemTextEditorAdapterContributor;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentListener;
import com.ibm.lpex.core.LpexView;

import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * The editor's parser of DDS source (the parser of the "dds" member types): it answers the
 * editor's adapters of the source, the DDS language model of the view, the DDS outline page
 * on that model and the prompt view's adapter. Once the model was read, each change of the source reads it again and tells
 * the model's listeners.
 */
public class ISeriesEditorDDSModelParser extends ISeriesEditorDDSParser implements ISystemTextEditorAdapterContributor
{
	private DdsModelLpexAdapter _modelAdapter;
	private ISeriesEditorDDSPromptAdapter _promptAdapter;

	public ISeriesEditorDDSModelParser(LpexView view)
	{
		super(view);
	}

	public Object getAdapter(LpexTextEditor editor, Class classRequired)
	{
		if (classRequired == IDdsLanguageModel.class)
		{
			if (_modelAdapter == null)
			{
				_modelAdapter = new DdsModelLpexAdapter(view());
				view().addLpexDocumentListener(new LpexDocumentListener() {
					public void documentChanged(LpexView view, int startLine, int startColumn, int endLine, int endColumn)
					{
						if (_modelAdapter.isDdsModelParsed())
							_modelAdapter.refreshModel();
					}
				});
			}
			return _modelAdapter;
		}
		if (classRequired == IContentOutlinePage.class)
			return new ISeriesEditorDDSContentOutlinePage(editor);
		if (classRequired == IISeriesEditorPromptAdapter.class)
		{
			if (_promptAdapter == null)
				_promptAdapter = new ISeriesEditorDDSPromptAdapter(editor, view());
			return _promptAdapter;
		}
		return null;
	}
}
