// Replacement for date4j's DateTime, under its method names: year, month and day are held here (Hijri dates
// too, whose day 30 may not exist in the Gregorian month of the same number, so date4j would refuse them); the
// work is handed on to hirondelle.date4j.DateTime, a day past the month's end rolling over into the next month.
package b.a;

import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class DateTime {

    private final Integer year;
    private final Integer month;
    private final Integer day;
    /** The full date and time when the value has a time of day (now, forInstant), else null. */
    private final hirondelle.date4j.DateTime time;
    /** For a Hijri date made by HijriCalendar.fromGregorian, the same day in the Gregorian calendar, which names its weekday; else null. */
    hirondelle.date4j.DateTime gregorian;

    private DateTime(Integer year, Integer month, Integer day, hirondelle.date4j.DateTime time) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.time = time;
    }

    public DateTime(String text) {
        this(new hirondelle.date4j.DateTime(text));
    }

    private DateTime(hirondelle.date4j.DateTime dt) {
        this(dt.getYear(), dt.getMonth(), dt.getDay(), dt.hasHourMinuteSecond() ? dt : null);
    }

    /** Now. */
    public static DateTime now(TimeZone tz) {
        return new DateTime(hirondelle.date4j.DateTime.now(tz));
    }

    /** Today, without a time of day. */
    public static DateTime today(TimeZone tz) {
        return new DateTime(hirondelle.date4j.DateTime.today(tz));
    }

    public static DateTime forInstant(long millis, TimeZone tz) {
        return new DateTime(hirondelle.date4j.DateTime.forInstant(millis, tz));
    }

    /** A date only; the values are not checked against the Gregorian calendar. */
    public static DateTime forDateOnly(int year, int month, int day) {
        return new DateTime(year, month, day, null);
    }

    private hirondelle.date4j.DateTime dt() {
        if (time != null)
            return time;
        return hirondelle.date4j.DateTime.forDateOnly(year, month, 1).plusDays(day - 1);
    }

    public Integer getYear() {
        return year;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getDay() {
        return day;
    }

    public DateTime plusDays(int days) {
        return new DateTime(dt().plusDays(days));
    }

    public DateTime minusDays(int days) {
        return new DateTime(dt().minusDays(days));
    }

    /** Days from this date to other, positive when other is later. */
    public int numDaysFrom(DateTime other) {
        return dt().numDaysFrom(other.dt());
    }

    public long getMilliseconds(TimeZone tz) {
        return dt().getMilliseconds(tz);
    }

    public boolean isInTheFuture(TimeZone tz) {
        return dt().isInTheFuture(tz);
    }

    public String format(String format) {
        return dt().format(held(format));
    }

    public String format(String format, Locale locale) {
        return dt().format(held(weekday(format, locale)), locale);
    }

    /** A Hijri date made by HijriCalendar.fromGregorian writes the weekday of its Gregorian day. */
    private String weekday(String format, Locale locale) {
        if (gregorian == null || !format.contains("WWWW"))
            return format;
        return format.replace("WWWW", "|" + gregorian.format("WWWW", locale) + "|");
    }

    /** Where the held day is past the Gregorian month's end, the held numbers are written as given. */
    private String held(String format) {
        if (day <= hirondelle.date4j.DateTime.forDateOnly(year, month, 1).getNumDaysInMonth())
            return format;
        return format.replace("YYYY", String.format(Locale.ENGLISH, "|%04d|", year))
                .replaceAll("(?<!M)MM(?!M)", String.format(Locale.ENGLISH, "|%02d|", month))
                .replaceAll("(?<!D)DD(?!D)", String.format(Locale.ENGLISH, "|%02d|", day));
    }

    /** Order of the held year, month and day, so that Hijri values compare as Hijri dates. */
    private int order(DateTime other) {
        int c = year.compareTo(other.year);
        if (c == 0)
            c = month.compareTo(other.month);
        if (c == 0)
            c = day.compareTo(other.day);
        return c;
    }

    /** Later day than other. */
    public boolean gt(DateTime other) {
        return order(other) > 0;
    }

    /** Earlier day than other. */
    public boolean lt(DateTime other) {
        return order(other) < 0;
    }

    /** Same or earlier day than other. */
    public boolean lteq(DateTime other) {
        return order(other) <= 0;
    }

    /** Same day as other. */
    public boolean isSameDayAs(DateTime other) {
        return order(other) == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateTime))
            return false;
        DateTime other = (DateTime) o;
        return year.equals(other.year) && month.equals(other.month) && day.equals(other.day)
                && Objects.equals(time, other.time);
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, day, time);
    }
}
