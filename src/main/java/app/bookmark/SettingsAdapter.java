/*
 * Lists settings menu titles in a RecyclerView, with the string at position 0 shown as a header
 * and every later string as a tappable row. Rows alternate between light grey and white by
 * position. A tap on a row reports its index among the rows, not counting the header, to a
 * PageListener, which is the context itself when it implements that interface.
 */
package app.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.quiz.callback.PageListener;
import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<String> items = new ArrayList<>();
    public PageListener listener;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    public int headerType = 1, itemType = 2;



    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            headerText = (TextView) itemView.findViewById(R.id.headerText);
            
        }
    }

    public SettingsAdapter(Context context, List<String> items) {
        // Icon set for the menu rows; it is not applied to the views
        Integer[] icons = new Integer[]{
                R.drawable.settings_brighness, R.drawable.settings_font_size, R.drawable.settings_font_style,
                R.drawable.settings_text_color, R.drawable.wall_paint_brush, R.drawable.settings_navicolor,
                R.drawable.if_light, R.drawable.if_ic_format_line_spacing,
                R.drawable.reminder, R.drawable.settings_reset
        };
        this.context = context;
        this.items = items;
        // When the context is not a PageListener, listener stays null and taps on rows do nothing.
        if (this.context instanceof PageListener) {
            this.listener = (PageListener) this.context;
        }
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone picks the type, so the first string in the list must be the header text.
        if (position == 0) return headerType;
        return itemType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headerType) {
            View view = LayoutInflater.from(context).inflate(R.layout.right_list_header_item, null);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.settings_menu_item, null);
        return new SettingsAdapter.ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == headerType) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.headerText.setText(items.get(position));
            headerViewHolder.headerText.setTextColor(Color.BLACK);

        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Even positions are light grey and odd ones white: position 1, the first row, is
            // white and position 2 is grey.
            if (position % 2 == 0) {
                itemViewHolder.rowLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
            } else {
                itemViewHolder.rowLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

            }
            itemViewHolder.titleText.setText(items.get(position));

            // The handler keeps the position passed to this bind.
            itemViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Subtracts 1 to skip the header: tapping position 3 calls
                        // onPageSelected(2), and the first row gives 0.
                        listener.onPageSelected(position - 1);
                    }
                }
            });
        }
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout rowLayout;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView image =  itemView.findViewById(R.id.imgSettings);
            titleText =  itemView.findViewById(R.id.txtSettings);
            rowLayout =  itemView.findViewById(R.id.linearParent);
            // Titles use the default typeface whatever the layout sets.
            titleText.setTypeface(Typeface.DEFAULT);
        }

    }
}
