/*
 * Shows the forum in a WebView. The address comes from the first stored configuration row, or is
 * empty when there is none, and it is loaded each time the fragment resumes. ForumWebViewClient
 * keeps link taps inside the WebView, and the theme-coloured progress wheel is hidden once a page
 * finishes loading.
 */
package app.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.analytics.events.SettingsStore;
import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

public class ForumFragment extends Fragment {

    /**
     * Set in onViewCreated and compared against in shouldOverrideUrlLoading to spot a link back to
     * the start page.
     */
    public String homeUrl;
    public WebView webView;
    public ProgressWheel progressWheel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forum_frag, container,
                false);

    }

    @Override
    public void onResume() {
        super.onResume();

        // homeUrl and webView are only set in onViewCreated(), so this relies on the view having
        // been created first.
        webView.loadUrl(homeUrl);
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The forum's address is the configuration row's app_forum_url.
        ArrayList<QuizConfig> configs = BibleDbHelper.getInstance(getActivity()).getConfigs();
        // An empty configuration list gives an empty address rather than an index error.
        homeUrl= configs.isEmpty() ? "" : configs.get(0).forumUrl;
        webView=(WebView)view.findViewById(R.id.forumWebView);
        progressWheel=(ProgressWheel)view.findViewById(R.id.progress_wheel);
        // The wheel takes the theme colour stored under theme_color_key, falling back to #3366CC;
        // Color.parseColor throws on a string it cannot parse.
        progressWheel.setBarColor(Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new ForumWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }


    public class ForumWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link to the home address steps back in history instead of loading it again, while
            // any other link is loaded in this same WebView. Returning true marks the request as
            // handled, so it is not handed to another app.
            if(url.equals(homeUrl)){
                view.goBack();
            }
            else {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onLoadResource(WebView view, String url) {

            Log.v("on load ", "load resources----");

        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            Log.v("onFormResubmission", "onFormResubmission");
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            //make gone
            progressWheel.setVisibility(View.GONE);
            // The wheel is hidden after any page finishes, and this client never shows it again.
            super.onPageFinished(view, url);
        }

    }
}
