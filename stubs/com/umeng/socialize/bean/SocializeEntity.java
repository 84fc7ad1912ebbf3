// Stand-in for the umeng social SDK's entity that a finished share reports; the app reads nothing
// from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
