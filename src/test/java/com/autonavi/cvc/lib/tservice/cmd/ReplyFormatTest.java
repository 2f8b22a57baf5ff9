/*
 * Builds one login reply twice, as JSON and as XML, from the same ENVELOPE and PROFILE pairs, and
 * parses both with def_Auth_Login_V20. A few results are checked against their source strings.
 * Then every f_ field declared on the result's superclass, and on the profile's class, is compared
 * between the two parses.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import static org.junit.Assert.assertEquals;


import com.autonavi.cvc.app.robo.AppTestRunner;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Login;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.w3c.dom.Document;

/** The same login reply as JSON and as XML fills the same result fields. */
@RunWith(AppTestRunner.class)
public class ReplyFormatTest {
	/**
	 * Top-level pairs of the reply; each becomes a JSON member and an XML element under autoclub.
	 */
	static final String[][] ENVELOPE = { { "result", "true" }, { "code", "1" }, { "message", "ok" }, { "credits", "5" },
			{ "medal", "gold" }, { "version", "2.0" }, { "timestamp", "1700000000000" }, { "authenticate", "true" } };
	/**
	 * Pairs nested under profile. Every value is a string, so the parser must convert them, for
	 * example credits "7" into Integer 7.
	 */
	static final String[][] PROFILE = { { "adcode", "110000" }, { "address", "Road 1" }, { "birthday", "1990-01-02" },
			{ "car_phone", "123" }, { "city", "Beijing" }, { "credits", "7" }, { "description", "d" }, { "email", "a@b.org" },
			{ "gender", "1" }, { "id", "42" }, { "mobile", "13800000000" }, { "name", "Al" }, { "pin", "p" },
			{ "realname", "Al Real" }, { "uid", "42" }, { "username", "al" }, { "horoscope", "h" } };

	@Test
	public void jsonAndXmlFillTheSameFields() throws Exception {
		JSONObject json = new JSONObject(), profile = new JSONObject();
		StringBuilder xml = new StringBuilder("<autoclub>");
		for (String[] kv : ENVELOPE) {
			json.put(kv[0], kv[1]);
			xml.append('<').append(kv[0]).append('>').append(kv[1]).append("</").append(kv[0]).append('>');
		}
		xml.append("<profile>");
		for (String[] kv : PROFILE) {
			profile.put(kv[0], kv[1]);
			xml.append('<').append(kv[0]).append('>').append(kv[1]).append("</").append(kv[0]).append('>');
		}
		json.put("profile", profile);
		xml.append("</profile></autoclub>");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)));

		_Ptr fromJson = new _Ptr(), fromXml = new _Ptr();
		// The JSON is parsed again from its text, as a reply would arrive. Both formats must make
		// OnParse return 1.
		assertEquals(1, new def_Auth_Login_V20().OnParse(new JSONObject(json.toString()), fromJson));
		assertEquals(1, new def_Auth_Login_V20().OnParse(doc, fromXml));
		TRet_Auth_Login a = (TRet_Auth_Login) fromJson.p, b = (TRet_Auth_Login) fromXml.p;
		assertEquals("al", a.profile.f_username);
		assertEquals(Integer.valueOf(7), a.profile.f_credits);
		// The timestamp string "1700000000000" must arrive as the long value.
		assertEquals(1700000000000L, a.f_TimeStamp);
		// Only fields declared on these two classes are compared; fields declared on
		// TRet_Auth_Login itself are not.
		sameFields(a, b, TRet_Auth_Login.class.getSuperclass());
		sameFields(a.profile, b.profile, a.profile.getClass());
	}

	static void sameFields(Object a, Object b, Class<?> cls) throws Exception {
		for (Field f : cls.getDeclaredFields()) {
			// Only fields named with f_ are compared, and setAccessible lets private ones be read.
			if (!f.getName().startsWith("f_")) continue;
			f.setAccessible(true);
			// The field name is the message, so a failed comparison names the field that differs.
			assertEquals(f.getName(), f.get(a), f.get(b));
		}
	}
}
