/*
 * Builds an array sized to the number of LoginError constants, with label 1 in slot 0 and label 2
 * in slot 1. A caught NoSuchFieldError just leaves that slot at 0.
 */
package app.kiosk.login;

import app.login3.LoginError;

public abstract class ErrorCodeSwitchMapAlt {

	// Maps error codes to their switch case labels.
	public static final int[] errorCodeMap;

	static {

		int[] map = new int[LoginError.values().length];
		try {
			LoginError code = LoginError.NoError;
			map[0] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			LoginError code = LoginError.NoError;
			map[1] = 2;
		} catch (NoSuchFieldError e) {}
		errorCodeMap = map;
	}
}
