/*
 * Marker type for handles the SDK returns, such as logins and talks.
 */
package com.mm.android.avnetsdk.param;

public interface AV_HANDLE {
}
