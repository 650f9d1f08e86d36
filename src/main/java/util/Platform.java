package util;

import android.os.Build;

public abstract class Platform {

	public static final SerializableHolder instance = new SerializableHolder();

	public static final RandomProvider platformImpl;

	static {

		Integer androidBuildSdkInt = Build.VERSION.SDK_INT;

		// Below API level 34 the platform provider is used, otherwise the default one.
		platformImpl = androidBuildSdkInt == null || androidBuildSdkInt.intValue() >= 34 ?

				new random.RandomProvider() : new RandomProvider2();

	}
}
