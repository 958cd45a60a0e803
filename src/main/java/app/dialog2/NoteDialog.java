/*
 * Lets the user write a note for one verse and stores it through BibleDatabaseHelper. onCreate
 * opens the database, shows the verse text and builds the verse reference. On save, the trimmed
 * text is written into the Attempt and saved. When saveNote returns more than zero, the parent
 * VerseDialog and this dialog close and success is reported. The report goes to a NoteListener
 * only with the three-argument constructor and a context that implements it; otherwise it goes to
 * MainActivity's snackbar.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.events.BibleDatabaseHelper;
import app.quiz.model.Attempt;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import java.io.IOException;

import app.util.AnimationHelper;

/**
 * Dialog for writing a note on one verse; the text is saved into the Attempt's noteText field.
 */
public class NoteDialog extends Dialog implements View.OnClickListener {
    public ImageView closeButton;
    public TextView titleView;
    public TextView referenceView;
    public Button saveBtn;
    public EditText notesText;
    public Attempt note;
    public NoteListener listener;
    /**
     * Null with the two-argument constructor. It is then skipped when the note is saved.
     */
    public VerseDialog parentDialog;
    /**
     * Passed through to onNoteAdded. It stays 0 unless a caller assigns it.
     */
    public int chapterNo;
    public Context context;
    /**
     * Created and opened in onCreate, so the save handler depends on onCreate having run. The
     * buttons it serves only exist after that anyway.
     */
    public BibleDatabaseHelper database;

    /**
     * Picked up only by the three-argument constructor, and only when the context implements it.
     */
    public interface NoteListener {
        void onNoteAdded(String message, int status, int chapter);
    }

    public NoteDialog(VerseDialog parentDialog, Context context, Attempt note) {
        super(context);
        this.parentDialog = parentDialog;
        this.note = note;
        this.context = context;
        if (this.context instanceof NoteListener) {
            this.listener = (NoteListener) this.context;
        }
    }

    /**
     * Leaves listener and parentDialog null. Success then goes through the MainActivity cast, so
     * the context must be a MainActivity.
     */
    public NoteDialog(Context context, Attempt note) {
        super(context);
        this.note = note;
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noteSaveBtn:
                // An empty field shows the "Add a Note!" toast below and saves nothing.
                if (!notesText.getText().toString().isEmpty()) {
                    this.note.noteText = notesText.getText().toString().trim();
                    // A result of zero or less leaves both dialogs open and shows no message.
                    if (this.database.saveNote(this.note) > 0) {
                        // The parent verse dialog closes first, then this dialog, so the user
                        // returns past both.
                        if (this.parentDialog != null && this.parentDialog.isShowing()) {
                            this.parentDialog.dismiss();
                        }
                        if (isShowing()) {
                            dismiss();
                        }
                        if (this.listener != null) {
                            this.listener.onNoteAdded("Notes added Successfully", 1, this.chapterNo);
                        } else {
                            ((MainActivity) context).showSnackbar("Notes added Successfully", 1);
                        }
                    }
                } else {
                    Toast.makeText(context, "Add a Note!", 0).show();
                }
                break;
            case R.id.close_btn:
                // Falls through to default, which does nothing more.
                dismiss();
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ColorDrawable of 0 is fully transparent, so only what the layout draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(1);
        setContentView(R.layout.notes_dialog);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        titleView = (TextView) findViewById(R.id.contextText);
        referenceView = (TextView) findViewById(R.id.bookName);
        referenceView.setTypeface(Typeface.DEFAULT);
        titleView.setTypeface(Typeface.DEFAULT);
        notesText = (EditText) findViewById(R.id.notesText);
        saveBtn = (Button) findViewById(R.id.noteSaveBtn);
        closeButton.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // An IOException is only printed and onCreate carries on, leaving whatever state database
        // reached.
        try {
            this.database = new BibleDatabaseHelper(this.context);
            this.database.checkDatabaseExists();
            this.database.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        titleView.setText(this.note.verseBody);
        // Builds the "book chapter:verse" reference shown above the note
        StringBuilder builder = new StringBuilder();
        // The database is passed in to turn bookIndex into a book name, which is why this runs
        // only after the database is opened above.
        AnimationHelper.appendBookName(database, this.note.bookIndex, builder, " ");
        AnimationHelper.appendNumber(this.note.chapterIndex, 1, builder, ":");
        // The last helper takes referenceView instead of a separator, so the finished reference is
        // written into the view.
        AnimationHelper.appendNumberToView(this.note.verseIndex, 1, builder, referenceView);

    }
}
