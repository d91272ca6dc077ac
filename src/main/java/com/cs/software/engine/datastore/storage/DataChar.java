package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

/**
 * Class which provides methods for storing char data so it can speedily be read
 * and written to a tabled data container.
 *
 *
 */

public class DataChar extends Data {
  /**
   * '~' serves as the empty marker, so a stored '~' reads as null through isNull(), getObject()
   * and getString().
   */
  private static final char NULL_VALUE = '~';
  private static final int DEF_ERROR_CODE = -2838;

  private char[] dataCol = null;


  public DataChar(final TypeIntf aType) {
    super(aType);
  } /* constructor */


  /**
   * Get the data array to be used for over-riding sorts and the like.
   *
   * @return A Java object of char[].
   */
  public char[] getDataChar() {
    // This is the live backing array, numAllocated long, not a copy.
    return this.dataCol;
  } /* getDataChar */


  /**
   * getChar() - Returns the value in the given row.
   *
   * @param aRow Row for which value is to be accessed
   * @return char value in given row
   */
  public char getChar(int aRow) {
    // Out-of-range rows return the '~' marker. In-range rows return their stored char even when it
    // is '~', so callers must check isNull().
    if ((aRow < 0) || (aRow >= this.numRows)) {
      return NULL_VALUE;
    } /* if */

    return this.dataCol[aRow];
  } /* getChar */


  /**
   * Setup the given row of data as a char.  If the row number is zero based up to the length of
   * the column.
   *
   * @param aRow Row of data starting with 0
   * @param aData char value representing the data for the column.
   * @throws DataTypeException Error on an invalid row.
   */
  public void setChar(int aRow, char aData) throws DataTypeException {
    if (aRow < 0) {
      throw new DataTypeException(2);
    } /* if */

    if (aRow >= this.numAllocated) {
      grow(aRow);
    } /* if */

    this.dataCol[aRow] = aData;

    setRowCount(aRow);
  } /* setChar */


  /**
   * Determine if the given record row and column contains equivalent to null
   *
   * @param aRow Row to be tested from within the dataCol array
   * @return
   */
  public boolean isNull(int aRow) {
    if ((aRow < 0) || (aRow >= this.numRows)) {
      return true;
    } /* if */

    return (NULL_VALUE == this.dataCol[aRow]);
  } /* isNull */


  public Object getNullObject() throws DataTypeException {
    // Null rows come back as a Java null here, not as the '~' marker.
    return null;
  } /* getNullObject */


  public String getNullString() throws DataTypeException {
    return "";
  } /* getNullString */


  public Object getObject(int aRow) throws DataTypeException {
    if (isNull(aRow)) {
      return getNullObject();
    } /* if */

    return new Character(this.dataCol[aRow]);
  } /* getObject */


  public String getString(int aRow) throws DataTypeException {
    // A null row, the '~' marker included, comes back as the empty string.
    if (isNull(aRow)) {
      return getNullString();
    } /* if */

    return String.valueOf(this.dataCol[aRow]);
  } /* getString */


  /**
   * Setup the given row of data as an Object.  If the row number is zero based up to the length of
   * the column.  Non-Character data is not allowed.
   *
   * @param aRow Row of data starting with 0
   * @param aData Object representing the data for the column.
   * @throws DataTypeException Error on an invalid row or data type.
   */
  public void setObject(int aRow, Object aData) throws DataTypeException {
    String c = null;
    Character ch = null;

    if (aRow < 0) {
      throw new DataTypeException(2);
    } /* if */

    // A null stores the '~' marker without raising the row count.
    if (aData == null) {
      if (aRow >= this.numAllocated) {
        grow(aRow);
      } /* if */

      /*
       * don't set the row count for this condition
       */
      this.dataCol[aRow] = NULL_VALUE;
    } /* if */
    else {
      c = aData.getClass().getName();

      // The class name must be exactly "java.lang.Character".
      if (c.equals(this.type.getClassName())) {
        if (aRow >= this.numAllocated) {
          grow(aRow);
        } /* if */

        ch = (Character)aData;
        this.dataCol[aRow] = ch.charValue();

        setRowCount(aRow);
        return;
      } /* if */

      /*
       * The data is not of the column's type.
       */
      throw new DataTypeException(0);
    } /* else */
  } /* setObject */


  /**
   * Setup the given row of data from the first character of the string.  If the row
   * number is zero based up to the length of the column.
   *
   * @param aRow Row of data starting with 0
   * @param aData Incoming String whose first character is stored in the column.
   * @throws DataTypeException Error on an invalid row.
   */
  public void setString(int aRow, String aData) throws DataTypeException {
    if (aRow < 0) {
      throw new DataTypeException(2);
    } /* if */

    if (aRow >= this.numAllocated) {
      grow(aRow);
    } /* if */

    if (aData == null || aData.length() == 0) {
      this.dataCol[aRow] = NULL_VALUE;
    } /* if */
    else {
      // Only the first character is kept. An empty string is stored as null.
      this.dataCol[aRow] = aData.charAt(0);
    } /* else */

    setRowCount(aRow);
  } /* setString */


  /**
   * initRow() - Initializes the given row
   *
   * @param aRow - The row to initialize with a null value
   */
  public void initRow(int aRow) {
    if (aRow >= this.numAllocated) {
      grow(aRow);
    } /* if */

    this.dataCol[aRow] = NULL_VALUE;
  } /* initRow */


  /**
   * grow() - Allocates more space for the given column
   *
   * @param aNewSize - The row number of the new row placed after growing the column
   */
  public void grow(int aNewSize) {
    int x = 0;
    char[] arr;

    // The new size is numAllocated plus a whole multiple of GROW_SIZE larger than g, so index
    // aNewSize fits. For a grow size of 10, with 10 allocated and row 35 requested, g is 25 and
    // the size becomes 40.
    int g = aNewSize - this.numAllocated;

    if (Type.GROW_SIZE > g) {
      x = this.numAllocated + Type.GROW_SIZE;
    } /* if */
    else {
      x = this.numAllocated + ((g / Type.GROW_SIZE) + 1) * Type.GROW_SIZE;
    } /* else */

    arr = new char[x];

    if (this.dataCol != null) {
      // Only the first numRows chars are kept; the rest are filled with '~', so new rows read as
      // null.
      System.arraycopy(this.dataCol,0,arr,0,this.numRows);
    } /* if */

    this.dataCol = arr;

    this.numAllocated = x;

    for (int i=this.numRows; i < this.numAllocated; i++) {
      this.dataCol[i] = NULL_VALUE;
     } /* for */
  } /* grow */


  /**
   * copy() - Moves data within the column, from and including the chosen rows.
   *
   * @param aStart First row to be copied in the column
   * @param aStart2 Starting row for the target column
   * @param aRowCount Number of rows to copy into the column
   */
  public void copy(int aStart, int aStart2, int aRowCount) {
    // System.arraycopy handles overlapping source and target ranges.
    System.arraycopy(this.dataCol,aStart,this.dataCol,aStart2,aRowCount);
  } /* copy */


  /**
   * Releases the data; the row count goes to zero.
   */
  public void clearTableData() {
    // With numAllocated at zero, the next write allocates a fresh array.
    this.dataCol = null;

    this.numRows = 0;
    this.numAllocated = 0;
  } /* clearTableData */


  public int getDefError() {
    return DEF_ERROR_CODE;
  } /* getDefError */


} /* class DataChar */
