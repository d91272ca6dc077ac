package com.cs.software.engine.datastore.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Java setter source a field type generates, and the names it uses.
 */
public class TypeTest {

	@TempDir
	Path dir;

	@Test
	public void namesThePropertyAndParameter() throws Exception {
		Type orderId = (Type) Type.createFieldType(0, "OrderId", "ORDER_ID", Type.FD_INT4, 0, false);
		assertEquals("orderId", orderId.getPropertyName());
		assertEquals("OrderId", orderId.getPropertyNameCap());
		assertEquals("anOrderId", orderId.getParamName());
		assertEquals("aName", ((Type) Type.createFieldType(1, "Name", "NAME", Type.FD_STRING, 0, false)).getParamName());
	}

	/**
	 * Compiles a class with each type's setters and runs them: set from text, set from null, set
	 * from the typed value; the result is "set unset action equal". The blob type's setters assign
	 * through new String, which its own generated class must allow, so it is left out.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void generatedSettersCompileAndSetTheProperty() throws Exception {
		List<String> failures = new ArrayList<>();
		for (int type = Type.FD_SHORT; type < Type.FD_BLOB; type++) {
			Type field = (Type) Type.createFieldType(0, "OrderId", "ORDER_ID", type, 10, false);
			String name = "Gen" + type;
			String isSet = field.buildNullExpression("orderId");
			String source = "import java.util.Calendar;\n"
					+ "class GenObject {\n static final int ACTION_NONE = 0, ACTION_INSERT = 1, ACTION_UPDATE = 2;\n int action;\n"
					+ " void setAction(int anAction) { action = anAction; }\n}\n"
					+ "public class " + name + " extends GenObject implements java.util.function.Function<String, String> {\n"
					+ field.getFieldTypeBaseStr() + " orderId;\n"
					+ field.buildSetter("orderId", "OrderId", "anOrderId")
					+ field.buildSetString("orderId", "OrderIdText", "aText")
					+ "public String apply(String aText) {\n setOrderIdText(aText);\n boolean set = " + isSet + ";\n var value = orderId;\n"
					+ " setOrderIdText(null);\n boolean unset = " + isSet + ";\n setOrderId(value);\n"
					+ " return set + \" \" + unset + \" \" + action + \" \" + java.util.Objects.equals(orderId, value);\n}\n}\n";
			Path src = Files.createDirectories(dir.resolve(name)).resolve(name + ".java");
			Files.writeString(src, source);
			ByteArrayOutputStream err = new ByteArrayOutputStream();
			if (ToolProvider.getSystemJavaCompiler().run(null, null, err, "-nowarn", "-d", src.getParent().toString(), src.toString()) != 0) {
				failures.add(name + ": " + err);
				continue;
			}
			try (URLClassLoader loader = new URLClassLoader(new URL[] {src.getParent().toUri().toURL()})) {
				String result = ((Function<String, String>) loader.loadClass(name).getDeclaredConstructor().newInstance()).apply(StorageTest.TEXTS[type]);
				if (!result.equals("true false 2 true"))
					failures.add(name + ": " + result);
			}
		}
		assertEquals(List.of(), failures);
	}
}
