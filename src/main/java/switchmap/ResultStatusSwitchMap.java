/*
 * Builds an array sized to the number of ResultStatus constants, with label 1 in slot 0 and label
 * 2 in slot 1. A caught NoSuchFieldError just leaves that slot at 0.
 */
package switchmap;

import app.booking2.ResultStatus;

public abstract class ResultStatusSwitchMap {

	// Maps status constants to their switch case labels.
	public static final int[] statusMap;

	static {

		int[] map = new int[ResultStatus.values().length];
		try {
			ResultStatus status = ResultStatus.SUCCESS;
			map[0] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			ResultStatus status = ResultStatus.SUCCESS;
			map[1] = 2;
		} catch (NoSuchFieldError e) {}
		statusMap = map;
	}
}
