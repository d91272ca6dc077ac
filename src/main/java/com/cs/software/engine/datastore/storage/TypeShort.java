/*
 * Describes a short-valued field and produces Java source text that assigns a data expression to a
 * property. init sets the type code and the Short class. buildSetString wraps the buildSetFieldStr
 * statement in a null test that falls back to 0, and buildNullExpression treats 0 as the unset
 * value.
 */
package com.cs.software.engine.datastore.storage;

public class TypeShort extends Type {
   private static final int DEF_ERROR_CODE = -2838;

   public TypeShort() {
      super();
   }
   
   protected TypeShort(int aFieldNum, String aFieldName, String aDriverFieldName, int aFieldSize, boolean aRequired) {
      super(aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
   }

   public void init() {
      try {
         fieldType = Type.FD_SHORT;
         typeClass = Class.forName ("java.lang.Short");
      } catch (ClassNotFoundException ne) {
      }
   }

   /**
    * For anIndent 2, property x and data d, the first lines are "  if (d == null)", "     x = 0;"
    * and "  else". The last line gets the indent once here and again, plus three spaces, from
    * buildSetFieldStr.
    */
   public String buildSetString(int anIndent, String aPropertyName, String aData) {
      StringBuilder indent = new StringBuilder("");
      StringBuilder buf = new StringBuilder("");
      for (int i = 0; i < anIndent; i++)
         indent.append (" ");

      buf.append (indent.toString());
      buf.append (new StringBuilder("if (").append(aData).append(" == null)\n").toString());
      buf.append (indent.toString());
      buf.append (new StringBuilder("   ").append(aPropertyName).append(" = 0;\n").toString());
      buf.append (indent.toString());
      buf.append ("else\n");
      buf.append (indent.toString());
      buf.append (buildSetFieldStr (new StringBuilder(indent.toString()).append("   ").toString(), aPropertyName, aData));

      return buf.toString();
   }

   public String buildSetFieldStr (String anIndent, String aPropertyName, String aData) {
      return new String (new StringBuilder(String.valueOf(anIndent))
        .append(aPropertyName).append(" = new Short (").append(aData).append(").shortValue ();\n")
                         .toString());
   }

   /**
    * Assigns aData as is, with no Short conversion, so aData must already be a short-compatible
    * expression.
    */
   public String buildSetField (String anIndent, String aPropertyName, String aData) {
      return new String (new StringBuilder(String.valueOf(anIndent))
        .append(aPropertyName).append(" = ").append(aData).append(";\n")
                         .toString());
   }

   public String buildNullExpression (String aPropertyName) {
      return new String (new StringBuilder("(").append(aPropertyName).append(" != 0)").toString());
   }
   
   public int getDefError () {
      return DEF_ERROR_CODE;
   }
}
