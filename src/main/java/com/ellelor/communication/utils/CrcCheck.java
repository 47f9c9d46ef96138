/*
 * Computes a 16-bit checksum over the int array set by the constructor or setter; getCRCValue
 * keeps its running register and byte split in instance fields, resetting them on each call.
 */
package com.ellelor.communication.utils;

public class CrcCheck {
	private int[] crcstr;

	public int[] getCrcstr() {
		return crcstr;
	}

	public void setCrcstr(int[] crcstr) {
		this.crcstr = crcstr;
	}

	int[] crcBytes = new int[2];
	int index;
	int bitIndex;
	int crcValue;

	public CrcCheck(int[] str) {
		this.crcstr = str;
	}

	public int getCRCValue() {
		crcValue = 65535;

		crcBytes[0] = (65535 & 0xFF);
		crcBytes[1] = (65535 & 0xFF);

		// An empty array skips this loop and returns 65535.
		for (index = 0; index < crcstr.length; index++) {
			crcBytes[0] = (crcBytes[0] ^ crcstr[index]);
			crcValue = crcBytes[0] + (crcBytes[1] << 8);

			for (bitIndex = 0; bitIndex < 8; bitIndex++) {
				if ((crcValue & 0x1) == 1) {
					// When the low bit shifted out is 1, the shifted register is XORed with
					// 0x1021.
					crcValue = (crcValue >> 1 ^ 0x1021);
				} else {
					crcValue = crcValue >> 1;
				}
			}

			crcBytes[0] = (crcValue & 0xFF);
			crcBytes[1] = ((crcValue & 0xFF00) >> 8);
		}
		return crcValue;
	}
}
