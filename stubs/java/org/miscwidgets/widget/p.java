package org.miscwidgets.widget;

// Stand-in for the widget library's input check (short name as the app calls it): true when the text has no letter or Chinese character, only digits, symbols or spaces.
public class p {
	public static boolean a(String text) {
		for (int k = 0; k < text.length(); k++) {
			if (Character.isLetter(text.charAt(k)))
				return false;
		}
		return true;
	}
}
