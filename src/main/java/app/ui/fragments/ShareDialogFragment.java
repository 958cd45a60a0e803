/*
 * Offers share targets in a bottom sheet and sends the arguments' content to the one the user
 * taps. `onCreate` sets the static `isShowing` flag and builds the Facebook `ShareDialog` with its
 * callback manager. It also loads the configuration rows from the `BibleDbHelper` singleton.
 * `onViewCreated` loads a native ad when online, hides the WhatsApp, Facebook and Facebook Lite
 * rows when those packages are missing, and routes every row to `onClick`. `onClick` dismisses the
 * sheet, then builds an intent or Facebook content for the chosen target and share type, using
 * `getFileUri` for image files. `onDismiss` clears `isShowing`.
 */
package app.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.ads.AdManager;
import app.analytics.events.SettingsStore;
import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Bottom sheet offering the share targets. Arguments carry "shareType", "content" and, for type 1,
 * a serializable "file". Type 1 shares an image, type 3 shares the content text alone, and any
 * other type appends the app name, " v1.0", the stored short URL and the first configuration row's shareWebsiteUrl.
 */
public class ShareDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Created in `onCreate` and registered with `shareDialog`, so Facebook share results are
     * routed to `shareCallback`.
     */
    public CallbackManager callbackManager;
    public ShareDialog shareDialog;



    public ArrayList<QuizConfig> configs;
    /**
     * Singleton database helper, used here only to load `configs` once in `onCreate`.
     */
    public BibleDbHelper dataManager;

    /**
     * All three callbacks are empty, so success, cancellation and errors from a Facebook share are
     * ignored.
     */
    public FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        public void onSuccess(Sharer.Result result) {}
        public void onCancel() {}
        public void onError(FacebookException error) {}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `isShowing` is static, so it is shared by every instance of this fragment. It is set
        // here, before the sheet is shown, and cleared in `onDismiss`.
        isShowing = true;
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(getActivity());
        shareDialog.registerCallback(callbackManager, shareCallback);
        dataManager = BibleDbHelper.getInstance(getActivity());
        // Every non-type-3 share reads configs.get(0), so this list must not be empty.
        configs = dataManager.getConfigs();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout parameters are not resolved against
        // a container.
        return inflater.inflate(R.layout.fragment_share_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The ad is requested only when the device is online and the fragment is attached to its
        // activity.
        if (AdManager.isOnline(getActivity()) && isAdded()) {
            FrameLayout adFrame = view.findViewById(R.id.frameAdsDetail);
            AdManager.loadNativeAd(getActivity(), adFrame, 1, null);
        }

        LinearLayout linearWhatsApp =  view.findViewById(R.id.linearWhatsApp);
        LinearLayout linearFacebook = view.findViewById(R.id.linearFacebook);
        LinearLayout linearCopyLink = view.findViewById(R.id.linearCopyLink);
        LinearLayout linearSMS = view.findViewById(R.id.linearSMS);
        LinearLayout linearMail = view.findViewById(R.id.linearMail);
        LinearLayout linearMore = view.findViewById(R.id.linearMore);
        LinearLayout linearFacebookLite = view.findViewById(R.id.linearFacebookLite);

        // Only the Facebook Lite, WhatsApp and Facebook rows depend on an installed package. Copy,
        // SMS, mail and "more" are always shown.
        if(isAppInstalled("com.facebook.lite")) {
            linearFacebookLite.setVisibility(View.VISIBLE);
        }else{
            linearFacebookLite.setVisibility(View.GONE);
        }

        if(isAppInstalled("com.whatsapp")) {
            linearWhatsApp.setVisibility(View.VISIBLE);
        }else{
            linearWhatsApp.setVisibility(View.GONE);
        }
        if(isAppInstalled("com.facebook.katana")) {
            linearFacebook.setVisibility(View.VISIBLE);
        }else{
            linearFacebook.setVisibility(View.GONE);
        }

        linearWhatsApp.setOnClickListener(this);
        linearFacebook.setOnClickListener(this);
        linearCopyLink.setOnClickListener(this);
        linearSMS.setOnClickListener(this);
        linearMail.setOnClickListener(this);
        linearMore.setOnClickListener(this);
        linearFacebookLite.setOnClickListener(this);

        ImageView imgCopyLink = view.findViewById(R.id.imgCopyLink);
        imgCopyLink.setColorFilter(Color.WHITE);

        View btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `cancel()` also dismisses the dialog, so `onDismiss` still runs and resets
                // `isShowing`.
                getDialog().cancel();
            }
        });
    }

    /**
     * `getPackageInfo` throws `NameNotFoundException` for a package that isn't installed. Any
     * exception is printed and returns false, which hides the matching row.
     */
    public final boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean appInstalled;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            appInstalled = false;
        }
        return appInstalled;
    }


    @Override
    public void onClick(View view) {

        // Every branch dismisses the sheet before it starts the share, so the sheet is gone by the
        // time the target app or dialog appears.
        switch (view.getId()) {
            case R.id.linearWhatsApp:
                getDialog().dismiss();

                // Type 1 sends the image file as a stream, plus the full text. The `com.whatsapp`
                // package restricts the intent to WhatsApp. There is no `try` here, so this relies
                // on the row being hidden when WhatsApp isn't installed.
                if(getArguments().getInt("shareType") == 1) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpg");
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(getActivity(),(File)getArguments().getSerializable("file"), shareIntent));
                    // The full text joins five parts with blank lines between them. For example,
                    // content "C", app name "A", short URL "S" and website URL "W" give "C\n\nA
                    // v1.0\n\nS\n\nW".
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getArguments().getString("content")
                            + "\n\n" + getActivity().getResources().getString(R.string.app_name) + " v" + "1.0" + "\n\n" + SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL", "") + "\n\n" + configs.get(0).shareWebsiteUrl);
                    startActivity(shareIntent);
                }else if(getArguments().getInt("shareType") == 3) {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getArguments().getString("content"));
                    startActivity(sendIntent);
                }
                else{
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getArguments().getString("content")
                            + "\n\n" + getActivity().getResources().getString(R.string.app_name) + " v" + "1.0" + "\n\n" + SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL", "") + "\n\n" + configs.get(0).shareWebsiteUrl);
                    startActivity(sendIntent);
                }
                break;
            case R.id.linearFacebook:
                getDialog().dismiss();
                if(getArguments().getInt("shareType") == 1) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // This intent is never started. It only receives the read-permission flag from
                    // `getFileUri`, which needs an intent to add it to.
                    Uri fileURI = getFileUri(getActivity(), (File) getArguments().getSerializable("file"), intent);
                    try {
                        SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                        photoBuilder.setImageUrl(fileURI);
                        SharePhoto sharePhoto = photoBuilder.build();
                        SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
                        contentBuilder.addPhoto(sharePhoto);
                        SharePhotoContent content = contentBuilder.build();
                        // `AUTOMATIC` lets the Facebook SDK choose between the native app and the
                        // web dialog.
                        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(getArguments().getInt("shareType") == 3) {
                    ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
                    // The stored short URL becomes the link that Facebook shares.
                    linkBuilder.setContentUrl(Uri.parse(SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL", "")));
                    StringBuilder stringBuilder= new StringBuilder();
                    // The SDK ignores the content description (deprecated), so only the short
                    // URL reaches the share dialog.
                    stringBuilder.append(getArguments().getString("content")).append("\n\n").append(configs.get(0).shareWebsiteUrl).toString();
                    linkBuilder.setContentDescription(stringBuilder.toString());
                    ShareContent linkContent = linkBuilder.build();
                    shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
                }
                else{
                    ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
                    linkBuilder.setContentUrl(Uri.parse(SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL", "")));
                    String contentTitle = getActivity().getResources().getString(R.string.app_name) + " v1.0";
                    // The SDK ignores the title (deprecated) and only logs a warning.
                    linkBuilder.setContentTitle(contentTitle);
                    StringBuilder stringBuilder= new StringBuilder();
                    stringBuilder.append(getArguments().getString("content")).append("\n\n").append(configs.get(0).shareWebsiteUrl).toString();
                    linkBuilder.setContentDescription(stringBuilder.toString());
                    ShareContent linkContent = linkBuilder.build();
                    shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
                }
                break;
            // This branch uses the same SDK `shareDialog` as the Facebook row. Nothing here
            // targets the Lite package; the SDK picks the app or web dialog.
            case R.id.linearFacebookLite:
                getDialog().dismiss();
                if(getArguments().getInt("shareType") == 1) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    Uri fileURI = getFileUri(getActivity(), (File) getArguments().getSerializable("file"), intent);
                    SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                    photoBuilder.setImageUrl(fileURI);
                    SharePhoto sharePhoto = photoBuilder.build();
                    SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
                    contentBuilder.addPhoto(sharePhoto);
                    ShareContent content = contentBuilder.build();
                    shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                }else if(getArguments().getInt("shareType") == 3) {
                    ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
                    linkBuilder.setContentUrl(Uri.parse(SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL", "")));
                    StringBuilder stringBuilder= new StringBuilder();
                    stringBuilder.append(getArguments().getString("content")).append("\n\n").append(configs.get(0).shareWebsiteUrl).toString();
                    linkBuilder.setContentDescription(stringBuilder.toString());
                    ShareContent linkContent = linkBuilder.build();
                    shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
                }
                else{
                    ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
                    linkBuilder.setContentUrl(Uri.parse(SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL", "")));
                    String contentTitle = getActivity().getResources().getString(R.string.app_name) + " v1.0";
                    linkBuilder.setContentTitle(contentTitle);
                    StringBuilder stringBuilder= new StringBuilder();
                    stringBuilder.append(getArguments().getString("content")).append("\n\n").append(configs.get(0).shareWebsiteUrl).toString();
                    linkBuilder.setContentDescription(stringBuilder.toString());
                    ShareContent linkContent = linkBuilder.build();
                    shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
                }
                break;
            case R.id.linearCopyLink:
                getDialog().dismiss();
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Type 3 copies the content alone; every other type, including image type 1,
                // copies the full text. No image is ever placed on the clipboard.
                ClipData clip = ClipData.newPlainText("label", getArguments().getInt("shareType") == 3?getArguments().getString("content"):getArguments().getString("content")
                        + "\n\n" + getActivity().getResources().getString(R.string.app_name) + " v" + "1.0" + "\n\n" + SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL", "") + "\n\n" + configs.get(0).shareWebsiteUrl);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
                break;
            case R.id.linearSMS:
                getDialog().dismiss();
                // `ACTION_SENDTO` with a bare `smsto:` URI opens an SMS app with no recipient, and
                // the body goes in the `sms_body` extra. If no app handles it,
                // `ActivityNotFoundException` is caught and shown as a toast.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                smsIntent.putExtra("sms_body", getArguments().getInt("shareType") == 3?getArguments().getString("content"):getArguments().getString("content")
                        + "\n\n" + getActivity().getResources().getString(R.string.app_name) + " v" + "1.0" + "\n\n" + SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL", "") + "\n\n" + configs.get(0).shareWebsiteUrl);
                try {
                    getActivity().startActivity(smsIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "No SMS app found", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.linearMail:
                getDialog().dismiss();
                try {
                    if(getArguments().getInt("shareType") == 1){
                        // The installed app's `versionName` goes into the subject. The body for
                        // type 1 leaves out the "app name v1.0" line that the other full-text
                        // branches include.
                        PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

                        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        // The image goes as an attachment; the mailto: selector keeps the choice
                        // to mail apps.
                        emailIntent.setType("image/jpg");
                        emailIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
                        emailIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(getActivity(), (File) getArguments().getSerializable("file"), emailIntent));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getActivity().getResources().getString(R.string.app_name) + " " + pinfo.versionName);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, getArguments().getString("content") + "\n\n" + SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL", "")  + "\n\n" + configs.get(0).shareWebsiteUrl);
                        getActivity().startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    }
                    else if(getArguments().getInt("shareType") == 3){
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:"));
                        // Unlike the other two mail branches, the type 3 subject uses the fixed
                        // "1.0" instead of the installed `versionName`.
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getActivity().getResources().getString(R.string.app_name) + " 1.0");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, getArguments().getString("content"));
                        getActivity().startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    }

                    else {
                        PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getActivity().getResources().getString(R.string.app_name) + " " + pinfo.versionName);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, getArguments().getString("content") + "\n\n" + getActivity().getResources().getString(R.string.app_name) + " v1.0" + "\n\n" + SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL", "")  + "\n\n" + configs.get(0).shareWebsiteUrl);
                        getActivity().startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    }
                }catch (Exception e){
                    Toast.makeText(getActivity(), "No E-mail clients found", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
            case R.id.linearMore:
                getDialog().dismiss();
                // Each of the three branches assigns an intent, so `putExtra` below never receives
                // null.
                Intent shareIntent = null;
                if(getArguments().getInt("shareType") == 1){
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(getActivity(),(File)getArguments().getSerializable("file"), shareIntent));
                }else if(getArguments().getInt("shareType") == 3){
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                }
                else{
                    // The type 3 intent and the default intent are built the same way; only the
                    // text added below differs.
                    shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                }
                // For type 1, the text goes with the image stream already set above.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getArguments().getInt("shareType") == 3?getArguments().getString("content"):getArguments().getString("content")
                        + "\n\n" + getActivity().getResources().getString(R.string.app_name) + " v" + "1.0" + "\n\n" + SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL", "") + "\n\n" + configs.get(0).shareWebsiteUrl);
                getActivity().startActivity(Intent.createChooser(shareIntent, "Share using"));
                break;
        }

    }


    // content:// URI through the FileProvider from Android 7 on, file:// URI before
    public static Uri getFileUri(Context context, File file,Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            // `getUriForFile` needs a provider declared with this authority, and it throws
            // `IllegalArgumentException` for a file outside that provider's configured paths.
            uri = FileProvider.getUriForFile(context, "com.example.reader.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    // true while a share dialog is open
    public static boolean isShowing;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The flag is static, so dismissing any instance clears it, even if another instance is
        // still showing.
        isShowing = false;
    }

}
