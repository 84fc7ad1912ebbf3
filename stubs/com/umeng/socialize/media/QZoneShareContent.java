// Stand-in for the umeng social SDK's QZoneShareContent: see BaseShareContent.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
