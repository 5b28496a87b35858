// Stand-in for the EGL Java runtime (outside code, not on any registry): CalledProgramPanel, only the members this program calls.
package com.ibm.javart.debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The called-program table: one row a line, "name,partMapping[,bypass]"; lines starting with #
 * are skipped. A missing or unreadable file gives an empty table.
 */
public class CalledProgramPanel {
	private final Map<String, PartPanelEntry> entries = new LinkedHashMap<String, PartPanelEntry>();

	public CalledProgramPanel(String file) {
		if (file == null || file.length() == 0 || !Files.isReadable(Paths.get(file)))
			return;
		try (BufferedReader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) //$NON-NLS-1$
					continue;
				String[] f = line.split(","); //$NON-NLS-1$
				String name = f[0].trim();
				String mapping = f.length > 1 ? f[1].trim() : ""; //$NON-NLS-1$
				boolean bypass = f.length > 2 && Boolean.parseBoolean(f[2].trim());
				entries.put(name.toUpperCase(), new PartPanelEntry(name, mapping, bypass));
			}
		} catch (IOException e) {
			entries.clear();
		}
	}

	/** The row for the called name (ignoring case), or null. */
	public PartPanelEntry findEntry(String name) {
		return entries.get(name.toUpperCase());
	}
}
