/*
 * Marks every place a keyword appears in a set of TextViews by adding copies of a foreground
 * and/or background colour span. Other spans the text already carries are kept. highlight asks a
 * MatchFinder for the start index of each match, and applySpans builds a new Spannable from those
 * indexes. A null or empty keyword instead resets each view to plain text.
 */
package text.highlight;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;

public class HighlightHelper {

    // Case-insensitive search for every start index of the keyword
    public static final MatchFinder finder = new MatchFinder() {
        @Override
        public ArrayList<Integer> findMatches(String text, String keyword) {
            ArrayList<Integer> matches = new ArrayList<>();

            text = text.toLowerCase();
            keyword = keyword.toLowerCase();
            // Stepping by 1 instead of the keyword length also finds overlapping matches: "aaa"
            // with "aa" gives 0 and 1.
            for (int next = 0; (next = text.indexOf(keyword, next)) != -1; next += 1) {
                matches.add(next);
            }

            return matches;
        }
    };
    /**
     * Set by the caller; either span may be null, and if both are null applySpans returns the text
     * untouched.
     */
    public ForegroundColorSpan foregroundSpan;
    public BackgroundColorSpan backgroundSpan;
    /**
     * Null entries are skipped in both branches of highlight.
     */
    public ArrayList<TextView> textViews = new ArrayList<>();

    public void highlight(String keyword, MatchFinder finder) {
        if (keyword == null || keyword.isEmpty()) {
            for (TextView tv : this.textViews) {
                if (tv == null) {
                    continue;
                }

                String unstyled = tv.getText().toString();
                // Setting the plain String drops every span, not just the highlights.
                tv.setText(unstyled);
            }
            return;
        }

        for (TextView tv : this.textViews) {
            if (tv == null) {
                continue;
            }

            // Matches are found on the plain text, so their indexes line up with the characters of
            // the Spannable.
            ArrayList<Integer> matches = finder.findMatches(tv.getText().toString(), keyword);
            Spannable text;
            if (tv.getText() instanceof Spannable)
                 text = applySpans((Spannable) tv.getText(), keyword, matches);
            else {
                String unstyled = tv.getText().toString();
                Spannable spannable = new SpannableString(unstyled);
                text = applySpans(spannable, keyword, matches);
            }

            tv.setText(text, TextView.BufferType.SPANNABLE);
        }
    }

    public final Spannable applySpans(Spannable spannable, String keyword, ArrayList<Integer> matches) {
        // Starts from a copy with no spans, so highlights from an earlier call do not pile up.
        Spannable text = new SpannableString(spannable.toString());


        // Empty text returns the copy, which has no spans.
        if (spannable.toString().isEmpty())
            return text;

        // With no highlight spans set, the text comes back as it was, with its existing spans.
        if (this.foregroundSpan == null && this.backgroundSpan == null)
            return spannable;

        // Copy the existing styles character by character
        for (int i = 0; i < spannable.toString().length(); ++i) {

            // Copying is done one character at a time, so a style over 0..5 comes back as five
            // one-character spans.
            CharacterStyle[] styles = spannable.getSpans(i, i + 1, CharacterStyle.class);


            for (CharacterStyle currentStyle : styles) {
                // This helper's own marks from an earlier keyword are not carried over.
                if (currentStyle.getUnderlying() == this.foregroundSpan || currentStyle.getUnderlying() == this.backgroundSpan)
                    continue;
                // wrap gives each range its own span object; setting the same object twice on one
                // Spannable would move it rather than add a second range.
                CharacterStyle style = CharacterStyle.wrap(currentStyle);
                text.setSpan(style, i, i + 1, 0);
            }
        }

        for (int start : matches) {
            if (this.foregroundSpan != null) {
                CharacterStyle cs = CharacterStyle.wrap(this.foregroundSpan);
                // Each match covers start up to start + keyword.length(); for a match at 4 with
                // "love", that is 4 to 8.
                text.setSpan(cs, start, start + keyword.length(), 0);
            }

            if (this.backgroundSpan != null) {
                CharacterStyle cs = CharacterStyle.wrap(this.backgroundSpan);
                text.setSpan(cs, start, start + keyword.length(), 0);
            }
        }

        return text;
    }

    public interface MatchFinder {
        public ArrayList<Integer> findMatches(String text, String keyword);
    }
}
