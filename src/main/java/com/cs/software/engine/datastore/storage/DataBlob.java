package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.nio.charset.StandardCharsets;

/**
 * Class which provides methods for storing binary large storage objects (BLOBS) data
 * so it can speedily be read and written to a tabled data container.
 *
 *
 */

public class DataBlob extends Data {
  private static final byte[] NULL_VALUE = null;
  private static final int DEF_ERROR_CODE = -2838;

  private byte[][] dataCol = null;


  public DataBlob(final TypeIntf aType) {
    super(aType);
  } /* constructor */


  /**
   * Get the data array to be used for over-riding sorts and the like.
   *
   * @return A Java object of byte[][].
   */
  public byte[][] getDataBlob() {
    // This is the live backing array, numAllocated long, not a copy trimmed to numRows.
    return this.dataCol;
  } /* getDataBlob */


  /**
   * Gets the byte[] value of the given row.
   *
   * @param aRow row to be accessed.
   * @return byte[]
   */
  public byte[] getBlob(int aRow) {
    if (isNull(aRow)) {
      return (byte[])getNullObject();
    } /* if */

    return this.dataCol[aRow];
  } /* getBlob */


  /**
   * Setup the given row of data.  If the row number is zero based up to the length of
   * the column.
   *
   * @param aRow Row of data starting with 0
   * @param aData byte array representing the data for the column.
   * @throws DataTypeException Error on an invalid row.
   */
  public void setBlob(int aRow, final byte[] aData) throws DataTypeException {
    if (aRow < 0) {
      throw new DataTypeException(2);
    } /* if */

    if (aRow >= this.numAllocated) {
      grow(aRow);
    } /* if */

    // The array reference is stored as given; later changes by the caller show through.
    this.dataCol[aRow] = aData;

    setRowCount(aRow);
  } /* setBlob */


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

    // An empty row is a null reference; a zero-length array counts as data.
    return (NULL_VALUE == this.dataCol[aRow]);
  } /* isNull */


  public Object getNullObject() {
    return NULL_VALUE;
  } /* getNullObject */


  public String getNullString() throws DataTypeException {
    return "";
  } /* getNullString */


  public Object getObject(int aRow) throws DataTypeException {
    if (isNull(aRow)) {
      return getNullObject();
    } /* if */
    else {
      return this.dataCol[aRow];
    } /* else */
  } /* getObject */


  /**
   *
   * @param aRow Row to be accessed and returned as a string.
   * @return String
   */
  public String getString(int aRow) throws DataTypeException {
    if (isNull(aRow)) {
      return getNullString();
    } /* if */

    try {
      // The bytes are decoded as UTF-8 regardless of how they were stored.
      return new String(this.dataCol[aRow],"UTF-8");
    } /* try */
    catch (Exception e) {
      e.printStackTrace();
      // On failure this returns the array's identity text, not its contents.
      return this.dataCol[aRow].toString();
    } /* catch */
  } /* getString */


  /**
   * Setup the given row of data as an Object.  If the row number is zero based up to the length of
   * the column.  Non-byte[] data is considered an error.
   *
   * @param aRow Row of data starting with 0
   * @param aData Object representing the data for the column.
   * @throws DataTypeException Error on an invalid row or data type.
   */
  public void setObject(int aRow, Object aData) throws DataTypeException {
    String c = null;

    if (aRow < 0) {
      throw new DataTypeException(2);
    } /* if */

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

      // For a byte[] the runtime class name is "[B", so the type's class name must be exactly that
      // for data to be accepted.
      if (c.equals(this.type.getClassName())) {
        if (aRow >= this.numAllocated) {
          grow(aRow);
        } /* if */

        this.dataCol[aRow] = (byte[])aData;

        setRowCount(aRow);
        // A null is stored without raising the row count.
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
   * @param aData String value representing the data for the column.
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
      // The text is stored as UTF-8, the charset getString() decodes with, so a round trip returns
      // the same text.
      this.dataCol[aRow] = aData.getBytes(StandardCharsets.UTF_8);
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
    byte[][] arr;

    // The new size is numAllocated plus a whole multiple of GROW_SIZE that is always larger than
    // g, so index aNewSize fits. For a grow size of 10, with 0 allocated and row 25 requested, the
    // size becomes 30.
    int g = aNewSize - this.numAllocated;

    if (Type.GROW_SIZE > g) {
      x = this.numAllocated + Type.GROW_SIZE;
    } /* if */
    else {
      x = this.numAllocated + ((g / Type.GROW_SIZE) + 1) * Type.GROW_SIZE;
    } /* else */

    arr = new byte[x][];

    if (this.dataCol != null) {
      // Only the first numRows entries survive; the rest are reset to null below.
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
    // System.arraycopy handles overlapping ranges, which deleteRows() relies on.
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


} /* DataBlob */
