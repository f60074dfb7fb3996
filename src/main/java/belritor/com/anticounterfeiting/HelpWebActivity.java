/*
 * Shows one bundled HTML help page in a WebView. ShareData.help_number picks page 1 or page 2, and
 * the device language picks the English, Japanese or Chinese file, with English as the fallback.
 * Any other help_number loads nothing and leaves the WebView empty.
 */
package belritor.com.anticounterfeiting;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import java.util.Locale;

public class HelpWebActivity extends AppCompatActivity {

    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This registers the screen as the current activity before super.onCreate, matching the
        // other screens.
        ShareData.getInstance().current_activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_web);
        String language = Locale.getDefault().getLanguage();

        // The title is set only when the theme provides an action bar, and unknown languages get
        // "Help".
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null){
            /*设置Toolbar标题*/
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
            if (language.equalsIgnoreCase("zh")) {
                actionbar.setTitle("帮助");
            }else if (language.equalsIgnoreCase("en")) {
                actionbar.setTitle("Help");
            }else if (language.equalsIgnoreCase("ja")) {
                actionbar.setTitle("ヘルプ");
            }else{
                actionbar.setTitle("Help");
            }
        }

        webView = findViewById(R.id.help_view);

        // help_number must be set in ShareData before this activity starts, because it is read
        // once here.
        if (ShareData.getInstance().help_number == 1) {

            // Example: with language "fr" and help_number 2, the else branch loads help2_en.html.
            if (language.equalsIgnoreCase("en")) {
                webView.loadUrl("file:///android_asset/help1/help1_en.html");
            }else if (language.equalsIgnoreCase("ja")) {
                webView.loadUrl("file:///android_asset/help1/help1_jp.html");
            }else if (language.equalsIgnoreCase("zh")) {
                webView.loadUrl("file:///android_asset/help1/help1.html");
            }else{
                webView.loadUrl("file:///android_asset/help1/help1_en.html");
            }
        }else if (ShareData.getInstance().help_number == 2) {

            if (language.equalsIgnoreCase("en")) {
                webView.loadUrl("file:///android_asset/help2/help2_en.html");
            }else if (language.equalsIgnoreCase("ja")) {
                webView.loadUrl("file:///android_asset/help2/help2_jp.html");
            }else if (language.equalsIgnoreCase("zh")) {
                webView.loadUrl("file:///android_asset/help2/help2.html");
            }else{
                webView.loadUrl("file:///android_asset/help2/help2_en.html");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the superclass result is still returned.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
