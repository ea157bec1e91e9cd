package fr.calvedex.eclipse.resin.util;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A text with ${name} placeholders, filled from a map by print.
 */
public class SimpleTemplate {
	// Literal text at even indexes, placeholder names at odd ones.
	private List parts = new ArrayList();

	public void parse(Reader reader) throws IOException {
		StringBuffer text = new StringBuffer();
		for (int c = reader.read(); c != -1; c = reader.read())
			text.append((char) c);
		int start = 0;
		int open;
		int close;
		// A "${" with no later "}" ends the scan, and the rest stays literal text. "a${x}b" gives
		// "a", "x", "b".
		while ((open = text.indexOf("${", start)) != -1 && (close = text.indexOf("}", open)) != -1) {
			parts.add(text.substring(start, open));
			parts.add(text.substring(open + 2, close));
			start = close + 1;
		}
		// Always added, so the list has an odd size and ends with text, possibly "".
		parts.add(text.substring(start));
	}

	public String print(Map values) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < parts.size(); i++)
			result.append(i % 2 == 0 ? parts.get(i) : values.get(parts.get(i)));
		return result.toString();
	}
}
