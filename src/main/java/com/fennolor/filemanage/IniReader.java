package com.fennolor.filemanage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Loads the whole INI file into sections kept in file order.
 */
public class IniReader {

	/** Markers that start a comment at the end of an option line. */
	private String[] notes = { ";", "#", "//" };

	/** Map of section names and their options. */
	protected Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

	/** Pointer to the current section's option map. */
	private transient Map<String, String> current;

	/** The last section name. */
	private transient String currentSection;

	public IniReader(String filePath) throws IOException {
		BufferedReader reader = null;
		try {
			File file = new File(filePath);
			// A missing path or a directory is not an error: the reader stays empty.
			if (file.exists() && file.isFile()) {
				reader = new BufferedReader(new FileReader(file));
				read(reader);
				reader.close();
			}

		} finally {
			if (reader != null)
				reader.close();
		}
	}

	protected void read(BufferedReader reader) throws IOException {
		String line;
		while ((line = reader.readLine()) != null) {
			parseLine(line);
		}
	}

	/**
	 * Parse a single line from the ini file
	 * 
	 * @param line
	 */
	protected void parseLine(String line) {
		/* We need to process each line to strip away comments */
		line = line.trim();

		// A bracketed line starts a new section. A repeated section name replaces the earlier
		// section's options.
		if (line.matches("\\[.*\\]")) {
			currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
			current = new LinkedHashMap<String, String>();
			sections.put(currentSection.trim(), current);
		} else if (line.matches(".*=.*") && !line.startsWith("#")) {
			if (current != null) {
				/* Strip comments */
				for (String note : notes) {
					int index = line.indexOf(note);
					if (index != -1) {
						line = line.substring(0, index);
					}
				}
				if (line.length() > 0 && line.indexOf("=") != -1) {
					// A limit of 2 keeps any further "=" inside the value. A repeated key keeps
					// the last value.
					String[] kv = line.split("=", 2);
					current.put(kv[0].trim(), kv[1].trim());
				}
			}
		}
	}

	public String getValue(String section, String key) {
		String val = null;
		Map<String, String> values = sections.get(section);
		if (values == null)
			return null;
		val = values.get(key);

		return val;
	}

	public Set<String> sectionKeys() {
		return sections.keySet();
	}

	public Map<String, String> getValues(String section) {
		return sections.get(section);
	}

	public boolean containsKey(String section, String key) {
		Map<String, String> values = sections.get(section);
		return values == null ? false : values.get(key) != null;
	}

	/**
	 * Returns the live map, so changes made by callers affect this reader.
	 */
	public Map<String, Map<String, String>> getSections() {
		return sections;
	}

}
