package com.valtarex.lib.util;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtilities
{
	/**
	 * Takes a string and converts it to an ASCII hex string where each char is
	 * represented by two ASCII chars.
	 * 
	 * @param originalString
	 *            string to convert
	 * @return two byte ASCII hex version of the string
	 * @throws ExceptionInvalidArgument
	 */
	public static String toTwoByteAsciiHex(String originalString) throws ExceptionInvalidArgument
	{
		if ((originalString == null) || (originalString.length() == 0))
			throw new ExceptionInvalidArgument();

		return (StringUtilities.toTwoByteAsciiHex(originalString.getBytes()));
	}

	/**
	 * Takes a byte array and converts it to an ASCII hex string where each char
	 * is represented by two ASCII chars.
	 * 
	 * @param originalArray
	 *            string to convert
	 * @return two byte ASCII hex version of the string passed
	 * @throws ExceptionInvalidArgument
	 */
	public static String toTwoByteAsciiHex(byte[] originalArray) throws ExceptionInvalidArgument
	{
		byte[] newArray;
		int newByte, byte1, byte2, twoByteIndex;

		if ((originalArray == null) || (originalArray.length == 0))
			throw new ExceptionInvalidArgument();

		// the new array has twice as many bytes because each char gets
		// converted
		// to two hex chars
		newArray = new byte[originalArray.length * 2];
		twoByteIndex = 0;

		// convert each byte in to an ASCII hex character
		for (int originalIndex = 0; originalIndex < originalArray.length; ++originalIndex)
		{
			// convert the original byte to an integer
			newByte = originalArray[originalIndex] & 0xFF;

			// take the most significant half of the byte and convert to an ASCII
			// hex char
			byte1 = (newByte & 0xF0) >> 4;

			if (byte1 < 10)
				// convert the byte into it's ASCII equivalent
				byte1 += '0';
			else
				// translate the byte into [A..F]
				byte1 = (byte1 - 10) + 'A';

			// take the least significant half of the byte and convert to an
			// ASCII
			// hex char
			byte2 = newByte & 0x0F;

			if (byte2 < 10)
				// convert the byte into it's ASCII equivalent
				byte2 += '0';
			else
				// translate the byte into [A..F]
				byte2 = (byte2 - 10) + 'A';

			// save the new hex chars
			newArray[twoByteIndex++] = (byte) byte1;
			newArray[twoByteIndex++] = (byte) byte2;
		}

		// return a string made of this
		return (new String(newArray));
	}

	/**
	 * Converts an ASCII hex string into a string, treating every two incoming
	 * characters as one resultant byte.
	 * 
	 * @param originalString
	 *            two-byte ASCII hex version of a string
	 * @return original string
	 */
	public static String fromTwoByteAsciiHex(String originalString) throws ExceptionInvalidArgument
	{
		if ((originalString == null) || (originalString.length() == 0))
			throw new ExceptionInvalidArgument();

		try
		{

			// get the array of bytes to convert
			byte[] tempByteArray = originalString.getBytes();

			// array that will hold the decoded bytes
			byte[] byteArray = new byte[tempByteArray.length / 2];

			byte newByte;
			int tempIndex, byte1, byte2;

			tempIndex = 0;

			// translate each byte in to an ASCII hex character
			for (int originalIndex = 0; originalIndex < tempByteArray.length; originalIndex++)
			{
				// get the most significant half of the byte from the ASCII hex
				// char
				byte1 = tempByteArray[originalIndex];

				// translate the byte from [A..F] to it's numerical equivalent
				if ((byte1 >= 'A') && (byte1 <= 'F'))
					byte1 = (byte1 - 'A') + 10;
				else if ((byte1 >= '0') && (byte1 <= '9'))
					byte1 = byte1 - '0';
				else
					throw new ExceptionInvalidArgument();

				// push the most significant half of the byte
				byte1 = (byte1 << 4) & 0xF0;

				// get the least significant half of the byte from the ASCII hex
				// char
				byte2 = tempByteArray[++originalIndex];

				// translate the byte from [A..F] to it's numerical equivalent
				if ((byte2 >= 'A') && (byte2 <= 'F'))
					byte2 = (byte2 - 'A') + 10;
				else if ((byte2 >= '0') && (byte2 <= '9'))
					byte2 = byte2 - '0';
				else
					throw new ExceptionInvalidArgument();

				// get the complete byte from the two chars
				newByte = (byte) (byte1 | (byte2 & 0x0F));

				byteArray[tempIndex++] = newByte;
			}

			return (new String(byteArray));
		}
		catch (Exception ex)
		{
			throw new ExceptionInvalidArgument();
		}
	}

	/**
	 * Compares two strings.
	 * 
	 * @return true if the strings are equal
	 * @param str1
	 * @param str2
	 */
	public static boolean stringsEqual(String str1, String str2)
	{
		if (str1 == null)
		{
			return (str2 == null);
		}
		else
		{
			return (str1.equals(str2));
		}
	}

	/**
	 * Converts an array to a comma-delimited string.
	 * Example: [1,2,3]
	 * 
	 * @param array
	 * @return
	 */
	public static String arrayToString(Object[] array)
	{
		StringBuffer output = new StringBuffer();
		output.append('[');
		for (int i = 0; i < array.length; i++)
		{
			if (i > 0)
			{
				output.append(',');
			}
			output.append(array[i]);
		}
		output.append(']');
		return output.toString();
	}

	/**
	 * Walks the array and looks for an example of <code>what</code>. If it
	 * can't find it, it returns -1.
	 * 
	 * @param what
	 * @param where
	 * @return The index of <code>what</code> in <code>where</code>, or -1 if it
	 *         wasn't found
	 */
	public static int findStringInArray(String what, String[] where)
	{
		for (int i = 0; i < where.length; ++i)
		{
			if (what.equals(where[i]))
			{
				return (i);
			}
		}

		return (-1);
	}

	/**
	 * Checks if the string is not empty.
	 * 
	 * @param str Source string.
	 * @return True if not empty.
	 */
	public static boolean isNotEmpty(String str)
	{
		return str != null ? str.trim().length() > 0 : false;
	}

	/**
	 * Returns the type of this object followed by its hex id based on hashCode().
	 *
	 * @param o
	 * @return An identifier of your object, suitable for debugging
	 */
	public static String toSystemString(Object o)
	{
		if (o == null)
			return String.valueOf(o);

		String classname = o.getClass().getName();
		classname = classname.substring(classname.lastIndexOf('.') + 1);

		return classname + "" + Integer.toHexString(o.hashCode());
	}

	/**
	 * Returns the hash for the given string.
	 * 
	 * @param string
	 * @return
	 * @throws ExceptionRequestFailed
	 */
	public static byte[] getShaHash(String string) throws ExceptionRequestFailed, ExceptionInvalidArgument
	{
		if ((string == null) || (string.length() == 0))
			throw new ExceptionInvalidArgument();

		// get the hash value
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA");
			digest.update(string.getBytes());
			return digest.digest();
		}
		catch (NoSuchAlgorithmException ex)
		{
			throw new ExceptionRequestFailed();
		}
	}

	/**
	 * Returns the hash for the given string in a two byte Ascii Hex String
	 * 
	 * @param string
	 * @return
	 * @throws ExceptionRequestFailed
	 */
	public static String getShaHashAsHexString(String string) throws ExceptionRequestFailed,
			ExceptionInvalidArgument
	{
		if ((string == null) || (string.length() == 0))
			throw new ExceptionInvalidArgument();

		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA");
			digest.update(string.getBytes());
			return StringUtilities.toTwoByteAsciiHex(digest.digest());
		}
		catch (ExceptionInvalidArgument ex1)
		{
			throw new ExceptionRequestFailed();
		}
		catch (NoSuchAlgorithmException ex2)
		{
			throw new ExceptionRequestFailed();
		}
	}

	/**
	 * Decodes String encoded in base64 to a byte array.
	 * 
	 * @param str Base64 encoded string.
	 * @return Byte array holding the decoded data.
	 */
	public static byte[] decodeBase64(String str) throws ExceptionInvalidArgument
	{
		String trimmed = str.trim();

		// strip the trailing padding characters
		while ((trimmed.length() > 0) && (trimmed.charAt(trimmed.length() - 1) == '='))
		{
			trimmed = trimmed.substring(0, trimmed.length() - 1);
		}
		byte[] retval = new byte[trimmed.length() * 3 / 4];

		int pos = 0;
		int lastbits = 0;
		int bitCount = 0;
		int endIndex = 0;
		while (endIndex < retval.length)
		{
			// character is the value of the current character extracted
			// from the input
			int character = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(trimmed.charAt(pos++));

			if (character == -1)
				throw new ExceptionInvalidArgument();
			lastbits = (lastbits << 6) | (character & 0x3F);
			bitCount += 6;
			if (bitCount >= 8)
			{
				retval[endIndex++] = (byte) (lastbits >> (bitCount - 8));
				bitCount -= 8;
			}
		}

		return retval;
	}

	/**
	 * Encodes byte array as base64 string.
	 * 
	 * @param data byte array.
	 * @return Base64 encoded string.
	 */
	public static String encodeAsBase64(byte[] data)
	{
		int pos = 0;
		int endIndex = 0;
		int lastbits = 0;
		StringBuffer base64 = new StringBuffer();

		while (pos < data.length)
		{
			lastbits <<= 8;
			lastbits |= data[pos++] & 0xFF;
			endIndex += 8;
			while (endIndex >= 6)
			{
				base64.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(0x3F & (lastbits >> (endIndex - 6))));
				endIndex -= 6;
			}
		}

		// flush the remaining bits, padding once they are used up
		int bitsToGo = endIndex;
		while (endIndex != 0)
		{
			lastbits <<= 8;
			endIndex += 8;
			while (endIndex >= 6)
			{
				int test = 0x3F & (lastbits >> (endIndex - 6));
				if (test != 0)
				{
					base64.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(test));
				}
				else if (bitsToGo > 0)
				{
					base64.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(test));
				}
				else
				{
					base64.append('=');
				}
				endIndex -= 6;
				bitsToGo -= 6;
			}
		}

		return base64.toString();
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String xorChars(String in)
	{
		char[] chars = in.toCharArray();

		for (int i = 0, n = chars.length; i < n; ++i)
		{
			char ch = chars[i];

			char mask;

			switch (i % 5)
			{
			case 0:
				mask = 123;
				break;
			case 1:
				mask = 23;
				break;
			case 2:
				mask = 105;
				break;
			case 3:
				mask = 86;
				break;
			default:
				mask = 9;
				break;
			}

			ch ^= mask;

			chars[i] = ch;
		}

		return new String(chars);
	}
}
