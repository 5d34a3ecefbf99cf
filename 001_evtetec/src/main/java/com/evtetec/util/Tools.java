/*
 * Converts between bytes and upper-case hexadecimal text, and merges one list into another.
 */
package com.evtetec.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 公用工具：十六进制文本与字节的转换，列表合并
 */
public class Tools {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private Tools() {
	}

	/**
	 * 字节转为十六进制文本（每字节两位）
	 * @param b
	 * @return
	 */
	public static String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// The high nibble is written before the low one. Masking with 0x0F drops sign
			// extension: byte -1 shifted right by 4 is still -1, masked it is 15, so the output is
			// "FF".
			sb.append(HEX[(b[i] >> 4) & 0x0F]).append(HEX[b[i] & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * 十六进制文本的字节（如数据库中保存的背景图）还原为原始字节
	 * @param hex 十六进制字符的字节，为null时返回null
	 * @return
	 */
	public static byte[] hexbyte2byte(byte[] hex) {
		if (hex == null) {
			return null;
		}
		// With an odd input length, the last character is ignored.
		byte[] b = new byte[hex.length / 2];
		for (int i = 0; i < b.length; i++) {
			int hi = Character.digit((char) hex[2 * i], 16);
			int lo = Character.digit((char) hex[2 * i + 1], 16);
			b[i] = (byte) ((hi << 4) | lo);
		}
		return b;
	}

	/**
	 * 将list2的元素并入list1（list1为null时新建），返回list1
	 * @param list1
	 * @param list2
	 * @param distinct 为true时不加入list1中已有的元素
	 * @return
	 */
	public static List getUnion(List list1, List list2, boolean distinct) {
		if (list1 == null) {
			list1 = new ArrayList();
		}
		if (list2 == null) {
			return list1;
		}
		for (int i = 0; i < list2.size(); i++) {
			Object o = list2.get(i);
			// Uses equals to detect existing elements. list1 is changed in place, and the same
			// list is returned.
			if (!distinct || !list1.contains(o)) {
				list1.add(o);
			}
		}
		return list1;
	}
}
