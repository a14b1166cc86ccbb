/*
 * Converts between bytes and standard base64 text using the "+/" alphabet with "=" padding. encode
 * emits four characters per 3-byte unit. Both decoders look characters up in DECODE_TABLE, shift 6
 * bits per character into a buffer, flush 3 bytes at every fourth character and finish any partial
 * unit after the loop. On malformed input they report through Logger.fail and return null.
 */
package com.evvelin.xcertplay.compat;

import java.util.Arrays;

import unnamed.Logger;
import unnamed.LogFormat;

public abstract class Base64Codec {

	/**
	 * Maps each ASCII code 0 to 127 to its 6-bit value, or -1 outside the alphabet; the decoders
	 * never index it with a code of 128 or more.
	 */
	public static final int[] DECODE_TABLE;

	public static byte[] decode(String encoded) {
		int inputLength = encoded.length();
		// Room for every full 4-character unit plus 2 bytes for an unpadded tail; for example, 7
		// characters get 7 / 4 * 3 + 2 = 5 bytes, exactly what one full unit plus a 3-character
		// tail yields.
		byte[] decoded = new byte[inputLength / 4 * 3 + 2];
		int bitsRemaining = 0, outputIdx = 0, bitBuffer = 0, i = 0;

		while (i < inputLength) {
			char ch = encoded.charAt(i++);
			if (ch == '=') {
				boolean wellFormed;
				// Three characters before '=' hold 18 bits, so one pad completes the unit; after
				// two characters the next one must also be '='; any other count is rejected.
				if (bitsRemaining == 3) {
					wellFormed = true;
				} else if (bitsRemaining == 2 && i < inputLength) {
					wellFormed = encoded.charAt(i++) == '=';
				} else {
					wellFormed = false;
				}

				if (!wellFormed) {
					Logger.fail("Input byte array has wrong 4-byte ending unit");
					return null;
				}
				// In this method nothing may follow the padding, not even whitespace.
				if (i < inputLength) {
					encoded.charAt(i);
					Logger.fail(LogFormat.concat("Input byte array has incorrect ending byte at ", i));
					return null;
				}
				break;
			}

			// Non-ASCII characters and characters outside the alphabet both become -1 and fail the
			// decode, so line breaks are rejected here.
			int value = ch < 128 ? DECODE_TABLE[ch] : -1;
			if (value < 0) {
				Logger.fail(LogFormat.concat("Illegal base64 character ", Integer.toHexString(ch)));
				return null;
			}

			bitBuffer = bitBuffer << 6 | value;

			++bitsRemaining;
			if (bitsRemaining == 4) {
				decoded[outputIdx] = (byte) (bitBuffer >> 16);
				decoded[outputIdx + 1] = (byte) (bitBuffer >> 8);
				decoded[outputIdx + 2] = (byte) bitBuffer;
				outputIdx += 3;

				bitBuffer = 0;
				bitsRemaining = 0;
			}
		}

		// A single leftover character carries only 6 bits, too few for a byte; 2 characters give
		// 12 bits and 3 give 18, and the shifts drop the surplus low bits.
		switch (bitsRemaining) {
			case 1:
				Logger.fail("Last unit does not have enough valid bits");
				return null;
			case 2:
				decoded[outputIdx] = (byte) (bitBuffer >> 4);
				outputIdx += 1;
				break;
			// Example: "TWE=" leaves T=19, W=22, E=4 in the buffer as 79236; 79236 >> 10 is 77
			// ('M'), and the low byte of 79236 >> 2 is 0x61 ('a'), giving "Ma".
			case 3:
				decoded[outputIdx] = (byte) (bitBuffer >> 10);
				decoded[outputIdx + 1] = (byte) (bitBuffer >> 2);
				outputIdx += 2;
				break;
		}

		// An exact fit returns the scratch array itself; otherwise a trimmed copy is returned and
		// the scratch array is zeroed.
		if (outputIdx == decoded.length) {
			return decoded;
		} else {
			byte[] trimmed = Arrays.copyOf(decoded, outputIdx);
			Arrays.fill(decoded, 0, decoded.length, (byte) 0);
			return trimmed;
		}
	}

