package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.math.BigDecimal;
import java.text.Format;

/**
 * Class which provides methods for storing BigDecimal data so it can speedily be read
 * and written to a tabled data container.
 *
 *
 */

public class DataBigDecimal extends Data {
  /**
   * Null marks an empty row, so isNull() compares by reference against it.
   */
  private static final BigDecimal NULL_VALUE = null;
  private static final int DEF_ERROR_CODE = -2838;

  private BigDecimal[] dataCol = null;


  public DataBigDecimal(final TypeIntf aType) {
    super(aType);
  } /* constructor */


  /**
   * Get the data array to be used for over-riding sorts and the like.
   *
   * @return A Java object of BigDecimal[].
   */
  @Override
  public BigDecimal[] getDataBigDecimal() {
    return this.dataCol;
  } /* getDataBigDecimal */


  /**
   * Gets the BigDecimal value of the given row.
   *
   * @param aRow row to be accessed.
   * @return BigDecimal
   */
  @Override
  public BigDecimal getBigDecimal(int aRow) {
    // Rows outside 0 to numRows-1 return null rather than throwing.
    if (isNull(aRow)) {
      return (BigDecimal)getNullObject();
    } /* if */

    return this.dataCol[aRow];
  } /* getBigDecimal */


  /**
   * Setup the given row of data.  If the row number is zero based up to the length of
   * the column.
   *
   * @param aRow Row of data starting with 0
   * @param aData BigDecimal value representing the data for the column.
   * @throws DataTypeException Error on an invalid row.
   */
  @Override
  public void setBigDecimal(int aRow, final BigDecimal aData) throws DataTypeException {
    if (aRow < 0) {
      throw new DataTypeException(2);
    } /* if */

    // The array is grown before the write, so dataCol is allocated and long enough for aRow.
    if (aRow >= this.numAllocated) {
      grow(aRow);
    } /* if */

    this.dataCol[aRow] = aData;

    setRowCount(aRow);
  } /* setBigDecimal */


  /**
   * Determine if the given record row and column contains equivalent to null
   *
   * @param aRow Row to be tested from within the dataCol array
   * @return
   */
  public boolean isNull(int aRow) {
    // Rows outside the counted range are treated as null, whatever the array holds.
    if ((aRow < 0) || (aRow >= this.numRows)) {
      return true;
    } /* if */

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
      // The stored value itself, with its full precision and scale; for example, 1.10 comes back
      // as 1.10.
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

    Format f = this.type.getFormat();
    if (f != null) {
      // A Format from the type is given a Double, not the BigDecimal itself.
      return f.format(new Double(this.dataCol[aRow].doubleValue()));
    } /* if */
    else {
      // Any zero, whatever its scale, prints as "0.0"; for example, 0.00 gives "0.0".
      if ((this.dataCol[aRow] != null) &&
          (this.dataCol[aRow].doubleValue() == 0.0)) {
        return "0.0";
      } /* if */
      else {
        // toPlainString() avoids exponent notation; for example, 1E+3 gives "1000".
        return this.dataCol[aRow].toPlainString();
      } /* else */
    } /* else */
  } /* getString */


  /**
   * Setup the given row of data as an Object.  If the row number is zero based up to the length of
   * the column.  Non-BigDecimal data is considered an error.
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

    // A null is stored without raising the row count, so a null written past the end still reads
    // as out of range.
    if (aData==null) {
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

      // The exact runtime class name must match, so a subclass of BigDecimal is rejected.
      if (c.equals(this.type.getClassName())) {
        if (aRow >= this.numAllocated) {
          grow(aRow);
        } /* if */

        this.dataCol[aRow] = (BigDecimal)aData;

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
      // Unparsable text throws NumberFormatException from BigDecimal, not DataTypeException, after
      // the array may already have grown.
      this.dataCol[aRow] = new BigDecimal(aData);
    } /* else */

    setRowCount(aRow);
  } /* setString */


  /**
   * initRow() - Initializes the given row
   *
   * @param aRow - The row to initialize with a null value
   */
  public void initRow(int aRow) {
    // Like a null setObject(), this does not change the row count.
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
    BigDecimal[] arr;

    int g = aNewSize - this.numAllocated;

    // The new size is numAllocated plus a whole multiple of GROW_SIZE that is always larger than
    // g, so index aNewSize fits. For a grow size of 10, with 20 allocated and row 45 requested: g
    // is 25, and the size becomes 20 + 3*10 = 50.
    if (Type.GROW_SIZE > g) {
      x = this.numAllocated + Type.GROW_SIZE;
    } /* if */
    else {
      x = this.numAllocated + ((g / Type.GROW_SIZE) + 1) * Type.GROW_SIZE;
    } /* else */

    arr = new BigDecimal[x];

    if (this.dataCol != null) {
      // Only the first numRows entries are carried over; everything from numRows up is reset to
      // the null value below.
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
    // System.arraycopy copies overlapping ranges as if through a temporary array.
    System.arraycopy(this.dataCol,aStart,this.dataCol,aStart2,aRowCount);
  } /* copy */


  /**
   * Releases the data; the row count goes to zero.
   */
  public void clearTableData() {
    // With numAllocated at zero, the next write reallocates from scratch.
    this.dataCol = null;

    this.numRows = 0;
    this.numAllocated = 0;
  } /* clearTableData */


  public int getDefError() {
    return DEF_ERROR_CODE;
  } /* getDefError */


} /* class DataBigDecimal */
