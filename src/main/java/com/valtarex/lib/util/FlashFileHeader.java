package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The AMS header contains a fixed-length 160-byte header data at the beginning of the file.
 * The data contains information fields that must be validated before any of the AMS data files
 * are flashed.
 * <p/>
 * The following chart defines the field by byte offset, the size of in bytes, and the data
 * contained in that field.
 * <p/>
 * Offset  Field Size  Description
 * 0       6           Signature
 * 6       10          File Date [MM/DD/YYY]
 * 16      10          File Time [HH:MM:SS]
 * 26      26          <Reserved>
 * 52      4           <Reserved>
 * 56      1           Firmware / Boot Code flag
 * 57      2           <Reserved>
 * 59      2           Country Code (default is 'US')
 * 61      3           Language Code (default is 'EN')
 * 64      88          <Reserved>
 * 152     4           Location of the table from the start of the file
 * 156     4           Size of the table in bytes
 * 160     ...         Data Start! (multiples of 4 bytes)
 */
public class FlashFileHeader
{
    //header field layout
    private final int versionOffset = 120;    //offset to start of version data
    private final int versionLength = 32;     //length of version data in bytes
    private final int dateOffset = 6;         //offset to start of date data
    private final int dateLength = 10;        //length of date data in bytes MM/DD/YYY
    private final int timeOffset = 16;        //offset to time start of data
    private final int timeLength = 10;        //length of time data (hour:minute:second)
    private final int fileTypeOffset = 56;    //offset of the (firmware/boot codoe) field
    private final int fileTypeLength = 1;     //length of the (firmware/boot code) field
    private final int tableOffset = 152;      //offset to the position of the table
    private final int offsetFieldLength = 4;  //length of the offset field
    private final int tableSizeOffset = 156;  //offset to the table size
    private final int sizeFieldLength = 4;    //length of the table size field
    private final int headerSize = 160;       //the size of the AMS header (160 bytes)
    private final int countryOffset = 59;     //offset to start of country code data
    private final int countryLength = 2;      //length of the country code field in bytes
    private final int languageOffset = 61;    //offset to start of language code data
    private final int languageLength = 3;     //length of the language code field in bytes
    
    private final int reservedOneCount = 1;
    private final int reservedTwoCount = 2;
    
    private final String emptyText1 = "";
    private final String emptyText2 = "";
    private final String emptyText3 = "";
    private final String emptyText4 = "";
    private final String emptyText5 = "";
    private final String emptyText6 = "";
        
    private final int typeFlagOne = 1;
    private final int typeFlagTwo = 2;
    
    /**
     * Contains information about the flasfile from the header.
     * Contains version string of flash file, country code, language code, create date time, product family code,
     * product OEM code and flash file type
     */
    private String version;
    private String country;
    private String language;
    private Date createDateTime;
    private int productFamilyCode;
    private int productOemCode;
    private int flashFileType;
    
