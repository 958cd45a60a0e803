/*
 * Backs an expandable list of books whose group rows show a title, an icon and an arrow, and whose
 * child rows toggle a check icon when tapped. Selection lives in three shared collections:
 * checkedStates keyed "group_child", selectedItems holding the ticked child positions of the group
 * last expanded, and selectedChildren mapping each group to a comma-joined copy of that list.
 * onGroupExpanded collapses the previously expanded group through the hosting
 * ReadingPlanSelectBookActivity and reloads selectedItems from selectedChildren. Each child click
 * then edits selectedItems and writes it back under its group, so expansion must happen before
 * ticking for the right list to be edited.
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
import com.galvitro.swahilibible.bibliatakatifu.ReadingPlanSelectBookActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Must be a ReadingPlanSelectBookActivity, because onGroupExpanded casts it to reach
     * bookListView; it is also used to inflate rows and load fonts.
     */
    public Context context;
    public List<Word> groups;
    /**
     * Group position to comma-joined child positions; for example, ticking children 2 then 5 of
     * group 3 stores 3 -> "2,5", and a group with nothing ticked has no entry.
     */
    public Map<Integer, String> selectedChildren = new HashMap <Integer, String>();
    /**
     * Keys look like "3_5"; only ticked children are present and always map to true, because
     * unticking removes the key.
     */
    public Map<String, Boolean> checkedStates = new HashMap <String, Boolean>();
    public HashMap<Word, List<Word>> children;
    public int smallIconSize, largeIconSize;
    /**
     * Child positions, as strings, ticked in the currently expanded group only; onGroupExpanded
     * clears and refills it, so it never spans groups.
     */
    public ArrayList<String> selectedItems = new ArrayList<String>();
    /**
     * -1 means no group has been expanded yet, so there is nothing to collapse.
     */
    public int expandedGroup = -1;
    public BookExpandableAdapter(Context context, List<Word> groups, HashMap<Word, List<Word>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        // Arrow sizes in pixels: 15dp when a group has children, 30dp when it has none.
        smallIconSize = (int) AdManager.dpToPx(15.0F, this.context);
        largeIconSize = (int) AdManager.dpToPx(30.0F, this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Children are looked up with the group Word as the HashMap key, so groups and children
        // must use matching Word keys or this returns null.
        return this.children.get(this.groups.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        final Word word = (Word) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated only when the list has no recycled view to hand back.
            convertView = layoutInflater.inflate(R.layout.book_list_item, null);
        }

        final TextView item = (TextView) convertView.findViewById(R.id.lblListItem);
        item.setTypeface(Typeface.createFromAsset(context.getAssets(), "flamasemicondensed-light.ttf"));

        final ImageView icon = (ImageView) convertView.findViewById(R.id.lblListHeaderIcon);
        icon.setTag(childPosition);
        // The check icon shows only when the group has a selection entry and this child's
        // "group_child" key is present; for example, child 1 of group 3 with {3:"2,5"} hides
        // because "3_1" is absent.
        if (selectedChildren.containsKey(groupPosition)) {
            if (checkedStates.containsKey(String.valueOf(groupPosition)+"_"+String.valueOf(childPosition))) {
                boolean checkstate = checkedStates.get(String.valueOf(groupPosition)+"_"+String.valueOf(childPosition));
                if(checkstate){
                    icon.setVisibility(View.VISIBLE);
                }
            } else {
                icon.setVisibility(View.GONE);
            }

        } else {
            icon.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, capturing this row's positions; it toggles based on
        // whether the icon is currently visible.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                if(icon.getVisibility() == View.VISIBLE) {

                    selectedItems.remove(String.valueOf(childPosition));
                    icon.setVisibility(View.GONE);
                    checkedStates.remove(String.valueOf(groupPosition)+"_"+String.valueOf(childPosition));
                } else {
                    selectedItems.add(String.valueOf(childPosition));
                    icon.setVisibility(View.VISIBLE);
                    checkedStates.put(String.valueOf(groupPosition)+"_"+String.valueOf(childPosition), true);
                }

                // data stays null when nothing is ticked, so unticking the last child drops the
                // group from selectedChildren.
                String data = null;
                // Joins selectedItems with trailing commas and then trims the last one; for
                // example, ["2","5"] builds "2,5," and stores "2,5".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < selectedItems.size(); i++) {
                    sb.append(selectedItems.get(i)).append(",");
                    data = sb.toString();

                }
                if (data != null)
                  selectedChildren.put(groupPosition, data.substring(0, data.length() - 1));
                else
                  selectedChildren.remove(groupPosition);

            }
        });
        item.setText(word.word);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the group Word has no list in children, so such groups render as leaves.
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
        // Backgrounds alternate by parity: row 0 is white, row 1 is #F2F2F2, row 2 is white again.
        convertView.setBackgroundColor(Color.parseColor((groupPosition%2 == 0 ? "#FFFFFF" : "#F2F2F2")));
        TextView item = (TextView) convertView.findViewById(R.id.lblListHeader);
        item.setTypeface(Typeface.DEFAULT);
        item.setText(word.word);
        ImageView image = (ImageView) convertView.findViewById(R.id.lblListHeaderImg);
        ImageView icon = (ImageView) convertView.findViewById(R.id.lblListHeaderIcon);
        icon.setVisibility(View.GONE);
        // A positive iconId is used as a drawable resource id; otherwise the launcher icon is
        // shown.
        if (word.iconId > 0) {
            icon.setImageResource(word.iconId);
            icon.setColorFilter(Color.DKGRAY);
        } else {
            icon.setImageResource(R.mipmap.ic_launcher);
        }
        // Groups with children get the small drop_down arrow, shown explicitly; leaf groups get
        // the larger drop_down_right image.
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

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Collapse the previously expanded group, if it's not group being
        // expanded
        if (expandedGroup != -1 && groupPosition != expandedGroup) {
            ((ReadingPlanSelectBookActivity) context).bookListView.collapseGroup(expandedGroup);
        }

        // Record the currently expanded group
        expandedGroup = groupPosition;
        // Rebuilds selectedItems from the stored string, for example "2,5" -> ["2","5"]; a group
        // with no entry starts with an empty list.
        if (selectedChildren.containsKey(groupPosition)) {
            selectedItems.clear();
            String selection = selectedChildren.get(groupPosition);
            String [] getSelected = selection.split(",");
            for (int i=0; i < getSelected.length; i++){
                 selectedItems.add(getSelected[i]);
             }

        } else {
            selectedItems.clear();
        }

    }
}
