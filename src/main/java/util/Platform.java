package util;

import sdk.SdkInfo;

public abstract class Platform {

	public static final SerializableHolder instance = new SerializableHolder();

	public static final RandomProvider platformImpl;

	static {

		Integer androidBuildSdkInt = SdkInfo.apiLevel;

		// Below API level 34 the platform provider is used, otherwise the default one.
		platformImpl = androidBuildSdkInt == null || androidBuildSdkInt.intValue() >= 34 ?

				new random.DefaultRandomProvider() : new PlatformRandomProvider();

	}
}