    /**
     * Constructor.
     * The info data in the header of the flash file and reads them to their according
     * members.The header information of the flash file is first checked and then all the
     * data is read in from it.The header information is only in the first 160
     * bytes of a flash file so rest of the file does not need to be processed.
     * Information in a flash file header is organized as follows:
     *   <P>*Byte Offset 6  - Date
     *   <P>*Byte Offset 16 - Time
     *   <P>*Byte Offset 56 - Firmware/BootCode
     *   <P>*Byte Offset 59 - Country Code (2 digits)
     *   <P>*Byte Offset 61 - Language Code (3 digits)
     *   <P>*Byte Offset 120 - the version of the flash file(variable character length)
     *   <P>*Byte Offset 152 - the offset of the table in the flash file(4 bytes)
     *   <P>*Byte Offset 156 - the size of the table in the flash file(4 bytes)
     *
     * @param input the stream from which the header data is read
     *
     * @exception IOException
     */
    public FlashFileHeader(InputStream input)
        throws IOException
    {
        byte[] tmp;
        int length;

        productFamilyCode = -1;
        productOemCode = -1;

        Trace.logInfo(decodeText(""), decodeText(""));

        //read data from header
        tmp = getHeaderData(input);

        //read in the version
        version = convertBytesToString(getByteHeaderData(versionOffset, versionLength, tmp));
        Trace.logInfo(decodeText(""), decodeText("") + version);

        country = convertBytesToString(getByteHeaderData(countryOffset, countryLength, tmp));
        Trace.logInfo(decodeText(""), decodeText("") + country);

        language = convertBytesToString(getByteHeaderData(languageOffset, languageLength, tmp));
        Trace.logInfo(decodeText(""), decodeText("") + language);

        //read in the date from the flash file
        String datePartOne = getStringHeaderData(tmp, dateOffset, dateLength);
        String datePartTwo = getStringHeaderData(tmp, timeOffset, timeLength);

        String date = datePartOne.trim() + " " + datePartTwo.trim();

        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        createDateTime = df.parse(date, new ParsePosition(0));

        //read in product offset
        int offset = getInt(getByteHeaderData(tableOffset, offsetFieldLength, tmp));
        Trace.logInfo(decodeText(""), decodeText("") + offset);
        //read in product size
        int size = getInt(getByteHeaderData(tableSizeOffset, sizeFieldLength, tmp));
        Trace.logInfo(decodeText(""), decodeText("") + size);

        byte[] table = new byte[size];
        input.skipNBytes((offset - headerSize));  //throws EOFException if the stream ends first, this is a blocking call..
        input.readNBytes(table, 0, size);

        int position = 0;
        for(int x = 0; x < size; )
		{
            int tag = ((table[position] & 0xff) << 8) + (table[(position + 1)] & 0xff);
            Trace.logInfo(decodeText(""), decodeText("") + tag);

            length = 2;
            if((tag != 1) && (tag != 2))
            {
                length = (((table[(position + 2)] & 0xff) << 8) + (table[(position + 3)] & 0xff)) + 4;
            }
            Trace.logInfo(decodeText(""), decodeText("") + length);

            if(tag == 1)
            {
                productOemCode = (((table[(position + 4)] & 0xff) << 8) + (table[(position + 5)] & 0xff));
                Trace.logInfo(decodeText(""), decodeText("") + productOemCode);
            }
            else
			if(tag == 2)
			{
                productFamilyCode = (((table[(position + 4)] & 0xff) << 8) + (table[(position + 5)] & 0xff));
                Trace.logInfo(decodeText(""), decodeText("") + productFamilyCode);
            }

            position += length + 4;

            x = position;
            Trace.logInfo(decodeText(""), decodeText("") + position + decodeText("") + x);
		}

        if((productOemCode == -1) || (productFamilyCode == -1))
		{
            Trace.logInfo(decodeText(""), decodeText("") + productOemCode + decodeText("") + productFamilyCode);
            throw new StreamCorruptedException();
		}

        String fileType = convertBytesToString(getByteHeaderData(fileTypeOffset, fileTypeLength, tmp));
        if((fileType.equalsIgnoreCase(emptyText1)) ||
           (fileType.equalsIgnoreCase(emptyText2)) ||
           (fileType.equalsIgnoreCase(emptyText3)))
        {
            flashFileType = typeFlagTwo;
        }
        else
        if((fileType.equalsIgnoreCase(emptyText4)) ||
           (fileType.equalsIgnoreCase(emptyText5)) ||
           (fileType.equalsIgnoreCase(emptyText6)))
        {
            flashFileType = typeFlagOne;
        }
        else
		{
            Trace.logInfo(decodeText(""), decodeText(""));
            throw new StreamCorruptedException();
		}

        Trace.logInfo(decodeText(""), decodeText("") + flashFileType);
    }

    /**
     * get the version of the flash file from the header
     *
     * @return the version of the flash file as a string
     *
     * @exception IOException
     */
    public String getVersion()
        throws IOException
    {
        return version;
    }

