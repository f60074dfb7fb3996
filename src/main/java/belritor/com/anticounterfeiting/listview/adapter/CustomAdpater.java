/*
 * Turns a list of BaseCell rows into views for an Android ListView, picking one of fourteen
 * layouts by each cell's type code. getView works in two phases. First it gets a view holder,
 * either by inflating the layout for the row's type and caching the child views in the view's tag,
 * or by reading that tag back from a recycled view. Then it binds the cell's text, bitmap, color,
 * font and link into those children. Listeners attached along the way write into the ShareData
 * singleton and then open another activity, or finish the host activity and start it again from
 * its own intent.
 */
package belritor.com.anticounterfeiting.listview.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import belritor.com.anticounterfeiting.DBManager;
import belritor.com.anticounterfeiting.HelpWebActivity;
import belritor.com.anticounterfeiting.PrivacyPolicyActivity;
import belritor.com.anticounterfeiting.R;
import belritor.com.anticounterfeiting.ResultActivity;
import belritor.com.anticounterfeiting.ShareData;
import belritor.com.anticounterfeiting.listview.cell.BaseCell;
import belritor.com.anticounterfeiting.listview.cell.CompanyNameAndLogoCell;
import belritor.com.anticounterfeiting.listview.cell.ContentSectionTitleCell;
import belritor.com.anticounterfeiting.listview.cell.DSCodeAppendixCell;
import belritor.com.anticounterfeiting.listview.cell.HelpCell;
import belritor.com.anticounterfeiting.listview.cell.HistoryListCell;
import belritor.com.anticounterfeiting.listview.cell.HistoryTimestampCell;
import belritor.com.anticounterfeiting.listview.cell.PictureCell;
import belritor.com.anticounterfeiting.listview.cell.ProductionAlertCell;
import belritor.com.anticounterfeiting.listview.cell.ProductionInformationCell;
import belritor.com.anticounterfeiting.listview.cell.ProductionNameCell;
import belritor.com.anticounterfeiting.listview.cell.QueryResultCell;
import belritor.com.anticounterfeiting.listview.cell.SettingCell;
import belritor.com.anticounterfeiting.listview.cell.VerifyResultCell;

public class CustomAdpater extends BaseAdapter {

    /**
     * Row type codes compared against each cell's getType in getView. With HISTORY_TIMESTAMP_CELL
     * below they cover 0 through 13, which matches the fourteen types getViewTypeCount reports.
     * ListView needs every type code to fall in that range, so adding a code of 14 would also mean
     * raising the count to 15. The fields are not final, so assigning to any of them at run time
     * changes which branch of getView a row takes.
     */
    public static int PICTURE_CELL = 1;
    public static int COMPANY_NAME_AND_LOGO_CELL = 2;
    public static int PRODUCTION_NAME_CELL = 3;
    public static int CONTENT_SECTION_TITLE_CELL = 4;
    public static int PRODUCTION_INFORMATION_CELL = 5;
    public static int QUERY_RESULT_CELL = 6;
    public static int VERIFY_RESULT_CELL = 7;
    public static int DSCODE_APPENDIX_CELL = 8;
    /**
     * Rows with this code are bound without casting the cell, because the bind step uses only the
     * row position. Any BaseCell that reports this code therefore works here.
     */
    public static int INPUT_CODE_CELL = 9;
    public static int HISTORY_LIST_CELL = 10;
    public static int SETTING_LIST_CELL = 11;
    public static int HELP_LIST_CELL = 12;
    public static int PRODUCTION_ALERT_CELL = 13;
    /**
     * The timestamp header takes code 0, so the codes run from 0 to 13 with no gap.
     */
    public static int HISTORY_TIMESTAMP_CELL = 0;

    /**
     * Used to get the LayoutInflater and as the Intent source for history rows. The restart
     * listeners cast it to AppCompatActivity, so it must be one whenever input, history or setting
     * rows are shown.
     */
    private Context context = null;
    /**
     * Held by reference, not copied. getCount, getItem and getView read this list on every call,
     * so it must stay index-aligned with what the ListView last saw.
     */
    private List<BaseCell> cells = null;
    //position of the last touched input row, used to restore its focus
    private int mTouchItemPosition = -1;
    /**
     * Stores both arguments unchanged. Nothing is inflated or checked until the ListView first
     * asks for a view.
     */
    public CustomAdpater(Context context, List<BaseCell> cells) {
        this.context = context;
        this.cells = cells;
    }

    @Override
    public int getCount() {
        // One list row per cell. An empty list gives zero rows, and getView is then never called.
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the BaseCell itself. A position outside the list throws from List.get.
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position. Ids therefore follow the row index and not the cell, so
        // after an insertion the same cell reports a different id.
        return position;
    }

    @Override
    public int getItemViewType(int position){
        // The cell supplies its own type code, which must be one of the constants above and below
        // getViewTypeCount. ListView uses it to hand getView only recycled views that were built
        // for the same code.
        return cells.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // One more than the highest type code, 13. ListView keeps a separate recycle pool for each
        // type, so this must cover every value getItemViewType can return.
        return 14;
    }

