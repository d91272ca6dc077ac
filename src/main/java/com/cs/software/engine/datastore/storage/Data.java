package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Abstract class which provides methods for storing data so it can speedily be read
 * and written to a tabled data container.
 *
 *
 */

public abstract class Data implements DataIntf {
  /**
   * Returned by getDefError(). Each subclass shown declares its own copy of this constant with the
   * same value.
   */
  private static final int DEF_ERROR_CODE = -2838;


  protected TypeIntf type = null; /* Definition of the type found in this column */

  /**
   * Number of rows counted as holding data; rows at or past this index read as null in the
   * subclasses. It never exceeds numAllocated, because every setter grows the array past the row
   * before counting it.
   */
  protected int numRows; /* Number of rows of data */
  /**
   * Length of the subclass's backing array; it stays zero until the first grow().
   */
  protected int numAllocated; /* Number of rows of data allocated */



  /**
   * The column starts empty with no backing array, and the first write allocates one through
   * grow(). aType is kept as given and is dereferenced by getFieldType(), getClassName() and the
   * subclasses.
   */
  public Data(final TypeIntf aType) {
    super();

    this.type = aType;
    this.numRows = 0;
    this.numAllocated = 0;
  } /* constructor */


  /**
   * Update the row count vs. allocated data block
   *
   * @param aRow row that we just set the data for.
   */
  public void setRowCount(int aRow) {
    // Writing at the current end adds one row, writing past it makes aRow the last row, and writing
    // inside it leaves the count alone. With 3 rows, aRow 3 gives 4, aRow 7 gives 8 and aRow 1
    // leaves 3.
    if (aRow > this.numRows) {
      this.numRows = aRow + 1;
    } /* if */
    else {
      if (aRow == this.numRows) {
        this.numRows = aRow + 1;
      } /* if */
    } /* else */
  } /* setRowCount */


  /**
   * Get the data type
   *
   * @return integer value of the data type.
   */
  public int getFieldType() {
    return this.type.getFieldType();
  } /* getFieldType */


  /**
   * Get the interpreted data type
   *
   * @return String value representing the interpretation class name
   */
  public String getClassName() {
    return this.type.getClassName();
  } /* getClassName */


  /**
   * Get the corresponding type for the data
   *
   * @return
   */
  public TypeIntf getType() {
    return this.type;
  } /* getType */


  /**
   * Create the proper corresponding objects for the given type
   *
   * @param aType
   * @return
   * @throws ClassNotFoundException
   */
  public static DataIntf createDataType(final TypeIntf aType) throws ClassNotFoundException {
    DataIntf dataIntf = null;
    // aType must not be null. Its field type code picks the storage class.
    int fieldType = aType.getFieldType();

    /* field type codes as defined by the type */
    switch (fieldType) {
      case Type.FD_SHORT: dataIntf = new DataShort(aType); break;
      case Type.FD_INT4: dataIntf = new DataInt(aType); break;
      case Type.FD_CHAR: dataIntf = new DataChar(aType); break;
      case Type.FD_STRING: dataIntf = new DataString(aType); break;
      case Type.FD_DATETIME: dataIntf = new DataDate(aType); break;
      case Type.FD_FLOAT: dataIntf = new DataFloat(aType); break;
      case Type.FD_DOUBLE: dataIntf = new DataDouble(aType); break;
      case Type.FD_BOOLEAN: dataIntf = new DataBoolean(aType); break;
      case Type.FD_BIGDECIMAL: dataIntf = new DataBigDecimal(aType); break;
      case Type.FD_LONG: dataIntf = new DataLong(aType); break;
      case Type.FD_BLOB: dataIntf = new DataBlob(aType); break;
      // Any code outside 1 to 11 throws instead of returning null, so the result is never null.
      default: throw new ClassNotFoundException("Unknown Field Type");
    } /* switch */

    return dataIntf;
  } /* createDataType */


  /**
   * Get the allocated / populated number of rows
   *
   * @return Number of allocated rows
   */
  public int getNumberRows() {
    // This is the populated row count, not the allocated size.
    return this.numRows;
  } /* getNumberRows */


