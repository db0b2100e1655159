// Stand-in for the JPush Android SDK's TagAliasCallback (no registry serves that SDK).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
