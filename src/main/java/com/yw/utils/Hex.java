package com.yw.utils;

/**
 * Hex frames for the band.
 */
public class Hex {

	/**
	 * Joins the given hex bytes and appends one checksum byte, the low 8 bits of their sum, in
	 * lower case. {"aa","50","04"} gives "aa5004fe".
	 */
	public static String addAndHex(String[] bytes) {
		StringBuilder sb = new StringBuilder();
		int sum = 0;
		for (String b : bytes) {
			sb.append(b);
			sum += Integer.parseInt(b, 16);
		}
		return sb.append(String.format("%02x", sum & 0xff)).toString();
	}
}
