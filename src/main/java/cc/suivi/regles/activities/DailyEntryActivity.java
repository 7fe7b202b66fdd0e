/*
 * Screen for recording one day's entry: an overall emoji, moods, symptoms, temperature, weight,
 * food and a note, kept in a TDateInfoModel row keyed by the date string. onCreate looks up the
 * row for date, or starts a new one and records in isEntry which case applies. It then builds the
 * picker dialogs and routes each dialog's result to a show method that writes it into a view.
 * loadEntry copies a stored row into those views and seeds the mood and symptom pickers, so it
 * needs the views bound and onCreate done first. saveEntry reads the views and pickers back into
 * the row and writes it through the application's DAO, while cancel deletes the row or discards
 * the new one.
 */
package cc.suivi.regles.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import b.a.DateTime;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.base.BaseActivity;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.calendar.CycleCalendar;
import cc.suivi.regles.db.TDateInfoModel;
import cc.suivi.regles.fragments.EmojiDialogFragment;
import cc.suivi.regles.fragments.EmojiGridDialog;
import cc.suivi.regles.fragments.EmojiGridDialogFragment;
import cc.suivi.regles.fragments.EmojiGridFragment;
import cc.suivi.regles.fragments.MoodDialogFragment;
import cc.suivi.regles.fragments.MoodPickerDialog;
import cc.suivi.regles.fragments.NoteEntryDialog;
import cc.suivi.regles.fragments.TextEntryDialog;
import cc.suivi.regles.utils.AppUtils;

import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import nl.v.TextView;

public class DailyEntryActivity extends BaseActivity
{
    /**
     * The entry stores the selected emoji string itself (see saveEntry), not a position in this
     * list.
     */
    public static List<String> emojis = new LinkedList<>();
    /**
     * A mood's position in this list is its stored id: showModes indexes this list with the saved
     * ids, so reordering or inserting here changes what stored rows mean.
     */
    public static List<Mood> moods = new LinkedList<>();
    /**
     * Same rule as moods: a symptom's position in this list is its stored id, so the order of the
     * adds below is part of the saved data.
     */
    public static List<Symptom> symptoms = new LinkedList<>();
    protected Toolbar toolbar;
    protected TextView actionText;
    protected ImageButton hintButton;
    protected TextView titleText;
    protected TextView emojiText;
    protected TextView emojiHintText;
    protected TextView moodsText;
    protected TextView symptomsText;
    protected TextView foodText;
    protected TextView noteText;
    protected ImageButton backButton;
    protected ImageButton saveButton;
    protected TextView temperatureText;
    protected TextView weightText;
    /**
     * Row being edited; it stays null only when date was empty in onCreate.
     */
    TDateInfoModel entry;
    /**
     * Day key used to look up, save and delete the row, and as the key in the application's emoji
     * map; it must be non-empty when onCreate runs, or no row is loaded.
     */
    protected String date;
    protected String placeholderText;
    protected String titleFormat;
    protected TextView spareText;
    EmojiDialogFragment emoji;
	MoodDialogFragment modes;
	MoodPickerDialog symphosis;
	TextEntryDialog food;
	TextEntryDialog note;
    /**
     * True when onCreate found a stored row for date; it picks the action label in loadEntry and
     * the delete-or-discard path in cancel.
     */
    boolean isEntry;

