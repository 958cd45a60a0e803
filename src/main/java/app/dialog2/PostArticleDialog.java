/*
 * Collects a title, description, chapter and optional image for a post, and sends them as a form
 * POST on a background task. onCreate loads configs, bible details and story chapter names from
 * BibleDbHelper, fills the chapter spinner with a placeholder at index 0, and wires the buttons. A
 * valid submit works out the image upload type and starts SubmitTask. Its doInBackground calls
 * postQuestion, and its onPostExecute clears the form when the JSON reply's result is "success".
 * chapterIndex is shared state: ChapterSpinnerListener sets it only after a user touch, and a
 * successful post resets it to 0.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.analytics.events.SettingsStore;
import app.quiz.model.Caption;
import app.quiz.model.QuizConfig;
import app.quiz.model.VerseDetails;
import app.storage.sqlite.BibleDbHelper;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.galvitro.swahilibible.bibliatakatifu.utils.Values;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PostArticleDialog extends Dialog implements View.OnClickListener {
    public TextView submitButton;
    public EditText titleInput;
    public EditText descriptionInput;
    public EditText imageUrlInput;
    public ImageView uploadButton;
    public ImageView dialogCloseButton;
    public FrameLayout imageFrame;
    public FrameLayout titleFrame;

    public ImageView closeImageButton;
    public ImageView selectedImage;
    public Spinner chapterSpinner;
    /**
     * Sent as resourceImageName when the upload type is "1". postQuestion clears it once the form
     * fields are built.
     */
    public String selectedImageName;
    /**
     * Index into chapterNames. 0 is the "Select Chapter" placeholder, which onClick refuses to
     * submit.
     */
    public int chapterIndex;
    public BibleDbHelper database;
    /**
     * Only checked for being non-empty before a submit is started.
     */
    public ArrayList<QuizConfig> configs = new ArrayList<>();
    /**
     * Only the first element is read, for its postStory value, which is sent as questionsCategory.
     */
    public ArrayList<VerseDetails> bibles = new ArrayList<>();
    /**
     * Holds "Select Chapter" followed by the story chapter texts. It stays empty when no story
     * chapters exist.
     */
    public ArrayList<String> chapterNames = new ArrayList<>();
    public Context context;
    public SettingsStore settings;

    public PostArticleDialog(Context context) {
        super(context, 16973830);
        this.context = context;
        settings = SettingsStore.getInstance(context);
        int fontType = settings.prefs.getInt("font_type_key", 0);
    }

    /**
     * Blocking network call, which is why it runs inside SubmitTask.doInBackground. It returns the
     * response body; a null body stream gives "Did not work!", and any exception gives "".
     */
    public String postQuestion(String postUrl, String uploadType) {
        String reply = "";
        try {
            HttpPost httpPost = new HttpPost(postUrl);
            List<NameValuePair> params;
            String responseBody;
            params = new ArrayList<>();
            // Throws when bibles is empty; the exception is caught and the result is "".
            params.add(new BasicNameValuePair("questionsCategory", this.bibles.get(0).postStory));
            // questionUser is the device's ANDROID_ID, read from Settings.Secure.
            params.add(new BasicNameValuePair("questionUser", Settings.Secure.getString(this.context.getContentResolver(), "android_id")));
            params.add(new BasicNameValuePair("questionsName", titleInput.getText().toString()));
            params.add(new BasicNameValuePair("questionsShortDes", descriptionInput.getText().toString()));
            params.add(new BasicNameValuePair("questionsOrder", ""));
            // onClick rejects chapterIndex 0, so the placeholder text never reaches the server
            // through this field.
            params.add(new BasicNameValuePair("questionsBookname", this.chapterNames.get(this.chapterIndex)));
            params.add(new BasicNameValuePair("questionsChaptername", this.chapterNames.get(this.chapterIndex)));
            params.add(new BasicNameValuePair("questionsSearchKey", ""));
            // Both image fields are sent empty only when no picked image is visible and the URL
            // box is empty. Otherwise uploadType decides: with "1" the picked image name is sent,
            // and with any other value (onClick gives "2") the typed URL text is sent.
            if (imageFrame.getVisibility() == View.GONE && imageUrlInput.getText().toString().isEmpty()) {
                params.add(new BasicNameValuePair("resourceImageUploadType", ""));
                params.add(new BasicNameValuePair("resourceImageName", ""));
            } else {
                params.add(new BasicNameValuePair("resourceImageUploadType", uploadType));
                if (uploadType.equals("1")) {
                    params.add(new BasicNameValuePair("resourceImageName", this.selectedImageName));
                } else {
                    params.add(new BasicNameValuePair("resourceImageName", this.imageUrlInput.getText().toString()));
                }
            }
            params.add(new BasicNameValuePair("resourceVideoUrl", ""));
            // Cleared before the request is sent, so a later post sends an empty name unless a new
            // image name is set.
            this.selectedImageName = "";
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            InputStream content = httpClient.execute(httpPost).getEntity().getContent();
            // A null body stream produces the "Did not work!" text, which SubmitTask cannot parse
            // as JSON.
            if (content != null) {
                responseBody = IOUtils.toString(content);
            }
            else {
                responseBody = "Did not work!";
            }
            reply = responseBody;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                String uploadType;
                // Checks run in order: title, then description, then chapter. Only the first
                // failure is reported, and nothing is sent.
                if (titleInput.getText().toString().isEmpty()) {
                    titleInput.setError("Title Cannot be empty");
                } else if (descriptionInput.getText().toString().isEmpty()) {
                    descriptionInput.setError("Description Cannot be empty");
                } else if (this.chapterIndex == 0) {
                    Toast.makeText(this.context, "Please select the chapter", Toast.LENGTH_SHORT).show();
                } else {
                    // "2": image given by URL, "1": picked image, "": no image
                    uploadType = !imageUrlInput.getText().toString().isEmpty() ? "2" : imageFrame.getVisibility() == View.VISIBLE ? "1" : "";
                    // Submission is silently skipped when no configs were loaded.
                    if (configs.size() > 0) {
                        // args[0] is the URL, decoded from the Base64 string Values supplies, and
                        // args[1] is the upload type, e.g. "2" when a URL is typed.
                        new SubmitTask().execute(new String[]{new String(Base64.decode(Values.getInstance().postQuestionUrl(), Base64.DEFAULT)), uploadType});
                    }
                }
                return;
            // Hiding the picked image and re-enabling the URL box makes the next submit choose "2"
            // or "" as the upload type.
            case R.id.imgClose:
                imageFrame.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);
                imageUrlInput.setEnabled(true);
                return;
            case R.id.imgDialogClose:
                dismiss();
                return;
            case R.id.imgUpload:
                // Picking is blocked while a URL is typed. If both are set anyway, the URL wins
                // with type "2".
                if (!imageUrlInput.getText().toString().isEmpty()) {
                    return;
                }
                // On API 23 and later, the storage permission is requested first when it is not
                // held. Both branches cast the context, so it must be a MainActivity.
                if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    ActivityCompat.requestPermissions((MainActivity) this.context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 301);
                } else {
                    // The GET_CONTENT chooser result, with request code 300, is delivered to the
                    // activity, not to this dialog.
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    ((MainActivity) this.context).startActivityForResult(Intent.createChooser(intent,
                            "Select Picture"), 300);
                }
                break;
            default: return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        setContentView(R.layout.post_article);
        this.database = BibleDbHelper.getInstance(this.context);
        this.configs.clear();
        // Replaces the list instance entirely, so the clear() above affects only the old list.
        this.configs = this.database.getConfigs();
        this.bibles.clear();
        // bible_db_path must hold an integer string. The default "" would make parseInt throw
        // here.
        this.bibles = this.database.getBibleDetails(Integer.parseInt(SettingsStore.getInstance(this.context).prefs.getString("bible_db_path", "")));
        this.chapterNames.clear();
        ArrayList<Caption> storyChapters = this.database.getStoryChapters(SettingsStore.getInstance(this.context).prefs.getString("storyCategoryID", ""));
        // The loop runs size + 1 times to put the placeholder first. For example, 3 chapters give
        // ["Select Chapter", c1, c2, c3].
        if (storyChapters.size() > 0) {
            int index = 0;
            while (index < storyChapters.size() + 1) {
                String chapterName = "Select Chapter";
                if (index != 0) {
                    chapterName = storyChapters.get(index - 1).text;
                }
                this.chapterNames.add(chapterName);
                index++;
            }
        }
        this.titleInput = (EditText) findViewById(R.id.editTxtQuestionTitle);
        this.descriptionInput = (EditText) findViewById(R.id.editTxtQuestionDesc);
        this.imageUrlInput = (EditText) findViewById(R.id.editTxtImageURL);
        this.uploadButton = (ImageView) findViewById(R.id.imgUpload);
        this.dialogCloseButton = (ImageView) findViewById(R.id.imgDialogClose);
        // -1 as an ARGB int sets every bit, so the close icon is tinted opaque white.
        this.dialogCloseButton.setColorFilter(-1);
        this.selectedImage = (ImageView) findViewById(R.id.imgSelected);
        this.imageFrame = (FrameLayout) findViewById(R.id.frameImage);
        this.closeImageButton = (ImageView) findViewById(R.id.imgClose);
        this.chapterSpinner = (Spinner) findViewById(R.id.spinnerView);
        this.titleFrame = (FrameLayout) findViewById(R.id.framePostTitle);
        this.submitButton = (TextView) findViewById(R.id.btnSubmit);
        // One object serves as both touch and selection listener, so both callbacks share its
        // userSelect flag.
        final ChapterSpinnerListener spinnerListener = new ChapterSpinnerListener();
        this.chapterSpinner.setOnTouchListener(spinnerListener);
        this.chapterSpinner.setOnItemSelectedListener(spinnerListener);
        uploadButton.setOnClickListener(this);
        dialogCloseButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // theme_color_key must hold a string Color.parseColor accepts; the default is "#3366CC".
        this.titleFrame.setBackgroundColor(Color.parseColor(SettingsStore.getInstance(this.context).prefs.getString("theme_color_key", "#3366CC")));
        // The adapter wraps chapterNames, which is already filled above, so the spinner shows the
        // placeholder first.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, android.R.id.text1, this.chapterNames);
        chapterSpinner.setAdapter(spinnerAdapter);
        closeImageButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    // Takes a spinner selection only when it follows a touch by the user
    public class ChapterSpinnerListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        /**
         * Set by a touch and consumed by the next selection event, so only one selection counts
         * per touch.
         */
        public boolean userSelect;

        public ChapterSpinnerListener() {
            this.userSelect = false;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The selection fired when the adapter is first set comes without a touch, so it is
            // ignored and chapterIndex stays 0.
            if (this.userSelect) {
                PostArticleDialog.this.chapterIndex = position;
                this.userSelect = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            this.userSelect = true;
            // Returning false lets the spinner still handle the touch and open its dropdown.
            return false;
        }
    }

    public class SubmitTask extends AsyncTask<String, Object, Object> {
        private SubmitTask() {
        }

        @Override
        public Object doInBackground(String[] args) {
            // args[0] is the decoded post URL and args[1] is the upload type built in onClick.
            return PostArticleDialog.this.postQuestion(args[0], args[1]);
        }

        @Override
        public void onPostExecute(Object obj) {
            // A failed post returns "" or "Did not work!". JSONObject then throws, the catch below
            // prints it, and the form stays filled.
            String responseText = (String) obj;
            super.onPostExecute(responseText);
            try {
                // The form is reset only when the reply's result field equals "success"; any other
                // value leaves the inputs untouched.
                if (new JSONObject(responseText).get("result").equals("success")) {
                    titleInput.setText("");
                    descriptionInput.setText("");
                    imageUrlInput.setText("");
                    imageFrame.setVisibility(View.GONE);
                    uploadButton.setVisibility(View.VISIBLE);
                    // Returning to the placeholder is a programmatic selection, which the spinner
                    // listener ignores, so chapterIndex is reset with it.
                    chapterSpinner.setSelection(0);
                    chapterIndex = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
