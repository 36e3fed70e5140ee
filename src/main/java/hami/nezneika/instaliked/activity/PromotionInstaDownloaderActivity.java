/*
 * Shows a screen with a back-only action bar, a logo that opens the store page for the first entry
 * of AppConstants.appPackage, and a mail button that opens a feedback email. The store build
 * chosen in AppConstants.store decides both which store page opens and whether the mail subject
 * carries an Amazon prefix.
 */
package hami.nezneika.instaliked.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.AppInfo;
import hami.nezneika.instaliked.util.NavigationHelper;
import hami.widget.actionbar.CustomActionBar;

public class PromotionInstaDownloaderActivity extends Activity {

    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_issue_login);

        resources = getResources();

        CustomActionBar actionBar = (CustomActionBar) findViewById(R.id.loginActionBar);
        actionBar.setLogo(R.drawable.logo_instaliked);
        // The action bar's menu slot is used as a back button here, and setDisplayHomeBackEnabled
        // shows it as one.
        CustomActionBar.Action menuAction = new CustomActionBar.Action() {

            @Override
            public void onActionClick(View view) {
                onBackPressed();
            }

            @Override
            public int getIconResId() {
                return R.drawable.ic_launcher_onbar;
            }
        };
        actionBar.setMenuAction(menuAction);
        actionBar.setDisplayHomeBackEnabled(true);

        ImageView logoApp = (ImageView) findViewById(R.id.imageView1);
        logoApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Google Play builds open the market page and show a toast; other builds try the
                // Amazon page and, if that throws, open a web page instead.
                if (AppConstants.store == AppConstants.Store.GOOGLE_PLAY) {
                    new NavigationHelper(PromotionInstaDownloaderActivity.this)
                            .openMarketPage(AppConstants.appPackage[0]);
                    Toast.makeText(PromotionInstaDownloaderActivity.this, "Google Play Market", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        new NavigationHelper(PromotionInstaDownloaderActivity.this)
                                .openAmazonPage(AppConstants.appPackage[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        new NavigationHelper(PromotionInstaDownloaderActivity.this)
                                .openUrl("http://promo-site.example");
                    }
                }
            }
        });

        RelativeLayout buttonMail = (RelativeLayout) findViewById(R.id.buttonMail);
        buttonMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject reads "[<pro app name> v<version>] <prefix><issue text>", where the
                // prefix is "Amazon " only in Amazon builds and empty otherwise.
                String prefix = AppConstants.store == AppConstants.Store.AMAZON_APPSTORE ? "Amazon "	: "";
                String subject = "[" + resources.getString(R.string.app_name_pro)
                        + " v" + AppInfo.getVersionName(PromotionInstaDownloaderActivity.this) + "] "
                        + prefix +  resources.getString(R.string.login_issue_feedback);
                new NavigationHelper(PromotionInstaDownloaderActivity.this)
                        .sendFeedbackEmail("Mail", subject,
                                resources.getString(R.string.hint_login_issue_text));

            }
        });
    }
}
