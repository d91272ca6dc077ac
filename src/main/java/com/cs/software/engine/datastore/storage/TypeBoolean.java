package com.cs.software.engine.datastore.storage;

/**
 * Describes a boolean field and generates Java source that assigns it.
 */
public class TypeBoolean extends Type {
   private static final int DEF_ERROR_CODE = -2838;

   public TypeBoolean() {
      super();
   }

   protected TypeBoolean(int aFieldNum, String aFieldName, String aDriverFieldName, int aFieldSize, boolean aRequired) {
      super(aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
   }

   public void init() {
      try {
         fieldType = Type.FD_BOOLEAN;
         typeClass = Class.forName ("java.lang.Boolean");
      } catch (ClassNotFoundException ne) {
      }
   }

   /**
    * For property "x" and data "s" this emits, over four lines, "if (s == null) x = false; else x =
    * new Boolean (s).booleanValue ();".
    */
   public String buildSetString(int anIndent, String aPropertyName, String aData) {
      StringBuilder indent = new StringBuilder("");
      StringBuilder buf = new StringBuilder("");
      for (int i = 0; i < anIndent; i++)
         indent.append (" ");

      buf.append (indent.toString());
      buf.append (new StringBuilder("if (").append(aData).append(" == null)\n").toString());
      buf.append (indent.toString());
      buf.append (new StringBuilder("   ").append(aPropertyName).append(" = false;\n").toString());
      buf.append (indent.toString());
      buf.append ("else\n");
      buf.append (indent.toString());
      buf.append (buildSetFieldStr (new StringBuilder(indent.toString()).append("   ").toString(), aPropertyName, aData));

      return buf.toString();
   }

   public String buildSetFieldStr (String anIndent, String aPropertyName, String aData) {
      return new String (new StringBuilder(String.valueOf(anIndent))
        .append(aPropertyName).append(" = new Boolean (").append(aData).append(").booleanValue ();\n")
                         .toString());
   }

   /**
    * Copies aData unconverted, so it must already be a boolean expression.
    */
   public String buildSetField (String anIndent, String aPropertyName, String aData) {
      return new String (new StringBuilder(String.valueOf(anIndent))
        .append(aPropertyName).append(" = ").append(aData).append(";\n")
                         .toString());
   }

   /**
    * A boolean has no null, so false is treated as absent.
    */
   public String buildNullExpression (String aPropertyName) {
      return new String (new StringBuilder("(").append(aPropertyName).append(" != false)").toString());
   }

   public int getDefError () {
      return DEF_ERROR_CODE;
   }
}
