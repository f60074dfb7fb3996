package belritor.com.anticounterfeiting;

/**
 * Shows the bundled privacy policy, in the same screen as the terms of service.
 */
public class PrivacyPolicyActivity extends TermsActivity {

    @Override
    protected String getPageTitle(String language) {
        if (language.equalsIgnoreCase("zh")) {
            return "隐私政策";
        }else if (language.equalsIgnoreCase("ja")) {
            return "プライバシーポリシー";
        }
        return "Privacy Policy";
    }

    @Override
    protected String getPageUrl() {
        return "file:///android_asset/privacy.html";
    }
}
