package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;

import app.dialog.callback.DialogHolder;
import app.dialog.callback.ItemActionHandler;

/**
 * An action sheet: a title, a list of actions and a cancel row. The setters return the builder;
 * show() opens the sheet and reports the chosen row to the handler.
 */
public class ActionSheetBuilder {
    public final Context context;
    public final ArrayList<String> items;
    public String title = "";
    public String cancelText = "Cancel";
    public int titleColor = Color.BLACK;
    public int itemTextColor = Color.BLACK;
    public int cancelTextColor = Color.BLACK;
    public AlertDialog dialog;

    public ActionSheetBuilder(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    public ActionSheetBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ActionSheetBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public ActionSheetBuilder setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        return this;
    }

    public ActionSheetBuilder setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
        return this;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public ActionSheetBuilder show(ItemActionHandler handler) {
        View sheet = LayoutInflater.from(context).inflate(R.layout.action_sheet, null);
        TextView titleView = (TextView) sheet.findViewById(R.id.tvTitle);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        RecyclerView list = (RecyclerView) sheet.findViewById(R.id.myRecyclerview);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new ItemAdapter(items, itemTextColor, new DialogHolder(this, handler)));
        TextView cancel = (TextView) sheet.findViewById(R.id.tvCancelAction);
        cancel.setText(cancelText);
        cancel.setTextColor(cancelTextColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(context).setView(sheet).create();
        dialog.show();
        return this;
    }
}
