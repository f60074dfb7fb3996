/*
 * Shows the outcome of a product code query, a verification or a saved history entry as a list of
 * cells. On creation a ProgressTask shows a dialog and, on a worker thread, loads device info,
 * builds the request URL from the ShareData state, and gets JSON either over HTTP or from a saved
 * file. getQueryResult parses that JSON into a QueryAndVerfiyResult on the ShareData singleton,
 * fetching images on helper threads that it joins at once, so every step runs in order.
 * addDataToList then turns the result into ordered cells, which the UI thread binds to the
 * ListView. Except when replaying history, the raw JSON is also saved to a timestamped file and
 * recorded in the database.
 */
package belritor.com.anticounterfeiting;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import belritor.com.anticounterfeiting.listview.adapter.CustomAdpater;
import belritor.com.anticounterfeiting.listview.cell.BaseCell;
import belritor.com.anticounterfeiting.listview.cell.CompanyNameAndLogoCell;
import belritor.com.anticounterfeiting.listview.cell.ContentSectionTitleCell;
import belritor.com.anticounterfeiting.listview.cell.DSCodeAppendixCell;
import belritor.com.anticounterfeiting.listview.cell.HistoryTimestampCell;
import belritor.com.anticounterfeiting.listview.cell.InputCodeCell;
import belritor.com.anticounterfeiting.listview.cell.PictureCell;
import belritor.com.anticounterfeiting.listview.cell.ProductionAlertCell;
import belritor.com.anticounterfeiting.listview.cell.ProductionInformationCell;
import belritor.com.anticounterfeiting.listview.cell.ProductionNameCell;
import belritor.com.anticounterfeiting.listview.cell.VerifyResultCell;
import belritor.com.anticounterfeiting.result.CompanyWebsite;
import belritor.com.anticounterfeiting.result.ProductName;
import belritor.com.anticounterfeiting.result.ProductionAlert;
import belritor.com.anticounterfeiting.result.ProductionDescription;
import belritor.com.anticounterfeiting.result.ProductionImage;
import belritor.com.anticounterfeiting.result.ProductionTraceInformation;
import belritor.com.anticounterfeiting.result.ProductionTraceNode;
import belritor.com.anticounterfeiting.result.ProductionTraceNodeDescription;
import belritor.com.anticounterfeiting.result.QueryAndVerfiyResult;
import belritor.com.anticounterfeiting.result.VerifyResult;
import belritor.com.anticounterfeiting.result.Version;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All data passes through the ShareData singleton (state, history_timestamp, return_result,
 * result, mobile) rather than through intent extras, so ShareData must be filled in before this
 * activity starts.
 */
public class ResultActivity extends AppCompatActivity {

    /**
     * Written by ProgressTask.doInBackground on the worker thread and read by onPostExecute on the
     * UI thread. AsyncTask orders those two calls, so no extra locking is used.
     */
    private List<BaseCell> cells = null;
    private ListView listView = null;
    private CustomAdpater adapter = null;

    /**
     * Fills in the MobileInfo already stored on ShareData. The call goes through
     * ShareData.getInstance().mobile, so that field must be set before start(); doInBackground
     * assigns a new MobileInfo first for this reason.
     */
    class GetMobileInfoFromNetworkThread extends Thread{
        public void getMobileInfo() {
            ShareData.getInstance().mobile.initMobileInfoFromNetwork();
        }
        public void run(){
            getMobileInfo();
        }
    }

    /**
     * Used as start, then join, then getPicture, with the URL set before start. picture stays null
     * when neither the cache nor the download gives a decodable image, and callers store that null
     * as it is.
     */
    class GetPictureFromNetworkThread extends Thread{

        private String url = "";
        private Bitmap picture = null;

        public void setUrl(String url) {
            this.url = url;
        }

