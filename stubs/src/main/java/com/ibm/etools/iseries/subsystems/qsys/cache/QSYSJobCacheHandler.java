// Stand-in for the IBM i subsystems' job cache (outside code, not on any registry): what a host's job subsystem learnt
// from the system (its server job, environment variables, system values, sort sequence tables, edit descriptions and
// masks, encoding schemes), kept in memory per host so that it can be answered offline.
package com.ibm.etools.iseries.subsystems.qsys.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;

import com.ibm.etools.iseries.comm.interfaces.IISeriesEditDescriptionsInfo;
import com.ibm.etools.iseries.comm.interfaces.IISeriesEditMask;
import com.ibm.etools.iseries.comm.interfaces.IISeriesSortSequenceTable;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJobFactory;

public class QSYSJobCacheHandler {

	private static final Map<IHost, QSYSJobCacheHandler> HANDLERS = new WeakHashMap<IHost, QSYSJobCacheHandler>();

	private IQSYSJob serverJob;
	private final Map<String, String> environment = new HashMap<String, String>();
	private final Map<String, String> systemProperties = new HashMap<String, String>();
	private final Map<String, IISeriesSortSequenceTable> sortSequenceTables = new HashMap<String, IISeriesSortSequenceTable>();
	private IISeriesEditDescriptionsInfo editDescriptions;
	private final Map<String, IISeriesEditMask> editMasks = new HashMap<String, IISeriesEditMask>();
	private final Map<Integer, Integer> encodingSchemes = new HashMap<Integer, Integer>();

	/** @return the cache of the subsystem's host */
	public static synchronized QSYSJobCacheHandler getInstance(ISubSystem subsystem) {
		IHost host = subsystem.getHost();
		QSYSJobCacheHandler h = HANDLERS.get(host);
		if (h == null) HANDLERS.put(host, h = new QSYSJobCacheHandler());
		return h;
	}

	/** @return the server job saved, or null; the factory's kind of job is what was saved */
	public synchronized IQSYSJob loadServerJob(IQSYSJobFactory factory) { return serverJob; }

	public synchronized void saveServerJob(IQSYSJob job) { serverJob = job; }

	public synchronized String loadEnvironmentVariable(String name) { return environment.get(name); }

	public synchronized void saveEnvironmentVariable(String name, String value) { environment.put(name, value); }

	public synchronized String loadSystemProperty(String name) { return systemProperties.get(name); }

	public synchronized void saveSystemProperty(String name, String value) { systemProperties.put(name, value); }

	private static String tableKey(String langID, int ccsid) { return langID + "/" + ccsid; } //$NON-NLS-1$

	public synchronized IISeriesSortSequenceTable loadSortSequenceTable(ISubSystem subsystem, String table, String library, String langID, int ccsid) {
		return sortSequenceTables.get(tableKey(langID, ccsid));
	}

	public synchronized void saveSortSequenceTable(IISeriesSortSequenceTable table, String langID, int ccsid) {
		sortSequenceTables.put(tableKey(langID, ccsid), table);
	}

	public synchronized IISeriesEditDescriptionsInfo loadEditDescriptions() { return editDescriptions; }

	public synchronized void saveEditDescriptions(IISeriesEditDescriptionsInfo info) { editDescriptions = info; }

	private static String maskKey(char editcode, char fillchar, int precision, int decimals) {
		return "" + editcode + fillchar + '/' + precision + '/' + decimals; //$NON-NLS-1$
	}

	public synchronized IISeriesEditMask loadEditMask(char editcode, char fillchar, int precision, int decimals) {
		return editMasks.get(maskKey(editcode, fillchar, precision, decimals));
	}

	public synchronized void saveEditMask(char editcode, char fillchar, int precision, int decimals, IISeriesEditMask mask) {
		editMasks.put(maskKey(editcode, fillchar, precision, decimals), mask);
	}

	public synchronized Integer loadEncodingScheme(int ccsid) { return encodingSchemes.get(ccsid); }

	public synchronized void saveEncodingScheme(int ccsid, int scheme) { encodingSchemes.put(ccsid, scheme); }
}
