package com.ibm.etools.iseries.dds.tui.screens;

import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.FileLevel;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterFactory;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.tui.models.ITuiElement;

/**
 * The screens of a display file; one of them is the screen being designed.
 */
public class ScreenManager extends AssemblyManager
{
	protected int _iActiveIndex = 0;

	protected Assembly createAssembly()
	{
		return new Screen(this);
	}

	/**
	 * @return the adapter that stands for a display file record on a screen
	 */
	protected DesignerAdapterRecord createRecordAdapter(Record record)
	{
		if (!(record instanceof DspfRecord))
			return super.createRecordAdapter(record);
		SdAdapterFactory factory = new SdAdapterFactory();
		SdAdapterRecord adapter = (SdAdapterRecord)factory.adapt(record);
		// the record holds the adapters of its fields
		for (Field field : record.getFields()) {
			Object child = factory.adapt(field);
			if (child instanceof ITuiElement)
				adapter.addChild((ITuiElement)child);
		}
		return adapter;
	}

	/**
	 * @return the screen being designed; null before the record sequences are set
	 */
	public Screen getActiveScreen()
	{
		if (_iActiveIndex >= _listAssemblies.size()) {
			return null;
		}
		return (Screen)_listAssemblies.get(_iActiveIndex);
	}

	public void setActiveScreenIndex(int iIndex)
	{
		_iActiveIndex = iIndex;
	}

	/**
	 * @return the file level of the display file; null before the record sequences are set
	 */
	public FileLevel getFileLevel()
	{
		if (_recordSequences == null || _recordSequences.getDdsModel() == null) {
			return null;
		}
		return _recordSequences.getDdsModel().getFileLevel();
	}

	/**
	 * Show a screen on a display of the given size, and save the record sequences.
	 */
	public void setScreenDevice(Screen screen, Device device)
	{
		screen.setCurrentDevice(device);
		if (_recordSequences != null) {
			_recordSequences.save();
		}
	}
}
