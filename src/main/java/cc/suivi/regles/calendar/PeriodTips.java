package cc.suivi.regles.calendar;

import cc.suivi.regles.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed texts shared by the screens: the tips shown on the home screen, in TipView and in the
 * daily notification, the side menu entries, and the share and store texts.
 */
public final class PeriodTips {

    /**
     * Never empty: callers draw a random index from it.
     */
    public static final List<String> tips = Collections.unmodifiableList(Arrays.asList(
            "اشربي كمية كافية من الماء خلال أيام الدورة لتخفيف الانتفاخ والصداع.",
            "المشي الخفيف وتمارين التمدد تساعد على تخفيف آلام المغص.",
            "كمادة دافئة على أسفل البطن تريح العضلات وتخفف التقلصات.",
            "أكثري من الأطعمة الغنية بالحديد مثل العدس والسبانخ لتعويض ما يفقده الجسم.",
            "قللي من الكافيين والملح قبل موعد الدورة للتخفيف من التوتر واحتباس السوائل.",
            "النوم الكافي يساعد على تحسين المزاج وتخفيف التعب في أيام الدورة.",
            "سجلي أعراضك يوميا لتعرفي ما يتكرر في كل دورة وتخبري به طبيبتك عند الحاجة.",
            "استشيري الطبيبة إذا تأخرت الدورة كثيرا أو كان الألم أشد من المعتاد."
    ));

    /**
     * Side menu rows in display order. MenuFragment chooses the action by the icon, so each icon
     * appears once.
     */
    public static final Map<String, Integer> menuIcons = new LinkedHashMap<String, Integer>() {{
        put("التواريخ", R.drawable.ic_menu_dates);
        put("التقويم", R.drawable.ic_menu_calendar);
        put("عن التطبيق", R.drawable.ic_menu_info);
        put("الإعدادات", R.drawable.ic_menu_setting);
        put("مشاركة التطبيق", R.drawable.ic_menu_share);
        put("تطبيقات أخرى", R.drawable.ic_menu_app);
        put("تطبيق حياة", R.drawable.ic_haya);
    }};

    public static final String shareLabel = "تطبيق لمتابعة الدورة الشهرية ومعرفة موعدها القادم وأيام الإباضة";

    public static final String storeUrl = "https://play.google.com/store/apps/details?id=com.periodtracker.calendar";

    private PeriodTips() {
    }
}