    /**
     * Get the country code of the flash file from the header.
     * 
     * @return the country code of the flash file as a string
     * 
     * @exception IOException
     */
    public String getCountry()
        throws IOException
    {
    	return country;
    }

    /**
     * Get the language code of the flash file from the header.
     * 
     * @return the language code of the flash file as a string
     * 
     * @exception IOException
     */
    public String getLanguage()
        throws IOException
    {
        return language;
    }

    /**
     * get the date of the creation of the flash file from the header
     *
     * @return the date of the creation of the flash file as a date object
     *
     * @exception IOException
     */
    public Date getCreateDateTime()
        throws IOException
    {
        return createDateTime;
    }

    /**
     * get the product family code of the flash file from the header
     *
     * @return the product family code
     *
     * @exception IOException
     */
    public int getProductFamilyCode()
        throws IOException
    {
        return productFamilyCode;
    }

    /**
     * get the OEM code of the flash file from the header
     *
     * @return the OEM code
     *
     * @exception IOException
     */
    public int getProductOEMCode()
        throws IOException
    {
        return productOemCode;
    }

    /**
     * get the flash file type
     *
     * @return the flash file type, either 1 or 2
     *
     * @exception IOException
     */
    public int getFlashFileType()
        throws IOException
    {
        return flashFileType;
    }

    /**
     * Read in the header data (first 160 bytes of the flash file).
     */
    private byte[] getHeaderData(InputStream input)
        throws IOException
    {
        //read in header data
        byte[] tmp = new byte[headerSize];
        int size = input.readNBytes(tmp, 0, headerSize);
        if(size != headerSize)
		{
            Trace.logError(decodeText(""), decodeText("") + size);
            throw new StreamCorruptedException();
        }

        return tmp;
    }

    /**
     * Get a zero-terminated string field from the header.
     *
     * @return the header data
     *
     * @exception IOException
     */
    private String getStringHeaderData(byte[] tmp, int offset, int maxLength)
        throws IOException
    {
        int x = 0;
        while((x < maxLength) && (tmp[(offset + x)] != 0))
        {
            x++;
        }

        String temp = new String(tmp, offset, x);
        Trace.logInfo(decodeText(""), decodeText("") + temp);
        return new String(tmp, offset, x, "ISO-8859-1");
    }

    /**
     * Get the header data for a specific offset, and length.
     *
     * @param offset the poition to start getting the data at
     * @param length the length of data to get
     * @param tmp the full 160 byte header data array
     *
     * @return the header data
     *
     * @exception IOException
     */
    private byte[] getByteHeaderData(int offset, int length, byte[] tmp)
        throws IOException
    {
        Trace.logInfo(decodeText(""), decodeText("") + length + decodeText("") + offset);

        if(length > headerSize)
		{
            Trace.logInfo(decodeText(""), decodeText(""));
            throw new StreamCorruptedException();
		}

        byte[] value = new byte[length];
        System.arraycopy(tmp, offset, value, 0, length);
        return value;
    }

    /**
     * Convert a byte array to a string.
     *
     * @param value the byte array to be converted
     *
     * @return the new string
     *
     * @exception IOException
     */
    private String convertBytesToString(byte[] value)
        throws IOException
    {
        return new String(value, "ISO-8859-1").trim();
    }

    /**
     * Convert the byte array to an int.
     *
     * @param value the byte array to be converted
     *
     * @return the int value of the bytes
     *
     * @exception IOException
     */
    private int getInt(byte[] value)
        throws IOException
    {
        return (value[0] & 0xff) << 24 |
               (value[1] & 0xff) << 16 |
               (value[2] & 0xff) << 8 |
               value[3] & 0xff;
    }

    // XOR-decodes an obfuscated string literal with a five-value rolling key
    private static String decodeText(String input) {
        final int key0 = 117;
        final int key1 = 127;
        final int key2 = 113;
        final int key3 = 78;
        final int key4 = 121;
        char[] chars = input.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] ^= key;
        }
        return new String(chars);
    }
}
