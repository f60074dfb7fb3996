/*
 * Holds state shared across activities as one lazily created instance with public mutable fields.
 * It carries the state codes, decode method codes and version constants, the decoded content
 * buffers, location, device info and server list. prepareQueryUrl builds the scan or verify
 * request URL from those fields, so they must be filled before it is called.
 */
package belritor.com.anticounterfeiting;

import android.app.Activity;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import belritor.com.anticounterfeiting.result.QueryAndVerfiyResult;

public class ShareData {

    /**
     * Values for state; PreviewCallbackHandler sets SCAN_QUERY, and prepareQueryUrl takes
     * SCAN_QUERY or VERIFY_ACTION as its action.
     */
    public static final int DECODING = 0;
    public static final int DECODED = 1;
    public static final int WAITING = 2;
    public static final int HISTORY_QUERY = 4;
    public static final int SCAN_QUERY = 3;
    public static final int FINISH_SCAN_QUERY_PAGE = 5;

    public static final int VERIFY_ACTION = 6;
    /**
     * Frame count limit in the QR branch of PreviewCallbackHandler before it opens ResultActivity.
     */
    public static final int MAX_QRCODE_DECODE_COUNT = 100;
    /**
     * Codes 0 to 5 are DS methods and 6 to 11 QR methods; each inverted code is its plain code
     * plus 3, which the symbol button relies on to flip DS methods.
     */
    public static final int DECODE_DSCODE_ONLY_OTSU = 0;
    public static final int DECODE_DSCODE_ONLY_LOCAL = 1;
    public static final int DECODE_DSCODE_COMBO_TYPE = 2;
    public static final int DECODE_DSCODE_INVERTED_ONLY_OTSU = 3;
    public static final int DECODE_DSCODE_INVERTED_ONLY_LOCAL = 4;
    public static final int DECODE_DSCODE_INVERTED_COMBO_TYPE = 5;
    public static final int DECODE_QRCODE_ONLY_OTSU = 6;
    public static final int DECODE_QRCODE_ONLY_LOCAL = 7;
    public static final int DECODE_QRCODE_ONLY_COMBO_TYPE = 8;
    public static final int DECODE_QRCODE_INVERTED_ONLY_OTSU = 9;
    public static final int DECODE_QRCODE_INVERTED_ONLY_LOCAL = 10;
    public static final int DECODE_QRCODE_INVERTED_COMBO_TYPE = 11;
    private static ShareData instance = null;

    public static final int HEADER_VERSION_0 = 0;
    public static final int HEADER_VERSION_4 = 0x04;
    public static final int HEADER_VERSION_5 = 0x05;
    public static final int HEADER_VERSION_6 = 0x06;
    public static final int HEADER_VERSION_7 = 0x07;

    public static final int ADDITION_VERSION_3  = 3;
    public static final int ADDITION_VERSION_2  = 2;
    public static final int ADDITION_VERSION_1  = 1;
    public static final int ADDITION_VERSION_4 = 4;
    public static final int ADDITION_VERSION_5  = 5;
    public static final int ADDITION_VERSION_6 = 6;
    public static final int ADDITION_VERSION_7 = 7;


    public static final int PRODUCTION_VERSION_2 = 2;
    public static final int PRODUCTION_VERSION_3 = 3;
    public static final int PRODUCTION_VERSION_1 = 1;
    public static final int PRODUCTION_VERSION_4 = 4;
    public static final int PRODUCTION_VERSION_5 = 5;
    public static final int PRODUCTION_VERSION_6 = 6;
    public static final int PRODUCTION_VERSION_7 = 7;

    public static final byte CONTENT_WITHOUT_SERIAL = (byte)0x01;
    public static final byte CONTENT_WITH_SERIAL = (byte)0x02;

    public static final byte PRODUCTION_VERSION_13 = (byte)13;
    public static final int PRODUCTION_VERSION_14 = 14;

    /**
     * Decoded bytes, content_length of them in use; prepareQueryUrl reads content[1..4] as the
     * encode type and PreviewCallbackHandler writes content[0].
     */
    public byte[] content = new byte[2048];
    public int content_length;
    public double latitude = 0;
    public double longitude = 0;
    public int help_number = 0;
    public MobileInfo mobile = null;
    public String query_parameters;
    private ShareData(){

    }
    public QueryAndVerfiyResult result;
    /**
     * The combo DS method is the default until the symbol button changes it.
     */
    public int decode_method = DECODE_DSCODE_COMBO_TYPE;
    public byte[] qr_content = new byte[2048];
    public int qr_content_length = 0;
    public int scan_qr_content_count = 0;
    public String serial = "";
    public String return_result = "";
    public List<ServerList> server_list = null;
    public String history_timestamp = "";
    public Activity current_activity = null;
    public long eid = 0;
    public int state = WAITING;
    /**
     * Created true by getInstance; PreviewActivity clears it in onCreate and sets it in onDestroy.
     */
    public boolean stop_decode;
    public int debug_count;
    public String name;
    /**
     * Creates the single instance on first call and starts it with stop_decode true, so preview
     * frames are not processed until PreviewActivity clears it.
     */
    public static ShareData getInstance(){
        if(instance == null){
            instance = new ShareData();
            instance.stop_decode = true;
            instance.debug_count = 0;
        }
        return instance;
    }

