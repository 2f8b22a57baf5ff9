package com.autonavi.cvc.lib.tservice;

import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Info;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM reading for the reply parsers, and the reflection fill (child element xxx -> field f_xxx)
 * and its inverse genXML.
 */
public class XmlHelper {
	/** The first element along a path of child names, e.g. "gases/item/latlons"; null if absent. */
	public static Node getFirstNode(Node parent, String path) {
		Node node = parent;
		for (String name : path.split("/")) {
			if (node == null) return null;
			Node child = node.getFirstChild();
			while (child != null && !(child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())))
				child = child.getNextSibling();
			node = child;
		}
		return node;
	}

	/** The next sibling element, skipping text and other nodes. */
	public static Node getNextSibling(Node node) {
		if (node == null) return null;
		Node next = node.getNextSibling();
		while (next != null && next.getNodeType() != Node.ELEMENT_NODE)
			next = next.getNextSibling();
		return next;
	}

	public static String getTextContent(Node node) {
		return node == null ? null : node.getTextContent();
	}

	public static String getTextContent(Node parent, String path) {
		return getTextContent(parent == null ? null : getFirstNode(parent, path));
	}

	public static int getTextContent(Node parent, String path, int def) {
		try {
			return Integer.parseInt(getTextContent(parent, path).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static long getTextContent(Node parent, String path, long def) {
		try {
			return Long.parseLong(getTextContent(parent, path).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static double getTextContent(Node parent, String path, double def) {
		try {
			return Double.parseDouble(getTextContent(parent, path).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static boolean getTextContent(Node parent, String path, boolean def) {
		String s = getTextContent(parent, path);
		return s == null || s.trim().length() == 0 ? def : Boolean.parseBoolean(s.trim());
	}

	public static String getAttribute(Node node, String name) {
		return node instanceof Element ? ((Element) node).getAttribute(name) : null;
	}

	/** Puts the forecast node under its name: title, value and description of the node. */
	public static void getHashMap(Map map, Node node, TRet_Weather_Info.WeatherValue value) {
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE) return;
		value.f_title = getTextContent(node, "title");
		value.f_value = getTextContent(node, "value");
		value.f_desc = getTextContent(node, "description");
		map.put(node.getNodeName(), value);
	}

	/** Sets each f_xxx field of target from the child element xxx of node; nested objects recurse. */
	public static void fillObject(Node node, Object target) {
		if (node == null || target == null) return;
		for (Field f : _fields(target.getClass())) {
			Node child = getFirstNode(node, f.getName().substring(2));
			if (child == null) continue;
			try {
				if (_isValue(f.getType())) {
					f.set(target, _convert(child.getTextContent(), f.getType()));
				} else if (!List.class.isAssignableFrom(f.getType()) && !Map.class.isAssignableFrom(f.getType())) {
					Object sub = f.get(target);
					if (sub == null) {
						sub = f.getType().newInstance();
						f.set(target, sub);
					}
					fillObject(child, sub);
				}
			} catch (Exception e) {
			}
		}
	}

	/** One cls instance per child element of parent, filled by fillObject. */
	public static <T> void fillObjects(Node parent, List<T> out, Class<T> cls) {
		if (parent == null) return;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			try {
				T obj = cls.newInstance();
				fillObject(n, obj);
				out.add(obj);
			} catch (Exception e) {
			}
		}
	}

	/** Writes &lt;xxx&gt;value&lt;/xxx&gt; for each set f_xxx field; nested objects and lists nest. */
	public static void genXML(Object obj, StringBuilder sb) {
		if (obj == null) return;
		for (Field f : _fields(obj.getClass())) {
			Object v;
			try {
				v = f.get(obj);
			} catch (IllegalAccessException e) {
				continue;
			}
			if (v == null) continue;
			String name = f.getName().substring(2);
			sb.append('<').append(name).append('>');
			if (v instanceof List) {
				for (Object item : (List) v) {
					sb.append("<item>");
					_genValue(item, sb);
					sb.append("</item>");
				}
			} else {
				_genValue(v, sb);
			}
			sb.append("</").append(name).append('>');
		}
	}

	/** Escapes text for use inside an element. */
	public static String XmlTranscoding(String s) {
		if (s == null) return null;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	static void _genValue(Object v, StringBuilder sb) {
		if (v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Character)
			sb.append(XmlTranscoding(String.valueOf(v)));
		else
			genXML(v, sb);
	}

	static ArrayList<Field> _fields(Class<?> cls) {
		ArrayList<Field> out = new ArrayList<Field>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!f.getName().startsWith("f_") || Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
				f.setAccessible(true);
				out.add(f);
			}
		}
		return out;
	}

	static boolean _isValue(Class<?> t) {
		return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
	}

	/** text as a value of the plain type t; an empty number is 0, or null when boxed. */
	static Object _convert(String text, Class<?> t) {
		String s = text == null ? "" : text.trim();
		if (t == String.class) return text;
		if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(s);
		if (s.length() == 0) return t.isPrimitive() ? _convert("0", t) : null;
		if (t == int.class || t == Integer.class) return Integer.valueOf(s);
		if (t == long.class || t == Long.class) return Long.valueOf(s);
		if (t == float.class || t == Float.class) return Float.valueOf(s);
		return Double.valueOf(s);
	}
}
