package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

/**
 * Class which provides methods for storing boolean data so it can speedily be read
 * and written to a tabled data container.
 *
 *
 */

public class DataBoolean extends Data {
  /**
   * False serves as the empty value, so it cannot be told apart from a stored false.
   */
  private static final boolean NULL_VALUE = false;
  private static final int DEF_ERROR_CODE = -2838;

  private boolean[] dataCol = null;


  public DataBoolean(final TypeIntf aType) {
    super(aType);
  } /* constructor */


  /**
   * Get the data array to be used for over-riding sorts and the like.
   *
   * @return A Java object of boolean[].
   */
  public boolean[] getDataBoolean() {
    // This is the live backing array, numAllocated long, not a copy.
    return this.dataCol;
  } /* getDataBoolean */


  /**
   * getBoolean() - Returns the value in the given row, or false if the row
   * is out of range.
   *
   * @param aRow Row for which value is to be accessed
   * @return value of property as boolean
   */
  public boolean getBoolean(int aRow) {
    // Out-of-range rows return false instead of throwing.
    if ((aRow < 0) || (aRow >= this.numRows)) {
      return NULL_VALUE;
    } /* if */

    return this.dataCol[aRow];
  } /* getBoolean */


  /**
   * Setup the given row of data.  If the row number is zero based up to the length of
   * the column.
   *
   * @param aRow Row of data starting with 0
   * @param aData Contains a boolean value of the data
   * @throws DataTypeException Error on an invalid row.
   */
  public void setBoolean(int aRow, boolean aData) throws DataTypeException {
    if (aRow < 0) {
      throw new DataTypeException(2);
    } /* if */

    if (aRow >= this.numAllocated) {
      grow(aRow);
    } /* if */

    this.dataCol[aRow] = aData;

    setRowCount(aRow);
  } /* setBoolean */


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

    // Inside the counted range every row holds data, so null can only mean out of range.
    return false; /* a boolean can NEVER be null */
  } /* isNull */


  public Object getNullObject() throws DataTypeException {
    // Matches the out-of-range result of getBoolean(), boxed.
    return new Boolean(NULL_VALUE);
  } /* getNullObject */


  public String getNullString() throws DataTypeException {
    return String.valueOf(NULL_VALUE);
  } /* getNullString */


  public Object getObject(int aRow) throws DataTypeException {
    if (isNull(aRow)) {
      return getNullObject();
    } /* if */

    return new Boolean(this.dataCol[aRow]);
  } /* getObject */


  public String getString(int aRow) throws DataTypeException {
    if ((aRow < 0) || (aRow >= this.numRows)) {
      return getNullString();
    } /* if */

    return String.valueOf(this.dataCol[aRow]);
  } /* getString */


  /**
   * Setup the given row of data as an Object.  If the row number is zero based up to the length of
   * the column.  Non-Boolean data is considered an error.
   *
   * @param aRow Row of data starting with 0
   * @param aData Object representing the data for the column.
   * @throws DataTypeException Error on an invalid row or data type.
   */
  public void setObject(int aRow, Object aData) throws DataTypeException {
    String c = null;
    Boolean b = null;

    if (aRow < 0) {
      throw new DataTypeException(2);
    } /* if */

    // A null stores false but does not raise the row count, so the row stays out of range until
    // some other write counts it.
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

      // The class name must be exactly "java.lang.Boolean".
      if (c.equals(this.type.getClassName())) {
        if (aRow >= this.numAllocated) {
          grow(aRow);
        } /* if */

        b = (Boolean)aData;
        this.dataCol[aRow] = b.booleanValue();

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
   * Setup the given row of data.  If the row number is zero based up to the length of
   * the column.
   *
   * @param aRow Row of data starting with 0
   * @param aData Incoming String representation of a boolean for the column.
   * @throws DataTypeException Error on an invalid row.
   */
  public void setString(int aRow, String aData) throws DataTypeException {
    Boolean b = null;

    if (aRow < 0) {
      throw new DataTypeException(2);
    } /* if */

    if (aRow >= this.numAllocated) {
      grow(aRow);
    } /* if */

    if (aData == null) {
      this.dataCol[aRow] = NULL_VALUE;
    } /* if */
    else {
      // Only "true", ignoring case, yields true. Any other text, including an empty string, stores
      // false and is still counted.
      b = new Boolean(aData);
      this.dataCol[aRow] = b.booleanValue();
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
    int x;
    boolean[] arr;

    // The new size is numAllocated plus a whole multiple of GROW_SIZE larger than g, so index
    // aNewSize fits. For a grow size of 10, with 10 allocated and row 10 requested, g is 0 and the
    // size becomes 20.
    int g = aNewSize - this.numAllocated;

    if (Type.GROW_SIZE > g) {
      x = this.numAllocated + Type.GROW_SIZE;
    } /* if */
    else {
      x = this.numAllocated + ((g / Type.GROW_SIZE) + 1) * Type.GROW_SIZE;
    } /* else */

    arr = new boolean[x];

    if (this.dataCol != null) {
      // Only the first numRows values are carried over; the rest become false.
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
    // Overlapping ranges are copied correctly by System.arraycopy.
    System.arraycopy(this.dataCol,aStart,this.dataCol,aStart2,aRowCount);
  } /* copy */


  /**
   * Releases the data; the row count goes to zero.
   */
  public void clearTableData() {
    this.dataCol = null;

    this.numRows = 0;
    this.numAllocated = 0;
  } /* clearTableData */


  public int getDefError() {
    return DEF_ERROR_CODE;
  } /* getDefError */


} /* class DataBoolean */