  /**
   * Deletes rows of data from the internal data buffers
   *
   * @param aStart Start row from which to delete data from
   * @param aNum Number of rows that we wish to delete
   */
  public void deleteRows(int aStart, int aNum) {
    // A negative start, an aNum of zero or less, or a range past numRows is ignored without an
    // error.
    if ((aStart >= 0) && (aNum > 0) && ((aStart + aNum) <= numRows)) {
      // rcnt counts the rows after the deleted block that must move down. With 10 rows, deleting 3
      // from row 2 gives rcnt 5: rows 5 to 9 shift to 2 to 6, and the count becomes 7.
      int rcnt = numRows - (aStart + aNum);

      if (rcnt > 0) {
        // Source and target overlap, so copy() must handle overlapping ranges. Entries left past
        // the new count are not cleared; they read as null only because they lie beyond numRows.
        copy((aStart + aNum), aStart, rcnt);
      } /* if */
      numRows -= aNum;
    } /* if */
  } /* deleteRows */


  /**
   * Get the boolean value of the given row, or default
   *
   * @param aRow Row of data to access
   * @return Boolean value of the data
   */
  public boolean getBoolean(int aRow) throws DataTypeException {
    // Every typed getter and setter in this class throws DataTypeException(0). A subclass
    // overrides only those for its own storage type, so any other typed call on that column fails
    // with this code.
    throw new DataTypeException(0);
  } /* getBoolean */


  /**
   * Get the char value of the given row, or default
   *
   * @param aRow Row of data to access
   * @return char value of the data
   */
  public char getChar(int aRow) throws DataTypeException {
    throw new DataTypeException(0);
  } /* getChar */


  /**
   * Get the Date value of the given row, or default
   *
   * @param aRow Row of data to access
   * @return Date value of the data
   */
  public Date getDate(int aRow) throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDate */


  /**
   * Get the double value of the given row, or default
   *
   * @param aRow Row of data to access
   * @return double value of the data
   */
  public double getDouble(int aRow) throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDouble */


  /**
   * Get the BigDecimal value of the given row, or default
   *
   * @param aRow Row of data to access
   * @return BigDecimal value of the data
   */
  public BigDecimal getBigDecimal(int aRow) throws DataTypeException {
    throw new DataTypeException(0);
  } /* getBigDecimal */


  /**
   * Get the float value of the given row, or default
   *
   * @param aRow Row of data to access
   * @return float value of the data
   */
  public float getFloat(int aRow) throws DataTypeException {
    throw new DataTypeException(0);
  } /* getFloat */


  /**
   * Get the short value of the given row, or default
   *
   * @param aRow Row of data to access
   * @return short value of the data
   */
  public short getShort(int aRow) throws DataTypeException {
    throw new DataTypeException(0);
  } /* getShort */


  /**
   * Get the long value of the given row, or default
   *
   * @param aRow Row of data to access
   * @return long value of the data
   */
  public long getLong(int aRow) throws DataTypeException {
    throw new DataTypeException(0);
  } /* getLong */


  /**
   * Get the int value of the given row, or default
   *
   * @param aRow Row of data to access
   * @return int value of the data
   */
  public int getInt(int aRow) throws DataTypeException {
    throw new DataTypeException(0);
  } /* getInt */


  /**
   * Set the boolean value of the given row.
   *
   * @param aRow Row of data to access
   * @param aData boolean value of the data
   */
  public void setBoolean(int aRow, boolean aData) throws DataTypeException {
    throw new DataTypeException(0);
  } /* setBoolean */


  /**
   * Set the char value of the given row.
   *
   * @param aRow Row of data to access
   * @param aData char value of the data
   */
  public void setChar(int aRow, char aData) throws DataTypeException {
    throw new DataTypeException(0);
  } /* setChar */


  /**
   * Set the Date value of the given row.
   *
   * @param aRow Row of data to access
   * @param aData Date value of the data
   */
  public void setDate(int aRow, java.util.Date aData) throws DataTypeException {
    throw new DataTypeException(0);
  } /* setDate */


  /**
   * Set the double value of the given row.
   *
   * @param aRow Row of data to access
   * @param aData double value of the data
   */
  public void setDouble(int aRow, double aData) throws DataTypeException {
    throw new DataTypeException(0);
  } /* setDouble */


