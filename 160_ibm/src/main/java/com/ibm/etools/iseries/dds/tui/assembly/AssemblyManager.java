package com.ibm.etools.iseries.dds.tui.assembly;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.FileLevel;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequences;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesRecordWrite;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesSequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The assemblies of a DDS source: the first holds all records of the file, each further one the
 * records written by one sequence of the record sequences.
 */
public class AssemblyManager
{
	protected List<Assembly> _listAssemblies = new ArrayList<Assembly>();
	protected RecordSequences _recordSequences = null;
	protected int _iActiveAssemblyIndex = 0;
	protected List<IAssemblyManagerAssemblyListener> _listAssemblyListeners = new ArrayList<IAssemblyManagerAssemblyListener>();
	protected List<IAssemblyManagerPropertyListener> _listPropertyListeners = new ArrayList<IAssemblyManagerPropertyListener>();

	public AssemblyManager()
	{
		super();
	}

	/**
	 * Build the assemblies of the DDS model of the record sequences: the one of all records, then
	 * one per sequence holding the records its record writes name that the file has.
	 */
	public void setRecordSequences(RecordSequences recordSequences)
	{
		_recordSequences = recordSequences;
		_listAssemblies.clear();

		FileLevel fileLevel = recordSequences.getDdsModel().getFileLevel();

		Assembly assemblyAll = createAssembly();
		assemblyAll.setSequence(new RecordSequencesSequence());
		for (Iterator<Record> ii = fileLevel.getRecords().iterator(); ii.hasNext();) {
			assemblyAll.addChild(createRecordAdapter(ii.next()));
		}
		_listAssemblies.add(assemblyAll);

		for (Iterator<RecordSequencesSequence> ii = recordSequences.getRecordSequencesModel().getSequenceList().iterator(); ii.hasNext();) {
			RecordSequencesSequence sequence = ii.next();
			Assembly assembly = createAssembly();
			assembly.setSequence(sequence);
			for (Iterator<RecordSequencesRecordWrite> jj = sequence.getRecordWrites().iterator(); jj.hasNext();) {
				String strName = jj.next().getRecordFormatName();
				Record record = strName == null ? null : fileLevel.findRecord(strName);
				if (record != null) {
					assembly.addChild(createRecordAdapter(record));
				}
			}
			_listAssemblies.add(assembly);
		}
	}

	/**
	 * @return a new empty assembly of this manager
	 */
	protected Assembly createAssembly()
	{
		return new Assembly(this);
	}

	/**
	 * @return the adapter that stands for a record in an assembly
	 */
	protected DesignerAdapterRecord createRecordAdapter(Record record)
	{
		return new DesignerAdapterRecord(record);
	}

	/**
	 * @return the records of the record adapters of an assembly, in the assembly's order
	 */
	public List<Record> getRecords(Assembly assembly)
	{
		List<Record> listRecords = new ArrayList<Record>();
		for (Object child : assembly.getChildren()) {
			if (child instanceof DesignerAdapterRecord) {
				listRecords.add((Record)((DesignerAdapterRecord)child).getModel());
			}
		}
		return listRecords;
	}

	public Assembly[] getAssemblies()
	{
		return _listAssemblies.toArray(new Assembly[_listAssemblies.size()]);
	}

	public Assembly getAssembly(int iIndex)
	{
		return _listAssemblies.get(iIndex);
	}

	/**
	 * @return the assembly of all records of the file; null before the record sequences are set
	 */
	public Assembly getAssemblyAllRecords()
	{
		return _listAssemblies.isEmpty() ? null : _listAssemblies.get(0);
	}

	public RecordSequences getRecordSequences()
	{
		return _recordSequences;
	}

	/**
	 * @return true for an assembly of a sequence, false for the one of all records
	 */
	public boolean isUserAssembly(Assembly assembly)
	{
		return _listAssemblies.indexOf(assembly) > 0;
	}

	/**
	 * @return the primary display size of a display file, else the printer
	 */
	public Device getCurrentDevice()
	{
		if (_recordSequences != null) {
			DdsModel model = _recordSequences.getDdsModel();
			if (model != null && model.getFileLevel() instanceof DspfFileLevel) {
				return ((DspfFileLevel)model.getFileLevel()).getPrimaryDsz();
			}
		}
		return Device.PRT_LITERAL;
	}

	/**
	 * Add a listener told of property changes of the assemblies; a listener is added once.
	 */
	public void addAssemblyManagerPropertyListener(IAssemblyManagerPropertyListener listener)
	{
		if (!_listPropertyListeners.contains(listener)) {
			_listPropertyListeners.add(listener);
		}
	}

	public void removeAssemblyManagerPropertyListener(IAssemblyManagerPropertyListener listener)
	{
		_listPropertyListeners.remove(listener);
	}

	/**
	 * Tell the property listeners of a property change.
	 */
	public void fireAssemblyPropertyChanged(AssemblyPropertyChangeEvent event)
	{
		IAssemblyManagerPropertyListener[] listeners = _listPropertyListeners.toArray(new IAssemblyManagerPropertyListener[_listPropertyListeners.size()]);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].assemblyPropertyChanged(event);
		}
	}

	/**
	 * A page of the assembly controls changed a property value: tell the property listeners.
	 */
	public void propertyValueChangedFromAssemblyPage()
	{
		fireAssemblyPropertyChanged(new AssemblyPropertyChangeEvent());
	}

	/**
	 * Add a listener told when the assembly being designed changes; a listener is added once.
	 */
	public void addAssemblyManagerAssemblyListener(IAssemblyManagerAssemblyListener listener)
	{
		if (!_listAssemblyListeners.contains(listener)) {
			_listAssemblyListeners.add(listener);
		}
	}

	public void removeAssemblyManagerAssemblyListener(IAssemblyManagerAssemblyListener listener)
	{
		_listAssemblyListeners.remove(listener);
	}

	/**
	 * @return the assembly being designed; null before the record sequences are set
	 */
	public Assembly getActiveAssembly()
	{
		if (_iActiveAssemblyIndex < 0 || _iActiveAssemblyIndex >= _listAssemblies.size()) {
			return null;
		}
		return _listAssemblies.get(_iActiveAssemblyIndex);
	}

	public int getActiveAssemblyIndex()
	{
		return _iActiveAssemblyIndex;
	}

	/**
	 * Design the assembly at the index, and tell the assembly listeners, with the record of it to
	 * select.
	 */
	public void setActiveAssemblyIndex(int iIndex, DesignerAdapterRecord recordAdapter)
	{
		_iActiveAssemblyIndex = iIndex;
		Assembly assembly = getActiveAssembly();
		IAssemblyManagerAssemblyListener[] listeners = _listAssemblyListeners.toArray(new IAssemblyManagerAssemblyListener[_listAssemblyListeners.size()]);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].activeAssemblyChanged(assembly, recordAdapter);
		}
	}
}
