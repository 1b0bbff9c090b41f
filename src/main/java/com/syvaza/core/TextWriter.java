package com.syvaza.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Base of the writers that put records out as text, to a file (UTF-8, opened by open()) or to a
 * given Writer. Subclasses write each record in writeRecord.
 */
public abstract class TextWriter {

	private File file;
	private Writer writer;
	private boolean fieldNamesInFirstRow;
	private boolean fieldNamesInLastRow;

	public TextWriter(File file) {
		this.file = file;
	}

	public TextWriter(Writer writer) {
		this.writer = writer;
	}

	/** Whether the field names go in a row before the records; this base writes no such row. */
	public void setFieldNamesInFirstRow(boolean fieldNamesInFirstRow) {
		this.fieldNamesInFirstRow = fieldNamesInFirstRow;
	}

	/** Whether the field names go in a row after the records; this base writes no such row. */
	public void setFieldNamesInLastRow(boolean fieldNamesInLastRow) {
		this.fieldNamesInLastRow = fieldNamesInLastRow;
	}

	public Writer getWriter() {
		return writer;
	}

	public RuntimeException exception(IOException e) {
		// Keeps the IOException as the cause, so its stack trace is not lost.
		return new RuntimeException(e.getMessage(), e);
	}

	public void open() {
		// Does nothing when a Writer was given to the constructor. With a File, FileOutputStream
		// replaces any file already there.
		if (writer == null) {
			try {
				writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw exception(e);
			}
		}
	}

	public void write(Record record) {
		try {
			writeRecord(record);
		} catch (RuntimeException e) {
			// Rethrown as is, so a RuntimeException from writeRecord is not wrapped twice.
			throw e;
		} catch (Throwable e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public void close() {
		try {
			// With the File constructor, open() must have run first, or writer is still null here.
			writer.close();
		} catch (IOException e) {
			throw exception(e);
		}
	}

	protected abstract void writeRecord(Record record) throws Throwable;
}
