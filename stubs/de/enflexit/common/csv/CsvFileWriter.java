// Stand-in for the maker's common library (de.enflexit.common): writes rows to a CSV file.
package de.enflexit.common.csv;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes table data into a CSV file.
 */
public class CsvFileWriter {

	private String separator;
	private String lineSeparator;

	/**
	 * Instantiates a new CSV file writer.
	 * @param separator the column separator
	 * @param lineSeparator the line separator
	 */
	public CsvFileWriter(String separator, String lineSeparator) {
		this.separator = separator;
		this.lineSeparator = lineSeparator;
	}

	/**
	 * Writes the rows into the file.
	 * @param csvFile the file
	 * @param rows the rows
	 */
	public void exportData(File csvFile, Vector<Vector<Object>> rows) {
		try (FileWriter writer = new FileWriter(csvFile)) {
			for (Vector<Object> row : rows) {
				StringBuilder line = new StringBuilder();
				for (int i = 0; i < row.size(); i++) {
					line.append(i==0 ? "" : this.separator).append(row.get(i));
				}
				writer.write(line + this.lineSeparator);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
