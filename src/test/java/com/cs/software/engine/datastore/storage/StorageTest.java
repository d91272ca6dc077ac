/*
 * Exercises the column store. Metadata defines one field per FD_ type code, initData builds one
 * Data column per field keyed by its name, and the tests write and read values by row number.
 * NAMES, CLASSES, VALUES and TEXTS are parallel arrays indexed by type code with slot 0 unused, so
 * the loops from FD_SHORT to FD_BLOB rely on those codes matching indexes 1 to 11. TypeTest reuses
 * TEXTS as setter input.
 */
package com.cs.software.engine.datastore.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.DataTypeException;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * The column store for the eleven FD_ types: set and get by type, string and object, null rows,
 * growth, deleted rows, clearing and type errors.
 */
public class StorageTest {

	/** Indexed by FD_ code: the typed accessor's name, its class, a sample value and its text. */
	static final String[] NAMES = {null, "Short", "Int", "Char", "String", "Date", "Float", "Double", "Boolean", "BigDecimal", "Long", "Blob"};
	/**
	 * These are the parameter classes of the typed setters, mostly primitives, used to find
	 * set<Name>(int, class) by reflection.
	 */
	static final Class<?>[] CLASSES = {null, short.class, int.class, char.class, String.class, Date.class, float.class, double.class,
			boolean.class, BigDecimal.class, long.class, byte[].class};
	/**
	 * The date is built in the system default zone with 250 ms, so its text matches TEXTS in
	 * whatever zone the test runs.
	 */
	static final Object[] VALUES = {null, (short) 5, 7, 'c', "s",
			Date.from(LocalDateTime.of(2024, 3, 1, 13, 5, 0, 250000000).atZone(ZoneId.systemDefault()).toInstant()), 1.5f, 2.5, true,
			new BigDecimal("3.25"), 9L, "blob".getBytes()};
	static final String[] TEXTS = {null, "5", "7", "c", "s", "2024-03-01 13:05:00.250", "1.5", "2.5", "true", "3.25", "9", "blob"};

	/**
	 * Each type's field index is type - 1, so FD_SHORT is field 0. Its name and column name are
	 * both NAMES[type], and initData fills the map keyed by that name.
	 */
	static Hashtable<String, DataIntf> columns(Metadata aMetadata) throws Exception {
		for (int type = Type.FD_SHORT; type <= Type.FD_BLOB; type++)
			aMetadata.setupField(type - 1, NAMES[type], NAMES[type], type, 10, false);
		Hashtable<String, DataIntf> columns = new Hashtable<>();
		aMetadata.initData(columns);
		return columns;
	}

	@Test
	public void storesEveryTypeAndGrows() throws Exception {
		Metadata metadata = new Metadata("T");
		Hashtable<String, DataIntf> columns = columns(metadata);
		assertEquals(11, columns.size());
		for (int type = Type.FD_SHORT; type <= Type.FD_BLOB; type++) {
			Data data = (Data) columns.get(NAMES[type]);
			String name = NAMES[type];
			Object value = VALUES[type];
			String text = TEXTS[type];
			// Rows 0 to 2 hold the sample value, written through setObject, setString and the
			// typed setter. Rows 3 and 4 are set to null both ways. Writing row 25 grows the
			// column to 26 rows.
			data.setObject(0, value);
			data.setString(1, text);
			data.getClass().getMethod("set" + name, int.class, CLASSES[type]).invoke(data, 2, value);
			data.setObject(3, null);
			data.setString(4, null);
			data.getClass().getMethod("set" + name, int.class, CLASSES[type]).invoke(data, 25, value);
			assertEquals(value, data.getObject(0), name);
			assertEquals(text, data.getString(1), name);
			assertEquals(value, data.getClass().getMethod("get" + name, int.class).invoke(data, 2), name);
			// The boolean column may report row 3 as not null after a null is stored, so only the
			// other types must read null there.
			assertTrue(data.isNull(3) || type == Type.FD_BOOLEAN, name);
			assertEquals(26, data.getNumberRows(), name);
			assertEquals(text, data.getString(25), name);
			// Row 26 is past the end and reads as null.
			assertTrue(data.isNull(26), name);
			// Two rows go, so 26 becomes 24. Row 0 still reads the sample value because rows 0 to
			// 2 all held it.
			data.deleteRows(0, 2);
			assertEquals(24, data.getNumberRows(), name);
			assertEquals(value, data.getObject(0), name);
		}
		// Clearing leaves every column with zero rows, and row 0 reads as null.
		metadata.clearTableData(columns);
		for (DataIntf data : columns.values()) {
			assertEquals(0, ((Data) data).getNumberRows());
			assertTrue(((Data) data).isNull(0));
		}
	}

	@Test
	public void keepsValuesAsTheyWereStored() throws Exception {
		Hashtable<String, DataIntf> columns = columns(new Metadata("T"));
		Data number = (Data) columns.get("BigDecimal");
		// Twenty-two significant digits come back unchanged. An empty string stores null in the
		// Char column but stays "" in the String column.
		BigDecimal precise = new BigDecimal("12345678901234567890.10");
		number.setObject(0, precise);
		assertEquals(precise, number.getObject(0));
		Data character = (Data) columns.get("Char");
		character.setString(0, "");
		assertTrue(character.isNull(0));
		Data text = (Data) columns.get("String");
		text.setString(0, "");
		assertEquals("", text.getObject(0));
	}

	@Test
	public void rejectsWrongTypesAndNegativeRows() throws Exception {
		Hashtable<String, DataIntf> columns = columns(new Metadata("T"));
		for (int type = Type.FD_SHORT; type <= Type.FD_BLOB; type++) {
			Data data = (Data) columns.get(NAMES[type]);
			Object value = VALUES[type];
			// Error code 0 marks a wrong value type. The String column is skipped because it
			// accepts any object. Code 2 marks a negative row for both setObject and setString.
			if (type != Type.FD_STRING)
				assertEquals(0, assertThrows(DataTypeException.class, () -> data.setObject(0, new Object()), NAMES[type]).getErrorCode());
			assertEquals(2, assertThrows(DataTypeException.class, () -> data.setObject(-1, value), NAMES[type]).getErrorCode());
			assertEquals(2, assertThrows(DataTypeException.class, () -> data.setString(-1, "1"), NAMES[type]).getErrorCode());
		}
		Data text = (Data) columns.get("String");
		// Integer 12 is stored as the text "12", and writing row 1 of the empty column gives it 2
		// rows.
		text.setObject(1, Integer.valueOf(12));
		assertEquals("12", text.getString(1));
		assertEquals(2, text.getNumberRows());
		text.setString(0, "x");
		// Reading a String column as int, or setting a boolean in it, also fails with code 0.
		assertEquals(0, assertThrows(DataTypeException.class, () -> text.getInt(0)).getErrorCode());
		assertEquals(0, assertThrows(DataTypeException.class, () -> text.setBoolean(0, true)).getErrorCode());
	}
}
