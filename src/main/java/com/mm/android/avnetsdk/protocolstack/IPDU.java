/*
 * The contract every packet class follows to turn itself into bytes and back.
 */
package com.mm.android.avnetsdk.protocolstack;

/**
 * One packet: a 32-byte header ([0] command, [4..7] ext length) and its ext part.
 */
public interface IPDU {
	byte[] Serialize();

	boolean Deserialize(byte[] serialize);
}