    {
        //smiles icons
        emojis.clear();
        // Each code point in the half-open range becomes a one-code-point string: 0x1f64f minus
        // 0x1f601 is 78 strings, plus the one added after the loop, 79 in all.
        for (int i = 0x1f601; i < 0x1f64f; i++)
            emojis.add(new String(Character.toChars(i)));
        emojis.add(new String(Character.toChars(0x2716)));

        // moods
        moods.clear();
        // First add is id 0, so a stored id of 2 shows the third name in this list.
        moods.add(new Mood("غضبانة",R.drawable.angry));//angry in arabic
        moods.add(new Mood("محتارة",R.drawable.anxious));//anxious
        moods.add(new Mood("خجلانة",R.drawable.ashamed));//ashamed
        moods.add(new Mood("مكتئبة" ,R.drawable.depressed));//depressed
        moods.add(new Mood("خائبة الامل",R.drawable.disappointed));//disappointed
        moods.add(new Mood("منفعلة", R.drawable.excited));//excited
        moods.add(new Mood("منهكة", R.drawable.exhausted));//exhausted
        moods.add(new Mood("محبطة", R.drawable.frustrated));//frustrated
        moods.add(new Mood("سعيدة", R.drawable.hopeful));//hopeful
        moods.add(new Mood("غير مبالية", R.drawable.indifferent));//indifferent
        moods.add(new Mood("غيورة", R.drawable.jealous));//jealous
        moods.add(new Mood("وحيدة", R.drawable.lonely));//lonely
        moods.add(new Mood("طبيعي", R.drawable.normal));//normal
        moods.add(new Mood("مذعورة", R.drawable.panicky));//panicky
        moods.add(new Mood("مطمأنة", R.drawable.peaceful));//peaceful
        moods.add(new Mood("فخورة", R.drawable.proud));// proud
        moods.add(new Mood("مسترخية", R.drawable.relaxed));// relaxed
        moods.add(new Mood("حزينة", R.drawable.sad));//sad
        moods.add(new Mood("مصدومة", R.drawable.shock));//shock
        moods.add(new Mood("نعسة", R.drawable.sleepy));//sleepy
        moods.add(new Mood("واثقة", R.drawable.smug));//smug
        moods.add(new Mood("مرهقة", R.drawable.stressed));//stressed
        moods.add(new Mood("متفاجأة", R.drawable.stunned));//stunned
        moods.add(new Mood("مندهشة", R.drawable.surprised));//surprised
        moods.add(new Mood("متوترة", R.drawable.tense));// tense
        moods.add(new Mood("معذبة", R.drawable.tormented));//tormented
        moods.add(new Mood("مستعجبة", R.drawable.weird));//  weird
        moods.add(new Mood("قلقة", R.drawable.worried));//worried
        // symptoms
        symptoms.clear();
        // Ids count from 0 in add order here as well, so id 1 is the second symptom.
        symptoms.add(new Symptom("مغص",R.drawable.acramps));//cramps in arabic
        symptoms.add(new Symptom("آلام الظهر",R.drawable.backache));//backache
        symptoms.add(new Symptom("نزيف",R.drawable.bleeding));//bleeding
        symptoms.add(new Symptom("الانتفاخ", R.drawable.bloating));//bloating
        symptoms.add(new Symptom("حساسية",R.drawable.sensitivity));//sensitivity
        symptoms.add(new Symptom("قشعريرة",R.drawable.chills));//chills
        symptoms.add(new Symptom("مخاط",R.drawable.cmucus));//cmucus
        symptoms.add(new Symptom("الإمساك",R.drawable.constipation));//constipation
        symptoms.add(new Symptom("حب الشباب",R.drawable.acne));//acne
        symptoms.add(new Symptom("إسهال",R.drawable.diarrhea));//diarrhea
        symptoms.add(new Symptom("دوخة",R.drawable.dizziness));//dizziness
        symptoms.add(new Symptom("سوء الهضم",R.drawable.dyspepsia));//dyspepsia
        symptoms.add(new Symptom("تعب",R.drawable.fatigue));//fatigue
        symptoms.add(new Symptom("غازات",R.drawable.gas));//gas
        symptoms.add(new Symptom("صداع",R.drawable.headaches));//headaches
        symptoms.add(new Symptom("حمة",R.drawable.fever));//high temperature
        symptoms.add(new Symptom("الأرق",R.drawable.insomnia));//insomnia
        symptoms.add(new Symptom("عطش",R.drawable.thirsty));//thirst
        symptoms.add(new Symptom("تقلصات عضلية",R.drawable.pain));//muscle pains
        symptoms.add(new Symptom("غثيان",R.drawable.queasiness));//nauseous
        symptoms.add(new Symptom("الطفح الجلدي",R.drawable.ashes));//skin rash
        symptoms.add(new Symptom("ارتفاع ضغط",R.drawable.stress));//stress
        symptoms.add(new Symptom("اجهاد",R.drawable.tension));//tension
    }

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        // With no date, only a toast is shown; entry stays null and isEntry false, but the dialogs
        // are still built below.
        if (TextUtils.isEmpty(date)) {
            Toast.makeText(DataApplication.getAppContext(), "حدث خطأ في جلب البيانات الرجاء , حاولي مرة اخرى", Toast.LENGTH_LONG).show();
        } else {
            // A null result means nothing is stored for this day yet, so a blank row is made for
            // saveEntry to write.
            entry = TDateInfoModel.getDate(((DataApplication)getApplication()).dateInfoDao, date);
            if (entry == null) {
                isEntry = false;
                entry = new TDateInfoModel();
            }
            else {
                isEntry = true;
            }
        }

