/*
 * Declares no fields or methods; its instances carry no data.
 */
package com.mm.android.avnetsdk.protocolstack.classstruct;

public class ClassEncodeOption {
}
