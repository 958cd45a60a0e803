/*
 * Shows a fixed grid of colour swatches to pick from. onCreateView supplies the
 * fragment_font_color layout. onViewCreated then builds an ordered list of Label objects, each
 * holding one "#RRGGBB" hex string, and binds it to the color_grid GridView through a
 * ColorAdapter, along with the host activity and the colorListener field. The fragment keeps no
 * selection state of its own, so what happens on a tap is left to the adapter and whatever
 * listener it was given.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;

import app.bookmark.ColorAdapter;
import app.quiz.model.Label;

/**
 * Callers must set colorListener before the fragment's view is created. onViewCreated reads it
 * once, and a later assignment does not reach the adapter already built.
 */
public class ColorPickerFragment extends Fragment {

    /**
     * Declares no methods, so it serves only as the type handed to the adapter; any behaviour
     * comes from the object assigned to colorListener.
     */
    public interface ColorListener {
    }

    /**
     * Public and never assigned by this class, so it stays null unless the host sets it, and a
     * null value is passed straight into the ColorAdapter.
     */
    public ColorListener colorListener;

    /**
     * Runs after onCreateView has returned the inflated layout, so view here is that layout and
     * color_grid can be found in it. The list is rebuilt from scratch each time the view is
     * created, and the new adapter replaces any earlier one on the grid.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The id must exist in fragment_font_color; if it does not, findViewById returns null and
        // the setAdapter call at the end throws a NullPointerException.
        GridView gridView = view.findViewById(R.id.color_grid);
        // The adapter gets the host activity as its context rather than the fragment.
        FragmentActivity hostActivity = getActivity();

        // Insertion order is the order the adapter receives, so moving an add line moves that
        // swatch. Adds are not checked for repeats, so a value listed twice yields two entries.
        ArrayList<Label> colors = new ArrayList<>();
        // First, let's focus on the 16 basic colors.
        colors.add(new Label("#000000"));
        // Written in lower case while the rest are upper case, and it names the same colour as
        // #FF0000 further down; the list holds them as two distinct strings.
        colors.add(new Label("#ff0000"));
        colors.add(new Label("#00FFFF"));
        colors.add(new Label("#0000FF"));
        colors.add(new Label("#0000A0"));
        colors.add(new Label("#ADD8E6"));
        colors.add(new Label("#800080"));
        colors.add(new Label("#FFFF00"));
        colors.add(new Label("#00FF00"));
        colors.add(new Label("#FF00FF"));
        colors.add(new Label("#C0C0C0"));
        colors.add(new Label("#FFA500"));
        colors.add(new Label("#A52A2A"));
        colors.add(new Label("#800000"));
        colors.add(new Label("#008000"));
        colors.add(new Label("#808000"));

        // Dark greys and navy tones follow the basic sixteen, running roughly from near-black
        // toward blue.
        colors.add(new Label("#0C090A"));
        colors.add(new Label("#2C3539"));
        colors.add(new Label("#2B1B17"));
        colors.add(new Label("#34282C"));
        // Same value as the previous line, so the adapter receives it twice in a row.
        colors.add(new Label("#34282C"));
        colors.add(new Label("#25383C"));
        colors.add(new Label("#3B3131"));
        colors.add(new Label("#413839"));
        colors.add(new Label("#3D3C3A"));
        colors.add(new Label("#848482"));
        colors.add(new Label("#4C4646"));
        colors.add(new Label("#625D5D"));
        colors.add(new Label("#6D7B8D"));
        colors.add(new Label("#616D7E"));
        colors.add(new Label("#566D7E"));
        colors.add(new Label("#4863A0"));
        colors.add(new Label("#2B547E"));
        colors.add(new Label("#2B3856"));
        colors.add(new Label("#151B54"));
        colors.add(new Label("#342D7E"));
        colors.add(new Label("#15317E"));
        colors.add(new Label("#151B8D"));

        // Brighter blues, then cyans and teals, then olive tones, leading into the greens below.
        colors.add(new Label("#0041C2"));
        colors.add(new Label("#2554C7"));
        colors.add(new Label("#2B60DE"));
        colors.add(new Label("#6960EC"));
        colors.add(new Label("#3090C7"));
        colors.add(new Label("#659EC7"));
        colors.add(new Label("#728FCE"));
        colors.add(new Label("#95B9C7"));
        colors.add(new Label("#306EFF"));
        colors.add(new Label("#1589FF"));
        colors.add(new Label("#6698FF"));
        colors.add(new Label("#56A5EC"));
        colors.add(new Label("#7FFFD4"));
        colors.add(new Label("#5CB3FF"));
        colors.add(new Label("#48CCCD"));
        colors.add(new Label("#43C6DB"));
        colors.add(new Label("#43BFC7"));
        colors.add(new Label("#3EA99F"));
        colors.add(new Label("#438D80"));
        colors.add(new Label("#348781"));
        colors.add(new Label("#5E7D7E"));
        colors.add(new Label("#008080"));
        colors.add(new Label("#617C58"));
        colors.add(new Label("#728C00"));
        colors.add(new Label("#667C26"));

        // Greens
        colors.add(new Label("#254117"));
        colors.add(new Label("#347235"));
        colors.add(new Label("#437C17"));
        colors.add(new Label("#347C2C"));
        colors.add(new Label("#387C44"));
        colors.add(new Label("#348017"));
        colors.add(new Label("#4E9258"));
        colors.add(new Label("#6AA121"));
        colors.add(new Label("#4AA02C"));
        colors.add(new Label("#3EA055"));
        colors.add(new Label("#6CBB3C"));
        colors.add(new Label("#54C571"));

        // Golds and browns; #AF7817 appears here and again two lines down, giving two entries.
        colors.add(new Label("#AF7817"));
        colors.add(new Label("#C58917"));
        colors.add(new Label("#AF7817"));
        colors.add(new Label("#806517"));
        colors.add(new Label("#827839"));
        colors.add(new Label("#7F462C"));

        // Web colors
        colors.add(new Label("#000033"));
        colors.add(new Label("#000066"));
        colors.add(new Label("#000099"));
        colors.add(new Label("#0000CC"));
        // Same value as an entry in the basic sixteen, so this blue appears twice in the list;
        // several other basic colours recur later in this block the same way.
        colors.add(new Label("#0000FF"));
        colors.add(new Label("#003300"));
        colors.add(new Label("#003333"));
        colors.add(new Label("#003399"));
        colors.add(new Label("#0033CC"));
        colors.add(new Label("#0033FF"));
        colors.add(new Label("#006600"));
        colors.add(new Label("#006633"));
        colors.add(new Label("#006666"));
        colors.add(new Label("#006699"));
        colors.add(new Label("#0066CC"));
        colors.add(new Label("#0066FF"));
        colors.add(new Label("#009900"));
        colors.add(new Label("#009933"));
        colors.add(new Label("#009966"));
        colors.add(new Label("#009999"));
        colors.add(new Label("#0099CC"));
        colors.add(new Label("#0099FF"));
        colors.add(new Label("#00CC00"));
        colors.add(new Label("#00CC33"));
        colors.add(new Label("#00CC66"));
        colors.add(new Label("#00CC99"));
        colors.add(new Label("#00CCCC"));
        colors.add(new Label("#00CCFF"));
        colors.add(new Label("#00FF00"));
        colors.add(new Label("#00FF33"));
        colors.add(new Label("#00FF66"));
        colors.add(new Label("#00FF99"));
        colors.add(new Label("#00FFCC"));
        colors.add(new Label("#00FFFF"));
        // The first pair now moves to 33 and the last two pairs restart at 00.
        colors.add(new Label("#330000"));
        colors.add(new Label("#330033"));
        colors.add(new Label("#330066"));
        colors.add(new Label("#330099"));
        colors.add(new Label("#3300CC"));
        colors.add(new Label("#3300FF"));
        colors.add(new Label("#333300"));
        colors.add(new Label("#333333"));
        colors.add(new Label("#333366"));
        colors.add(new Label("#333399"));
        colors.add(new Label("#3333CC"));
        colors.add(new Label("#3333FF"));
        colors.add(new Label("#336600"));
        colors.add(new Label("#336633"));
        colors.add(new Label("#336666"));
        colors.add(new Label("#336699"));
        colors.add(new Label("#3366CC"));
        colors.add(new Label("#3366FF"));
        colors.add(new Label("#339900"));
        colors.add(new Label("#339933"));
        colors.add(new Label("#339966"));
        colors.add(new Label("#339999"));
        colors.add(new Label("#3399CC"));
        colors.add(new Label("#3399FF"));
        colors.add(new Label("#33CC00"));
        colors.add(new Label("#33CC33"));
        colors.add(new Label("#33CC66"));
        colors.add(new Label("#33CC99"));
        colors.add(new Label("#33CCCC"));
        colors.add(new Label("#33CCFF"));
        colors.add(new Label("#33FF00"));
        colors.add(new Label("#33FF33"));
        colors.add(new Label("#33FF66"));
        colors.add(new Label("#33FF99"));
        colors.add(new Label("#33FFCC"));
        colors.add(new Label("#33FFFF"));
        // The first pair steps to 66, repeating the same inner sequence.
        colors.add(new Label("#660000"));
        colors.add(new Label("#660033"));
        colors.add(new Label("#660066"));
        colors.add(new Label("#660099"));
        colors.add(new Label("#6600CC"));
        colors.add(new Label("#6600FF"));
        colors.add(new Label("#663300"));
        colors.add(new Label("#663333"));
        colors.add(new Label("#663366"));
        colors.add(new Label("#663399"));
        colors.add(new Label("#6633CC"));
        colors.add(new Label("#6633FF"));
        colors.add(new Label("#666600"));
        colors.add(new Label("#666633"));
        colors.add(new Label("#666666"));
        colors.add(new Label("#666699"));
        colors.add(new Label("#6666CC"));
        colors.add(new Label("#6666FF"));
        colors.add(new Label("#669900"));
        colors.add(new Label("#669933"));
        colors.add(new Label("#669966"));
        colors.add(new Label("#669999"));
        colors.add(new Label("#6699CC"));
        colors.add(new Label("#6699FF"));
        colors.add(new Label("#66CC00"));
        colors.add(new Label("#66CC33"));
        colors.add(new Label("#66CC66"));
        colors.add(new Label("#66CC99"));
        colors.add(new Label("#66CCCC"));
        colors.add(new Label("#66CCFF"));
        colors.add(new Label("#66FF00"));
        colors.add(new Label("#66FF33"));
        colors.add(new Label("#66FF66"));
        colors.add(new Label("#66FF99"));
        colors.add(new Label("#66FFCC"));
        colors.add(new Label("#66FFFF"));
        // The first pair steps to 99.
        colors.add(new Label("#990000"));
        colors.add(new Label("#990033"));
        colors.add(new Label("#990066"));
        colors.add(new Label("#990099"));
        colors.add(new Label("#9900CC"));
        colors.add(new Label("#9900FF"));
        colors.add(new Label("#993300"));
        colors.add(new Label("#993333"));
        colors.add(new Label("#993366"));
        colors.add(new Label("#993399"));
        colors.add(new Label("#9933CC"));
        colors.add(new Label("#9933FF"));
        colors.add(new Label("#996600"));
        colors.add(new Label("#996633"));
        colors.add(new Label("#996666"));
        colors.add(new Label("#996699"));
        colors.add(new Label("#9966CC"));
        colors.add(new Label("#9966FF"));
        colors.add(new Label("#999900"));
        colors.add(new Label("#999933"));
        colors.add(new Label("#999966"));
        colors.add(new Label("#999999"));
        colors.add(new Label("#9999CC"));
        colors.add(new Label("#9999FF"));
        colors.add(new Label("#99CC00"));
        colors.add(new Label("#99CC33"));
        colors.add(new Label("#99CC66"));
        colors.add(new Label("#99CC99"));
        colors.add(new Label("#99CCCC"));
        colors.add(new Label("#99CCFF"));
        colors.add(new Label("#99FF00"));
        colors.add(new Label("#99FF33"));
        colors.add(new Label("#99FF66"));
        colors.add(new Label("#99FF99"));
        colors.add(new Label("#99FFCC"));
        colors.add(new Label("#99FFFF"));
        // The first pair steps to CC.
        colors.add(new Label("#CC0000"));
        colors.add(new Label("#CC0033"));
        colors.add(new Label("#CC0066"));
        colors.add(new Label("#CC0099"));
        colors.add(new Label("#CC00CC"));
        colors.add(new Label("#CC00FF"));
        colors.add(new Label("#CC3300"));
        colors.add(new Label("#CC3333"));
        colors.add(new Label("#CC3366"));
        colors.add(new Label("#CC3399"));
        colors.add(new Label("#CC33CC"));
        colors.add(new Label("#CC33FF"));
        colors.add(new Label("#CC6600"));
        colors.add(new Label("#CC6633"));
        colors.add(new Label("#CC6666"));
        colors.add(new Label("#CC6699"));
        colors.add(new Label("#CC66CC"));
        colors.add(new Label("#CC66FF"));
        colors.add(new Label("#CC9900"));
        colors.add(new Label("#CC9933"));
        colors.add(new Label("#CC9966"));
        colors.add(new Label("#CC9999"));
        colors.add(new Label("#CC99CC"));
        colors.add(new Label("#CC99FF"));
        colors.add(new Label("#CCCC00"));
        colors.add(new Label("#CCCC33"));
        colors.add(new Label("#CCCC66"));
        colors.add(new Label("#CCCC99"));
        colors.add(new Label("#CCCCCC"));
        colors.add(new Label("#CCCCFF"));
        colors.add(new Label("#CCFF00"));
        colors.add(new Label("#CCFF33"));
        colors.add(new Label("#CCFF66"));
        colors.add(new Label("#CCFF99"));
        colors.add(new Label("#CCFFCC"));
        colors.add(new Label("#CCFFFF"));
        // Upper-case form of the lower-case #ff0000 near the top, kept as a separate entry.
        colors.add(new Label("#FF0000"));
        colors.add(new Label("#FF0033"));
        colors.add(new Label("#FF0066"));
        colors.add(new Label("#FF0099"));
        colors.add(new Label("#FF00CC"));
        colors.add(new Label("#FF00FF"));
        colors.add(new Label("#FF3300"));
        colors.add(new Label("#FF3333"));
        colors.add(new Label("#FF3366"));
        colors.add(new Label("#FF3399"));
        colors.add(new Label("#FF33CC"));
        colors.add(new Label("#FF33FF"));
        colors.add(new Label("#FF6600"));
        colors.add(new Label("#FF6633"));
        colors.add(new Label("#FF6666"));
        colors.add(new Label("#FF6699"));
        colors.add(new Label("#FF66CC"));
        colors.add(new Label("#FF66FF"));
        colors.add(new Label("#FF9900"));
        colors.add(new Label("#FF9933"));
        colors.add(new Label("#FF9966"));
        colors.add(new Label("#FF9999"));
        colors.add(new Label("#FF99CC"));
        colors.add(new Label("#FF99FF"));
        colors.add(new Label("#FFCC00"));
        colors.add(new Label("#FFCC33"));
        colors.add(new Label("#FFCC66"));
        colors.add(new Label("#FFCC99"));
        colors.add(new Label("#FFCCCC"));
        colors.add(new Label("#FFCCFF"));
        colors.add(new Label("#FFFF00"));
        colors.add(new Label("#FFFF33"));
        colors.add(new Label("#FFFF66"));
        colors.add(new Label("#FFFF99"));
        colors.add(new Label("#FFFFCC"));
        // White closes the list, so it is the last entry the adapter receives.
        colors.add(new Label("#FFFFFF"));


        // Built once per view creation with the list and whatever colorListener holds at this
        // moment. The list is not kept in a field, so afterwards only the adapter refers to it.
        gridView.setAdapter(new ColorAdapter(hostActivity, colors, colorListener));
    }

    /**
     * Inflates the layout without attaching it, because the fragment manager adds the returned
     * view to its container itself. Attaching it here too would give the view a parent before that
     * happens.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_font_color, parent, false);
    }
}
