/*
 * Builds a reading plan from three inputs: chapters chosen in a dialog of expandable books, a
 * start day and an end day. onCreate sets both days to today. It then fills the dialog's adapter
 * from the Bible database for the testament in the intent and wires the confirm and cancel
 * listeners, which receive this activity and the adapter. On save, selectedBook must not be empty.
 * The plan is stored with both times in milliseconds, and the screen returns to the plan list.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.events.BibleDatabaseHelper;
import app.bookmark.BookExpandableAdapter;
import app.quiz.listeners.SelectBookDismissListener;
import app.quiz.listeners.SelectBooksConfirmListener;
import app.quiz.model.QuizSummary;
import app.quiz.model.Word;
import app.storage.sqlite.BibleDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Makes a reading plan: chapters of the books of one testament (the "TESTAMENT" extra: 0 the whole
 * Bible, 1 the New Testament, 2 the Old Testament), a start date and an end date. The plan is kept
 * as "book-chapter,chapter|" with zero-based numbers, then the plan list opens again.
 */
public class ReadingPlanSelectBookActivity extends AppCompatActivity implements View.OnClickListener {

    public ExpandableListView bookListView;
    /**
     * Save refuses while this is empty.
     */
    public StringBuilder selectedBook = new StringBuilder();
    public TextView selectBookView, startDateView, endDateView;
    public Dialog bookDialog;
    public Calendar startDate = Calendar.getInstance();
    public Calendar endDate = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readingplan_select_book);
        this.selectBookView = (TextView) findViewById(R.id.txtSelectBook);
        this.startDateView = (TextView) findViewById(R.id.txtStartDate);
        this.endDateView = (TextView) findViewById(R.id.txtEndDate);
        this.selectBookView.setOnClickListener(this);
        this.startDateView.setOnClickListener(this);
        this.endDateView.setOnClickListener(this);
        findViewById(R.id.txtSave).setOnClickListener(this);

        // The plan runs from the start of its first day to the end of its last day, today by default.
        this.startDate.set(this.startDate.get(Calendar.YEAR), this.startDate.get(Calendar.MONTH), this.startDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        this.startDate.set(Calendar.MILLISECOND, 0);
        this.endDate.set(this.endDate.get(Calendar.YEAR), this.endDate.get(Calendar.MONTH), this.endDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        // With 999 ms the end day is included up to its last millisecond.
        this.endDate.set(Calendar.MILLISECOND, 999);
        showDay(this.startDate, this.startDateView);
        showDay(this.endDate, this.endDateView);

        // Each book is a group whose index is its book number; its children are its chapters.
        BibleDatabaseHelper bibleDb = new BibleDatabaseHelper(this);
        // The database is open only while the book list is read.
        bibleDb.openDatabase();
        List<Word> books = new ArrayList<>();
        HashMap<Word, List<Word>> chapters = new HashMap<>();
        for (QuizSummary book : bibleDb.getBooks(getIntent().getIntExtra("TESTAMENT", 0))) {
            // The group Word takes the book's index as its third value. Chapter Words carry only a
            // label and 0.
            Word group = new Word(book.title, 0, book.bookIndex);
            List<Word> bookChapters = new ArrayList<>();
            // Chapters are numbered from 1: a book with 3 chapters gives "Chapter - 1" to "Chapter
            // - 3". A count of 0 leaves the group empty.
            for (int i = 1; i <= book.chapterCount; i++) {
                bookChapters.add(new Word("Chapter - " + i, 0));
            }
            books.add(group);
            chapters.put(group, bookChapters);
        }
        bibleDb.close();

        // Built once and reused, so each tap shows the same list and adapter again.
        this.bookDialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar);
        // 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
        this.bookDialog.requestWindowFeature(1);
        this.bookDialog.setContentView(R.layout.select_book_dialog);
        this.bookListView = (ExpandableListView) this.bookDialog.findViewById(R.id.bookListView);
        BookExpandableAdapter adapter = new BookExpandableAdapter(this, books, chapters);
        this.bookListView.setAdapter(adapter);
        this.bookDialog.findViewById(R.id.txtDone).setOnClickListener(new SelectBooksConfirmListener(this, adapter, this.bookDialog));
        this.bookDialog.findViewById(R.id.txtCancel).setOnClickListener(new SelectBookDismissListener(this, this.bookDialog));
    }

    public void showDay(Calendar date, TextView view) {
        view.setText(new SimpleDateFormat("dd/MM/yyyy").format(date.getTime()));
    }

    public void pickDay(final Calendar date, final TextView view) {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // set(year, month, day) leaves the time of day alone, so the start keeps
                // 00:00:00.000 and the end 23:59:59.999. Both the picker and Calendar count months
                // from zero.
                date.set(year, month, day);
                showDay(date, view);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the plan list as a new screen; saving reuses this path.
        startActivity(new Intent(this, ReadingPlanActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSelectBook: this.bookDialog.show(); break;
            case R.id.txtStartDate: pickDay(this.startDate, this.startDateView); break;
            case R.id.txtEndDate: pickDay(this.endDate, this.endDateView); break;
            case R.id.txtSave:
                if (this.selectedBook.length() == 0) {
                    Toast.makeText(this, "Select Books", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Stores the chapter string with both times as epoch milliseconds.
                BibleDbHelper.getInstance(this).addReadingPlan(this.selectedBook.toString(), this.startDate.getTimeInMillis(), this.endDate.getTimeInMillis());
                onBackPressed();
                break;
        }
    }
}
