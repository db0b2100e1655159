// Stand-in for the JPush Android SDK's JPushInterface (no registry serves that SDK), a plain stand-in
// for the push service: setTags keeps the tags and answers its callback on the main thread with
// code 0 (success), as the service does once it has stored them.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	public static Set<String> tags = Collections.emptySet();

	/**
	 * Context ignored here; the SDK needs it to reach its push service.
	 */
	public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
		final Set<String> kept = new HashSet<String>(tags);
		JPushInterface.tags = kept;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, null, kept);
			}
		});
	}
}