  /**
   * Set the BigDecimal value of the given row.
   *
   * @param aRow Row of data to access
   * @param aData BigDecimal value of the data
   */
  public void setBigDecimal(int aRow, final BigDecimal aData) throws DataTypeException {
    throw new DataTypeException(0);
  } /* setBigDecimal */


  /**
   * Set the float value of the given row.
   *
   * @param aRow Row of data to access
   * @param aData float value of the data
   */
  public void setFloat(int aRow, float aData) throws DataTypeException {
    throw new DataTypeException(0);
  } /* setFloat */


  /**
   * Set the short value of the given row.
   *
   * @param aRow Row of data to access
   * @param aData short value of the data
   */
  public void setShort(int aRow, short aData) throws DataTypeException {
    throw new DataTypeException(0);
  } /* setShort */


  /**
   * Set the long value of the given row.
   *
   * @param aRow Row of data to access
   * @param aData long value of the data
   */
  public void setLong(int aRow, long aData) throws DataTypeException {
    throw new DataTypeException(0);
  } /* setLong */


  /**
   * Set the int value of the given row.
   *
   * @param aRow Row of data to access
   * @param aData int value of the data
   */
  public void setInt(int aRow, int aData) throws DataTypeException {
    throw new DataTypeException(0);
  } /* setInt */


  /**
   * Get the all of the boolean data.
   *
   * @return boolean array value of the data
   */
  public boolean[] getDataBoolean() throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDataBoolean */


  /**
   * Get the all of the char data.
   *
   * @return char array value of the data
   */
  public char[] getDataChar() throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDataChar */


  /**
   * Get the all of the date data.
   *
   * @return date array value of the data
   */
  public java.util.Date[] getDataDate() throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDataDate */


  /**
   * Get the all of the double data.
   *
   * @return double array value of the data
   */
  public double[] getDataDouble() throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDataDouble */


  /**
   * Get the all of the BigDecimal data.
   *
   * @return BigDecimal array value of the data
   */
  public BigDecimal[] getDataBigDecimal() throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDataBigDecimal */


  /**
   * Get the all of the float data.
   *
   * @return float array value of the data
   */
  public float[] getDataFloat() throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDataFloat */


  /**
   * Get the all of the short data.
   *
   * @return short array value of the data
   */
  public short[] getDataShort() throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDataShort */


  /**
   * Get the all of the long data.
   *
   * @return long array value of the data
   */
  public long[] getDataLong() throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDataLong */


  /**
   * Get the all of the int data.
   *
   * @return int array value of the data
   */
  public int[] getDataInt() throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDataInt */


  /**
   * Get the all of the string data.
   *
   * @return string array value of the data
   */
  public String[] getDataString() throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDataString */


  /**
   * Get the all of the Object data.
   *
   * @return Object array value of the data
   */
  public Object[] getDataObject() throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDataObject */


  /**
   * Get the all of the Blob data.
   *
   * @return byte array[] value of the data
   */
  public byte[][] getDataBlob() throws DataTypeException {
    throw new DataTypeException(0);
  } /* getDataBlob */


  public abstract boolean isNull(int aRow);


  public abstract Object getObject(int aRow) throws DataTypeException;


  public abstract String getString(int aRow) throws DataTypeException;


  /**
   * The subclasses shown throw DataTypeException(2) for a negative row and DataTypeException(0)
   * for data whose class name differs from the type's class name, except the string column, which
   * stores that data's text instead.
   */
  public abstract void setObject(int aRow, Object aData) throws DataTypeException;


  public abstract void setString(int aRow, String aData) throws DataTypeException;


  /**
   * Moves aRowCount rows starting at aStart so they start at aStart2 in the same column.
   * deleteRows() relies on this working for overlapping ranges.
   */
  public abstract void copy(int aStart, int aStart2, int aRowCount);


  /**
   * Must leave the backing array long enough to index aNewSize; the subclasses call it with the
   * row about to be written.
   */
  public abstract void grow(int aNewSize);


  public int getDefError() {
    return DEF_ERROR_CODE;
  } /* getDefError */


} /* class Data */
