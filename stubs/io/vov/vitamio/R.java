/* Stand-in for Vitamio's R (resource ids the talsarix.finalframe demo reads through it): a name the
 * app's R also has takes the app's value; the others have values no app resource uses, which
 * res/values/video.xml pins to the demo's layout (res/layout/videoview.xml) and its video view. */
package io.vov.vitamio;

public final class R {

	public static final class layout {
		public static final int activity_main = com.brinovia.news.R.layout.activity_main;
		public static final int videoview = 0x7f0301f0;
	}

	public static final class id {
		public static final int menu_settings = 0x7f0705f0;
	}
}
