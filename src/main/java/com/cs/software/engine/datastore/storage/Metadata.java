/*
 * Holds the field definitions of one record class, both in field order (typeByNum) and by field
 * name (typeByName). setupField builds each definition through Type.createFieldType and adds it to
 * both collections, so the two stay in step. deleteField drops a field from both and renumbers the
 * fields after it. initData turns every definition into an empty Data column in a caller's table
 * keyed by field name, and clearTableData empties those columns again. The driver number selects a
 * name from METADATA_DRIVERS.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.MetadataIntf;
import com.cs.software.engine.datastore.TypeBaseIntf;
import com.cs.software.engine.datastore.TypeIntf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

public class Metadata
   implements MetadataIntf
{
   private static final int DEF_ERROR_CODE = -2838;

   public static final int   METADATA_DRIVER_NUM = 0;
   public static final int   DB_METADATA_DRIVER_NUM = 1;
   public static final int   XML_METADATA_DRIVER_NUM = 2;

   /**
    * Indexed by driverNum, so the order here must match the *_DRIVER_NUM constants 0, 1 and 2.
    */
   private static final String [] METADATA_DRIVERS =
      {"MetadataDriver",
       "DBMetadataDriver",
       "XMLMetadataDriver"};

   /**
    * Field definitions in setup order. A definition's position here is the column index used by
    * getType (int) and getTypeBase (int).
    */
   protected
   ArrayList<TypeBaseIntf>          typeByNum;

   protected
   Hashtable<String,TypeBaseIntf>   typeByName;

   private String                className;
   protected int                   driverNum;
   private String []             keyList;
   private int                      keyFieldIx = -1;

   public Metadata (String aClassName)
   {
      className = new String (aClassName);
      driverNum = Metadata.METADATA_DRIVER_NUM;
      typeByNum = new ArrayList<TypeBaseIntf> (10);
      typeByName = new Hashtable<String,TypeBaseIntf> (10, 0.75F);
   }

   /**
    * The clone gets new collections filled with the same definition objects, so the field types
    * themselves are shared. driverNum, keyList and keyFieldIx come from the constructor, not from
    * this object.
    */
   public Object clone ()
   {
      Metadata md = new Metadata (className);
      md.setTypeByNumber (typeByNum);
      md.setTypeByName (typeByName);
      return md;
   }

   public void setTypeByNumber (ArrayList<TypeBaseIntf> aNumberList)
   {
      typeByNum.clear ();
      typeByNum.addAll (aNumberList);
   }

   public void setTypeByName (Hashtable<String,TypeBaseIntf> aNameList)
   {
      typeByName.clear ();
      typeByName.putAll (aNameList);
   }

   public Enumeration<TypeBaseIntf> getDataFields ()
   {
      return Collections.enumeration (typeByNum);
   }

   /**
    * An unknown aFieldType makes createFieldType throw before either collection is touched. A
    * repeated name is added to the list twice, while the map keeps only the later definition.
    */
   public void setupField (int aFieldNum, String aFieldName,
      String aDriverFieldName, int aFieldType, int aFieldSize,
      boolean aRequired)
      throws ClassNotFoundException
   {
      TypeIntf  fd = Type.createFieldType (aFieldNum, aFieldName,
         aDriverFieldName, aFieldType, aFieldSize, aRequired);

      typeByNum.add (fd);
      typeByName.put (aFieldName, fd);
   }

   /**
    * Builds a new list without the named field and lowers the number of each field after it by
    * one. Deleting B from A(0), B(1), C(2) leaves A(0), C(1). An unknown name leaves the same
    * entries, with their numbers unchanged.
    */
   public void deleteField (String aFieldName)
   {
      ArrayList<TypeBaseIntf>   tmp = new ArrayList<TypeBaseIntf> ();
      TypeBaseIntf              fd;
      boolean                   flag = false;

      for (int i = 0; i < typeByNum.size (); i++)
      {
         fd = typeByNum.get (i);

         if (fd.getFieldName ().equals (aFieldName))
            flag = true;

         else
         {
            if (flag)
               fd.setFieldNumber (fd.getFieldNumber () - 1);

            tmp.add (fd);
         }
      }

      typeByNum = tmp;
      typeByName.remove (aFieldName);
   }

   /**
    * Each definition is cast to TypeIntf, so every entry in typeByNum must be a full type. A field
    * whose Data column cannot be created is skipped with no entry. An existing entry under the
    * same field name is replaced.
    */
   public void initData (Hashtable<String,DataIntf> aDataFields)
   {
      DataIntf data;
      TypeIntf type;

      for (int i = 0; i < typeByNum.size (); i++)
      {
         type = (TypeIntf) typeByNum.get (i);

         try
         {
            data = Data.createDataType (type);
            aDataFields.put (type.getFieldName (), data);
         }
         catch (ClassNotFoundException e)
         {}
      }
   }

   public TypeBaseIntf getType (String aFieldName)
   {
      return typeByName.get (aFieldName);
   }

   /**
    * Out-of-range columns give null rather than an exception, matching getTypeBase (int).
    */
   public TypeBaseIntf getType (int aCol)
   {
      if ((aCol < 0) ||
          (aCol >= typeByNum.size ()))
         return null;

      return typeByNum.get (aCol);
   }

   public TypeBaseIntf getTypeBase (String aFieldName)
   {
      return typeByName.get (aFieldName);
   }

   public TypeBaseIntf getTypeBase (int aCol)
   {
      if ((aCol < 0) ||
          (aCol >= typeByNum.size ()))
         return null;

      return typeByNum.get (aCol);
   }

   public String getClassName ()
   {
      return className;
   }

   public int getDriverNumber ()
   {
      return driverNum;
   }

   public String getDriverName ()
   {
      return METADATA_DRIVERS [driverNum];
   }

   public String [] getKeyList ()
   {
      return keyList;
   }

   public int getKeyField ()
   {
      return keyFieldIx;
   }

   public int getNumberFields ()
   {
      return typeByNum.size ();
   }

   /**
    * Returns the live list, so changes made by the caller also change this metadata.
    */
   public ArrayList<TypeBaseIntf> getHeaderFields ()
   {
      return typeByNum;
   }

   public void setKeyField (int aKeyField)
   {
      keyFieldIx = aKeyField;
   }   

   /**
    * Empties each column's rows and leaves the column objects in the table.
    */
   public void clearTableData (Hashtable<String,DataIntf> aDataFields)
   {
      Enumeration<DataIntf> dataFields = aDataFields.elements ();
      DataIntf data;

      while (dataFields.hasMoreElements ())
      {
         data = dataFields.nextElement ();
         data.clearTableData ();
      }
   }

   public int getDefError ()
   {
      return Metadata.DEF_ERROR_CODE;
   }
}
