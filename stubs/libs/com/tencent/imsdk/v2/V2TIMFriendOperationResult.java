// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the outcome of a friend operation (the app reads nothing of it).
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
}
