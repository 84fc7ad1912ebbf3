// Stand-in for the umeng update SDK's description of a newer version. The stand-in update service
// never finds one, so no instance is ever made.
package com.umeng.update;

public class UpdateResponse {
}
