/*
 * Stores one column of string values in an array that grows in steps of Type.GROW_SIZE, with one
 * shared marker instance standing for a null cell. Every setter and initRow call grow before
 * writing when the row is past the allocated size, so the array always has room for the written
 * index. getObject and getString test isNull first and hand back a fresh copy of the stored text.
 * On a null row getObject returns null and getString returns an empty string.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

public class DataString
   extends Data
{
   private static final String NULL_VALUE = new String ("");
   private static final int DEF_ERROR_CODE = -2838;

   /**
    * Has numAllocated slots once grow has run and stays null until then. Slots from numRows up
    * hold NULL_VALUE after each grow.
    */
   private String []dataCol = null;

   public DataString (TypeIntf aType)
   {
      super (aType);
   }

   public String [] getDataString ()
   {
      return dataCol;
   }

   public boolean isNull (int aRow)
   {
      if ((aRow < 0) ||
          (aRow >= numRows))
         return true;

      // Rows outside 0..numRows-1 read as null. Otherwise the test is by reference against
      // NULL_VALUE, the marker written by initRow, grow and the null branches of the setters; it
      // is its own instance, so a stored empty string is not taken for it.
      return NULL_VALUE == dataCol [aRow];
   }

   public Object getNullObject ()
      throws DataTypeException
   {
      return null;
   }

   public String getNullString ()
      throws DataTypeException
   {
      if (NULL_VALUE == null)
         return null;
      else
         return "";
   }

   /**
    * Non-null rows come back as a new String instance, so a caller never receives the array's own
    * element.
    */
   public Object getObject (int aRow)
      throws DataTypeException
   {
      if (isNull (aRow))
         return getNullObject ();

      return new String (dataCol [aRow]);
   }

   public String getString (int aRow)
      throws DataTypeException
   {
      if (isNull (aRow))
         return getNullString ();

      return new String (dataCol [aRow]);
   }

   /**
    * Negative rows throw error code 2 before anything is allocated. The null branch only writes
    * the marker and does not call setRowCount, unlike the two value branches.
    */
   public void setObject (int aRow, Object aData)
      throws DataTypeException
   {
      if (aRow < 0)
         throw new DataTypeException (2);

      if (null == aData)
      {
         if (aRow >= numAllocated)
            grow (aRow);

         dataCol [aRow] = NULL_VALUE;
         return;
      }

      // The match is on the exact class name given by the field type. For a String column, an
      // Integer 5 takes the else branch and is stored as "5".
      String name = aData.getClass ().getName ();

      if (name.equals (type.getClassName ()))
      {
         if (aRow >= numAllocated)
            grow (aRow);

         dataCol [aRow] = (String) aData;
         setRowCount (aRow);
      }

      else
      {
         if (aRow >= numAllocated)
            grow (aRow);

         dataCol [aRow] = aData.toString ();
         setRowCount (aRow);
      }
   }

   /**
    * Unlike setObject, a null here still reaches setRowCount, so the row counts even though it
    * reads back as null.
    */
   public void setString (int aRow, String aData)
      throws DataTypeException
   {
      if (aRow < 0)
         throw new DataTypeException (2);

      if (aRow >= numAllocated)
         grow (aRow);

      if (null == aData)
         dataCol [aRow] = NULL_VALUE;

      else
         dataCol [aRow] = aData;

      setRowCount (aRow);
   }

   public void initRow (int aRow)
   {
      if (aRow >= numAllocated)
         grow (aRow);

      dataCol [aRow] = NULL_VALUE;
   }

   /**
    * The new size is rounded up past aNewSize in whole steps. With GROW_SIZE 10 and numAllocated
    * 20: aNewSize 25 gives delta 5, so 30 slots; aNewSize 47 gives delta 27, so 20 + (2 + 1) * 10
    * = 50 slots, enough for index 47.
    */
   public void grow (int aNewSize)
   {
      int allocated;
      int delta  = aNewSize - numAllocated;

      if (Type.GROW_SIZE > delta)
         allocated = numAllocated + Type.GROW_SIZE;

      else
         allocated = numAllocated + ((delta / Type.GROW_SIZE) + 1) * Type.GROW_SIZE;

      String   col [] = new String [allocated];

      // Only the first numRows entries are carried over. The loop below then fills every slot from
      // numRows to the end with NULL_VALUE.
      if (null != dataCol)
         System.arraycopy (dataCol, 0, col, 0, numRows);

      dataCol = col;
      numAllocated = allocated;

      for (int i = numRows; i < numAllocated; i++)
         dataCol [i] = NULL_VALUE;
   }

   /**
    * Moves rows inside the same array. System.arraycopy handles overlapping ranges, so shifting
    * rows up or down by one works. numRows is not changed here.
    */
   public void copy (int aStart, int aStart2, int aRowCount)
   {
      System.arraycopy (dataCol, aStart, dataCol, aStart2, aRowCount);
   }

   /**
    * After this the next write allocates again from zero. For example, setString (0, ...) gives
    * delta 0, which is below GROW_SIZE, so 10 slots.
    */
   public void clearTableData ()
   {
      dataCol = null;
      numRows = 0;
      numAllocated = 0;
   }

   public int getDefError ()
   {
      return DataString.DEF_ERROR_CODE;
   }
}
