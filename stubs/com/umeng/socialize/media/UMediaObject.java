// Stand-in for the umeng social SDK's share media: what UMSocialService.setShareMedia takes, a
// picture or a platform's share content.
package com.umeng.socialize.media;

public interface UMediaObject {
}
