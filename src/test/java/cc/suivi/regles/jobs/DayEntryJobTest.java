/*
 * Exercises the day-details screen. One test opens it by tapping a calendar day, fills each field
 * through its own dialog or picker, and saves. One checks that a launch for a result keeps its
 * request code. One deletes a stored day after confirmation and discards an unsaved day. The
 * private helpers open the screen for a date, read a view's text, and drive the number, text and
 * grid pickers; each ends with Screens.settle so posted dialog and fragment work has run before
 * the next assertion.
 */
package cc.suivi.regles.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import b.a.DateTime;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.activities.DateInfoActivity_;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.db.TDateInfoModel;
import cc.suivi.regles.fragments.EmojiGridDialog;
import cc.suivi.regles.fragments.EmojiGridDialogFragment;
import cc.suivi.regles.fragments.EmojiGridFragment;
import cc.suivi.regles.fragments.NoteEntryDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DayEntryJobTest extends AppTestBase {

    @Test
    public void dayFromCalendarIsFilledAndSaved() {
        storeCycle(10, 28, 5);
        Home2Activity_ home = start(Home2Activity_.class);
        Screens.openFromMenu(home, "التقويم");
        // The tap on the day seven days back starts the day screen. Its intent carries that date
        // as YYYY-MM-DD under mSelectedDate, and the same string is later used to look the entry
        // up in the database.
        Screens.tap(Screens.showMonthOf(-7));
        String date = DateTime.today(TimeZone.getDefault()).minusDays(7).format("YYYY-MM-DD");
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(DateInfoActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(date, intent.getStringExtra("mSelectedDate"));
        DateInfoActivity_ day = Robolectric.buildActivity(DateInfoActivity_.class, intent).setup().get();
        Screens.settle();
        // A day with no stored entry shows this cancel label; a stored day shows a different one,
        // checked in the deletion test.
        assertEquals("تجاهل", text(day, R.id.cancel));

        typeNumber(day, R.id.tempgrp, "37.5");
        typeNumber(day, R.id.weightgrp, "60");
        typeText(day, R.id.editFood, "عدس");
        typeText(day, R.id.editnotes, " تعب خفيف ");
        // Row 8 of the mood grid and row 1 of the symptom grid are later stored as the strings "8"
        // and "1".
        pickRow(day, R.id.moodView, EmojiGridDialogFragment.class, 8);
        pickRow(day, R.id.sym_group, EmojiGridDialog.class, 1);
        assertEquals("سعيدة", text(day, R.id.global_mood));
        // no emoji yet: refused, nothing stored
        day.findViewById(R.id.save).performClick();
        assertEquals("يجب اختيار ايقونة المزاج العام ", ShadowToast.getTextOfLatestToast());
        DataApplication app = (DataApplication) day.getApplication();
        assertNull(TDateInfoModel.getDate(app.dateInfoDao, date));

        // Row 0 of the emoji grid. Its character appears in the emoji field and, after saving, in
        // the stored entry and in the application's per-date emoji lookup.
        pickRow(day, R.id.emoj, EmojiGridFragment.class, 0);
        assertEquals("\uD83D\uDE01", text(day, R.id.emojval));
        day.findViewById(R.id.save).performClick();
        assertEquals("تم الحفظ بنجاح", ShadowToast.getTextOfLatestToast());
        TDateInfoModel saved = TDateInfoModel.getDate(app.dateInfoDao, date);
        assertEquals("\uD83D\uDE01", saved.getS_emojeId());
        assertEquals("8", saved.getS_modesIds());
        assertEquals("1", saved.getS_symphosis());
        assertEquals("37.5", saved.getS_tempreture());
        assertEquals("60", saved.getS_weight());
        assertEquals("عدس", saved.getS_food());
        // The note was typed with spaces around it and is stored trimmed.
        assertEquals("تعب خفيف", saved.getS_note());
        assertEquals("\uD83D\uDE01", app.getEmojiForDate(date));
    }

    @Test
    public void dayScreenStartedForAResultGetsTheRequestCode() {
        storeCycle(10, 28, 5);
        Home2Activity_ home = start(Home2Activity_.class);
        // Only the request code passed to startForResult is checked; the date string plays no part
        // in the assertion.
        DateInfoActivity_.createIntentBuilder(home).setSelectedDate("2024-03-01").startForResult(7);
        assertEquals(7, Shadows.shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void storedDayIsDeletedAfterConfirmingAndNewDayDiscarded() throws Exception {
        DataApplication app = (DataApplication) RuntimeEnvironment.getApplication();
        // The entry is written straight through the DAO, so the screen must load it from the
        // database when opened for that date.
        TDateInfoModel stored = new TDateInfoModel();
        stored.setS_date("2026-01-05");
        stored.setS_emojeId("\uD83D\uDE22");
        app.dateInfoDao.create(stored);

        DateInfoActivity_ day = open(app, "2026-01-05");
        assertEquals("\uD83D\uDE22", text(day, R.id.emojval));
        assertEquals("حذف", text(day, R.id.cancel));
        day.findViewById(R.id.cancel).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // keeps it
        Screens.settle();
        assertEquals(1, TDateInfoModel.getAllData(app.dateInfoDao).size());
        day.findViewById(R.id.cancel).performClick();
        // The positive button deletes the row, shows the deletion toast and finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("تم الحذف بنجاح", ShadowToast.getTextOfLatestToast());
        assertNull(TDateInfoModel.getDate(app.dateInfoDao, "2026-01-05"));
        assertTrue(day.isFinishing());

        // For a date with nothing stored, cancel just finishes the screen and writes nothing, so
        // the table stays empty.
        DateInfoActivity_ fresh = open(app, "2026-01-06");
        fresh.findViewById(R.id.cancel).performClick();
        assertTrue(fresh.isFinishing());
        assertEquals(0, TDateInfoModel.getAllData(app.dateInfoDao).size());
    }

    /**
     * Builds the intent with the selected date and the title date set to the same string. It runs
     * the activity through setup, which creates, starts and resumes it.
     */
    private static DateInfoActivity_ open(DataApplication app, String date) {
        Intent intent = DateInfoActivity_.createIntentBuilder(app).setSelectedDate(date).setTitleDate(date).get();
        DateInfoActivity_ day = Robolectric.buildActivity(DateInfoActivity_.class, intent).setup().get();
        Screens.settle();
        return day;
    }

    private static String text(DateInfoActivity_ day, int id) {
        return ((TextView) day.findViewById(id)).getText().toString();
    }

    /** Opens a picker and taps one row; the emoji picker closes itself, the others with their button. */
    private static void pickRow(DateInfoActivity_ day, int opener, Class<? extends DialogFragment> type, int row) {
        day.findViewById(opener).performClick();
        Screens.settle();
        DialogFragment picker = shown(day, type);
        RecyclerView list = (RecyclerView) picker.getView().findViewById(R.id.recycler_view);
        // Scrolling first makes the RecyclerView bind the row; findViewHolderForAdapterPosition
        // returns null for a position with no bound holder.
        list.scrollToPosition(row);
        Screens.settle();
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        // The emoji grid reacts to a tap on the inner text view. The other grids react to a tap on
        // the row itself, followed by their save button.
        boolean emoji = picker instanceof EmojiGridFragment;
        (emoji ? item.findViewById(R.id.text_view) : item).performClick();
        if (!emoji)
            picker.getView().findViewById(R.id.save).performClick();
        Screens.settle();
        // Whichever way it closed, the picker must no longer be added to the fragment manager.
        assertFalse(picker.isAdded());
    }

    private static void typeNumber(DateInfoActivity_ day, int opener, String value) {
        day.findViewById(opener).performClick();
        // The number dialog is an AlertDialog whose content view is the EditText itself; the
        // positive button applies the value.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(dialog).getView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    private static void typeText(DateInfoActivity_ day, int opener, String value) {
        day.findViewById(opener).performClick();
        Screens.settle();
        // The text fields use a NoteEntryDialog fragment with its own content field and save
        // button.
        View dialog = shown(day, NoteEntryDialog.class).getView();
        ((EditText) dialog.findViewById(R.id.content)).setText(value);
        dialog.findViewById(R.id.save).performClick();
        Screens.settle();
    }

    private static DialogFragment shown(DateInfoActivity_ day, Class<? extends DialogFragment> type) {
        // Returns the first fragment of the given type whose dialog is showing, so an earlier,
        // dismissed instance of the same picker is passed over. If none is found, the test fails.
        for (Fragment f : day.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && ((DialogFragment) f).getDialog().isShowing())
                return (DialogFragment) f;
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
