// Stand-in for the umeng social SDK's QQShareContent: see BaseShareContent.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
