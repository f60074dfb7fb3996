/*
 * Shows a bundled HTML page in a WebView under an action bar title. onCreate asks the two
 * overridable methods for the localized title and the page URL, and the Up button closes the
 * screen.
 */
package belritor.com.anticounterfeiting;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import java.util.Locale;

/**
 * Shows the bundled terms of service. PrivacyPolicyActivity shows its page the same way.
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_web);
        // Only the language code is used, so zh_CN and zh_TW both get the Chinese title.
        String language = Locale.getDefault().getLanguage();

        ActionBar actionbar = getSupportActionBar();
        // Without an action bar there is no title and no Up button, but the page still loads
        // below.
        if (actionbar != null){
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
            actionbar.setTitle(getPageTitle(language));
        }

        ((WebView) findViewById(R.id.help_view)).loadUrl(getPageUrl());
    }

    /**
     * Languages other than zh and ja get the English title.
     */
    protected String getPageTitle(String language) {
        if (language.equalsIgnoreCase("zh")) {
            return "服务协议";
        }else if (language.equalsIgnoreCase("ja")) {
            return "利用規約";
        }
        return "Terms of Service";
    }

    protected String getPageUrl() {
        return "file:///android_asset/terms.html";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
