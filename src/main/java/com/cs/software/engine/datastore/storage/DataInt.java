package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

/**
 * Class which provides methods for storing int data so it can speedily be read
 * and written to a tabled data container.
 *
 *
 */

public class DataInt extends Data {
  /**
   * Integer.MIN_VALUE serves as the empty marker, so a stored -2147483648 reads as null through
   * isNull(), getObject() and getString().
   */
  private static final int NULL_VALUE = Integer.MIN_VALUE;
  private static final int DEF_ERROR_CODE = -2838;

  private int[] dataCol = null;


  public DataInt(final TypeIntf aType) {
    super(aType);
  } /* constructor */


  /**
   * Get the data array to be used for over-riding sorts and the like.
   *
   * @return A Java object of int[].
   */
  public int[] getDataInt() {
    // This is the live backing array, numAllocated long, not a copy.
    return this.dataCol;
  } /* getDataInt */


  /**
   * getInt() - Returns the value in the given row.
   *
   * @param aRow Row for which value is to be accessed
   * @return int value in given row
   */
  public int getInt(int aRow) {
    // Out-of-range rows return the Integer.MIN_VALUE marker. In-range rows return their stored
    // value, so callers must check isNull().
    if ((aRow < 0) || (aRow >= this.numRows)) {
      return NULL_VALUE;
    } /* if */

    return this.dataCol[aRow];
  } /* getInt */


  /**
   * Setup the given row of data as an int.  If the row number is zero based up to the length of
   * the column.
   *
   * @param aRow Row of data starting with 0
   * @param aData int value representing the data for the column.
   * @throws DataTypeException Error on an invalid row.
   */
  public void setInt(int aRow, int aData) throws DataTypeException {
    if (aRow < 0) {
      throw new DataTypeException(2);
    } /* if */

    if (aRow >= this.numAllocated) {
      grow(aRow);
    } /* if */

    this.dataCol[aRow] = aData;

    setRowCount(aRow);
  } /* setInt */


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
    // Null rows come back as a Java null here, not as the Integer.MIN_VALUE marker.
    return null;
  } /* getNullObject */


  public String getNullString() throws DataTypeException {
    return "";
  } /* getNullString */


  public Object getObject(int aRow) throws DataTypeException {
    if (isNull(aRow)) {
      return getNullObject();
    } /* if */

    return new Integer(this.dataCol[aRow]);
  } /* getObject */


  public String getString(int aRow) throws DataTypeException {
    if (isNull(aRow)) {
      return getNullString();
    } /* if */

    return String.valueOf(this.dataCol[aRow]);
  } /* getString */


  /**
   * Setup the given row of data as an Object.  If the row number is zero based up to the length of
   * the column.  Non-Integer data is not allowed.
   *
   * @param aRow Row of data starting with 0
   * @param aData Object representing the data for the column.
   * @throws DataTypeException Error on an invalid row or data type.
   */
  public void setObject(int aRow, Object aData) throws DataTypeException {
    String c = null;
    Integer n = null;

    if (aRow < 0) {
      throw new DataTypeException(2);
    } /* if */

    // A null stores the Integer.MIN_VALUE marker without raising the row count.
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

      // The class name must be exactly "java.lang.Integer"; a Short, Long or other Number is
      // rejected.
      if (c.equals(this.type.getClassName())) {
        if (aRow >= this.numAllocated) {
          grow(aRow);
        } /* if */

        n = (Integer)aData;
        this.dataCol[aRow] = n.intValue();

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
   * @param aData Incoming String representation of an int for the column.
   * @throws DataTypeException Error on an invalid row.
   */
  public void setString(int aRow, String aData) throws DataTypeException {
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
      // Unparsable or out-of-range text throws NumberFormatException, not DataTypeException, after
      // the array may already have grown.
      this.dataCol[aRow] = Integer.parseInt(aData);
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
    int[] arr;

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

    arr = new int[x];

    if (this.dataCol != null) {
      // Only the first numRows values are kept; the rest are filled with the marker, so new rows
      // read as null.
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


} /* class DataInt */
