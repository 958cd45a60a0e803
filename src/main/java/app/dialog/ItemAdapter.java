package app.dialog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.List;

import app.dialog.callback.DialogHolder;

/**
 * The rows of an action sheet.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
    public final List<String> items;
    public final int textColor;
    public final int highlightColor = Color.parseColor("#9E9E9E");
    public final DialogHolder dialogHolder;

    public ItemAdapter(List<String> items, int textColor, DialogHolder dialogHolder) {
        this.items = items;
        this.textColor = textColor;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.action_sheet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.textView.setText(items.get(position));
        holder.textView.setTextColor(textColor);
        holder.textView.setOnClickListener(new DialogItemClickListener(this, holder, items.get(position), position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ItemHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}
