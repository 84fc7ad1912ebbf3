// Stand-in for the umeng update SDK's listener: receives the outcome of an update check as an
// UpdateStatus code.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
