// Plain stand-in for the ShareSDK social sharing SDK: nothing is shared, so there is nothing to stop.
package cn.sharesdk.framework;

public class ShareSDK {
	public static void stopSDK() {
	}
}