        public Bitmap getPicture() {
            return picture;
        }
        /**
         * Returns the bitmap for url, taken from the files-directory cache or else downloaded and
         * cached. The connect phase and each read have the 6000 ms timeout.
         */
        public Bitmap getURLimage(String url) {
            Bitmap bm = null;

            // The cache file name is the URL's hash code in hex, "_" and the last path segment, so
            // URLs with the same last segment get their own entries and the file keeps its ending.
            // A URL without "/" gives lastIndexOf -1 and uses the whole string.
            String filename = Integer.toHexString(url.hashCode()) + "_" + url.substring(url.lastIndexOf("/") + 1);

            // Use the cached copy in the app's files directory if present
            try {
                bm = BitmapFactory.decodeFile(
                        new File(getFilesDir(), filename).getAbsolutePath());
                // decodeFile gives null both for a missing file and for one that is not an image,
                // and either case falls through to the download below.
                if (bm != null) {
                    return bm;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                URL aURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) aURL
                        .openConnection();
                conn.setConnectTimeout(6000);
                conn.setReadTimeout(6000);
                conn.setDoInput(true);
                // The HTTP cache is bypassed; the file in getFilesDir is the only cache this
                // method relies on.
                conn.setUseCaches(false);
                conn.connect();
                InputStream is = conn.getInputStream();
                // openFileOutput writes into the same getFilesDir directory that decodeFile reads
                // above, and MODE_PRIVATE replaces any earlier file of that name.
                FileOutputStream fos = openFileOutput(filename,
                        Context.MODE_PRIVATE);

                byte[] buf = new byte[4096];
                int ch = -1;
                // read returns -1 at end of stream, which ends the loop; each pass copies only the
                // ch bytes actually read, not the whole 4096-byte buffer.
                while ((ch = is.read(buf)) > 0) {
                    fos.write(buf, 0, ch);
                }
                fos.close();
                is.close();

                // The bitmap is decoded from the saved file instead of the stream, so a fresh
                // download and a cache hit go through the same decode.
                bm = BitmapFactory.decodeFile(
                        new File(getFilesDir(), filename).getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                // A download cut short leaves no partial file to be served from the cache later.
                deleteFile(filename);
            }
            return bm;
        }
        public void run(){
            picture = getURLimage(url);
        }
    }
    /**
     * Downloads the body of one URL as a UTF-8 string. result stays "" when anything fails, and
     * the JSON parser then rejects that.
     */
    class GetResultFromNetworkThread extends Thread{

        private String url = "";
        private String result = "";

        public String getResult() {
            return result;
        }

        /**
         * Any failure, such as a bad URL, a timeout, or an HTTP error status that makes
         * getInputStream throw, is caught and returns "". Bytes are read one at a time through the
         * buffered stream into memory.
         */
        public String getQueryResult(String url) {
            String str = "";
            try {
                URL aURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) aURL
                        .openConnection();
                conn.setConnectTimeout(6000);
                conn.setReadTimeout(6000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.connect();
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                ByteArrayOutputStream boa = new ByteArrayOutputStream();
                int ch = bis.read();
                while(ch != -1) {
                    boa.write(ch);
                    ch = bis.read();
                }
                // Decoding only after all bytes are collected keeps multi-byte UTF-8 characters
                // whole even when they are split across reads.
                str = boa.toString("UTF-8");
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Setting result here as well as in run() lets this method be called directly without
            // a thread.
            result = str;
            return str;
        }
        public void setUrl(String url) {
            this.url = url;
        }

        public void run(){
            result = getQueryResult(url);
        }
    }

