/*
 * Backs a read-only expandable list in which groups and their children each show a title and an
 * icon. Children are looked up by their group's Word, and a group without an entry is shown as a
 * leaf with a larger right-pointing arrow. Rows carry no selection state or click handling of
 * their own.
 */
package app.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.quiz.model.Word;

import app.ads.AdManager;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.HashMap;
import java.util.List;

public class ListExpandableAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<Word> groups;
    /**
     * Keyed by the same Word objects held in groups; a group may have no entry.
     */
    public HashMap<Word, List<Word>> children;
    public int smallIconSize, largeIconSize;
    public ListExpandableAdapter(Context context, List<Word> groups, HashMap<Word, List<Word>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        // Arrow sizes in pixels: 15dp for groups with children, 30dp for leaf groups.
        smallIconSize = (int) AdManager.dpToPx(15.0F, this.context);
        largeIconSize = (int) AdManager.dpToPx(30.0F, this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the child list by the group Word; a group with no entry returns null, and
        // calling get on it then throws.
        return this.children.get(this.groups.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        Word word = (Word) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A child row is inflated only when there is no recycled view to reuse.
            convertView = layoutInflater.inflate(R.layout.list_item, null);
        }

        TextView item = (TextView) convertView.findViewById(R.id.lblListItem);
        // The typeface is loaded from assets on every bind.
        item.setTypeface(Typeface.createFromAsset(context.getAssets(), "flamasemicondensed-light.ttf"));

        ImageView icon = (ImageView) convertView.findViewById(R.id.lblListHeaderIcon);
        // A positive iconId is used as a drawable resource id; otherwise the launcher icon is
        // shown.
        if (word.iconId > 0)
            icon.setImageResource(word.iconId);
        else
            icon.setImageResource(R.mipmap.ic_launcher);
        item.setText(word.word);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the group has no child list, so it is drawn as a leaf.
        return (this.children.get(this.groups.get(groupPosition)) != null) ? this.children.get(this.groups.get(groupPosition)).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Word word = this.groups.get(groupPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group, null);
        }
        // Backgrounds alternate by parity: even rows are white and odd rows are #F2F2F2, so row 1
        // is grey.
        convertView.setBackgroundColor(Color.parseColor((groupPosition%2 == 0 ? "#FFFFFF" : "#F2F2F2")));
        TextView item = (TextView) convertView.findViewById(R.id.lblListHeader);
        item.setTypeface(Typeface.DEFAULT);
        item.setText(word.word);
        ImageView image = (ImageView) convertView.findViewById(R.id.lblListHeaderImg);
        ImageView icon = (ImageView) convertView.findViewById(R.id.lblListHeaderIcon);

        // Custom icons are tinted dark grey; the launcher icon clears the filter so a recycled row
        // does not keep the tint.
        if (word.iconId > 0) {
            icon.setImageResource(word.iconId);
            icon.setColorFilter(Color.DKGRAY);
        } else {
            icon.setImageResource(R.mipmap.ic_launcher);
            icon.clearColorFilter();
        }
        // Groups with children get the small drop_down arrow, shown explicitly; leaf groups get
        // the 30dp drop_down_right image.
        if (getChildrenCount(groupPosition) > 0) {
            image.setImageResource(R.drawable.drop_down);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(smallIconSize, smallIconSize);
            image.setLayoutParams(layoutParams);
            image.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(largeIconSize, largeIconSize);
            image.setLayoutParams(layoutParams);
            image.setImageResource(R.drawable.drop_down_right);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