        // Picker dialogs.
        emoji = EmojiGridFragment.builder().build();
        // The mood and symptom pickers keep their own selection state, which saveEntry reads back
        // as text; they must exist before loadEntry seeds them.
        modes = EmojiGridDialogFragment.builder().build();
        symphosis = EmojiGridDialog.newBuilder().build();
        // Food and note use two separate instances of the same dialog type, so each keeps its own
        // text and listener.
        food = NoteEntryDialog.newBuilder().build();
        note = NoteEntryDialog.newBuilder().build();

        // Process selections.
        emoji.setListener(new EmojiDialogFragment.OnEmojiSelectedListener() {
            @Override
            public void onEmojiSelected(String emoji) {
                // Only the emoji picker is closed from its listener, and only when its dialog
                // exists and is showing; the other listeners just update their views.
                showEmoji(emoji); if (DailyEntryActivity.this.emoji != null && DailyEntryActivity.this.emoji.getDialog() != null && DailyEntryActivity.this.emoji.getDialog().isShowing())
                 {DailyEntryActivity.this.emoji.dismiss();
                }
            }
        });
        modes.setListener(new MoodDialogFragment.MoodListener() {
            @Override
            public void onMoodsSelected(List<Integer> selections) {
                // The selections are positions in moods.
                showModes(selections);
            }
        });
        symphosis.setOnMoodSelectedListener(new MoodPickerDialog.OnMoodSelectedListener() {
            @Override
            public void onSelectionChanged(java.util.List<Integer> selections) {
                // The selections are positions in symptoms.
                showSymptoms(selections);
            }
        });
        food.setListener(new TextEntryDialog.OnTextSubmitListener() {
            @Override
            public void onSubmit(String text) {
                showFood(text);
            }
        });