    /**
     * Loads "<history_timestamp>.json" from the app's files directory into
     * ShareData.return_result. saveResult writes that file under the same name. On any error
     * return_result is set to "".
     */
    public void getHistoryJsonResult() {
        String path = ShareData.getInstance().history_timestamp + ".json";
        String res = "";
        try {
            FileInputStream in = openFileInput(path);
            // available() is taken as the file's full length and the buffer is sized once from it.
            int length = in.available();
            byte [] buffer = new byte[length];
            int res_len = -1;
            int read_len = 0;
            // The loop stops when read returns 0, which happens once read_len reaches length and
            // the requested count becomes 0. For a 10-byte file read in one go: res_len 10,
            // read_len 10, then a request for 0 bytes returns 0. An empty file ends on the first
            // pass and gives "".
            while(res_len != 0) {
                res_len = in.read(buffer, read_len, length - read_len);
                read_len = read_len + res_len;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(buffer);
            res = byteArrayOutputStream.toString("UTF-8");
            in.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Assigned even after a failure, so the previous query's JSON is replaced by "" instead of
        // being reused.
        ShareData.getInstance().return_result = res;
    }
    /**
     * Called from ProgressTask.doInBackground, so it runs off the UI thread and may block. Every
     * helper thread it starts is joined at once, which keeps the whole fetch, parse and cell build
     * in sequence.
     */
    public List<BaseCell> getQueryResult(String url) {

        String str = "";
        // HISTORY_QUERY replays a saved result. It reads the file named by history_timestamp
        // instead of the network, so the url argument is ignored here.
        if(ShareData.getInstance().state == ShareData.HISTORY_QUERY) {
            getHistoryJsonResult();
            str=ShareData.getInstance().return_result;
        } else {
            GetResultFromNetworkThread getResultFromNetworkThread = new GetResultFromNetworkThread();
            getResultFromNetworkThread.setUrl(url);
            getResultFromNetworkThread.start();
            try {
                getResultFromNetworkThread.join();
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
            str = getResultFromNetworkThread.getResult();
            // The raw JSON is kept so onPostExecute can hand it to saveResult.
            ShareData.getInstance().return_result = str;
        }

        JSONObject object;
        try {
            // A required key read with getString, getJSONObject or getJSONArray throws when
            // missing, and so does malformed or empty input. Control then jumps to the catch at
            // the end: fields parsed so far stay on the result, later sections are skipped, and
            // addDataToList still runs.
            object = new JSONObject(str);
            Version version = new Version();
            if (!object.isNull("result")) {
                // A fresh result object is created whenever "result" is present, even if it is not
                // "ok"; in that case none of the fields below are filled.
                ShareData.getInstance().result = new QueryAndVerfiyResult();
                String result = object.getString("result");
                Log.e("result", result);
                // Only "ok", in any letter case, fills the result fields.
                if (result.equalsIgnoreCase("ok")) {
                    if (!object.isNull("version")) {
                        version.setVersion(object.getInt("version"));
                        ShareData.getInstance().result.setVersion(version);
                    } else {
                        // A missing version is stored as 0.
                        version.setVersion(0);
                        ShareData.getInstance().result.setVersion(version);
                    }
                    if (!object.isNull("productionImage")) {
                        ProductionImage production_image = new ProductionImage();
                        JSONObject production_image_object = object.getJSONObject("productionImage");
                        production_image.setImage_url(production_image_object.getString("imageUrl"));
                        production_image.setLink(production_image_object.getString("link"));
                        // The product image download blocks here, so parsing waits for it. On
                        // failure the image is null while the link is still kept.
                        GetPictureFromNetworkThread getPictureFromNetworkThread = new GetPictureFromNetworkThread();
                        getPictureFromNetworkThread.setUrl(production_image.getImage_url());
                        getPictureFromNetworkThread.start();
                        try {
                            getPictureFromNetworkThread.join();
                        } catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                        production_image.setImage(getPictureFromNetworkThread.getPicture());

                        ShareData.getInstance().result.setProduction_image(production_image);
                    }
                    if (!object.isNull("productionName")) {
                        ProductName production_name = new ProductName();

                        production_name.setName(object.getString("productionName"));
                        ShareData.getInstance().result.setProduction_name(production_name);

                    }
                    // The style is applied through getProduction_name(), so it depends on that
                    // object existing when this block runs.
                    if (!object.isNull("productionNameConf")) {
                        JSONObject production_name_conf_object = object.getJSONObject("productionNameConf");
                        ShareData.getInstance().result.getProduction_name().setColor(production_name_conf_object.getString("color"));
                        ShareData.getInstance().result.getProduction_name().setFont(production_name_conf_object.getString("font"));
                    }
                    if (!object.isNull("companyWebsite")) {
                        JSONObject company_website_object = object.getJSONObject("companyWebsite");
                        CompanyWebsite company_website = new CompanyWebsite();
                        company_website.setName(company_website_object.getString("name"));
                        company_website.setLink(company_website_object.getString("link"));
                        company_website.setLogo_url(company_website_object.getString("logo"));
                        if(!company_website_object.isNull("font")) {
                            company_website.setFont(company_website_object.getString("font"));
                        }
                        if(!company_website_object.isNull("color")) {
                            company_website.setColor(company_website_object.getString("color"));
                        }
                        // The company logo goes through the same file cache and blocking download
                        // as the product image.
                        GetPictureFromNetworkThread getPictureFromNetworkThread = new GetPictureFromNetworkThread();
                        getPictureFromNetworkThread.setUrl(company_website.getLogo_url());
                        getPictureFromNetworkThread.start();
                        try {
                            getPictureFromNetworkThread.join();
                        } catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                        company_website.setLogo_image(getPictureFromNetworkThread.getPicture());

                        ShareData.getInstance().result.setCompany_website(company_website);

                    }
                    if (!object.isNull("verifyResult")) {
                        VerifyResult verify_result = new VerifyResult();

                        verify_result.setResult(object.getString("verifyResult"));

                        ShareData.getInstance().result.setVerify_result(verify_result);
                    }
                    // The font and color are set on the object returned by getVerify_result(), so
                    // they depend on that object existing at this point.
                    if (!object.isNull("verifyResultConf")) {
                        JSONObject verify_result_conf_object = object.getJSONObject("verifyResultConf");
                        ShareData.getInstance().result.getVerify_result().setFont(verify_result_conf_object.getString("font"));
                        ShareData.getInstance().result.getVerify_result().setColor(verify_result_conf_object.getString("color"));

                    }
                    // keyword, content and link are required and throw when missing; font and
                    // color are optional and are left unset when absent.
                    if (!object.isNull("alert")) {
                        JSONObject production_alert_object = object.getJSONObject("alert");
                        ProductionAlert production_alert = new ProductionAlert();
                        production_alert.setKeyword(production_alert_object.getString("keyword"));
                        production_alert.setContent(production_alert_object.getString("content"));
                        production_alert.setLink(production_alert_object.getString("link"));
                        if(!production_alert_object.isNull("font")) {
                            production_alert.setFont(production_alert_object.getString("font"));
                        }
                        if(!production_alert_object.isNull("color")) {
                            production_alert.setColor(production_alert_object.getString("color"));
                        }
                        ShareData.getInstance().result.setProduction_alert(production_alert);
                    }

                    if (!object.isNull("productionDesc")) {
                        // Each entry is appended to the result's description list in array order,
                        // which is the order addDataToList shows them in. In each entry, color and
                        // font are optional.
                        JSONArray production_description_array = object.getJSONArray("productionDesc");
                        for (int i = 0; i < production_description_array.length(); i++) {
                            JSONObject production_description_object = (JSONObject) production_description_array.get(i);
                            ProductionDescription production_description = new ProductionDescription();
                            production_description.setKeyword(production_description_object.getString("keyword"));
                            production_description.setContent(production_description_object.getString("content"));
                            production_description.setLink(production_description_object.getString("link"));
                            if(!production_description_object.isNull("color") ) {
                                production_description.setColor(production_description_object.getString("color"));
                            }
                            if(!production_description_object.isNull("font")) {
                                production_description.setFont(production_description_object.getString("font"));
                            }
                            ShareData.getInstance().result.getProduction_descriptions().add(production_description);
                        }
                    }
                    if (!object.isNull("searchCount")) {
                        // searchCount is stored as a string and is not used when the cells are
                        // built.
                        ShareData.getInstance().result.setSearch_count(object.getString("searchCount"));
                    }
                    if (!object.isNull("inputCode")) {
                        // Kept as a string; addDataToList shows the code entry cell only when this
                        // equals "true", ignoring case.
                        ShareData.getInstance().result.setInput_code(object.getString("inputCode"));
                    }
                    if (!object.isNull("productionTraceInformation")) {
                        // Each node needs node, traceId and a description array, and each
                        // description needs keyword, content and link. A missing key aborts the
                        // rest of the parse as described above.
                        JSONArray production_trace_information_node_array = object.getJSONArray("productionTraceInformation");
                        ProductionTraceInformation production_trace_information = new ProductionTraceInformation();
                        for (int i = 0; i < production_trace_information_node_array.length(); i++) {
                            JSONObject production_trace_information_node_object = (JSONObject) production_trace_information_node_array.get(i);
                            ProductionTraceNode production_trace_node = new ProductionTraceNode();
                            production_trace_node.setNode_name(production_trace_information_node_object.getString("node"));
                            production_trace_node.setTrace_id(production_trace_information_node_object.getString("traceId"));
                            JSONArray production_trace_node_description_array = production_trace_information_node_object.getJSONArray("description");
                            for (int j = 0; j < production_trace_node_description_array.length(); j++) {
                                JSONObject production_trace_node_description_object = (JSONObject) production_trace_node_description_array.get(j);
                                ProductionTraceNodeDescription production_trace_description = new ProductionTraceNodeDescription();
                                production_trace_description.setKeyword(production_trace_node_description_object.getString("keyword"));
                                production_trace_description.setContent(production_trace_node_description_object.getString("content"));
                                production_trace_description.setLink(production_trace_node_description_object.getString("link"));
                                production_trace_node.getProduction_trace_node_descriptions().add(production_trace_description);
                            }
                            production_trace_information.getProduction_trace_nodes().add(production_trace_node);
                        }
                        ShareData.getInstance().result.setTrace_info(production_trace_information);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, working from whatever ShareData.result holds at that
        // point.
        return addDataToList();
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread. The task is started once from onCreate with no parameters.
     */
    private class ProgressTask extends AsyncTask<String, Void, Boolean> {

        private Context context;
        private ResultActivity activity;
        private ProgressDialog dialog;

        public ProgressTask(ResultActivity activity) {
            this.activity = activity;
            this.context = activity;
            // The dialog is created in the constructor, which runs on the UI thread from onCreate.
            dialog = new ProgressDialog(context);
        }

        protected void onPreExecute() {
            this.dialog.setMessage("Connecting ......");
            this.dialog.show();
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            // success is false only when doInBackground caught an exception; then no list is set
            // up and only the dialog is dismissed.
            if (success) {
                adapter = new CustomAdpater(activity, cells);
                // findViewById resolves on the outer activity, whose layout onCreate set before
                // starting this task.
                listView = findViewById(R.id.list);
                listView.setDivider(null);
                listView.setAdapter(adapter);
                // The product name is read from the parsed result and used as the history label.
                // saveResult does nothing itself in history mode.
                saveResult(ShareData.getInstance().return_result, ShareData.getInstance().result.getProduction_name().getName());
                adapter.notifyDataSetChanged();
            }
            // The dialog is dismissed whether or not the load succeeded.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Device info is first read from the database. Only when nothing is stored is it
                // fetched over the network and then saved, so later runs skip the network call.
                ShareData.getInstance().mobile = DBManager.getInstance(activity).queryMobileInfo();
                if(ShareData.getInstance().mobile == null) {
                    // The new object must be in place before the thread starts, because the thread
                    // calls its method through ShareData.
                    ShareData.getInstance().mobile = new MobileInfo();
                    GetMobileInfoFromNetworkThread getMobileInfoFromNetworkThread = new GetMobileInfoFromNetworkThread();
                    getMobileInfoFromNetworkThread.start();
                    try {
                        getMobileInfoFromNetworkThread.join();
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                    DBManager.getInstance(activity).addMobileInfo(ShareData.getInstance().mobile);
                }

                String url = "";
                // Only SCAN_QUERY and VERIFY_ACTION build a URL. Other states pass "", which is
                // harmless only for HISTORY_QUERY, since it reads from a file.
                if(ShareData.getInstance().state == ShareData.SCAN_QUERY) {
                    url = ShareData.getInstance().prepareQueryUrl(ShareData.SCAN_QUERY);
                } else if(ShareData.getInstance().state == ShareData.VERIFY_ACTION) {
                    url = ShareData.getInstance().prepareQueryUrl(ShareData.VERIFY_ACTION);
                }
                // Stores the cells in the outer field for onPostExecute. An exception here, such
                // as one from a missing nested object while building cells, lands in the catch
                // below and returns false.
                cells = getQueryResult(url);
            } catch(Exception e) {
                Log.e("tag", "error", e);
                return false;
            }

            return true;
        }
    }

    public void getHistoryResult(String result) {

    }

    /**
     * Builds the cells in a fixed order: history timestamp, image, name, company, alert, verify
     * result, code entry, basic-information title with its entries, traceability section,
     * appendix. Each constructor gets a CustomAdpater type constant that selects the row layout.
     * Labels are picked by language, and any language other than zh, en or ja gets the English
     * text.
     */
    public List<BaseCell> addDataToList() {

        List<BaseCell> cells = new ArrayList<BaseCell>();


        // getLanguage returns the ISO code, such as "zh", "en" or "ja", compared here without
        // regard to case.
        String language = Locale.getDefault().getLanguage();
        if(ShareData.getInstance().state == ShareData.HISTORY_QUERY)
        {
            HistoryTimestampCell history_timestamp_cell = new HistoryTimestampCell(CustomAdpater.HISTORY_TIMESTAMP_CELL);

            // history_timestamp is the same string used to name the saved JSON file; Utilities
            // reformats it for display.
            String timestamp = Utilities.formatTimestampString(ShareData.getInstance().history_timestamp);

            if(language.equalsIgnoreCase("zh")){
                history_timestamp_cell.setTimestamp("您在" + timestamp + "的查询记录");
            } else if(language.equalsIgnoreCase("en")){
                history_timestamp_cell.setTimestamp("You have verified it at " + timestamp);
            } else if(language.equalsIgnoreCase("ja")){
                history_timestamp_cell.setTimestamp(timestamp + "的検索履歴");
            } else  {
                history_timestamp_cell.setTimestamp("You have verified it at " + timestamp);
            }
            cells.add(history_timestamp_cell);

        }
        PictureCell production_image_cell = new PictureCell(CustomAdpater.PICTURE_CELL);
        // The image cell is added only when productionImage was parsed, and its picture may still
        // be null if the download failed.
        if(ShareData.getInstance().result.getProduction_image() != null) {
            production_image_cell.setPicture(ShareData.getInstance().result.getProduction_image().getImage());
            production_image_cell.setLink(ShareData.getInstance().result.getProduction_image().getLink());
            cells.add(production_image_cell);
        }
        ProductionNameCell production_name_cell = new ProductionNameCell(CustomAdpater.PRODUCTION_NAME_CELL);

        // The name cell is always added, so this reads the name object with no null check.
        production_name_cell.setName(ShareData.getInstance().result.getProduction_name().getName());
        production_name_cell.setColor(ShareData.getInstance().result.getProduction_name().getColor());
        production_name_cell.setFont(ShareData.getInstance().result.getProduction_name().getFont());

        cells.add(production_name_cell);

        CompanyNameAndLogoCell company_name_and_logo_cell = new CompanyNameAndLogoCell(CustomAdpater.COMPANY_NAME_AND_LOGO_CELL);
        if(ShareData.getInstance().result.getCompany_website() != null) {
            company_name_and_logo_cell.setLogo(ShareData.getInstance().result.getCompany_website().getLogo_image());
            company_name_and_logo_cell.setName(ShareData.getInstance().result.getCompany_website().getName());
            company_name_and_logo_cell.setLink(ShareData.getInstance().result.getCompany_website().getLink());
            company_name_and_logo_cell.setFont(ShareData.getInstance().result.getCompany_website().getFont());
            company_name_and_logo_cell.setColor(ShareData.getInstance().result.getCompany_website().getColor());
            cells.add(company_name_and_logo_cell);
        }

        if(ShareData.getInstance().result.getProduction_alert() != null) {
            ProductionAlertCell production_alert_cell = new ProductionAlertCell(CustomAdpater.PRODUCTION_ALERT_CELL);
            production_alert_cell.setKey(ShareData.getInstance().result.getProduction_alert().getKeyword());
            production_alert_cell.setContent(ShareData.getInstance().result.getProduction_alert().getContent());
            production_alert_cell.setLink(ShareData.getInstance().result.getProduction_alert().getLink());
            production_alert_cell.setColor(ShareData.getInstance().result.getProduction_alert().getColor());
            production_alert_cell.setFont(ShareData.getInstance().result.getProduction_alert().getFont());
            cells.add(production_alert_cell);
        }

        // The verify cell is skipped when the result string is empty.
        if(!ShareData.getInstance().result.getVerify_result().getResult().equalsIgnoreCase("")) {
            VerifyResultCell verify_result_cell = new VerifyResultCell(CustomAdpater.VERIFY_RESULT_CELL);
            verify_result_cell.setResult(ShareData.getInstance().result.getVerify_result().getResult());
            verify_result_cell.setFont(ShareData.getInstance().result.getVerify_result().getFont());
            verify_result_cell.setColor(ShareData.getInstance().result.getVerify_result().getColor());
            cells.add(verify_result_cell);
        }

        // The code entry cell needs inputCode equal to "true", ignoring case, and is never shown
        // when replaying history.
        if(ShareData.getInstance().result.getInput_code().equalsIgnoreCase("true") && ShareData.getInstance().state != ShareData.HISTORY_QUERY) {
            InputCodeCell input_code_cell = new InputCodeCell(CustomAdpater.INPUT_CODE_CELL);
            cells.add(input_code_cell);
        }

        // content section
        ContentSectionTitleCell product_basic_information_cell = new ContentSectionTitleCell(CustomAdpater.CONTENT_SECTION_TITLE_CELL);
        // The basic-information title is added even when there are no description entries.
        if(language.equalsIgnoreCase("zh")){
            product_basic_information_cell.setSectionTitle("产品基本信息");
        } else if(language.equalsIgnoreCase("en")){
            product_basic_information_cell.setSectionTitle("Product Basic Information");
        } else if(language.equalsIgnoreCase("ja")){
            product_basic_information_cell.setSectionTitle("商品基本情報");
        } else  {
            product_basic_information_cell.setSectionTitle("Product Basic Information");
        }
        cells.add(product_basic_information_cell);

        for(int i = 0; i < ShareData.getInstance().result.getProduction_descriptions().size(); i++) {

            ProductionInformationCell production_information_cell = new ProductionInformationCell(CustomAdpater.PRODUCTION_INFORMATION_CELL);
            production_information_cell.setKey(ShareData.getInstance().result.getProduction_descriptions().get(i).getKeyword());
            production_information_cell.setContent(ShareData.getInstance().result.getProduction_descriptions().get(i).getContent());
            production_information_cell.setLink(ShareData.getInstance().result.getProduction_descriptions().get(i).getLink());
            // Unlike trace entries, top-level descriptions carry the optional color and font from
            // the JSON.
            production_information_cell.setColor(ShareData.getInstance().result.getProduction_descriptions().get(i).getColor());
            production_information_cell.setFont(ShareData.getInstance().result.getProduction_descriptions().get(i).getFont());
            cells.add(production_information_cell);
        }

        // The traceability section appears only when at least one node was parsed. Each node adds
        // a title cell with its name, followed by one cell per description.
        if(ShareData.getInstance().result.getTrace_info()!=null && ShareData.getInstance().result.getTrace_info().getProduction_trace_nodes() != null && ShareData.getInstance().result.getTrace_info().getProduction_trace_nodes().size() > 0) {
            ContentSectionTitleCell product_traceability_information_cell = new ContentSectionTitleCell(CustomAdpater.CONTENT_SECTION_TITLE_CELL);
            if(language.equalsIgnoreCase("zh")){
                product_traceability_information_cell.setSectionTitle("产品溯源信息");
            } else if(language.equalsIgnoreCase("en")){
                product_traceability_information_cell.setSectionTitle("Product traceability information");
            } else if(language.equalsIgnoreCase("ja")){
                product_traceability_information_cell.setSectionTitle("商品追跡情報");
            } else  {
                product_traceability_information_cell.setSectionTitle("Product traceability information");
            }
            cells.add(product_traceability_information_cell);

            for(int i = 0; i < ShareData.getInstance().result.getTrace_info().getProduction_trace_nodes().size(); i++) {

                ProductionTraceNode production_trace_node = ShareData.getInstance().result.getTrace_info().getProduction_trace_nodes().get(i);

                ContentSectionTitleCell production_trace_node_title_cell = new ContentSectionTitleCell(CustomAdpater.CONTENT_SECTION_TITLE_CELL);
                production_trace_node_title_cell.setSectionTitle(production_trace_node.getNode_name());
                cells.add(production_trace_node_title_cell);

                for(int j = 0; j < production_trace_node.getProduction_trace_node_descriptions().size(); j++) {
                    // Trace entries set only key, content and link, so they use the cell's default
                    // color and font.
                    ProductionInformationCell production_information_cell = new ProductionInformationCell(CustomAdpater.PRODUCTION_INFORMATION_CELL);
                    production_information_cell.setKey(production_trace_node.getProduction_trace_node_descriptions().get(j).getKeyword());
                    production_information_cell.setContent(production_trace_node.getProduction_trace_node_descriptions().get(j).getContent());
                    production_information_cell.setLink(production_trace_node.getProduction_trace_node_descriptions().get(j).getLink());
                    cells.add(production_information_cell);
                }
            }
        }

        DSCodeAppendixCell dscode_appendix_cell = new DSCodeAppendixCell(CustomAdpater.DSCODE_APPENDIX_CELL);
        if(language.equalsIgnoreCase("zh")){
            dscode_appendix_cell.setName("防伪大师系统提供技术支持");
        } else if(language.equalsIgnoreCase("en")){
            dscode_appendix_cell.setName("Supported by ZHCode system");
        } else if(language.equalsIgnoreCase("ja")){
            dscode_appendix_cell.setName("本情報はZHコードスキャナーが提供");
        } else  {
            dscode_appendix_cell.setName("Supported by ZHCode system");
        }

        // The bundled logo is decoded again on every call and shown in the appendix cell, the last
        // row.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.logo512);
        dscode_appendix_cell.setLogo(bitmap);

        cells.add(dscode_appendix_cell);

        return cells;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is stored on the shared singleton before anything else in onCreate runs.
        ShareData.getInstance().current_activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        String language = Locale.getDefault().getLanguage();
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {
            // Enables the up arrow, which arrives as android.R.id.home in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            if(language.equalsIgnoreCase("zh")){
                actionBar.setTitle("查询结果");
            } else if(language.equalsIgnoreCase("en")){
                actionBar.setTitle("Result");
            } else if(language.equalsIgnoreCase("ja")){
                actionBar.setTitle("結果");
            } else  {
                actionBar.setTitle("Result");
            }
        }
        // Loading starts only after setContentView, so the ListView exists when onPostExecute
        // looks it up.
        new ProgressTask(ResultActivity.this).execute();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The up arrow just finishes this activity; the event is still passed on to the
                // superclass afterwards.
                finish();
                break;
            default: break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Saves the raw JSON under "<current time>.json" and adds a history row with the same
     * timestamp and the product name; getHistoryJsonResult later reads the file back by that
     * timestamp. A replay returns early, so viewing history never adds another entry.
     */
    public void saveResult(String result, String production_name) {

        if(ShareData.getInstance().state == ShareData.HISTORY_QUERY) {
            return;
        }

        String cur_timestamp = Utilities.get_current_time_string();

        String path = cur_timestamp + ".json";
        try{
            FileOutputStream fout = openFileOutput(path, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset, which on Android is UTF-8 and matches
            // the UTF-8 decode in getHistoryJsonResult.
            fout.write(result.getBytes());
            fout.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The history row is written even when the file write above threw, since that exception is
        // caught and execution goes on.
        HistoryInfo history_info = new HistoryInfo();
        history_info.timestamp = cur_timestamp;
        history_info.production = production_name;
        DBManager.getInstance(this).writeHistoryInfo(history_info);
    }
}
