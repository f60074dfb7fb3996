/*
 * Runs the app's home screen. It sets localized images for a banner and four buttons, then looks
 * up the device's public IP location. Only if the shared singleton holds no server list, it
 * downloads and parses one from an address chosen by region. Both downloads run on helper threads
 * that onCreate starts and joins, so each result is read only after its thread ends. A scan,
 * whether from the button or from an incoming link whose host is "scan", passes the camera
 * permission check before the capture screen opens. Last, a privacy dialog appears unless consent
 * is stored for the current app version.
 */
package belritor.com.anticounterfeiting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that permission results forwarded from
 * onRequestPermissionsResult reach this activity.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {


    /**
     * Keys under which SPUtil stores the consent flag and the version code that was current when
     * the user answered the dialog.
     */
    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";

    /**
     * Loaded in check(); consent counts only when it is paired with a matching stored version.
     */
    private boolean isCheckPrivacy = false;// 是否阅读且遵守隐私协议
    private long versionCode, currentVersionCode; // versionCode = 上次缓存的versionCode currentVersionCode = 当前的versionCode


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String language;

        // Clears the shared result and records this activity in the shared singleton before the
        // layout is built.
        ShareData.getInstance().result = null;
        ShareData.getInstance().current_activity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // getLanguage gives a lowercase code such as "zh", "en" or "ja"; any other language falls
        // back to the English images, here and for each button below.
        language = Locale.getDefault().getLanguage();
        System.out.println(language);

        ImageView iv = findViewById(R.id.upper);
        if (language.equalsIgnoreCase("zh")) {
            iv.setImageResource(R.drawable.screen_320);
        } else if (language.equalsIgnoreCase("en")) {
            iv.setImageResource(R.drawable.screen_320_en);
        } else if (language.equalsIgnoreCase("ja")) {
            iv.setImageResource(R.drawable.screen_320_jp);
        } else {
            iv.setImageResource(R.drawable.screen_320_en);
        }

        // One variable is reused for all four buttons; each gets its localized image and a
        // listener that calls one navigation method.
        ImageButton button = findViewById(R.id.scan);
        if (language.equalsIgnoreCase("zh")) {
            button.setImageResource(R.drawable.app_button_scan_390);
        } else if (language.equalsIgnoreCase("en")) {
            button.setImageResource(R.drawable.app_button_scan_390_en);
        } else if (language.equalsIgnoreCase("ja")) {
            button.setImageResource(R.drawable.app_button_scan_390_jp);
        } else {
            button.setImageResource(R.drawable.app_button_scan_390_en);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doScan();
            }
        });

        button = findViewById(R.id.history);
        if (language.equalsIgnoreCase("zh")) {
            button.setImageResource(R.drawable.app_button_history_390);
        } else if (language.equalsIgnoreCase("en")) {
            button.setImageResource(R.drawable.app_button_history_390_en);
        } else if (language.equalsIgnoreCase("ja")) {
            button.setImageResource(R.drawable.app_button_history_390_jp);
        } else {
            button.setImageResource(R.drawable.app_button_history_390_en);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHistory();
            }
        });

        button = findViewById(R.id.setting);
        if (language.equalsIgnoreCase("zh")) {
            button.setImageResource(R.drawable.app_button_setting_390);
        } else if (language.equalsIgnoreCase("en")) {
            button.setImageResource(R.drawable.app_button_setting_390_en);
        } else if (language.equalsIgnoreCase("ja")) {
            button.setImageResource(R.drawable.app_button_setting_390_jp);
        } else {
            button.setImageResource(R.drawable.app_button_setting_390_en);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetting();
            }
        });


        button = findViewById(R.id.help);
        if (language.equalsIgnoreCase("zh")) {
            button.setImageResource(R.drawable.app_button_help_390);
        } else if (language.equalsIgnoreCase("en")) {
            button.setImageResource(R.drawable.app_button_help_390_en);
        } else if (language.equalsIgnoreCase("ja")) {
            button.setImageResource(R.drawable.app_button_help_390_jp);
        } else {
            button.setImageResource(R.drawable.app_button_help_390_en);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHelp();
            }
        });

        // join() makes onCreate wait until the lookup ends, and it also makes the thread's write
        // to its result visible here.
        final GetIpLocationFromNetworkThread location_thread = new GetIpLocationFromNetworkThread();

        location_thread.start();
        try {
            location_thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The result is "" when the request failed, so is_china stays false and the non-China
        // server address below is used.
        String url = location_thread.getResult();
        boolean is_china = false;
        // A plain substring test on the raw response body: a body containing "China" keeps the
        // thread's default server URL.
        if (url.contains("China")) {
            is_china = true;
        }

        // The list is fetched only when none is cached; a list set back to null after a failed
        // fetch causes another attempt on the next onCreate.
        if (ShareData.getInstance().server_list == null) {
            final GetServerFromNetworkThread thread = new GetServerFromNetworkThread();

            if (!is_china) {
                thread.setUrl("https://malaysia.vendor.example/server.json");
            }

            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            String json = thread.getResult();

            // The list is created before parsing. A failed download or bad JSON leaves it empty,
            // and an empty list is dropped below, so the next creation fetches it again.
            ShareData.getInstance().server_list = new ArrayList<ServerList>();

            try {
                // Each entry needs id, ip, uri, verify, port and description. A missing key throws
                // and stops parsing, but servers added before that entry stay in the list.
                JSONObject tot_jason = new JSONObject(json);
                if (!tot_jason.isNull("servers")) {
                    JSONArray serverlist_jason = tot_jason.getJSONArray("servers");

                    for (int i = 0; i < serverlist_jason.length(); i++) {
                        // get(i) is cast, so an entry that is not an object also throws into the
                        // catch below.
                        JSONObject single_jason = (JSONObject) serverlist_jason.get(i);
                        final ServerList server = new ServerList();
                        server.setId(single_jason.getLong("id"));
                        System.out.println(server.getId());
                        server.setIp(single_jason.getString("ip"));
                        System.out.println(server.getIp());
                        server.setUri(single_jason.getString("uri"));
                        System.out.println(server.getUri());
                        server.setVerify(single_jason.getString("verify"));
                        System.out.println(server.getVerify());
                        server.setPort(single_jason.getInt("port"));
                        System.out.println(server.getPort());
                        server.setDescription(single_jason.getString("description"));
                        System.out.println(server.getDescription());

                        ShareData.getInstance().server_list.add(server);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ShareData.getInstance().server_list.isEmpty()) {
                ShareData.getInstance().server_list = null;
            }
        }

        // A launch through a link whose host is "scan" starts a scan at once; other hosts and
        // plain launches skip this.
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String host = data.getHost();

            if ("scan".equalsIgnoreCase(host)) {
                doScan();
            }
        }

        // Runs on every creation, including creations triggered by the scan link.
        check();

    }

    /**
     * 检测隐私协议
     */
    private void check() {
        // Example: a stored 3 with a current 4 shows the dialog again even after earlier consent.
        // A first run reads the defaults 0L and false, so the dialog appears.
        currentVersionCode = AppUtil.getAppVersionCode(MainActivity.this);// 获取当前软件版本号
        // The casts rely on SPUtil.get returning the type of its default: Long for 0L and Boolean
        // for false.
        versionCode = (long) SPUtil.get(MainActivity.this, SP_VERSION_CODE, 0L); // 获取上次软件版本号
        isCheckPrivacy = (boolean) SPUtil.get(MainActivity.this, SP_PRIVACY, false); //是否同意协议

        if (isCheckPrivacy && versionCode == currentVersionCode) {
            Toast.makeText(MainActivity.this, getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
            return;
        }

        //弹出协议提示
        showPrivacy();
    }

    /**
     * 显示隐私协议
     */
    private void showPrivacy() {
        // The dialog is shown before its text is set. privacy_tips must contain both key strings,
        // because their indexOf positions become the span bounds.
        final PrivacyDialog dialog = new PrivacyDialog(MainActivity.this);
        TextView tvPrivacyTips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = dialog.findViewById(R.id.btn_enter);

        dialog.show();

        String string = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        int key1Start = string.indexOf(key1);
        int key2Start = string.indexOf(key2);

        SpannableString msp = new SpannableString(string);
        msp.setSpan((new ForegroundColorSpan(getResources().getColor(R.color.colorBlue))),
                key1Start, key1Start + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan((new ForegroundColorSpan(getResources().getColor(R.color.colorBlue))),
                key2Start, key2Start + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The true flag makes AbsoluteSizeSpan treat 18 as density-independent pixels, so the link
        // words scale with screen density.
        msp.setSpan(new AbsoluteSizeSpan(18, true), key1Start, key1Start + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(18, true), key2Start, key2Start + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置部分文字点击事件
        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainActivity.this, TermsActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpanPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };


        msp.setSpan(clickableSpanTerms, key1Start, key1Start + key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(clickableSpanPolicy, key2Start, key2Start + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // A highlight color of 0 is fully transparent, so a tapped link shows no background flash.
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        tvPrivacyTips.setHighlightColor(0);
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(msp);

        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog takes 80% of the screen width; for example, 1080 px gives 864.
        params.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);

        //退出
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtil.put(MainActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(MainActivity.this, SP_PRIVACY, false);

                finish();
                return;
            }
        });

        //同意
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtil.put(MainActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(MainActivity.this, SP_PRIVACY, true);
                Toast.makeText(MainActivity.this, getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Forwarding the result to EasyPermissions lets it call the callbacks below and re-run
        // methods annotated with the matching request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Both callbacks are empty. After a grant, the annotated checkCameraPermissions is what opens
     * the scanner.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * If the camera permission is already held, the capture screen opens directly. Otherwise a
     * request is made with RC_CAMERA; on grant, EasyPermissions calls this method again, which now
     * takes the first branch. A denial leaves the user on this screen.
     */
    @AfterPermissionGranted(RC_CAMERA)
    private void checkCameraPermissions() {
        String[] perms = new String[]{Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent = new Intent(MainActivity.this, ZHCodeCaptureActivity.class);
            startActivity(intent);
        } else {
            EasyPermissions.requestPermissions(
                    this, "App扫码需要用到拍摄权限",
                    RC_CAMERA, perms);
        }
    }

    /**
     * 请求码
     */
    public static final int RC_CAMERA = 0x01;

    public void goHelp() {
        Intent intent = new Intent(MainActivity.this, HelpActivity.class);
        startActivity(intent);
    }

    public void goSetting() {
        Intent intent = new Intent(MainActivity.this, SettingActivity.class);
        startActivity(intent);
    }

    public void goHistory() {
        Intent intent = new Intent(MainActivity.this, HistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Probes the camera by opening it and writing its own parameters back. Any exception reports
     * false, and an opened camera is released in either case so it is not left held.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    // 检测网络是否可用
    public boolean isNetworkAvailable(Activity activity) {
        // Returns true at the first network in CONNECTED state; a missing manager, a null array or
        // an empty array gives false.
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对WiFi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    System.out.println(i + "===状态===" + networkInfo[i].getState());
                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Every scan goes through the permission check, whether it starts from the button or from the
     * link.
     */
    public void doScan() {
        checkCameraPermissions();
    }

    @Override
    protected void onResume() {
        // On API 21 and later, a long toast is shown on each resume when the device brand matches.
        // Only Chinese gets a translated text; every other language gets the English one.
        String language = Locale.getDefault().getLanguage();
        String check_brand_value = android.os.Build.BRAND;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (check_brand_value.equalsIgnoreCase("Samsung")) {
                if (language.equalsIgnoreCase("zh")) {
                    Toast.makeText(MainActivity.this, "您使用的是三星手机，在一些三星手机中，这个应用不能很好的工作，强烈推荐您使用ZHCode (samsung) 应用来完成扫码功能。", Toast.LENGTH_LONG).show();
                } else if (language.equalsIgnoreCase("en")) {
                    Toast.makeText(MainActivity.this, "You are using a Samsung phone. In some Samsung phones, this application does not work well. It is strongly recommended that you use the ZHCode (samsung) application.", Toast.LENGTH_LONG).show();
                } else if (language.equalsIgnoreCase("ja")) {
                    Toast.makeText(MainActivity.this, "You are using a Samsung phone. In some Samsung phones, this application does not work well. It is strongly recommended that you use the ZHCode (samsung) application.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.this, "You are using a Samsung phone. In some Samsung phones, this application does not work well. It is strongly recommended that you use the ZHCode (samsung) application.", Toast.LENGTH_LONG).show();
                }
            }
        }
        super.onResume();
    }

    // Fetches the location of the device's public IP
    private class GetIpLocationFromNetworkThread extends Thread {
        private String url;
        private String ip_loc_result;

        /**
         * Starts the result at "" so that a failed request yields an empty string rather than
         * null.
         */
        public GetIpLocationFromNetworkThread() {
            super();
            this.url = "https://ip2c.org/self";
            this.ip_loc_result = "";
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getResult() {
            return ip_loc_result;
        }

        /**
         * Reads the body one byte at a time through a buffer and decodes it as UTF-8. It writes
         * the raw bytes to the app-private file ip.loc, replacing earlier content. On any
         * exception it returns whatever ip_loc_result already held, which is "" if nothing was
         * read.
         */
        public String getIpLocation(String url) {
            try {
                URL sUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) sUrl.openConnection();
                // 6 * 1000 = 6000 ms bounds the connect phase, and again each read.
                connection.setConnectTimeout(6 * 1000);
                connection.setReadTimeout(6 * 1000);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int result = bufferedInputStream.read();
                while (result != -1) {
                    // read() yields 0 to 255, or -1 at the end of the stream, which ends the loop.
                    byteArrayOutputStream.write(result);
                    result = bufferedInputStream.read();
                }
                ip_loc_result = byteArrayOutputStream.toString("UTF-8");
                inputStream.close();

                FileOutputStream outputStream = openFileOutput("ip.loc", Context.MODE_PRIVATE);
                outputStream.write(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size());
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ip_loc_result;
        }

        @Override
        public void run() {
            // Stores the returned string in the same field that getResult reads after join.
            ip_loc_result = getIpLocation(url);
        }
    }

    /**
     * Uses the same download pattern as the location thread but saves to server.json. Its default
     * address serves China, and setUrl replaces it otherwise.
     */
    private class GetServerFromNetworkThread extends Thread {
        private String url;
        private String server_list_result;

        /**
         * Because the initial result is "", a failed download reaches the JSON parser as "". The
         * parser throws on it, which leaves the list empty.
         */
        public GetServerFromNetworkThread() {
            super();
            this.url = "https://vendor.example/server.json";
            this.server_list_result = "";
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getResult() {
            return server_list_result;
        }

        /**
         * Each attempt is bounded by a 6 s connect timeout and a 6 s read timeout. Errors are
         * printed, and the current result, possibly "", is returned.
         */
        public String getServerList(String url) {
            try {
                URL sUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) sUrl.openConnection();
                connection.setConnectTimeout(6 * 1000);
                connection.setReadTimeout(6 * 1000);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int result = bufferedInputStream.read();
                while (result != -1) {
                    byteArrayOutputStream.write(result);
                    result = bufferedInputStream.read();
                }
                server_list_result = byteArrayOutputStream.toString("UTF-8");
                inputStream.close();

                FileOutputStream outputStream = openFileOutput("server.json", Context.MODE_PRIVATE);
                outputStream.write(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size());
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return server_list_result;
        }

        @Override
        public void run() {
            server_list_result = getServerList(url);
        }
    }
}
