package com.elmefen;

import android.content.Context;

import java.util.HashMap;

/**
 * The images of the SDK's buttons and logos, as Base64 PNG. The art is missing here: each one is
 * a plain placeholder of one solid shape.
 */
final class Base64Images {
	private static final HashMap<String, String> images = new HashMap<String, String>();

	static {
		images.put("mobileLogo", "iVBORw0KGgoAAAANSUhEUgAAAEAAAAAQCAYAAACm53kpAAAALUlEQVR42u3QMQEAAAwCIPs3MO0WRA4KkLa3LAIECBAgQIAAAQIECBAgQMCeByw0KKbsJC47AAAAAElFTkSuQmCC");
		images.put("closeButton", "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAVElEQVR42mNgIAKEhob+x4YZKAG4DKWKZaQaTpIl5BpOlCWUGo7XEmoZjtUSahuOYcnQtoBWhsMtGbVgBFgwmtEGrDyif3FNlwqHLlUmXSp9ajZbAE6PfK5segDeAAAAAElFTkSuQmCC");
		images.put("icon_stop", "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAJUlEQVR42mNgGAWDDoSGhv6nBI9aMGrBqAWjFoxaMDwsGAV0BwB56v4QWRxyzQAAAABJRU5ErkJggg==");
		images.put("icon_play", "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAQklEQVR42mNgGAUjE4SGhv4HYZpbQDOL0C2gukW4LKCaRYQsoNgiYi0g2yJSLSDZokFnwdCL5KGX0YZeYTcKhhcAAFPb3yHMvS7OAAAAAElFTkSuQmCC");
		images.put("pixel_logo", "iVBORw0KGgoAAAANSUhEUgAAAEAAAAAQCAYAAACm53kpAAAALUlEQVR42u3QMQEAAAwCIPs3MO0WRA4KkLa3LAIECBAgQIAAAQIECBAgQMCeByw0KKbsJC47AAAAAElFTkSuQmCC");
		images.put("pixel_bar", "iVBORw0KGgoAAAANSUhEUgAAAEAAAAAECAYAAAA+oDmkAAAAGElEQVR42mMIDQ39P5Ixw2gAjAbAyA4AADz1/hA3eG+tAAAAAElFTkSuQmCC");
	}

	/**
	 * Keys: mobileLogo, closeButton, icon_stop, icon_play, pixel_logo, pixel_bar.
	 */
	static String getBase64Image(Context context, String key) {
		return images.get(key);
	}
}
