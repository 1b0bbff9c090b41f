/*
 * Streams records as one JSON array of objects through a Jackson generator layered on the
 * TextWriter's writer. open must run before any writeRecord, because it creates the generator and
 * writes the opening bracket; close writes the closing bracket and closes the generator before the
 * base close. Both constructors turn off field-name rows, so only record objects appear in the
 * output.
 */
package com.talvibex.utils;

import com.syvaza.core.Field;
import com.syvaza.core.FieldType;
import com.syvaza.core.Record;
import com.syvaza.core.TextWriter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;

/**
 * Writes records to json file.
 */
public class NewJsonWriter extends TextWriter{

	static Logger logger = Logger.getLogger(NewJsonWriter.class);

	private JsonGenerator jGenerator;

	/**
	 * One fixed layout per temporal field type; DATETIME and TIME keep milliseconds to three
	 * digits.
	 */
	private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

	public NewJsonWriter(File file)
	{
		super(file);
		setFieldNamesInFirstRow(false);
		setFieldNamesInLastRow(false);
	}

	public NewJsonWriter(Writer writer)
	{
		super(writer);
		setFieldNamesInFirstRow(false);
		setFieldNamesInLastRow(false);
	}

	@Override
	public void open()
	{
		super.open();

		JsonFactory jsonFactory = new JsonFactory();
		try {
			jGenerator = jsonFactory.createJsonGenerator(getWriter());
			jGenerator.writeStartArray();
		} catch (IOException e) {
			throw exception(e);
		}
	}

	@Override
	public void close()
	{
		try {
			// The array is ended before the generator is closed so the output forms a complete
			// JSON document.
			jGenerator.writeEndArray();
			jGenerator.close();
		} catch (IOException e) {
			throw exception(e);
		}

		super.close();
	}

	@Override
	protected void writeRecord(Record record) throws Throwable
	{
		jGenerator.writeStartObject();

		try {
			for (int i = 0; i < record.getFieldCount(); i++){
				Field field = record.getField(i);
				logger.debug("" + field.getName()  +" getType: "+ field.getType());
				if (field.isNull()) {
					jGenerator.writeNullField(field.getName());
				} else {

					// Byte arrays are decoded as UTF-8 text; this check comes before the type
					// checks, so it applies whatever the field type.
					if (field.getValue() instanceof byte[]) {
						jGenerator.writeObjectField(
								field.getName(), new String(field.getValueAsBytes(), "UTF-8"));
					} else if (field.getType() == FieldType.UNDEFINED) {
						jGenerator.writeObjectField(
								field.getName(), field.getValueAsString());
					} else if (field.getType() == FieldType.DATETIME) {
						jGenerator.writeObjectField(field.getName(), dateTimeFormat.format(field.getValueAsDatetime()));
					} else if (field.getType() == FieldType.DATE) {
						jGenerator.writeObjectField(field.getName(), dateFormat.format(field.getValueAsDate()));
					} else if (field.getType() == FieldType.TIME) {
						jGenerator.writeObjectField(field.getName(), timeFormat.format(field.getValueAsTime()));
					} else {
						// Remaining types are handed to writeObjectField as raw objects, leaving
						// Jackson to choose their JSON form.
						jGenerator.writeObjectField(field.getName(), field.getValue());
					}
				}
			}
		}catch (Exception e){
			logger.error("",e);
			// The error is logged and rethrown; the finally block still closes the object so the
			// array stays balanced.
			throw e;
		} finally {
			jGenerator.writeEndObject();
		}
	}

}
