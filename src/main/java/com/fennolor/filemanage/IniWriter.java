/*
 * Writes the given sections to path as UTF-8 text when constructed: each section becomes a [name]
 * line followed by its key=value lines, in the maps' iteration order. An existing file is
 * overwritten, and try-with-resources closes the writer even when a write fails.
 */
package com.fennolor.filemanage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Writes sections of key=value options to an INI file, in the form IniReader reads. */
public class IniWriter {

    public IniWriter(String path, Map<String, Map<String, String>> sections) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, Map<String, String>> section : sections.entrySet()) {
                out.write("[" + section.getKey() + "]\n");
                for (Map.Entry<String, String> option : section.getValue().entrySet()) {
                    out.write(option.getKey() + "=" + option.getValue() + "\n");
                }
            }
        }
    }
}
