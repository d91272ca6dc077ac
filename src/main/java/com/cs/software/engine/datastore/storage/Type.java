/*
 * Base class for field type descriptors. The createFieldType factory maps an FD_* code to a
 * concrete subclass. Each subclass's init sets fieldType and typeClass, and fieldType then indexes
 * FIELD_CLASS_NAMES and FIELD_BASE_TYPES. From the field name it derives cached property and
 * parameter names. It also builds Java source text for setters, using subclass hooks for the
 * conversion and assignment lines.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.api.DataStoreParamIntf;
import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.TypeIntf;

import java.text.Format;

public abstract class Type
   implements TypeIntf
{
   /**
    * Vowels that make getParamName use the "an" prefix instead of "a".
    */
   public  static final String   FIRST_CHAR = "aeoiuAEOIU";
   private static final int DEF_ERROR_CODE = -2838;
   /**
    * Step size used by DataString.grow when it enlarges a column.
    */
   public  static int            GROW_SIZE = 10;

   /**
    * The FD_* codes from FD_BAD to FD_BLOB are indexes into FIELD_CLASS_NAMES and
    * FIELD_BASE_TYPES, so the three must stay in the same order.
    */
   public static final int FD_BAD = 0;
   public static final int FD_SHORT = 1;
   public static final int FD_INT4 = 2; 
   public static final int FD_CHAR = 3;
   public static final int FD_STRING = 4;
   public static final int FD_DATETIME = 5; 
   public static final int FD_FLOAT = 6; 
   public static final int FD_DOUBLE = 7;
   public static final int FD_BOOLEAN = 8;
   public static final int FD_BIGDECIMAL = 9;
   public static final int FD_LONG = 10;
   public static final int FD_BLOB = 11;
   public static final int FD_MAXCHARS = 255;

   /**
    * Entry n is the class name for the FD_* code n. For example, FD_DOUBLE 7 maps to
    * "java.lang.Double".
    */
   public static String []   FIELD_CLASS_NAMES =
      {new String ("Bad Class Name"),
       new String ("java.lang.Short"),
       new String ("java.lang.Integer"),
       new String ("java.lang.Character"),
       new String ("java.lang.String"),
       new String ("java.util.Date"),
       new String ("java.lang.Float"),
       new String ("java.lang.Double"),
       new String ("java.lang.Boolean"),
       new String ("java.math.BigDecimal"),
       new String ("java.lang.Long"),
      new String ("java.lang.Byte")};

   /**
    * Type names written into generated setter signatures by buildSetter, indexed like
    * FIELD_CLASS_NAMES.
    */
   public static String [] FIELD_BASE_TYPES =
      {new String ("Bad Class Name"),
       new String ("short"),
       new String ("int"),
       new String ("char"),
       new String ("String"),
       new String ("Calendar"),
       new String ("float"),
       new String ("double"),
       new String ("boolean"),
       new String ("java.math.BigDecimal"),
       new String ("long"),
       new String ("Blob")};

   protected TypeIntf   type;
   protected Format           fieldFormat;
   protected String           fieldName;
   protected String           columnName;
   protected String           drvFieldName;
   protected int              fieldNum;
   protected int              fieldType;
   protected int              fieldSize;
   protected boolean          required;
   protected Class<?>       typeClass;

   private String             propertyName;
   private String             propertyNameCap;
   private String             paramName;
   protected int              columnPosition;
   private boolean            trimFlag;

   /**
    * init runs last, inside the base constructor and so before any subclass field initializers. A
    * subclass init must not rely on its own instance fields.
    */
   public Type ()
   {
      fieldFormat = null;
      fieldNum = -1;
      required = true;
      propertyName = null;
      propertyNameCap = null;
      paramName = null;
      trimFlag = true;

      setTypeIntf (this);
      setSize (-1);
      init ();
   }

   /**
    * Copies names, number, required, trim flag and size from aType. fieldType and typeClass come
    * from this object's own init, not from aType.
    */
   public Type (TypeIntf aType)
   {
      fieldNum = aType.getFieldNumber ();
      fieldName = aType.getFieldName ();
      drvFieldName = aType.getDriverFieldName ();
      required = aType.isRequired ();
      propertyName = null;
      propertyNameCap = null;
      paramName = null;
      trimFlag = aType.isTrimFlag ();
      setSize (aType.getFieldSize ());
      init ();
   }

   /**
    * new String on the names throws NullPointerException when either name is null.
    */
   protected Type (int aFieldNum, String aFieldName,
      String aDriverFieldName, int aFieldSize, boolean aRequired)
   {
      fieldNum = aFieldNum;
      fieldName = new String (aFieldName);
      drvFieldName = new String (aDriverFieldName);
      required = aRequired;
      propertyName = null;
      propertyNameCap = null;
      paramName = null;
      trimFlag = true;
      setSize (aFieldSize);
      init ();
   }

   public boolean isTrimFlag ()
   {
      return trimFlag;
   }

   public void setTrimFlag (boolean aTrimFlag)
   {
      trimFlag = aTrimFlag;
   }

   public static TypeIntf createFieldType (int aFieldNum, String aFieldName,
      String aDriverFieldName, int aFieldType, int aFieldSize,
      boolean aRequired)
      throws ClassNotFoundException
   {
      TypeIntf type = null;

      // The code selects the subclass. FD_STRING (4) builds a TypeString, while FD_BAD (0) or any
      // value outside 1..11 throws ClassNotFoundException.
      switch (aFieldType)
      {
         case FD_SHORT:
            type = new TypeShort (aFieldNum, aFieldName, aDriverFieldName,
               aFieldSize, aRequired);
            break;

         case FD_INT4:
            type = new TypeInt (aFieldNum, aFieldName, aDriverFieldName,
               aFieldSize, aRequired);
            break;

         case FD_CHAR:
            type = new TypeChar (aFieldNum, aFieldName, aDriverFieldName,
               aFieldSize, aRequired);
            break;

         case FD_STRING:
            type = new TypeString (aFieldNum, aFieldName, aDriverFieldName,
               aFieldSize, aRequired);
            break;

         case FD_DATETIME:
            type = new TypeDate (aFieldNum, aFieldName, aDriverFieldName,
               aFieldSize, aRequired);
            break;

         case FD_FLOAT:
            type = new TypeFloat (aFieldNum, aFieldName, aDriverFieldName,
               aFieldSize, aRequired);
            break;

         case FD_DOUBLE:
            type = new TypeDouble (aFieldNum, aFieldName, aDriverFieldName,
               aFieldSize, aRequired);
            break;

         case FD_BOOLEAN:
            type = new TypeBoolean (aFieldNum, aFieldName, aDriverFieldName,
               aFieldSize, aRequired);
            break;

         case FD_BIGDECIMAL:
            type = new TypeBigDecimal (aFieldNum, aFieldName, aDriverFieldName,
               aFieldSize, aRequired);
            break;

         case FD_LONG:
            type = new TypeLong (aFieldNum, aFieldName, aDriverFieldName,
               aFieldSize, aRequired);
            break;

         case FD_BLOB:
            type = new TypeBlob (aFieldNum, aFieldName, aDriverFieldName,
               aFieldSize, aRequired);
            break;

         default:
            throw new ClassNotFoundException ("Unknown Field Descriptor type");
      }

      return type;
   }

   public void setDataIntf (DataIntf aData)
   {}

   public String getFieldTypeStr ()
   {
      return FIELD_CLASS_NAMES [fieldType];
   }

   public String getFieldTypeBaseStr ()
   {
      return FIELD_BASE_TYPES [fieldType];
   }

   public Format getFormat ()
   {
      return fieldFormat;
   }

   public void setFormat (Format aFormat)
   {
      fieldFormat = aFormat;
   }

   public abstract void init ();

   /**
    * The base class ignores the argument and records -1. TypeBlob overrides this to keep the given
    * size.
    */
   public void setSize (int aFieldSize)
   {
      fieldSize = -1;
   }

   public int getFieldSize ()
   {
      return fieldSize;
   }

   public String getFieldName ()
   {
      return fieldName;
   }

   public void setFieldName (String aFieldName)
   {
      fieldName = new String (aFieldName);
   }

   /**
    * Computed once from fieldName and cached, so a later setFieldName does not change it.
    * "CustomerId" gives "customerId". An empty field name makes charAt throw.
    */
   public String getPropertyName ()
   {
      if (propertyName == null)
      {
         String first = new String () + fieldName.charAt (0);
         propertyName = (first.toLowerCase ()) + fieldName.substring (1);
      }

      return propertyName;
   }

   public String getPropertyNameCap ()
   {
      if (propertyNameCap == null)
      {
         String first = new String () + fieldName.charAt (0);
         propertyNameCap = (first.toUpperCase ()) + fieldName.substring (1);
      }

      return propertyNameCap;
   }

   /**
    * Prefix chosen by the first letter of the capitalised name: "order" becomes "Order", then
    * "anOrder"; "total" becomes "aTotal". Cached after the first call.
    */
   public String getParamName ()
   {
      if (paramName == null)
      {
         String tmp = getPropertyNameCap ();

         if (Type.FIRST_CHAR.indexOf (tmp.charAt (0)) > -1)
            paramName = new String ("an" + tmp);

         else
            paramName = new String ("a" + tmp);
      }

      return paramName;
   }

   public String getDriverFieldName ()
   {
      return drvFieldName;
   }

   public void setDriverFieldName (String aDriverFieldName)
   {
      drvFieldName = new String (aDriverFieldName);
   }

   public int getFieldType ()
   {
      return fieldType;
   }

   public int getFieldNumber ()
   {
      return fieldNum;
   }

   public void setFieldNumber (int aFieldNumber)
   {
      fieldNum = aFieldNumber;
   }

   public boolean isRequired ()
   {
      return required;
   }

   public void setRequired (boolean aRequired)
   {
      required = aRequired;
   }

   public Class<?> getClassType ()
   {
      return typeClass;
   }

   public String getClassName ()
   {
      return typeClass.getName ();
   }

   /**
    * Builds the source of a setter that takes the base type. Its body sets the action to insert
    * when it is none and to update otherwise, then adds the subclass's assignment line. For
    * "Total" of type double with parameter aTotal, the signature reads "public void setTotal
    * (double aTotal)".
    */
   public String buildSetter (String aPropertyName, String aPropertyNameCap,
      String aParamName)
   {
      StringBuilder  buf = new StringBuilder ("");

      buf.append ("   public void set" + aPropertyNameCap + " (");
      buf.append (getFieldTypeBaseStr () + " " + aParamName + ")\n");
      buf.append ("   {\n");
      buf.append ("      if (action == GenObject.ACTION_NONE)\n");
      buf.append ("         this.setAction (GenObject.ACTION_INSERT);\n");
      buf.append ("      else\n");
      buf.append ("         this.setAction (GenObject.ACTION_UPDATE);\n\n");
      buf.append (buildSetField ("      ", aPropertyName, aParamName));
      buf.append ("   }\n");

      return buf.toString ();
   }

   /**
    * Same shape as buildSetter, but the parameter is a String. The body comes from the subclass's
    * buildSetString at indent 6, which matches the six-space lines above it.
    */
   public String buildSetString (String aPropertyName, String aPropertyNameCap,
      String aParamName)
   {
      StringBuilder  buf = new StringBuilder ("");

      buf.append ("   public void set" + aPropertyNameCap + " (String ");
      buf.append (aParamName + ")\n");
      buf.append ("   {\n");
      buf.append ("      if (action == GenObject.ACTION_NONE)\n");
      buf.append ("         this.setAction (GenObject.ACTION_INSERT);\n");
      buf.append ("      else\n");
      buf.append ("         this.setAction (GenObject.ACTION_UPDATE);\n\n");
      buf.append (buildSetString (6, aPropertyName, aParamName));
      buf.append ("   }\n");

      return buf.toString ();
   }

   public abstract String buildSetFieldStr (String anIndent,
      String aPropertyName, String aData);

   public abstract String buildSetString (int anIndent, String aPropertyName,
      String aData);

   public abstract String buildNullExpression (String aPropertyName);

   /**
    * Default for all types. Subclasses may override it together with getStringConversion.
    */
   public boolean isStringReturned ()
   {
      return true;
   }

   public String getStringConversion (String aPropertyName)
   {
      return "";
   }

   public void setTypeIntf (TypeIntf aType)
   {
      type = aType;
   }

   public TypeIntf getTypeIntf ()
   {
      return type;
   }

   public void setColumnPosition (int aColumnPosition)
   {
      columnPosition = aColumnPosition;
   }

   public int getColumnPosition ()
   {
      return columnPosition;
   }

   public String getColumnName ()
   {
      return columnName;
   }

   public void setColumnName (String aColumnName)
   {
      columnName = new String (aColumnName);
   }

   public DataStoreParamIntf createDBParam ()
   {
      return null;
   }

   public int getDefError ()
   {
      return Type.DEF_ERROR_CODE;
   }
}
