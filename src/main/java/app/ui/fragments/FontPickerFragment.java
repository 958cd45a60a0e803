/*
 * Shows a list of font names, each drawn in its own typeface, and reports the tapped one to a
 * listener. onCreate builds two parallel lists of labels and paths: first four bundled asset
 * fonts, then each stored font entry whose file exists in the app's .Fonts folder on external
 * storage. onViewCreated turns each index into a TextView tagged with that index and keeps it in
 * fontViews. The click handler uses that map to restyle every entry and pass the chosen index and
 * path on. The first entry starts selected.
 */
package app.ui.fragments;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.analytics.events.BibleDatabaseHelper;
import app.quiz.model.Note;
import com.galvitro.swahilibible.bibliatakatifu.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FontPickerFragment extends Fragment {


    /**
     * Maps each font index to its TextView; filled in onViewCreated and read by the click handler
     * to restyle every entry.
     */
    public HashMap<Integer, TextView> fontViews;
    /**
     * Parallel lists: the label and path at the same index describe one font, so both must keep
     * the same length and order.
     */
    public ArrayList<String> fontLabels, fontPaths;
    public BibleDatabaseHelper fontDatabase;
    /**
     * Font records read from the database; it starts empty, so the file loop in onCreate does
     * nothing if no records are loaded.
     */
    public ArrayList<Note> fontEntries;
    /**
     * Receives the chosen font; the click handler casts it to VerseImageFragment, so a listener
     * set here must be of that type.
     */
    public FontSelectListener fontListener;


    /**
     * fontLabels and fontPaths are left null here; they are filled in onCreate(), which must run before
     * the view is built.
     */
    public FontPickerFragment() {
        fontEntries = new ArrayList<>();
        fontViews = new HashMap<>();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_font_typeface,null);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearFontStyle);

        TextView textView;
        for(int i=0; i < fontLabels.size(); i++){

            textView = new TextView(getActivity());

            textView.setGravity(Gravity.CENTER);
            // margin
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Margins are in pixels: 25 on the left and right separate neighbouring names.
            layoutParams.setMargins(25,0,25,0);
            textView.setLayoutParams(layoutParams);

            // Index 0, the default font, starts out selected (black and underlined), and the rest
            // start grey.
            if(i == 0){
                textView.setTextColor(Color.BLACK);
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                textView.setTextColor(Color.GRAY);
            }

            Typeface font = null;
            // Indexes below 4 are the bundled asset fonts added first in onCreate(); from 4 on, the path
            // is an absolute file path.
            if(i < 4){
                font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/"+fontPaths.get(i));
            } else {
                font = Typeface.createFromFile(fontPaths.get(i));
            }

            textView.setTypeface(font);

            textView.setText(fontLabels.get(i));
            textView.setTextSize(17);

            // The tag holds the index so the shared click handler can tell which entry was tapped.
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Walks every index: the tapped one, whose tag equals k as text (tag 2 matches
                    // "2"), is made black, underlined and reported, while each other entry is
                    // greyed.
                    for (int k = 0; k < fontLabels.size(); k++) {
                        if(v.getTag().toString().equalsIgnoreCase(String.valueOf(k))){
                            if(fontViews.containsKey(k)){

                                TextView tv = fontViews.get(k);
                                tv.setTextColor(Color.BLACK);
                                tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                                if(fontListener != null){
                                    // Asset fonts get the same "fonts/" prefix used with
                                    // createFromAsset, and downloaded fonts pass their absolute
                                    // path; index 1 gives "fonts/" plus the flama file name.
                                    String path = k < 4 ? "fonts/"+fontPaths.get(k) : fontPaths.get(k);
                                    ((VerseImageFragment)fontListener).setFont(k, path);
                                }

                            }

                        } else {
                            TextView tv = fontViews.get(k);
                            tv.setTextColor(Color.GRAY);
                            // Setting the flags to 0 removes the underline together with any other
                            // paint flags on that view.
                            tv.setPaintFlags(0);
                        }
                    }

                }
            });



            fontViews.put(i,textView);
            linearLayout.addView(textView);
        }


    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the constructor throws, fontDatabase stays null and the database is skipped; if a
        // later step throws, getFonts and close below still run on the created helper.
        try{
            fontDatabase = new BibleDatabaseHelper(getActivity());
            fontDatabase.checkDatabaseExists();
            fontDatabase.openDatabase();
            fontDatabase.createTables();
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        if(fontDatabase != null) fontEntries = fontDatabase.getFonts();
        if(fontDatabase != null) fontDatabase.close();
        // The four built-in labels and asset file names are added in the same order, and
        // onViewCreated relies on this when it treats indexes 0 to 3 as assets.
        fontLabels = new ArrayList<>();

        fontLabels.add(getActivity().getResources().getString(R.string.label_default));
        fontLabels.add(getActivity().getResources().getString(R.string.label_flama));
        fontLabels.add(getActivity().getResources().getString(R.string.label_american));
        fontLabels.add(getActivity().getResources().getString(R.string.label_athelas));

        fontPaths = new ArrayList<>();
        fontPaths.add(getActivity().getResources().getString(R.string.label_kohinoor_font));
        fontPaths.add(getActivity().getResources().getString(R.string.label_flama_font));
        fontPaths.add(getActivity().getResources().getString(R.string.label_american_font));
        fontPaths.add(getActivity().getResources().getString(R.string.label_athelas_font));

        // Downloaded fonts are looked for in a .Fonts folder under a folder named after the app on
        // external storage; that folder is created if it is absent.
        String extPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getResources().getString(R.string.app_name)+"/"+".Fonts/";
        File f = new File(extPath);
        if(!f.exists()) f.mkdirs();

        for(int i=0; i < fontEntries.size(); i++){
            Note font = fontEntries.get(i);
            // The file name is the part of the link after its last '/', with every '-' removed: a
            // link ending in "/Open-Sans.ttf" maps to "OpenSans.ttf". With no '/', pos is -1 and
            // the whole link is used.
            int pos = font.link.lastIndexOf('/');
            String fileName = font.link.substring(pos + 1).replaceAll("-","");
            File fontFile = new File(extPath+"" + fileName);
            // Entries whose file is not on disk add nothing to either list, so labels and paths
            // stay aligned and only present files are offered.
            if(fontFile.exists()){
                fontLabels.add(font.name);
                fontPaths.add(extPath + fileName);
            }

        }

    }

    /**
     * Implemented by the screen that applies the font: type is the font's index and font is its
     * asset-relative or absolute path.
     */
    public interface FontSelectListener {
        void setFont(int type, String font);
    }


}
