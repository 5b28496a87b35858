// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): record-level
// access to a member by its IFS path. No IBM i system is reachable from here: opening the file is kept on this side
// (open type, record format) so a holder can tell whether it has the member open; records are read from the system kept in a folder (readNext).
package com.ibm.as400.access;

public class SequentialFile {

	public static final int READ_ONLY = 0;
	public static final int READ_WRITE = 1;
	public static final int WRITE_ONLY = 2;

	public static final int COMMIT_LOCK_LEVEL_NONE = 3;

	private final AS400 system;
	private final String path;
	private RecordFormat recordFormat;
	private int openType = -1;

	public SequentialFile(AS400 system, String path) {
		this.system = system;
		this.path = path;
	}

	public AS400 getSystem() { return system; }

	public String getPath() { return path; }

	public void setRecordFormat(RecordFormat recordFormat) { this.recordFormat = recordFormat; }

	public RecordFormat getRecordFormat() { return recordFormat; }

	public void open(int openType, int blockingFactor, int commitLockLevel) {
		this.openType = openType;
	}

	public void close() { openType = -1; }

	public boolean isOpen() { return openType >= 0; }

	public boolean isReadOnly() { return openType == READ_ONLY; }

	public boolean isReadWrite() { return openType == READ_WRITE; }

	public boolean isWriteOnly() { return openType == WRITE_ONLY; }

	/** The records of the member, read from the folder-kept system at the first readNext. */
	private java.util.List<byte[]> records;
	private int nextRecord;

	/** Sets the record format the system gives the file (a source file: its one format, named as the file). */
	public void setRecordFormat() {
		String[] parts = qsysPathParts();
		this.recordFormat = new RecordFormat(parts == null ? "" : parts[1]); //$NON-NLS-1$
	}

	/**
	 * Reads the next record of the open member. The member comes from the system kept in the folder of the host
	 * under the host root (system property com.ibm.etools.iseries.host.root, else ~/.ibmi-hosts): each line of
	 * its source is a record of the file's record length, the sequence number (6 digits, 2 decimals), the date
	 * (YYMMDD) and the line's text padded with blanks, in the file's CCSID. A member that keeps no sequence
	 * numbers and dates (see QSYSHostFactory.readMember) numbers its lines 1.00, 2.00, ... with date 0.
	 * @return the record, or null after the last one
	 */
	public Record readNext() throws java.io.IOException {
		if (openType < 0) throw new java.io.IOException("File not open: " + path); //$NON-NLS-1$
		if (records == null) records = readRecords();
		return nextRecord < records.size() ? new Record(recordFormat, records.get(nextRecord++)) : null;
	}

	/** LIBRARY, FILE and MEMBER of a path /QSYS.LIB/LIBRARY.LIB/FILE.FILE/MEMBER.MBR, or null. */
	private String[] qsysPathParts() {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)/QSYS\\.LIB/([^/]+)\\.LIB/([^/]+)\\.FILE/([^/]+)\\.MBR").matcher(path); //$NON-NLS-1$
		return m.matches() ? new String[] { m.group(1), m.group(2), m.group(3) } : null;
	}

	private java.util.List<byte[]> readRecords() throws java.io.IOException {
		String[] parts = qsysPathParts();
		if (parts == null) throw new java.io.IOException("Not a member path: " + path); //$NON-NLS-1$
		String base = System.getProperty("com.ibm.etools.iseries.host.root"); //$NON-NLS-1$
		java.io.File root = base != null ? new java.io.File(base) : new java.io.File(System.getProperty("user.home"), ".ibmi-hosts"); //$NON-NLS-1$ //$NON-NLS-2$
		com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory host =
				new com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory(new java.io.File(root, system.getSystemName()));
		Object file = host.getObject(parts[0], parts[1], "FILE"); //$NON-NLS-1$
		com.ibm.etools.iseries.services.qsys.api.IQSYSMember member = host.getMember(parts[0], parts[1], parts[2]);
		if (!(file instanceof com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile) || member == null)
			throw new java.io.IOException("Member not found: " + path); //$NON-NLS-1$
		com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat format;
		byte[] source;
		try {
			format = ((com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile) file).getRecordFormat(null);
			source = java.nio.file.Files.readAllBytes(((com.ibm.etools.iseries.services.qsys.objects.QSYSHostMember) member).getLocalFile().toPath());
		} catch (Exception e) {
			throw new java.io.IOException(e.getMessage(), e);
		}
		String encoding = com.ibm.etools.iseries.util.ISeriesCodepageConverter.getEncoding(format.getCCSID());
		if (encoding == null) encoding = "Cp037"; //$NON-NLS-1$
		String text = new String(source, java.nio.charset.StandardCharsets.UTF_8);
		java.util.List<byte[]> result = new java.util.ArrayList<byte[]>();
		if (text.isEmpty()) return result;
		boolean kept = com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory.isRecordForm(text);
		String[] lines = text.split("\\r?\\n", -1); //$NON-NLS-1$
		int count = text.endsWith("\n") ? lines.length - 1 : lines.length; //$NON-NLS-1$
		int dataLength = Math.max(0, format.getLength() - 12);
		for (int i = 0; i < count; i++) {
			StringBuilder record = new StringBuilder(kept ? lines[i].substring(0, 12) : String.format("%04d00000000", i + 1)); //$NON-NLS-1$
			String line = kept ? lines[i].substring(12) : lines[i];
			if (line.length() > dataLength) line = line.substring(0, dataLength);
			record.append(line);
			while (record.length() < dataLength + 12) record.append(' ');
			result.add(record.toString().getBytes(encoding));
		}
		return result;
	}
}
