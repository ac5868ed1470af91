/*
 * PTZ moves: the four directions, zooming in and out, and going to a preset.
 */
package com.mm.android.avnetsdk.param;

public enum AV_PTZ_Type {
	Up, Down, Left, Right, ZoomIn, ZoomOut, GotoPreset
}
