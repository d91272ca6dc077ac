/*
 * Describes binary fields whose class is byte[]. Unlike the base class, it keeps the field size it
 * is given, and its builders emit source that assigns null or a new String built from the data.
 */
package com.cs.software.engine.datastore.storage;

public class TypeBlob
   extends Type
{
   private static final int DEF_ERROR_CODE = -2838;

   public TypeBlob ()
   {}

   protected TypeBlob (int aFieldNum, String aFieldName,
      String aDriverFieldName, int aFieldSize, boolean aRequired)
   {
      super (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
   }

   public void init ()
   {
      try
      {
         fieldType = Type.FD_BLOB;
         // "[B" is the JVM binary name for a byte array class.
         typeClass = Class.forName ("[B");
      }
      catch (ClassNotFoundException e)
      {}
   }

   public void setSize (int aFieldSize)
   {
      fieldSize = aFieldSize;
   }

   /**
    * Null input sets the property to null. Any other input goes through buildSetFieldStr with
    * three extra spaces of indent.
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
      buf.append ("   " + aPropertyName + " = null;\n");
      buf.append (indent.toString ());
      buf.append ("else\n");
      buf.append (indent.toString ());
      buf.append (buildSetFieldStr (indent.toString () + "   ",
         aPropertyName, aData));

      return buf.toString ();
   }

   /**
    * Emits one assignment line, "anIndent + property = new String (data);". buildSetField below
    * produces the same text.
    */
   public String buildSetFieldStr (String anIndent, String aPropertyName,
      String aData)
   {
      return new String (anIndent + aPropertyName + " = new String (" +
         aData + ");\n");
   }

   public String buildSetField (String anIndent, String aPropertyName,
      String aData)
   {
      return new String (anIndent + aPropertyName + " = new String (" +
         aData + ");\n");
   }

   /**
    * A blob counts as present whenever it is non-null. There is no length or content test.
    */
   public String buildNullExpression (String aPropertyName)
   {
      return new String ("(" + aPropertyName + " != null)");
   }

   public int getDefError ()
   {
      return TypeBlob.DEF_ERROR_CODE;
   }
}
