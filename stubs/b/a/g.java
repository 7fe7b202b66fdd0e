// Replacement for the Hijri <-> Gregorian converter: hands on to java.time.chrono.HijrahDate (Umm al-Qura).
package b.a;

import hirondelle.date4j.DateTime;

import java.time.LocalDate;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

public final class g {

    private g() {
    }

    /** Gregorian year, month, day to the Hijri date, held as its year, month and day. */
    public static a_2 a(int year, int month, int day) {
        HijrahDate h = HijrahDate.from(LocalDate.of(year, month, day));
        a_2 hijri = a_2.a(h.get(ChronoField.YEAR), h.get(ChronoField.MONTH_OF_YEAR), h.get(ChronoField.DAY_OF_MONTH));
        hijri.gregorian = DateTime.forDateOnly(year, month, day);
        return hijri;
    }

    /** Hijri year, month, day to the Gregorian date. */
    public static a_2 b(int year, int month, int day) {
        LocalDate d = LocalDate.from(HijrahChronology.INSTANCE.date(year, month, day));
        return a_2.a(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    /** Number of days in the Hijri month. */
    public static int a(int year, int month) {
        return HijrahChronology.INSTANCE.date(year, month, 1).lengthOfMonth();
    }
}
