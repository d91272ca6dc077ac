/*
 * Describes BigDecimal fields. init sets the code and class, and the builders emit source that
 * converts a value into java.math.BigDecimal, using zero when it is null.
 */
package com.cs.software.engine.datastore.storage;

public class TypeBigDecimal
   extends Type
{
   private static final int DEF_ERROR_CODE = -2838;

   public TypeBigDecimal ()
   {}

   protected TypeBigDecimal (int aFieldNum, String aFieldName,
      String aDriverFieldName, int aFieldSize, boolean aRequired)
   {
      super (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
   }

   public void init ()
   {
      try
      {
         fieldType = Type.FD_BIGDECIMAL;
         typeClass = Class.forName ("java.math.BigDecimal");
      }
      catch (ClassNotFoundException e)
      {}
   }

   /**
    * With indent 2, property total and data s, this emits "  if (s == null)", "     total = new
    * java.math.BigDecimal (0.0);", "  else", then the conversion line from buildSetFieldStr
    * indented three more spaces.
    */
   public String buildSetString (int anIndent, String aPropertyName,
      String aData)
   {
      StringBuilder  indent = new StringBuilder ("");
      StringBuilder  buf = new StringBuilder ("");

      for (int i = 0; i < anIndent; i++)
         indent.append (" ");

      buf.append (indent.toString ());
      buf.append ("if (" + aData + " == null)\n");
      buf.append (indent.toString ());
      buf.append ("   " + aPropertyName + " = new java.math.BigDecimal (0.0)");
      buf.append (";\n");

      buf.append (indent.toString ());
      buf.append ("else\n");
      buf.append (indent.toString ());
      buf.append (buildSetFieldStr (indent.toString () + "   ",
         aPropertyName, aData));

      return buf.toString ();
   }

   public String buildSetFieldStr (String anIndent, String aPropertyName,
      String aData)
   {
      return new String (anIndent + aPropertyName + " = new java.math.BigDecimal (" +
         aData + ");\n");
   }

   /**
    * A plain assignment, because the setter built by buildSetter already takes a
    * java.math.BigDecimal, per FIELD_BASE_TYPES.
    */
   public String buildSetField (String anIndent, String aPropertyName,
      String aData)
   {
      return new String (anIndent + aPropertyName + " = " + aData + ";\n");
   }

   /**
    * True only for a non-null value that is not zero in any scale. 0.00 has signum 0, so it counts
    * as empty.
    */
   public String buildNullExpression (String aPropertyName)
   {
      return new String ("(" + aPropertyName + " != null && " + aPropertyName + ".signum () != 0)");
   }

   public int getDefError ()
   {
      return TypeBigDecimal.DEF_ERROR_CODE;
   }
}