    /**
     * Builds or reuses the row view and binds cell data into it. convertView is a recycled view of
     * the same type or null. The first if-chain ensures a holder exists, and the second fills it
     * from the cell. If the cell's type matches none of the codes, no branch runs and a null
     * convertView comes back unchanged.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        BaseCell cell = cells.get(position);
        int viewType = getItemViewType(position);
        // Only the holder that matches viewType is assigned below. The rest stay null, and the
        // bind chain reads only the holder for the same viewType, so the two chains must list the
        // same codes.
        PictureCellViewHolder pictureViewHolder = null;
        HistoryTimestampCellViewHolder timestampViewHolder = null;
        CompanyNameAndLogoCellViewHolder logoViewHolder = null;
        ProductionNameCellViewHolder nameViewHolder = null;
        ContentSectionTitleCellViewHolder sectionViewHolder = null;
        ProductionInformationCellViewHolder informationViewHolder = null;
        ProductionAlertCellViewHolder alertViewHolder = null;
        QueryResultCellViewHolder queryViewHolder = null;
        VerifyResultCellViewHolder verifyViewHolder = null;
        DSCodeAppendixCellViewHolder appendixViewHolder = null;
        InputCodeCellViewHolder inputViewHolder = null;
        HistoryListCellViewHolder historyListViewHolder = null;
        SettingCellViewHolder settingListViewHolder = null;
        HelpListCellViewHolder helpListViewHolder = null;

        // Created on every call, including for recycled views that are never inflated.
        LayoutInflater layoutInflater =LayoutInflater.from(context);

        // Fresh view: inflate the layout for this type, look up its children once, and store them
        // in a holder kept in the view's tag. Later calls with this view as convertView then skip
        // findViewById.
        if(convertView == null){

            if(viewType == HISTORY_TIMESTAMP_CELL){

                timestampViewHolder = new HistoryTimestampCellViewHolder();
                // Inflating with a null root means the layout's own root layout parameters are not
                // resolved against the list. The ListView supplies default ones when it adds the
                // row.
                convertView = layoutInflater.inflate(R.layout.history_timestamp_cell, null);
                timestampViewHolder.timestamp = convertView.findViewById(R.id.history_timestamp);
                // The tag is the only link between the view and its holder. The reuse branch below
                // casts it back, so every inflate branch must set it.
                convertView.setTag(timestampViewHolder);

            }else if(viewType == PICTURE_CELL){

                pictureViewHolder = new PictureCellViewHolder();
                convertView = layoutInflater.inflate(R.layout.picture_cell, null);
                pictureViewHolder.picture = convertView.findViewById(R.id.picture);
                convertView.setTag(pictureViewHolder);

            }else if(viewType == COMPANY_NAME_AND_LOGO_CELL){

                logoViewHolder = new CompanyNameAndLogoCellViewHolder();
                convertView = layoutInflater.inflate(R.layout.company_name_and_logo_cell, null);
                logoViewHolder.logo = convertView.findViewById(R.id.logo);
                logoViewHolder.name = convertView.findViewById(R.id.company_name);
                convertView.setTag(logoViewHolder);

            }else if(viewType == PRODUCTION_NAME_CELL){

                nameViewHolder = new ProductionNameCellViewHolder();
                convertView = layoutInflater.inflate(R.layout.production_name_cell, null);
                nameViewHolder.name = convertView.findViewById(R.id.production_name);
                convertView.setTag(nameViewHolder);

            }else if(viewType == CONTENT_SECTION_TITLE_CELL){

                sectionViewHolder = new ContentSectionTitleCellViewHolder();
                convertView = layoutInflater.inflate(R.layout.content_section_title_cell, null);
                sectionViewHolder.title = convertView.findViewById(R.id.section_title);
                convertView.setTag(sectionViewHolder);

            }else if(viewType == PRODUCTION_INFORMATION_CELL){

                informationViewHolder = new ProductionInformationCellViewHolder();
                convertView = layoutInflater.inflate(R.layout.production_information_cell, null);
                informationViewHolder.key = convertView.findViewById(R.id.production_key);
                informationViewHolder.content = convertView.findViewById(R.id.production_content);
                convertView.setTag(informationViewHolder);

            }else if(viewType == PRODUCTION_ALERT_CELL){

                alertViewHolder = new ProductionAlertCellViewHolder();
                convertView = layoutInflater.inflate(R.layout.production_alert, null);
                alertViewHolder.key = convertView.findViewById(R.id.alert_key);
                alertViewHolder.content = convertView.findViewById(R.id.alert_content);
                convertView.setTag(alertViewHolder);

            }else if(viewType == QUERY_RESULT_CELL){

                queryViewHolder = new QueryResultCellViewHolder();
                convertView = layoutInflater.inflate(R.layout.query_result_cell, null);
                queryViewHolder.query_result = convertView.findViewById(R.id.query_result);
                convertView.setTag(queryViewHolder);

            }else if(viewType == VERIFY_RESULT_CELL){

                verifyViewHolder = new VerifyResultCellViewHolder();
                convertView = layoutInflater.inflate(R.layout.verify_result_cell, null);
                verifyViewHolder.verify_result = convertView.findViewById(R.id.verify_result);
                convertView.setTag(verifyViewHolder);

            }else if(viewType == DSCODE_APPENDIX_CELL){

                appendixViewHolder = new DSCodeAppendixCellViewHolder();
                convertView = layoutInflater.inflate(R.layout.dscode_appendix_cell, null);
                appendixViewHolder.logo = convertView.findViewById(R.id.dscode_logo);
                appendixViewHolder.name = convertView.findViewById(R.id.dscode_company);
                convertView.setTag(appendixViewHolder);

            }else if(viewType == INPUT_CODE_CELL){

                // Input rows get their hint, button text and listeners once, at inflation. A
                // recycled input view keeps them, and binding only sets position and focus.
                inputViewHolder = new InputCodeCellViewHolder();
                convertView = layoutInflater.inflate(R.layout.input_code_cell, null);
                inputViewHolder.input_code = convertView.findViewById(R.id.input_code);
                inputViewHolder.confirm = convertView.findViewById(R.id.confirm);

                // The language code comes from the default locale, for example "ja" on a Japanese
                // device. Anything other than "en", "ja" or "zh" falls back to the English
                // strings.
                String language = Locale.getDefault().getLanguage();

                // equalsIgnoreCase makes "EN" and "en" choose the same branch. A regional locale
                // such as zh-TW still reports "zh" as its language and gets the Chinese strings.
                if(language.equalsIgnoreCase("en")){
                    inputViewHolder.input_code.setHint("Enter Serial Number");
                    inputViewHolder.confirm.setText("OK");
                }else if(language.equalsIgnoreCase("ja")){
                    inputViewHolder.input_code.setHint("認証コードを入力");
                    inputViewHolder.confirm.setText("OK");
                }else if(language.equalsIgnoreCase("zh")){
                    inputViewHolder.input_code.setHint("请输入防伪验证码");
                    inputViewHolder.confirm.setText("确认");
                }else{
                    inputViewHolder.input_code.setHint("Enter Serial Number");
                    inputViewHolder.confirm.setText("OK");
                }
                //remember the touched row so its focus survives rebinding
                inputViewHolder.input_code.setOnTouchListener(new View.OnTouchListener(){
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Reads back the Integer position that the bind step stores in the
                        // EditText tag before the row is shown. With that value in place, the next
                        // getView for this position restores focus.
                        mTouchItemPosition = (Integer) v.getTag();
                        // Returning false leaves the touch unconsumed, so the EditText still
                        // handles it itself to gain focus and place the cursor.
                        return false;
                    }
                });

                inputViewHolder.confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Looks up the first view with id input_code in the window's whole view
                        // tree, starting from the root, rather than going through this row's
                        // holder.
                        EditText input_code = v.getRootView()
                                .findViewById(R.id.input_code);
                        // The serial is stored as typed. Nothing here trims it or checks that it
                        // is empty.
                        ShareData.getInstance().serial = input_code.getText().toString();
                        // The state is set before the restart so that the serial and VERIFY_ACTION
                        // are already in the singleton when the host activity finishes and is
                        // started again with its own intent.
                        ShareData.getInstance().state = ShareData.VERIFY_ACTION;
                        ((AppCompatActivity) context).finish();
                        ((AppCompatActivity) context).startActivity(((AppCompatActivity) context).getIntent());
                    }
                });

                // Handles the keyboard's action key as a second way to submit, besides the button.
                inputViewHolder.input_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        // Covers both IME action ids and a hardware Enter key-down. event is null
                        // when the call comes from an IME action, so it is checked before use.
                        // Checking only ACTION_DOWN keeps one Enter press from submitting twice.
                        if(actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                                (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            // Here the serial comes straight from v, the EditText that raised the
                            // action, rather than from a lookup from the root.
                            ShareData.getInstance().serial = v.getText().toString();
                            ShareData.getInstance().state = ShareData.VERIFY_ACTION;
                            ((AppCompatActivity) context).finish();
                            ((AppCompatActivity) context).startActivity(((AppCompatActivity) context).getIntent());
                        }
                        // Always reports the action as unhandled, so the framework's default
                        // handling for the key or action still runs after the restart is
                        // requested.
                        return false;
                    }
                });

                // Saved after the listeners are attached. They live on the inflated views and are
                // not replaced when the view is recycled.
                convertView.setTag(inputViewHolder);

            }else if(viewType == HISTORY_LIST_CELL){

                historyListViewHolder = new HistoryListCellViewHolder();
                convertView = layoutInflater.inflate(R.layout.history_cell, null);

                historyListViewHolder.production_name = convertView.findViewById(R.id.production_name);
                historyListViewHolder.timestamp = convertView.findViewById(R.id.query_time);
                // Holds the ">>" marker that the bind step writes. It also carries the timestamp
                // as hint text.
                historyListViewHolder.next = convertView.findViewById(R.id.nothing);

                convertView.setTag(historyListViewHolder);

            }else if(viewType == SETTING_LIST_CELL){

                settingListViewHolder = new SettingCellViewHolder();

                // Same language choice as for the input row: "en", "ja" and "zh" get their own
                // label, and any other language falls back to English.
                String language = Locale.getDefault().getLanguage();

                convertView = layoutInflater.inflate(R.layout.setting_cell, null);
                settingListViewHolder.history_description = convertView.findViewById(R.id.history_description);

                if(language.equalsIgnoreCase("en")){
                    settingListViewHolder.history_description.setText("Clear history");
                }else if(language.equalsIgnoreCase("ja")){
                    settingListViewHolder.history_description.setText("履歴の消去");
                }else if(language.equalsIgnoreCase("zh")){
                    settingListViewHolder.history_description.setText("清除历史");
                }else{
                    settingListViewHolder.history_description.setText("Clear history");
                }

                // Gets its number and a click listener only at bind time, because the count
                // differs per cell.
                settingListViewHolder.history_count = convertView.findViewById(R.id.history_count);

                convertView.setTag(settingListViewHolder);

            }else if(viewType == HELP_LIST_CELL){

                helpListViewHolder = new HelpListCellViewHolder();
                convertView = layoutInflater.inflate(R.layout.help_cell, null);
                helpListViewHolder.title = convertView.findViewById(R.id.help_title);
                helpListViewHolder.next = convertView.findViewById(R.id.help_nothing);
                // Help rows get their title and both click listeners at bind time. Only the views
                // are looked up here.
                convertView.setTag(helpListViewHolder);
            }

        }else{

            // Reuse path. ListView offers a convertView only from the pool for the same type code,
            // so each cast matches the holder class that the inflate branch stored for that code.
            if(viewType == HISTORY_TIMESTAMP_CELL){
                timestampViewHolder = (HistoryTimestampCellViewHolder) convertView.getTag();
            }else if(viewType == PICTURE_CELL){
                pictureViewHolder = (PictureCellViewHolder) convertView.getTag();
            }else if(viewType == COMPANY_NAME_AND_LOGO_CELL){
                logoViewHolder = (CompanyNameAndLogoCellViewHolder) convertView.getTag();
            }else if(viewType == PRODUCTION_NAME_CELL){
                nameViewHolder = (ProductionNameCellViewHolder) convertView.getTag();
            }else if(viewType == CONTENT_SECTION_TITLE_CELL){
                sectionViewHolder = (ContentSectionTitleCellViewHolder) convertView.getTag();
            }else if(viewType == PRODUCTION_INFORMATION_CELL){
                informationViewHolder = (ProductionInformationCellViewHolder) convertView.getTag();
            }else if(viewType == PRODUCTION_ALERT_CELL){
                alertViewHolder = (ProductionAlertCellViewHolder) convertView.getTag();
            }else if(viewType == QUERY_RESULT_CELL){
                queryViewHolder = (QueryResultCellViewHolder) convertView.getTag();
            }else if(viewType == VERIFY_RESULT_CELL){
                verifyViewHolder = (VerifyResultCellViewHolder) convertView.getTag();
            }else if(viewType == DSCODE_APPENDIX_CELL){
                appendixViewHolder = (DSCodeAppendixCellViewHolder) convertView.getTag();
            }else if(viewType == INPUT_CODE_CELL){
                inputViewHolder = (InputCodeCellViewHolder) convertView.getTag();
            }else if(viewType == HISTORY_LIST_CELL){
                historyListViewHolder = (HistoryListCellViewHolder) convertView.getTag();
            }else if(viewType == SETTING_LIST_CELL){
                settingListViewHolder = (SettingCellViewHolder) convertView.getTag();
            }else if(viewType == HELP_LIST_CELL) {
                helpListViewHolder = (HelpListCellViewHolder) convertView.getTag();
            }
        }

        // Bind phase. Each branch casts the cell to the class for its code and sets every property
        // it controls, because a recycled view still carries the values of the last row bound into
        // it.
        if(viewType == HISTORY_TIMESTAMP_CELL){

            HistoryTimestampCell historyTimestampCell = (HistoryTimestampCell)cell;
            // A plain label with no styling, so nothing from the previous row needs resetting.
            timestampViewHolder.timestamp.setText(historyTimestampCell.getTimestamp());

        }else if(viewType == PICTURE_CELL){

            final PictureCell pictureCell = (PictureCell)cell;
            pictureViewHolder.picture.setImageBitmap(pictureCell.getPicture());
            // Keeps the bound cell on the holder next to its ImageView.
            pictureViewHolder.cell = pictureCell;

            // The cell's link only decides whether a working listener is attached. A null or empty
            // link takes the else branch.
            if(pictureCell.getLink() != null && pictureCell.getLink().equalsIgnoreCase("") == false) {
                pictureViewHolder.picture.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The URL comes from ShareData's current result, its production image
                        // link, not from this cell. A result whose image link is not set cannot
                        // produce a URI here.
                        Uri uri = Uri.parse(ShareData.getInstance().result.getProduction_image().getLink());
                        // http and https links open with a plain startActivity. Any other scheme
                        // or none, gets FLAG_ACTIVITY_NEW_TASK and is started for a result with request
                        // code -1; a negative code means no result comes back. Starting the
                        // activity throws when no installed app handles the scheme, and the catch
                        // turns that into a toast.
                        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            ShareData.getInstance().current_activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                // Wrapped in try because starting an activity that no installed
                                // app can handle throws at this call.
                                ShareData.getInstance().current_activity.startActivityForResult(intent, -1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The message is a fixed English string, whatever the device
                                // language, and is shown on ShareData's current activity.
                                Toast.makeText(ShareData.getInstance().current_activity, "No matching apps package, please download and install", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }else{
                // Installs a listener that does nothing, so a recycled picture view drops the
                // click handler of the row it last showed.
                pictureViewHolder.picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

        }else if(viewType == COMPANY_NAME_AND_LOGO_CELL){

            CompanyNameAndLogoCell companyNameAndLogoCell = (CompanyNameAndLogoCell)cell;
            // The logo bitmap and name text are set on every bind, so a recycled view never shows
            // the previous company.
            logoViewHolder.logo.setImageBitmap(companyNameAndLogoCell.getLogo());
            logoViewHolder.name.setText(companyNameAndLogoCell.getName());

            // The color string goes to Color.parseColor, which takes forms such as "#RRGGBB",
            // "#AARRGGBB" or a named color like "red" and throws for anything it cannot parse.
            // With null or empty, the view keeps whatever color it last had.
            if(companyNameAndLogoCell.getColor() != null && companyNameAndLogoCell.getColor().equalsIgnoreCase("") == false) {
                logoViewHolder.name.setTextColor(Color.parseColor(companyNameAndLogoCell.getColor()));
            }

            // The font value is matched without regard to case against three exact words. For
            // example "bold" gives a bold default typeface, while "Bold Italic" with a space
            // matches none and leaves the typeface as it was.
            if(companyNameAndLogoCell.getFont() != null && companyNameAndLogoCell.getFont().equalsIgnoreCase("") == false) {
                if (companyNameAndLogoCell.getFont().equalsIgnoreCase("BOLD") == true) {
                    logoViewHolder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                if (companyNameAndLogoCell.getFont().equalsIgnoreCase("ITALIC") == true) {
                    logoViewHolder.name.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                }
                if (companyNameAndLogoCell.getFont().equalsIgnoreCase("BOLD_ITALIC") == true) {
                    logoViewHolder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                }
            }

            // A non-empty link underlines the company name, and tapping either the name or the
            // logo opens a URL.
            if(companyNameAndLogoCell.getLink() != null && companyNameAndLogoCell.getLink().equalsIgnoreCase("") == false) {

                logoViewHolder.name.getPaint().setUnderlineText(true);
                logoViewHolder.name.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // As with the picture, the target is ShareData's result company website
                        // link. The cell's link only enables the click.
                        Uri uri = Uri.parse(ShareData.getInstance().result.getCompany_website().getLink());
                        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            ShareData.getInstance().current_activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                ShareData.getInstance().current_activity.startActivityForResult(intent, -1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ShareData.getInstance().current_activity, "No matching apps package, please download and install", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                // The logo repeats the name's behaviour, so tapping either view opens the same
                // company website link.
                logoViewHolder.logo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Uri uri = Uri.parse(ShareData.getInstance().result.getCompany_website().getLink());
                        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            ShareData.getInstance().current_activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                ShareData.getInstance().current_activity.startActivityForResult(intent, -1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ShareData.getInstance().current_activity, "No matching apps package, please download and install", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }

        }else if(viewType == PRODUCTION_NAME_CELL){

            ProductionNameCell productionNameCell = (ProductionNameCell)cell;
            // The name is set on every bind, but color and typeface change only when the cell
            // supplies them.
            nameViewHolder.name.setText(productionNameCell.getName());

            // Null or empty leaves the recycled color. Otherwise parseColor applies, and it throws
            // on strings it cannot read.
            if(productionNameCell.getColor() != null && productionNameCell.getColor().equalsIgnoreCase("") == false) {
                nameViewHolder.name.setTextColor(Color.parseColor(productionNameCell.getColor()));
            }

            // BOLD, ITALIC and BOLD_ITALIC are matched without case, and at most one of them can
            // be true. Any other non-empty value changes nothing.
            if(productionNameCell.getFont() != null && productionNameCell.getFont().equalsIgnoreCase("") == false) {
                if (productionNameCell.getFont().equalsIgnoreCase("BOLD") == true) {
                    nameViewHolder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                if (productionNameCell.getFont().equalsIgnoreCase("ITALIC") == true) {
                    nameViewHolder.name.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                }
                if (productionNameCell.getFont().equalsIgnoreCase("BOLD_ITALIC") == true) {
                    nameViewHolder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                }
            }

        }else if(viewType == PRODUCTION_ALERT_CELL){

            ProductionAlertCell productionAlertCell = (ProductionAlertCell)cell;
            // Both texts default to red on every bind. The cell's own color, if any, then replaces
            // red just below.
            alertViewHolder.key.setText(productionAlertCell.getKey());
            alertViewHolder.key.setTextColor(Color.RED);
            alertViewHolder.content.setText(productionAlertCell.getContent());
            alertViewHolder.content.setTextColor(Color.RED);

            // Example: a color of "#0000FF" makes both key and content blue instead of the red set
            // above. An empty color keeps them red.
            if(productionAlertCell.getColor() != null && productionAlertCell.getColor().equalsIgnoreCase("") == false) {
                alertViewHolder.key.setTextColor(Color.parseColor(productionAlertCell.getColor()));
                alertViewHolder.content.setTextColor(Color.parseColor(productionAlertCell.getColor()));
            }

            // The font is applied to key and content alike. Unmatched values leave the typefaces
            // from the last row bound into this view.
            if(productionAlertCell.getFont() != null && productionAlertCell.getFont().equalsIgnoreCase("") == false) {
                if (productionAlertCell.getFont().equalsIgnoreCase("BOLD") == true) {
                    alertViewHolder.key.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    alertViewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                if (productionAlertCell.getFont().equalsIgnoreCase("ITALIC") == true) {
                    alertViewHolder.key.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                    alertViewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                }
                if (productionAlertCell.getFont().equalsIgnoreCase("BOLD_ITALIC") == true) {
                    alertViewHolder.key.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                    alertViewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                }
            }

            // A linked alert underlines its content and stores the URL as the content's hint text.
            // Because the content has text, the hint is not displayed. It would appear only if the
            // content text were empty.
            if(productionAlertCell.getLink() != null && productionAlertCell.getLink().equalsIgnoreCase("") == false) {

                alertViewHolder.content.getPaint().setUnderlineText(true);
                // The hint carries the URL for the click listener, which reads it back from the
                // tapped view instead of capturing the cell.
                alertViewHolder.content.setHint(productionAlertCell.getLink());
                alertViewHolder.content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView textView = (TextView)v;
                        // Reads the link from the hint stored at bind time, so the URL opened is
                        // the one for the row the view currently shows.
                        Uri uri = Uri.parse(textView.getHint().toString());
                        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            ShareData.getInstance().current_activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                ShareData.getInstance().current_activity.startActivityForResult(intent, -1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ShareData.getInstance().current_activity, "No matching apps package, please download and install", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }else{

                // Unlinked alerts turn off underline and restore red, then the cell's color
                // overrides it, mirroring the steps at the start of this branch.
                alertViewHolder.content.getPaint().setUnderlineText(false);
                alertViewHolder.content.setTextColor(Color.RED);
                if(productionAlertCell.getColor() != null && productionAlertCell.getColor().equalsIgnoreCase("") == false) {
                    alertViewHolder.key.setTextColor(Color.parseColor(productionAlertCell.getColor()));
                    alertViewHolder.content.setTextColor(Color.parseColor(productionAlertCell.getColor()));
                }

                // Writes the null or empty link into the hint, replacing any URL left from a
                // recycled row.
                alertViewHolder.content.setHint(productionAlertCell.getLink());
                // A listener that does nothing replaces any earlier link listener on this recycled
                // view, so tapping an unlinked alert opens nothing.
                alertViewHolder.content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

            }

        }else if(viewType == CONTENT_SECTION_TITLE_CELL){

            ContentSectionTitleCell contentSecionCell = (ContentSectionTitleCell)cell;
            // Section titles only set text. No color or font is applied.
            sectionViewHolder.title.setText(contentSecionCell.getSectionTitle());

        }else if(viewType == PRODUCTION_INFORMATION_CELL){

            ProductionInformationCell productionInformationCell = (ProductionInformationCell)cell;
            // Both texts are set on every bind. The lines below then reset the styling before the
            // cell's own styling is applied.
            informationViewHolder.key.setText(productionInformationCell.getKey());
            informationViewHolder.content.setText(productionInformationCell.getContent());
            // Views are recycled, so the key color and the typefaces a previous row set are reset.
            informationViewHolder.key.setTextColor(Color.BLACK);
            informationViewHolder.key.setTypeface(Typeface.DEFAULT);
            informationViewHolder.content.setTypeface(Typeface.DEFAULT);

            // Runs after the reset, so a cell color replaces the black key and whatever content
            // color was set. Content is set again to blue or black later, which is why the color
            // is applied once more inside each link branch.
            if(productionInformationCell.getColor() != null && productionInformationCell.getColor().equalsIgnoreCase("") == false) {
                informationViewHolder.key.setTextColor(Color.parseColor(productionInformationCell.getColor()));
                informationViewHolder.content.setTextColor(Color.parseColor(productionInformationCell.getColor()));
            }

            // Same three case-insensitive font words as the other rows. Both key and content get
            // the chosen style.
            if(productionInformationCell.getFont() != null && productionInformationCell.getFont().equalsIgnoreCase("") == false) {
                if (productionInformationCell.getFont().equalsIgnoreCase("BOLD") == true) {
                    informationViewHolder.key.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    informationViewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                if (productionInformationCell.getFont().equalsIgnoreCase("ITALIC") == true) {
                    informationViewHolder.key.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                    informationViewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                }
                if (productionInformationCell.getFont().equalsIgnoreCase("BOLD_ITALIC") == true) {
                    informationViewHolder.key.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                    informationViewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                }
            }

            // Linked rows: underline, blue content, and the URL stored as the content's hint for
            // the click listener.
            if(productionInformationCell.getLink() != null && productionInformationCell.getLink().equalsIgnoreCase("") == false) {

                informationViewHolder.content.getPaint().setUnderlineText(true);
                // Blue is the default link color. With a cell color it is replaced at once by the
                // next block, so "#00AA00" shows green, not blue.
                informationViewHolder.content.setTextColor(Color.BLUE);

                informationViewHolder.content.setHint(productionInformationCell.getLink());

                // Reapplies the cell color because setting blue just above overwrote the content
                // color set earlier.
                if(productionInformationCell.getColor() != null && productionInformationCell.getColor().equalsIgnoreCase("") == false) {
                    informationViewHolder.key.setTextColor(Color.parseColor(productionInformationCell.getColor()));
                    informationViewHolder.content.setTextColor(Color.parseColor(productionInformationCell.getColor()));
                }
                // Repeats the font choice made earlier in this branch. The result is the same
                // typeface, set a second time.
                if(productionInformationCell.getFont() != null && productionInformationCell.getFont().equalsIgnoreCase("") == false) {
                    if (productionInformationCell.getFont().equalsIgnoreCase("BOLD") == true) {
                        informationViewHolder.key.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        informationViewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    if (productionInformationCell.getFont().equalsIgnoreCase("ITALIC") == true) {
                        informationViewHolder.key.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                        informationViewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                    }
                    if (productionInformationCell.getFont().equalsIgnoreCase("BOLD_ITALIC") == true) {
                        informationViewHolder.key.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                        informationViewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                    }
                }


                informationViewHolder.content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView textView = (TextView)v;
                        Uri uri = Uri.parse(textView.getHint().toString());
                        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            ShareData.getInstance().current_activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                ShareData.getInstance().current_activity.startActivityForResult(intent, -1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ShareData.getInstance().current_activity, "No matching apps package, please download and install", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }else{

                // Unlinked rows: underline off and black content, then the cell color reapplied,
                // since the line above overwrote the content color.
                informationViewHolder.content.getPaint().setUnderlineText(false);
                informationViewHolder.content.setTextColor(Color.BLACK);
                if(productionInformationCell.getColor() != null && productionInformationCell.getColor().equalsIgnoreCase("") == false) {
                    informationViewHolder.key.setTextColor(Color.parseColor(productionInformationCell.getColor()));
                    informationViewHolder.content.setTextColor(Color.parseColor(productionInformationCell.getColor()));
                }

                // Reapplies the same font choice as before this branch.
                if(productionInformationCell.getFont() != null && productionInformationCell.getFont().equalsIgnoreCase("") == false) {
                    if (productionInformationCell.getFont().equalsIgnoreCase("BOLD") == true) {
                        informationViewHolder.key.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        informationViewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    if (productionInformationCell.getFont().equalsIgnoreCase("ITALIC") == true) {
                        informationViewHolder.key.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                        informationViewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                    }
                    if (productionInformationCell.getFont().equalsIgnoreCase("BOLD_ITALIC") == true) {
                        informationViewHolder.key.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                        informationViewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                    }
                }

                // The hint receives the null or empty link, so no URL from a recycled row stays on
                // the view.
                informationViewHolder.content.setHint(productionInformationCell.getLink());
                // A listener that does nothing replaces the link listener a recycled view may
                // carry, so tapping plain information opens nothing.
                informationViewHolder.content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
            }

        }else if(viewType == QUERY_RESULT_CELL){

            QueryResultCell queryResultCell = (QueryResultCell)cell;
            // Only text is set. This row takes no color or font from the cell.
            queryViewHolder.query_result.setText(queryResultCell.getResult());

        }else if(viewType == VERIFY_RESULT_CELL){

            VerifyResultCell verifyResultCell = (VerifyResultCell)cell;
            // The text is set on every bind. Color and typeface change only when the cell gives
            // them, and otherwise keep the recycled view's values.
            verifyViewHolder.verify_result.setText(verifyResultCell.getResult());

            // An unparseable color string throws from Color.parseColor.
            if(verifyResultCell.getColor() != null && verifyResultCell.getColor().equalsIgnoreCase("") == false) {
                verifyViewHolder.verify_result.setTextColor(Color.parseColor(verifyResultCell.getColor()));
            }

            // Exactly one of the three case-insensitive font words can match. Anything else leaves
            // the typeface as it was.
            if(verifyResultCell.getFont() != null && verifyResultCell.getFont().equalsIgnoreCase("") == false) {
                if (verifyResultCell.getFont().equalsIgnoreCase("BOLD") == true) {
                    verifyViewHolder.verify_result.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                if (verifyResultCell.getFont().equalsIgnoreCase("ITALIC") == true) {
                    verifyViewHolder.verify_result.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                }
                if (verifyResultCell.getFont().equalsIgnoreCase("BOLD_ITALIC") == true) {
                    verifyViewHolder.verify_result.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                }
            }

        }else if(viewType == DSCODE_APPENDIX_CELL){

            DSCodeAppendixCell appendixCell = (DSCodeAppendixCell)cell;
            // The logo and name come from the cell. Both click targets open the same fixed http
            // address.
            appendixViewHolder.logo.setImageBitmap(appendixCell.getLogo());
            appendixViewHolder.logo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Uri uri = Uri.parse("http://home.vendor.example");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Started with a plain startActivity on ShareData's current activity, using no
                    // catch and no flags.
                    ShareData.getInstance().current_activity.startActivity(intent);
                }
            });

            // The name gets the same listener as the logo. Both are reset on every bind, so they
            // never carry another row's handler.
            appendixViewHolder.name.setText(appendixCell.getName());
            appendixViewHolder.name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("http://home.vendor.example");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ShareData.getInstance().current_activity.startActivity(intent);
                }
            });

        }else if(viewType == INPUT_CODE_CELL){

            // The position is stored as an Integer in the EditText tag on every bind. A recycled
            // view then reports its current row to the touch listener, not the row it was built
            // for.
            inputViewHolder.input_code.setTag(position);
            // Example: after the row at position 3 is touched, mTouchItemPosition is 3. When the
            // list rebinds that row, it takes focus again, and every other input row loses focus.
            if(mTouchItemPosition == position)
            {
                inputViewHolder.input_code.requestFocus();
                // Moves the cursor to the end, so with text "AB12" the cursor lands after index 4
                // instead of at the start.
                inputViewHolder.input_code.setSelection(inputViewHolder.input_code.getText().length());
            }
            else
            {
                // Clearing focus on rows that were not touched keeps a recycled EditText from
                // holding focus for a row it no longer shows.
                inputViewHolder.input_code.clearFocus();
            }

        }else if(viewType == HISTORY_LIST_CELL){

            // Each history row shows a name and a time string, and stores the cell's timestamp as
            // hint text on all three views.
            HistoryListCell historyListCell =(HistoryListCell)cell;
            historyListViewHolder.next.setText(">>");
            historyListViewHolder.production_name.setText(historyListCell.getName());
            historyListViewHolder.timestamp.setText(historyListCell.getTime_string());
            historyListViewHolder.production_name.setHint(historyListCell.getTimestamp());
            historyListViewHolder.next.setHint(historyListCell.getTimestamp());
            historyListViewHolder.timestamp.setHint(historyListCell.getTimestamp());
            // The click listener reads the cell from this holder at click time, so the cell must
            // be set on every bind.
            historyListViewHolder.cell = historyListCell;
            // The holder object is already this view's tag. Setting it again changes nothing for
            // reused views.
            convertView.setTag(historyListViewHolder);

            // Set on the whole row. The listener gets the holder from v's tag when clicked, so a
            // recycled row opens the entry it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // State and timestamp go into ShareData before the host activity finishes and
                    // ResultActivity starts, so both are set by the time it launches.
                    ShareData.getInstance().state = ShareData.HISTORY_QUERY;
                    HistoryListCellViewHolder tag = (HistoryListCellViewHolder)v.getTag();

                    // The timestamp is taken from the holder's cell, not from the hint text stored
                    // on the views.
                    ShareData.getInstance().history_timestamp = tag.cell.getTimestamp();
                    Intent intent = new Intent(context, ResultActivity.class);
                    ((AppCompatActivity) context).finish();
                    ((AppCompatActivity) context).startActivity(intent);
                }
            });


        }else if(viewType == SETTING_LIST_CELL){

            SettingCell settingCell = (SettingCell)cell;
            // The count is shown as a decimal string, for example 0 gives "0".
            int history_count = settingCell.getHistory_count();
            settingListViewHolder.history_count.setText(Integer.toString(history_count));

            // Tapping the count clears the stored history and then restarts the host activity from
            // its own intent, so the screen is rebuilt after the clear. No confirmation is asked.
            settingListViewHolder.history_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // DBManager is obtained with ShareData's current activity rather than this
                    // adapter's context.
                    DBManager.getInstance(ShareData.getInstance().current_activity).clearHistory();
                    ((AppCompatActivity) context).finish();
                    ((AppCompatActivity) context).startActivity(((AppCompatActivity) context).getIntent());
                }
            });

            // The label clears history and restarts the activity in exactly the same way as the
            // count does.
            settingListViewHolder.history_description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DBManager.getInstance(ShareData.getInstance().current_activity).clearHistory();
                    ((AppCompatActivity) context).finish();
                    ((AppCompatActivity) context).startActivity(((AppCompatActivity) context).getIntent());
                }
            });

        }else if(viewType == HELP_LIST_CELL){

            HelpCell helpCell = (HelpCell)cell;
            helpListViewHolder.title.setText(helpCell.getTitle());
            // The help number is stored as its decimal string in the hint of both views. The click
            // listeners decide what to open by comparing that string.
            String content = Integer.toString(helpCell.getNumber());
            helpListViewHolder.title.setHint(content);
            helpListViewHolder.next.setHint(content);
            helpListViewHolder.title.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    TextView textView = (TextView)v;
                    // Example: number 2 gives hint "2", which sets help_number to 2 and then opens
                    // HelpWebActivity. Number 4 opens PrivacyPolicyActivity and returns early. Any
                    // other number opens HelpWebActivity with help_number left at its last value.
                    if(textView.getHint().toString().equalsIgnoreCase("1")) {
                        ShareData.getInstance().help_number = 1;
                    }else if(textView.getHint().toString().equalsIgnoreCase("2")){
                        ShareData.getInstance().help_number = 2;
                    }else if(textView.getHint().toString().equalsIgnoreCase("4")){
                        // Started from ShareData's current activity. The return skips the
                        // HelpWebActivity launch below.
                        Intent intent = new Intent(ShareData.getInstance().current_activity, PrivacyPolicyActivity.class);
                        ShareData.getInstance().current_activity.startActivity(intent);
                        return;
                    }

                    // Reached for hints "1", "2" and any other value except "4".
                    Intent intent = new Intent(ShareData.getInstance().current_activity, HelpWebActivity.class);
                    ShareData.getInstance().current_activity.startActivity(intent);
                }
            });

            // The ">>" view compares the same hint. Here "1" and "2" open HelpWebActivity, "4"
            // opens the privacy policy, and any other number opens nothing.
            helpListViewHolder.next.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    TextView textView = (TextView)v;
                    if(textView.getHint().toString().equalsIgnoreCase("1")) {
                        ShareData.getInstance().help_number = 1;
                    }else if(textView.getHint().toString().equalsIgnoreCase("2")){
                        ShareData.getInstance().help_number = 2;
                    }else{
                        // For any hint other than "1" or "2", the only action is the privacy
                        // policy for "4". The return that follows keeps every such value from
                        // reaching HelpWebActivity.
                        if(textView.getHint().toString().equalsIgnoreCase("4")){

                            Intent intent = new Intent(ShareData.getInstance().current_activity, PrivacyPolicyActivity.class);
                            ShareData.getInstance().current_activity.startActivity(intent);
                        }
                        return;
                    }

                    Intent intent = new Intent(ShareData.getInstance().current_activity, HelpWebActivity.class);
                    ShareData.getInstance().current_activity.startActivity(intent);
                }
            });
        }

        // Returns the inflated or recycled view. When the type matched no branch and nothing was
        // passed in, this is null.
        return convertView;
    }

    /**
     * Each holder caches the child views that one layout's inflate branch looked up, and it is
     * stored as that view's tag.
     */
    private static class HistoryTimestampCellViewHolder {

