/*
 * String helpers: blank checks, display-length counting for Chinese text, number and byte-size
 * formatting, JSON unescaping, MD5 hex digests and TextView filling. The methods share no state;
 * toMD5 passes its digest to toHex, and the TextView filtNull overloads show a null value as
 * "null" via filtNull(String).
 */
package com.brivofen.core.util;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Stack;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class StringUtils {
	private static final String HEX = "0123456789ABCDEF";

	/**
	 * Masking after the shift drops sign extension, so byte -1 gives "FF".
	 */
	private static void appendHex(StringBuffer sb, byte b) {
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	public static void filtNull(TextView tv, String text) {
		if (text != null) {
			tv.setText(text);
		} else {
			tv.setText(filtNull(text));
		}
	}

	/**
	 * Ideographs in U+4E00–U+9FA5 count 1 and other chars 0.5, then the sum is rounded up: "ab中"
	 * gives 2.0, and "abc" gives 1.5, rounded to 2.0.
	 */
	public static double getLength(String s) {
		double valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";

		// 获取字段值的长度，中文字符长度为1，其他字符长度为0.5
		for (int i = 0; i < s.length(); i++) {
			// 获取一个字符
			String temp = s.substring(i, i + 1);

			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				// 中文字符长度为1
				valueLength += 1;
			} else {
				// 其他字符长度为0.5
				valueLength += 0.5;
			}
		}
		// 进位取整
		return Math.ceil(valueLength);
	}

	public static boolean hasChinese(String s) {
		for (int i = 0; i < s.length(); i++) {
			String temp = s.substring(i, i + 1);

			if (temp.matches("[\\u4e00-\\u9fa5]+")) {
				return true;
			}
		}
		return false;
	}

	public static String humanReadableByteCount(long bytes) {
		if (bytes < 1024)
			return bytes + " B";
		// exp is the whole power of 1024 below bytes and picks the unit letter: 1536 gives exp 1
		// and "1.5 KB".
		int exp = (int) (Math.log(bytes) / Math.log(1024));
		String pre = ("KMGTPE").charAt(exp - 1) + "";
		return String.format("%.1f %sB", bytes / Math.pow(1024, exp), pre);
	}

	/**
	 * The trimmed literal "null" also counts as empty; only String arguments reach this overload.
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0 || str.trim().length() == 0) {
			return true;
		}
		// 字符串 "null" 也视为空
		return str.trim().equals("null");
	}

	public static boolean isInteger(String str) {
		try {
			Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * This calls the CharSequence isEmpty, which checks only null and length, so "  " and "null"
	 * count as not empty here.
	 */
	public static boolean isNotEmpty(final CharSequence str) {
		return !isEmpty(str);
	}

	public static boolean isNumeric(String str) {
		// The star matches the empty string too, so "" is numeric; signs and dots are not.
		Pattern pattern = Pattern.compile("[0-9]*");
		if (!pattern.matcher(str).matches()) {
			return false;
		} else
			return true;
	}

	/**
	 * Reads digits from the right; every fourth slot takes a comma instead of a digit, the second
	 * stack restores the order, and the trailing comma from slot 0 is cut. 1234567 builds
	 * "1,234,567," and returns "1,234,567".
	 */
	public static String moneyFormat(int num) {
		String val = String.valueOf(num);
		Stack<Character> stack = new Stack<Character>();
		StringBuffer sb = new StringBuffer();
		char[] ary = val.toCharArray();
		for (char c : ary) {
			stack.push(c);
		}
		Stack<String> resultStack = new Stack<String>();
		int position = 0;
		while (!stack.empty()) {
			if (position % 4 == 0) {
				resultStack.push(",");
			} else {
				resultStack.push(stack.pop().toString());
			}

			position++;
		}
		while (!resultStack.empty()) {
			sb.append(resultStack.pop());
		}
		val = sb.toString();
		val = val.substring(0, val.lastIndexOf(","));
		return val;
	}

	/**
	 * value must be non-empty: with no comma, lastIndexOf gives -1 and substring throws.
	 */
	public static String moneyFormat(String value){
		Stack<Character> stack = new Stack<Character>();
		StringBuffer sb = new StringBuffer();
		char[] ary = value.toCharArray();
		for (char c : ary) {
			stack.push(c);
		}
		Stack<String> resultStack = new Stack<String>();
		int position = 0;
		while (!stack.empty()) {
			if (position % 4 == 0) {
				resultStack.push(",");
			} else {
				resultStack.push(stack.pop().toString());
			}

			position++;
		}
		while (!resultStack.empty()) {
			sb.append(resultStack.pop());
		}
		value = sb.toString();
		value = value.substring(0, value.lastIndexOf(","));
		return value;
	}

	public static String moneyTxtFormat(String value){
		double num = Double.parseDouble(value);
		// Bounds are strict: "150000000" gives "1.5亿" and "50000" gives "5.0万", but exactly 10000
		// stays "10000.0".
		if(num>100000000){
			num = num/100000000;
			return num+"亿";
		}else if(num>10000000){
			num = num/10000000;
			return num+"千万";
		}else if(num>10000){
			num = num/10000;
			return num+"万";
		}
		return num+"";
	}

	/**
	 * Unwraps JSON embedded as an escaped string: quotes beside braces and brackets are dropped,
	 * then every backslash. {"a":"{\"b\":1}"} becomes {"a":{"b":1}}; null or empty input gives
	 * null.
	 */
	public static String removeSpecialCharacter(String strObj) {

		if (strObj != null && strObj.length() > 0) {
			strObj = strObj.replace("\"{", "{");
			strObj = strObj.replace("}\"", "}");
			strObj = strObj.replace("\"[", "[");
			strObj = strObj.replace("]\"", "]");
			strObj = strObj.replace("]\\\"", "]");
			strObj = strObj.replace("\\", "");
			strObj = strObj.replace("}\",", "},");
			strObj = strObj.replace("}\"},", "}},");
			strObj = strObj.replace("}]\"", "}]");

			return strObj;
		}
		return null;
	}

	public static String subString(String string, int toCount) {
		if (string.length() > toCount)
			string = string.substring(0, toCount);
		return string;
	}

	public static String toHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			appendHex(sb, bytes[i]);
		}
		return sb.toString();
	}

	public static String toMD5(String val) {
		if (val == null || "".equals(val)) {
			return null;
		}
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		// getBytes uses the platform default charset, so non-ASCII input hashes differently under
		// different charsets.
		md.update(val.getBytes());
		byte[] b = md.digest();

		return toHex(b);
	}

	public static String urlEncode(String url) {
		url = url.replace("\"", "%22");
		url = url.replace("{", "%7B");
		url = url.replace("}", "%7D");
		url = url.replace(" ", "%20");
		return url;
	}

	/**
	 * If either value is null, they are joined without a space and the null part shows as "null":
	 * ("a", null) gives "anull".
	 */
	public static void filtNull(TextView setText, String value1, String value2) {
		if (value1 != null && value2 != null) {
			setText.setText(value1 + " " + value2);
		} else {
			setText.setText(filtNull(value1) + filtNull(value2));
		}
	}

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static String emptyStringIfNull(String val) {
		return val == null ? "" : val;
	}

	public static String filtNull(String value) {
		if (value != null) {
			return value;
		}
		return "null";
	}

	public static boolean filtObjectNull(Object val) {
		return val == null;
	}

}
