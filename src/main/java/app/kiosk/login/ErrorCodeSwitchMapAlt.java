package app.kiosk.login;

import errors.ErrorCode;

public abstract class ErrorCodeSwitchMapAlt {

	// Maps error codes to their switch case labels.
	public static final int[] errorCodeMap;

	static {

		// Slots left unset stay 0, which matches no case label.
		int[] map = new int[ErrorCode.values().length];
		// Catching NoSuchFieldError keeps initialisation alive if a constant is absent at run
		// time.
		try {
			ErrorCode code = ErrorCode.NoError;
			map[0] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			ErrorCode code = ErrorCode.NoError;
			map[1] = 2;
		} catch (NoSuchFieldError e) {}
		errorCodeMap = map;
	}
}