        TextView timestamp = null;
    }

    private static class PictureCellViewHolder {

        ImageView picture = null;
        /**
         * Set at bind time to the cell the picture view currently shows.
         */
        PictureCell cell = null;
    }

    private static class CompanyNameAndLogoCellViewHolder {

        ImageView logo = null;
        TextView name = null;
        CompanyNameAndLogoCell cell = null;
    }

    private static class ProductionNameCellViewHolder {

        TextView name = null;
    }

    private static class ContentSectionTitleCellViewHolder {

        TextView title = null;
    }

    private static class ProductionInformationCellViewHolder {

        TextView key = null;
        TextView content = null;
        ProductionInformationCell cell = null;
    }

    private static class ProductionAlertCellViewHolder {

        TextView key = null;
        TextView content = null;
        ProductionAlertCell cell = null;
    }

    private static class QueryResultCellViewHolder {

        TextView query_result = null;
    }

    private static class VerifyResultCellViewHolder {

        TextView verify_result = null;
    }

    private static class DSCodeAppendixCellViewHolder {

        ImageView logo = null;
        TextView name = null;
        DSCodeAppendixCell cell = null;
    }

    private static class InputCodeCellViewHolder {

        /**
         * Filled once at inflation. The EditText's tag, separate from this holder, carries the row
         * position.
         */
        EditText input_code = null;
        Button confirm = null;
    }

    private static class HistoryListCellViewHolder {

        TextView production_name = null;
        TextView timestamp = null;
        TextView next = null;
        /**
         * The cell currently shown. The row's click listener reads its timestamp from here.
         */
        HistoryListCell cell = null;
    }

    private static class SettingCellViewHolder{

        TextView history_description = null;
        /**
         * Shows the history count, and tapping it clears the history, the same as tapping the
         * description.
         */
        TextView history_count = null;
    }

    private static class HelpListCellViewHolder{

        TextView title = null;
        /**
         * Holds the second clickable target of a help row. It has only a hint, because this
         * adapter sets no text on it.
         */
        TextView next = null;
    }
}
