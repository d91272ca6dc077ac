/*
 * Describes a string field whose size is capped, and produces Java source text that assigns a data
 * expression to a property. init sets the type code and the String class, and setSize clamps the
 * size to FD_MAXCHARS. buildSetString guards the assignment with a null test that assigns null,
 * and buildNullExpression tests the property against null.
 */
package com.cs.software.engine.datastore.storage;

public class TypeString extends Type {
   private static final int DEF_ERROR_CODE = -2838;
 
   public TypeString() {
      super();
   }

   protected TypeString(int aFieldNum, String aFieldName, String aDriverFieldName, int aFieldSize, boolean aRequired) {
      super(aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
   }

   public void init() {
      try {
         // FD_STRING marks a string; a failed class lookup is swallowed, leaving typeClass
         // unset.
         fieldType = Type.FD_STRING;
         typeClass = Class.forName("java.lang.String");
      } catch (ClassNotFoundException ne) {
      }
   }

   /**
    * Values above FD_MAXCHARS are cut down to it; smaller values, including zero or negative ones,
    * are kept as given.
    */
   public void setSize(int aFieldSize) {
      fieldSize = (aFieldSize > Type.FD_MAXCHARS) ? Type.FD_MAXCHARS : aFieldSize;
   }

   /**
    * Follows the same layout as the short type's builder, but a null aData sets the property to
    * null instead of a default. The else line carries this indent plus the indent and three spaces
    * passed to buildSetFieldStr.
    */
   public String buildSetString(int anIndent, String aPropertyName, String aData) {
      StringBuilder indent = new StringBuilder("");
      StringBuilder buf = new StringBuilder("");
      for (int i = 0; i < anIndent; i++)
         indent.append (" ");

      buf.append (indent.toString());
      buf.append (new StringBuilder("if (").append(aData).append(" == null)\n").toString());
      buf.append (indent.toString());
      buf.append (new StringBuilder("   ").append(aPropertyName).append(" = null;\n").toString());
      buf.append (indent.toString());
      buf.append ("else\n");
      buf.append (indent.toString());
      buf.append (buildSetFieldStr (new StringBuilder(indent.toString()).append("   ").toString(), aPropertyName, aData));

      return buf.toString();
   }

   public String buildSetFieldStr (String anIndent, String aPropertyName, String aData) {
      return new String (new StringBuilder(String.valueOf(anIndent))
        .append(aPropertyName).append(" = new String (").append(aData).append(");\n")
                         .toString());
   }

   /**
    * Produces the same text as buildSetFieldStr, wrapping aData in new String.
    */
   public String buildSetField (String anIndent, String aPropertyName, String aData) {
      return new String (new StringBuilder(String.valueOf(anIndent))
        .append(aPropertyName).append(" = new String (").append(aData).append(");\n")
                         .toString());
   }

   public String buildNullExpression (String aPropertyName) {
      return new String (new StringBuilder("(").append(aPropertyName).append(" != null)").toString());
   }
   
   public int getDefError () {
      return DEF_ERROR_CODE;
   }
}