    /**
     * Builds the request URL for SCAN_QUERY or VERIFY_ACTION and returns null for any other
     * action, HISTORY_QUERY included. mobile must be non-null, and query_parameters is appended as
     * given, so it must already be in query-string form.
     */
    public String prepareQueryUrl(int action){
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();

        // The server parameter takes cn, en or jp: zh maps to cn, ja to jp, and anything else
        // falls back to en.
        if(lang.equalsIgnoreCase("zh")){
            lang = "cn";
        }else if(lang.equalsIgnoreCase("en")){
            lang = "en";
        }else if(lang.equalsIgnoreCase("ja")){
            lang = "jp";
        }else{
            lang = "en";
        }

        StringBuffer buffer = new StringBuffer();
        if(action == SCAN_QUERY){
            System.out.println("eid=" + eid);
            String host = "https://server.example:8090/anticounterfeiting/qy.cgi";
            // A server_list entry whose id equals eid replaces the default host; the loop does not
            // stop at a match, so with duplicate ids the last one wins.
            if(this.server_list != null){
                for(int i = 0;i < server_list.size();i++){
                    ServerList rec = server_list.get(i);
                    if(rec.getId() == eid){
                        host = rec.getUri();
                    }
                }
            }

            buffer.append(host);
            buffer.append("?dt=android&");
            buffer.append("deviceid=");
            buffer.append(this.mobile.DeviceId);
            buffer.append("&userid=");
            buffer.append(this.mobile.Username);
            buffer.append("&lang=");
            buffer.append(lang);
            buffer.append("&type=");
            if(action == SCAN_QUERY){
                buffer.append("SCAN");
            }else if(action == HISTORY_QUERY){
                buffer.append("QUERY");
            }
            buffer.append("&latitude=");
            // Double.toString writes 0 as 0.0 and very small values in E notation, e.g. 0.0001
            // becomes 1.0E-4.
            buffer.append(Double.toString(this.latitude));
            buffer.append("&longitude=");
            buffer.append(Double.toString(this.longitude));
            buffer.append("&");
            buffer.append(this.query_parameters);
            System.out.println(buffer.toString());
            return buffer.toString();
        }
        else if(action == VERIFY_ACTION){
            String host = "https://server.example:8090/anticounterfeiting/vc.cgi";
            // Little-endian 32-bit value from content[1..4]. Each byte is sign-extended to int,
            // so content[1] = (byte)0x80 with the rest zero gives -128, not 128. Only type 0 looks
            // up the verify host in server_list.
            int _encode_type = this.content[1] | (this.content[2] << 8) | (this.content[3] << 16)  | (this.content[4] << 24);
            if(_encode_type == 0){
                System.out.println("eid=" + eid);
                // Verify requests take the matching entry's verify address instead of its scan
                // address; duplicate ids again resolve to the last match.
                if(this.server_list != null){
                    for(int i = 0;i < server_list.size();i++){
                        ServerList rec = server_list.get(i);
                        if(rec.getId() == eid){
                            host = rec.getVerify();
                        }
                    }
                }
            }

            buffer.append(host);
            String encStr = "";
            try{
                // The serial is URL-encoded as UTF-8. If encoding throws, "000" is sent instead.
                // %f formats coordinates with a point and six decimals, e.g. 31.2 becomes
                // 31.200000, unlike Double.toString in the scan URL.
                encStr = URLEncoder.encode(this.serial,"utf-8");
                buffer.append(String.format(Locale.US, "?dt=android&deviceid=%s&userid=%s&lang=%s&type=SCAN&latitude=%f&longitude=%f&%s&serial=%s",this.mobile.DeviceId,
                        this.mobile.Username,
                        lang,
                        this.latitude,
                        this.longitude,
                        this.query_parameters,
                        encStr));
            }catch (Exception e){
                buffer.append(String.format(Locale.US, "?dt=android&deviceid=%s&userid=%s&lang=%s&type=SCAN&latitude=%f&longitude=%f&%s&serial=%s",this.mobile.DeviceId,
                        this.mobile.Username,
                        lang,
                        this.latitude,
                        this.longitude,
                        this.query_parameters,
                        "000"));
            }
            System.out.println(buffer.toString());
            return buffer.toString();
        }
        return null;
    }
}
