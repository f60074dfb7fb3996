/*
 * Static helpers with no shared state except the constant digit table. Two of them read the system
 * clock into the same fourteen-digit year-to-second stamp, one as text and one as a long.
 * formatTimestampString adds dashes, a space and colons to such a text stamp, and bytesToHex
 * renders part of a byte array as uppercase hex.
 */
package belritor.com.anticounterfeiting;

import java.util.Calendar;

// 工具类，里面有一些公用的函数，放在这里就不用每次都重复写多份代码了
public class Utilities {
    /**
     * Indexed by a nibble value from 0 to 15, giving its uppercase hex digit.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray(); // 此字符串用来把byte字节转成16进制字符串
    // 获取当前时间的字符串
    public static String get_current_time_string()
    {
        // Every field below is read from this one Calendar in the default time zone, so together
        // they describe a single moment.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        StringBuffer sbb_uuid = new StringBuffer();
        sbb_uuid.append(Integer.toString(year));

        // Each field after the year gets one leading zero when below 10, e.g. month 3 becomes
        // "03", so a four-digit year yields exactly 14 digits.
        if(month < 10)
        {
            sbb_uuid.append("0");
        }
        sbb_uuid.append(Integer.toString(month));

        if(day < 10)
        {
            sbb_uuid.append("0");
        }
        sbb_uuid.append(Integer.toString(day));

        if(hour < 10)
        {
            sbb_uuid.append("0");
        }
        sbb_uuid.append(Integer.toString(hour));

        if(min < 10)
        {
            sbb_uuid.append("0");
        }
        sbb_uuid.append(Integer.toString(min));

        if(sec < 10)
        {
            sbb_uuid.append("0");
        }
        sbb_uuid.append(Integer.toString(sec));

        return sbb_uuid.toString();
    }

    // 获取当前时间的值
    public static long get_current_time_long()
    {
        // Reads the clock afresh and builds the same digit string as get_current_time_string, then
        // parses it.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        StringBuffer sbb_uuid = new StringBuffer();
        sbb_uuid.append(Integer.toString(year));

        if(month < 10)
        {
            sbb_uuid.append("0");
        }
        sbb_uuid.append(Integer.toString(month));

        if(day < 10)
        {
            sbb_uuid.append("0");
        }
        sbb_uuid.append(Integer.toString(day));

        if(hour < 10)
        {
            sbb_uuid.append("0");
        }
        sbb_uuid.append(Integer.toString(hour));

        if(min < 10)
        {
            sbb_uuid.append("0");
        }
        sbb_uuid.append(Integer.toString(min));

        if(sec < 10)
        {
            sbb_uuid.append("0");
        }
        sbb_uuid.append(Integer.toString(sec));

        // Because every field has a fixed width, numeric order of these values matches
        // chronological order.
        return Long.decode(sbb_uuid.toString());
    }
    // 把指定范围的bytes转成16进制字符串
    public static String bytesToHex(byte[] bytes, int end, int start) {
        char[] hexChars = new char[(end- start) * 2];
        for ( int j = start; j < end; j++ ) {
            // Masking turns negative bytes into 128 to 255 so both indexes stay within hexArray;
            // e.g. 0x3C gives v = 60, 60 >>> 4 = 3 and 60 & 0x0F = 12, producing "3C".
            int v = bytes[j] & 0xFF;
            hexChars[(j- start) * 2] = hexArray[v >>> 4];
            hexChars[(j- start) * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    /**
     * Expects at least 14 characters laid out as get_current_time_string builds them and returns
     * the yyyy-MM-dd HH:mm:ss layout. Shorter input throws StringIndexOutOfBoundsException, and
     * characters past the fourteenth are dropped.
     */
    public static String formatTimestampString(String timestamp)
    {
        return timestamp.substring(0,4)+"-"+timestamp.substring(4,6)+"-"+timestamp.substring(6,8)+" "+timestamp.substring(8,10)+":"+timestamp.substring(10,12) +":" + timestamp.substring(12,14);
    }
}
