package com.cs.software.engine.datastore.storage;

/**
 * Describes a float field and generates Java source that assigns it.
 */
public class TypeFloat extends Type {
   private static final int DEF_ERROR_CODE = -2838;

   public TypeFloat() {
      super();
   }

   protected TypeFloat(int aFieldNum, String aFieldName, String aDriverFieldName, int aFieldSize, boolean aRequired) {
      super(aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
   }

   public void init() {
      try {
         fieldType = Type.FD_FLOAT;
         typeClass = Class.forName ("java.lang.Float");
      } catch (ClassNotFoundException ne) {
      }
   }

   /**
    * For property "x" and data "s" this emits, over four lines, "if (s == null) x = 0.0F; else x =
    * new Float (s).floatValue ();".
    */
   public String buildSetString(int anIndent, String aPropertyName, String aData) {
      StringBuilder indent = new StringBuilder("");
      StringBuilder buf = new StringBuilder("");
      for (int i = 0; i < anIndent; i++)
         indent.append (" ");

      buf.append (indent.toString());
      buf.append (new StringBuilder("if (").append(aData).append(" == null)\n").toString());
      buf.append (indent.toString());
      buf.append (new StringBuilder("   ").append(aPropertyName).append(" = 0.0F;\n").toString());
      buf.append (indent.toString());
      buf.append ("else\n");
      buf.append (indent.toString());
      buf.append (buildSetFieldStr (new StringBuilder(indent.toString()).append("   ").toString(), aPropertyName, aData));

      return buf.toString();
   }

   public String buildSetFieldStr (String anIndent, String aPropertyName, String aData) {
      return new String (new StringBuilder(String.valueOf(anIndent))
        .append(aPropertyName).append(" = new Float (").append(aData).append(").floatValue ();\n")
                         .toString());
   }

   /**
    * Copies aData unconverted, so it must already be a float expression.
    */
   public String buildSetField (String anIndent, String aPropertyName, String aData) {
      return new String (new StringBuilder(String.valueOf(anIndent))
        .append(aPropertyName).append(" = ").append(aData).append(";\n")
                         .toString());
   }

   /**
    * A float has no null, so 0.0F is treated as absent.
    */
   public String buildNullExpression (String aPropertyName) {
      return new String (new StringBuilder("(").append(aPropertyName).append(" != 0.0F)").toString());
   }

   public int getDefError () {
      return DEF_ERROR_CODE;
   }
}
