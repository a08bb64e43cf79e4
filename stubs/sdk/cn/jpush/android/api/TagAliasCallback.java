// Stand-in for the JPush SDK (cn.jpush.android.api): the callback through which setAlias answers.
// code 0 = alias set; JPush answers 6002 on a time-out.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
