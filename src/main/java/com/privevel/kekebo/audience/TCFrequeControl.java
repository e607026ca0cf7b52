package com.privevel.kekebo.audience;

/**
 * Rate limit for likes in the room. The room page only declares a field of this type (mLikeFrequeControl) and never
 * uses it, so no member is needed yet.
 */
public class TCFrequeControl {
}
