/*
 * Stand-in for the Xiaomi game-center SDK's account of a signed-in user, which cannot be had here.
 * Nothing reads it, so it holds nothing.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
