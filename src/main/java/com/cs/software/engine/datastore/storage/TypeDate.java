package com.cs.software.engine.datastore.storage;

/**
 * Describes a date field and generates Java source that assigns it. The generated property is a
 * Calendar, the base type listed for FD_DATETIME.
 */
public class TypeDate extends Type {
   private static final int DEF_ERROR_CODE = -2838;

   public TypeDate() {
      super();
   }

   protected TypeDate(int aFieldNum, String aFieldName, String aDriverFieldName, int aFieldSize, boolean aRequired) {
      super(aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
   }

   public void init() {
      try {
         fieldType = Type.FD_DATETIME;
         typeClass = Class.forName ("java.util.Date");
      } catch (ClassNotFoundException ne) {
      }
   }

   /**
    * Emits a null-guarded assignment: a null aData sets the property to null, otherwise the text is
    * read as a Calendar by buildSetFieldStr.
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

   /**
    * Emits a single statement that reads aData in the "yyyy-MM-dd HH:mm:ss.SSS" form, the form
    * DataDate.getString() gives, into a Calendar in the default time zone. Text in another form
    * makes the generated code throw DateTimeParseException.
    */
   public String buildSetFieldStr (String anIndent, String aPropertyName, String aData) {
      return new String (new StringBuilder(String.valueOf(anIndent))
        .append(aPropertyName).append(" = java.util.GregorianCalendar.from (java.time.LocalDateTime.parse (")
        .append(aData).append(", java.time.format.DateTimeFormatter.ofPattern (\"yyyy-MM-dd HH:mm:ss.SSS\"))")
        .append(".atZone (java.time.ZoneId.systemDefault ()));\n")
                         .toString());
   }

   /**
    * Copies aData unconverted, so it must already be a Calendar expression.
    */
   public String buildSetField (String anIndent, String aPropertyName, String aData) {
      return new String (new StringBuilder(String.valueOf(anIndent))
        .append(aPropertyName).append(" = ").append(aData).append(";\n")
                         .toString());
   }

   public String buildNullExpression (String aPropertyName) {
      return new String (new StringBuilder("(").append(aPropertyName).append(" != null)").toString());
   }

   public int getDefError () {
      return DEF_ERROR_CODE;
   }
}