	// Unlike decode(String), characters outside the alphabet are skipped here.
	public static byte[] decodeBytes(byte[] encoded) {
		int inputLength = encoded.length;
		byte[] decoded = new byte[inputLength / 4 * 3 + 2];
		int bitsRemaining = 0, outputIdx = 0, bitBuffer = 0, i = 0;

		while (i < inputLength) {
			int ch = encoded[i++] & 255;
			int[] table = DECODE_TABLE;

			if (ch == 61) {
				boolean wellFormed;
				if (bitsRemaining == 3) {
					wellFormed = true;
				} else if (bitsRemaining == 2 && i < inputLength) {
					wellFormed = (encoded[i++] & 255) == 61;
				} else {
					wellFormed = false;
				}

				if (!wellFormed) {
					Logger.fail("Input byte array has wrong 4-byte ending unit");
					return null;
				}
				// After valid padding, only bytes outside the alphabet, such as newlines or
				// further '=', may follow; an alphabet byte is reported at its own index.
				while (i < inputLength) {
					ch = encoded[i++] & 255;
					if (ch >= 0 && ch < 128) {
						ch = table[ch];
					} else {
						ch = -1;
					}

					if (ch >= 0) {
						Logger.fail(LogFormat.concat("Input byte array has incorrect ending byte at ", i - 1));
						return null;
					}
				}
				break;
			}

			if (ch >= 0 && ch < 128) {
				ch = table[ch];
			} else {
				ch = -1;
			}

			if (ch < 0) {
				continue;
			}

			bitBuffer = bitBuffer << 6 | ch;

			++bitsRemaining;
			if (bitsRemaining == 4) {
				decoded[outputIdx] = (byte) (bitBuffer >> 16);
				decoded[outputIdx + 1] = (byte) (bitBuffer >> 8);
				decoded[outputIdx + 2] = (byte) bitBuffer;
				outputIdx += 3;

				bitsRemaining = 0;
				bitBuffer = 0;
			}
		}

		switch (bitsRemaining) {
			case 1:
				Logger.fail("Last unit does not have enough valid bits");
				return null;
			case 2:
				decoded[outputIdx] = (byte) (bitBuffer >> 4);
				outputIdx += 1;
				break;
			case 3:
				decoded[outputIdx] = (byte) (bitBuffer >> 10);
				decoded[outputIdx + 1] = (byte) (bitBuffer >> 2);
				outputIdx += 2;
				break;
		}

		if (outputIdx == decoded.length) {
			return decoded;
		} else {
			byte[] trimmed = Arrays.copyOf(decoded, outputIdx);
			Arrays.fill(decoded, 0, decoded.length, (byte) 0);
			return trimmed;
		}
	}

	public static String encode(byte[] in) {
		// Capacity is exactly ceil(n / 3) * 4 characters; 4 input bytes give 8.
		StringBuilder sb = new StringBuilder(((in.length + 2) / 3) * 4);
		int idx = 0;

		for (int tripletCount = in.length / 3; tripletCount > 0; --tripletCount) {
			int val = (255 & in[idx++]) << 16 | (255 & in[idx++]) << 8 | in[idx++] & 255;
			sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(val >>> 18 & 63));
			sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(val >>> 12 & 63));
			sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(val >>> 6 & 63));
			sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(val & 63));
		}

		// One leftover byte yields two characters plus "==" and two leftover bytes yield three
		// plus "="; the single byte 77 ('M') encodes as "TQ==".
		switch (in.length - idx) {
			case 1:
				int val1 = (255 & in[idx]) << 16;
				sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(val1 >>> 18 & 63));
				sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(val1 >>> 12 & 63));
				sb.append("==");
				break;
			case 2:
				int val2 = (255 & in[idx]) << 16 | (255 & in[idx + 1]) << 8;
				sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(val2 >>> 18 & 63));
				sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(val2 >>> 12 & 63));
				sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(val2 >>> 6 & 63));
				sb.append('=');
				break;
		}

		return sb.toString();
	}

	static {
		int[] decodeTbl = new int[128];
		int idx = 0;
		// Every slot starts at -1, so only the 64 alphabet characters decode; each then gets its
		// position, 'A' = 0 through '/' = 63.
		for (int i = 0; i < 128; i++) {
			decodeTbl[i] = -1;
		}
		for (int i = 0; i < 64; i++) {
			decodeTbl["ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(i)] = idx++;
		}
		DECODE_TABLE = decodeTbl;
	}

}
