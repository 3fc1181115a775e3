/*
 * Builds a flash file image in memory and checks that FlashFileHeader reads the fixed-offset
 * header fields and the product table that follows them from a stream. flashFile writes ASCII text
 * at set offsets, a type byte, two single bytes at 155 and 159, and two-byte big-endian tags and
 * codes for each table entry. The tests vary the second entry's tag, the type byte and the table
 * size, then pass the bytes through a ByteArrayInputStream.
 */
package com.valtarex.lib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.StreamCorruptedException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FlashFileHeaderTest
{
    /**
     * ISO-8859-1 turns each char into exactly one byte, so "12/31/2025" fills ten bytes from
     * offset on; no terminator is written and the bytes after it stay zero.
     */
    private static void put(byte[] header, int offset, String text)
    {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(bytes, 0, header, offset, bytes.length);
    }

    /**
     * Writes the low 16 bits big-endian, so 0x0102 becomes 0x01 then 0x02; higher bits of value
     * are dropped.
     */
    private static void putShort(byte[] bytes, int offset, int value)
    {
        bytes[offset] = (byte) (value >> 8);
        bytes[offset + 1] = (byte) value;
    }

    // a 160-byte header followed by a table of two 6-byte entries: tag, length, code
    private static byte[] flashFile(int secondTag, char type)
    {
        // 172 is the 160-byte header plus two 6-byte entries, at 160-165 and 166-171.
        byte[] file = new byte[172];
        put(file, 6, "12/31/2025");
        put(file, 16, "23:59:58");
        file[56] = (byte) type;
        put(file, 59, "US");
        put(file, 61, "EN");
        put(file, 120, "V1.2.3");
        // The cast stores 160 as 0xA0, which Java reads back as -96 if the byte is not masked.
        file[155] = (byte) 160;
        // 12 is two entries of six bytes; the longer-table test sets 18 for three.
        file[159] = 12;
        // Each entry puts its tag at +0, leaves the length at +2 zero, and puts its code at +4.
        putShort(file, 160, 1);
        putShort(file, 164, 0x0102);
        putShort(file, 166, secondTag);
        putShort(file, 170, 0x0304);
        return file;
    }

    @Test
    void headerFieldsAndProductTableAreParsed() throws Exception
    {
        FlashFileHeader header = new FlashFileHeader(new ByteArrayInputStream(flashFile(2, ' ')));

        assertEquals("V1.2.3", header.getVersion());
        assertEquals("US", header.getCountry());
        assertEquals("EN", header.getLanguage());
        // The expected instant is parsed in the JVM default time zone, so this holds only if the
        // header's date and time text is read in that same zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2025-12-31 23:59:58"), header.getCreateDateTime());
        // The entry tagged 1 supplies the OEM code and the entry tagged 2 the family code.
        assertEquals(0x0102, header.getProductOEMCode());
        assertEquals(0x0304, header.getProductFamilyCode());
        assertEquals(2, header.getFlashFileType());
    }

    @Test
    void everyRecordOfALongerTableIsRead() throws Exception
    {
        // copyOf pads with zeros to 178, leaving room for a third entry at 172-177; both earlier
        // entries now carry tag 1.
        byte[] file = Arrays.copyOf(flashFile(1, ' '), 178);
        file[159] = 18;
        putShort(file, 172, 2);
        putShort(file, 176, 0x0506);

        FlashFileHeader header = new FlashFileHeader(new ByteArrayInputStream(file));

        // 0x0304 from the second tag-1 entry replaces 0x0102 from the first, and the family code
        // comes from the third entry, so every record is read and a later one of the same tag
        // wins.
        assertEquals(0x0304, header.getProductOEMCode());
        assertEquals(0x0506, header.getProductFamilyCode());
    }

    @Test
    void shortHeaderMissingCodeAndUnknownTypeAreRefused()
    {
        // Refused in turn: 100 bytes is shorter than the header, two tag-1 entries leave no family
        // code, and 'X' is not an accepted type byte.
        assertThrows(StreamCorruptedException.class, () -> new FlashFileHeader(new ByteArrayInputStream(new byte[100])));
        assertThrows(StreamCorruptedException.class, () -> new FlashFileHeader(new ByteArrayInputStream(flashFile(1, ' '))));
        assertThrows(StreamCorruptedException.class, () -> new FlashFileHeader(new ByteArrayInputStream(flashFile(2, 'X'))));
    }
}