        note.setListener(new TextEntryDialog.OnTextSubmitListener() {
            @Override
            public void onSubmit(String text) {
                showNote(text);
            }
        });
    }

    protected final void loadEntry() {
        // Sets the buttons and title for viewing, then fills a view only when its stored field is
        // non-empty; empty fields leave their views untouched.
        hintButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        titleText.setText(titleFormat);
        if (entry != null) {
            if (!TextUtils.isEmpty(entry.getS_emojeId())) {
                showEmoji(entry.getS_emojeId());
            }
            if (!TextUtils.isEmpty(entry.getS_modesIds())) {
                // Stored ids are a comma-separated text, so splitting "0,3" on commas gives ids 0
                // and 3, shown as the first and fourth mood names.
                java.util.List<Integer> selectedIds = AppUtils.splitToIntList(entry.getS_modesIds(), ",");
                // saveEntry reads mood ids back from the picker, not from moodsText, so the picker
                // must carry the stored selection too.
                modes.setSelectedMoods(selectedIds);
                showModes(selectedIds);
            }
            if (!TextUtils.isEmpty(entry.getS_symphosis())) {
                java.util.List<Integer> selectedIds = AppUtils.splitToIntList(entry.getS_symphosis(), ",");
                // Seeded for the same reason as the mood picker: saveEntry takes symptom ids from
                // it.
                symphosis.setSelectedMoods(selectedIds);
                showSymptoms(selectedIds);
            }
            if (!TextUtils.isEmpty(entry.getS_tempreture())) {
                showTemperature(entry.getS_tempreture());
            }
            if (!TextUtils.isEmpty(entry.getS_weight())) {
                showWeight(entry.getS_weight());
            }

            if (!TextUtils.isEmpty(entry.getS_food())) {
                showFood(entry.getS_food());
            }
            if (!TextUtils.isEmpty(entry.getS_note())) {
                showNote(entry.getS_note());
            }
        }
        // The label matches what cancel() will do: delete a stored row, or discard a new one.
        if (isEntry) {
            actionText.setText("حذف");
        }
        else {
            actionText.setText("تجاهل");
        }
    }

	protected final void openFoodDialog() {
		// The dialog opens on the text currently shown, so an edit starts from the stored or last
		// submitted value.
		food.setText(foodText.getText().toString());
        // The first call adds the fragment, which creates its dialog; later calls re-show that
        // dialog when hidden and do nothing when it is already showing.
        if (food.getDialog() == null) {
            food.show(getSupportFragmentManager(),"");
        }
        else if (!food.getDialog().isShowing()) {
            food.getDialog().show();
        }
    }
	protected final void openNoteDialog() {
		// Same open-or-reshow steps as openFoodDialog, for the note dialog.
		note.setText(noteText.getText().toString());
        if (note.getDialog() == null) {
            note.show(getSupportFragmentManager(),"");
        }
        else if (!note.getDialog().isShowing()) {
            note.getDialog().show();
        }
    }

    protected final void saveEntry() {
        boolean valid=false;
        // An emoji is required; without one nothing is written and only a toast is shown.
        if(TextUtils.isEmpty(emojiText.getText().toString())){
            Toast.makeText(this,"يجب اختيار ايقونة المزاج العام ",Toast.LENGTH_LONG).show();
        }else{
            // Text fields come from what the views show, while moods and symptoms come from their
            // pickers as text.
            entry.setS_emojeId(emojiText.getText().toString());
            entry.setS_modesIds(modes.getSelectedText());
            entry.setS_symphosis(symphosis.getSelectedMoodsText());
            entry.setS_tempreture(temperatureText.getText().toString());
            entry.setS_weight(weightText.getText().toString());
            entry.setS_food(foodText.getText().toString());
            entry.setS_note(noteText.getText().toString());

            entry.setS_date(date);
            // The row keeps the day twice: as the string key and as the milliseconds DateTime
            // gives for it in the device's default time zone.
            DateTime mDate = new DateTime(date);
            entry.setL_date(mDate.getMilliseconds(TimeZone.getDefault()));

            // The row is written only if at least one field is non-empty.
            if (!TextUtils.isEmpty(entry.getS_emojeId())
                    || !TextUtils.isEmpty(entry.getS_modesIds())
                    || !TextUtils.isEmpty(entry.getS_symphosis())
                    || !TextUtils.isEmpty(entry.getS_tempreture())
                    || !TextUtils.isEmpty(entry.getS_weight())
                    || !TextUtils.isEmpty(entry.getS_food())
                    || !TextUtils.isEmpty(entry.getS_note())) {
                valid=true;
            }
            try {
                if (valid){
                    ((DataApplication)getApplication()).dateInfoDao.createOrUpdate(entry);
                    Toast.makeText(this,"تم الحفظ بنجاح",Toast.LENGTH_LONG).show();
                    ((DataApplication)getApplication()).getEmojiMap().put(date, entry.getS_emojeId());
                    CycleCalendar.getCalendar().refreshView(true);
                }else{
                    Toast.makeText(this,"لم يتم اضافة بيانات" ,Toast.LENGTH_LONG).show();
                }
            } catch (SQLException e) {
                Toast.makeText(this,"حدثت مشكلة أثناء الحفظ , الرجاء التأكد من تعبئة البيانات بشكل صحيح.",Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }
    }
    private void showEmoji(String selection) {
        // An empty selection clears and hides the emoji and puts the add icon back on the hint; a
        // real selection shows the emoji and removes the hint's icon.
        if (TextUtils.isEmpty(selection)) {
            emojiText.setText("");
            emojiText.setVisibility(View.GONE);
            emojiHintText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add, 0, 0);
        }
        else {
            emojiText.setText(selection);
            emojiText.setVisibility(View.VISIBLE);
            emojiHintText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void showModes(java.util.List<Integer> selections) {
        if (selections == null || selections.isEmpty()) {
            moodsText.setText("");
            moodsText.setVisibility(View.GONE);
        }
        else {
            moodsText.setVisibility(View.VISIBLE);
            String text = "";
            for (int i : selections) {
                // Each id indexes moods directly: ids [0, 2] build "A, C, " from names A and C,
                // and the trailing ", " is then cut to give "A, C".
                text += moods.get(i).name + ", ";
            }
            if (text.endsWith(", ")) {
                text = text.substring(0, text.length() - 2);
            }
            moodsText.setText(text);
        }
    }

    private void showSymptoms(java.util.List<Integer> selections) {
        if (selections == null || selections.isEmpty()) {
            symptomsText.setText("");
            symptomsText.setVisibility(View.GONE);
        }
        else {
            symptomsText.setVisibility(View.VISIBLE);
            String text = "";
            for (int i : selections) {
                // Same joining as showModes, over the symptoms list.
                text += symptoms.get(i).name + ", ";
            }
            if (text.endsWith(", ")) {
                text = text.substring(0, text.length() - 2);
            }
            symptomsText.setText(text);
        }
    }

    private void showFood(String body) {
        // The emptiness test uses the raw text but the shown text is trimmed, so "  " leaves the
        // view visible and empty; showNote tests the trimmed text and hides the view instead.
        if (TextUtils.isEmpty(body)) {
            foodText.setVisibility(View.GONE);
            foodText.setText("");
        }
        else {
            foodText.setVisibility(View.VISIBLE);
            foodText.setText(body.trim());
        }
    }

    private void showNote(String body) {
        if (TextUtils.isEmpty(body.trim())) {
            noteText.setVisibility(View.GONE);
            noteText.setText("");
        }
        else {
            noteText.setVisibility(View.VISIBLE);
            noteText.setText(body.trim());
        }
    }

    protected final void setTemperature() {
        // A valid number comes back through TemperaturePickerCallback to showTemperature.
        openNumberEntry("درجة الحرارة", temperatureText.getText().toString(), new TemperaturePickerCallback(this));
    }

    protected final void setWeight() {
        // A valid number comes back through WeightPickerCallback to showWeight.
        openNumberEntry("الوزن", weightText.getText().toString(), new WeightPickerCallback(this));
    }

    /**
     * Asks for a number, starting from the text shown, and hands it to the callback. Empty text
     * changes nothing; text that is not a number only shows a toast.
     */
    private void openNumberEntry(String title, String current, final NumberPickerDialogFragment.NumberPickerDialogHandlerV2 callback) {
        final android.widget.EditText input = new android.widget.EditText(this);
        // Number keyboard with a decimal point; the value is still checked by the BigDecimal parse
        // below.
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(current);
        new android.app.AlertDialog.Builder(this)
                .setTitle(title)
                .setView(input)
                .setPositiveButton("تم", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(text)) {
                            try {
                                // For example, "36.5 " is trimmed to "36.5" and reaches the
                                // callback as BigDecimal 36.5, while "3..5" throws and only the
                                // toast appears.
                                callback.onDialogNumberSet(new java.math.BigDecimal(text));
                            } catch (NumberFormatException e) {
                                Toast.makeText(DailyEntryActivity.this, "الرجاء إدخال رقم صحيح", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                })
                .setNegativeButton("إلغاء", null)
                .show();
    }

    /**
     * A stored entry is deleted after confirmation (DeleteClickListener closes the screen); a new
     * one is discarded by closing the screen.
     */
    protected final void cancel() {
        if (isEntry) {
            new android.app.AlertDialog.Builder(this)
                    .setMessage("هل تريدين حذف بيانات هذا اليوم؟")
                    .setPositiveButton("حذف", new DeleteClickListener(this))
                    .setNegativeButton("تراجع", new NoOpClickListener(this))
                    .show();
        }
        else {
            finish();
        }
    }

    final void showWeight(String body) {
        // Blank text only hides the view; its old text stays in place and saveEntry still reads
        // it.
        if (body != null && TextUtils.isEmpty(body.trim())) {
            weightText.setVisibility(View.GONE);
        }
        else {
            weightText.setVisibility(View.VISIBLE);
            // Shown trimmed, so saveEntry stores the value without surrounding spaces.
            weightText.setText(body.trim());
        }
    }

    final void showTemperature(String body) {
        if (body != null && TextUtils.isEmpty(body.trim())) {
            temperatureText.setVisibility(View.GONE);
        }
        else {
            temperatureText.setVisibility(View.VISIBLE);
            // Same trimmed display as showWeight.
            temperatureText.setText(body.trim());
        }
    }

    /**
     * Static, so the shared lists hold no activity.
     */
    public static final class Mood {
        public String name;
        public int iconRes;

        public Mood(String name, int iconRes) {
            this.iconRes = iconRes;
            this.name = name;
        }
    }

    /**
     * Same shape as Mood; a symptom's position in symptoms is its stored id.
     */
    public static final class Symptom {
        public String name;
        public int iconRes;
        public Symptom(String name, int iconRes) {
            this.iconRes = iconRes;
            this.name = name;
        }
    }
}
