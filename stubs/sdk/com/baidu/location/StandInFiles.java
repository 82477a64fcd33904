// Stand-in helper (no counterpart in the Baidu SDK): finds the data files of the SDK stand-ins.
// A file is looked up in <ixlenix.stubs>/sdk (system property, the tests pass the repository's
// stubs folder), then in stubs/sdk under the working directory.
package com.baidu.location;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class StandInFiles {

	/** The data file with this name, or null when neither place has it. */
	public static File find(String name) {
		String stubs = System.getProperty("ixlenix.stubs");
		if (stubs != null) {
			File file = new File(new File(stubs, "sdk"), name);
			if (file.isFile()) {
				return file;
			}
		}
		File file = new File("stubs" + File.separator + "sdk", name);
		return file.isFile() ? file : null;
	}

	/** Reads a UTF-8 properties file; an absent or unreadable file gives no properties. */
	public static Properties properties(String name) {
		Properties properties = new Properties();
		File file = find(name);
		if (file == null) {
			return properties;
		}
		Reader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			properties.load(reader);
		} catch (IOException e) {
			properties.clear();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignore) {
				}
			}
		}
		return properties;
	}
}
