/*
 * Holds SDK settings as mutable fields. The copy constructor copies every field and sets variant
 * 1; the no-argument constructor sets variant 0.
 */
package config;

import logging.LogMode;

public final class ItaSdkConfiguration {

	public String serverUrl;
	public LogMode logMode;
	public String directoryName;
	public String appName;
	public String appVersion;
	public String userAgent;
	public final int variant;


	public String locale;
	public String region;

	public String token;

	public ItaSdkConfiguration(ItaSdkConfiguration other) {

		variant = 1;

		serverUrl = other.serverUrl;
		logMode = other.logMode;
		directoryName = other.directoryName;
		appName = other.appName;
		appVersion = other.appVersion;
		userAgent = other.userAgent;
		locale = other.locale;
		region = other.region;
		token = other.token;
	}

	public ItaSdkConfiguration() {

		variant = 0;
	}

	@Override
	public String toString() {

		// Variant 1 prints only serverUrl, logMode and directoryName, plus a literal
		// isDebugBuild=false. Variant 0 falls back to Object.toString.
		switch(variant) {

			case 1:

				return "ITASDKConfiguration(isDebugBuild=false,"+
					" serverURL='"+serverUrl+"'"+
					" logMode="+logMode+
					", directoryName='"+directoryName+"')";

			default:

				return super.toString();
		}
	}
}
