/*
 * Converts between date strings, Date objects and epoch-millisecond timestamps using patterns the
 * caller passes in. It also turns millisecond durations into countdown text, some of it wrapped in
 * HTML font tags for a given hex color. Relative-time helpers compare a timestamp with the current
 * Calendar time to choose a label or pattern. Every call builds its own SimpleDateFormat, using
 * the default time zone. Many parse failures are caught and mapped to null, 0 or "" rather than
 * thrown.
 */
package io.bhex.baselib.network.Utils;

import io.bhex.baselib.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

  /**
   * An empty string gives null. Any exception, including one from an invalid pattern, is printed
   * and also yields null.
   */
  public static Date parse(String dateString, String dateFormat) {
    if (StringUtils.isEmpty(dateString)) {
      return null;
    }
    try {
      SimpleDateFormat format = new SimpleDateFormat(dateFormat);
      return format.parse(dateString);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Parses and then re-formats with the same pattern, which pads the fields. For example, with
   * "yyyy-MM-dd" the lenient parser reads "2020-1-5" and the result is "2020-01-05". Only
   * ParseException is caught.
   */
  public static String parseString(String dateString, String dateFormat) {
    if (StringUtils.isEmpty(dateString)) {
      return null;
    }

    SimpleDateFormat format = new SimpleDateFormat(dateFormat);
    try {
      Date date = format.parse(dateString);
      return format.format(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns epoch milliseconds. Both empty input and any failure give 0L, so the result alone does
   * not separate them from a real zero timestamp.
   */
  public static Long formatTimeStamp(String dateString, String dateFormat) {
    if (StringUtils.isEmpty(dateString)) {
      return 0L;
    }
    try {
      SimpleDateFormat format = new SimpleDateFormat(dateFormat);
      Date date = format.parse(dateString);
      return date.getTime();
    } catch (Exception e) {
      e.printStackTrace();
      return 0L;
    }
  }

  /**
   * A null date gives "" instead of throwing.
   */
  public static String format(Date date, String format) {
    if (date != null) {
      SimpleDateFormat formatter = new SimpleDateFormat(format);
      return formatter.format(date);
    }
    return "";
  }

  /**
   * The long is boxed and handed to Format.format, which DateFormat accepts as a Number of epoch
   * milliseconds.
   */
  public static String format(long timestamp, String format) {
    SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
    return formatter.format(timestamp);
  }

  /**
   * The string must hold epoch milliseconds as digits. Non-numeric text throws
   * NumberFormatException from Long.parseLong, because nothing is caught here.
   */
  public static String format(String date, String format) {
    SimpleDateFormat formatter = new SimpleDateFormat(format);
    return formatter.format(Long.parseLong(date));
  }

  /**
   * These are millisecond units for the countdown split; DAY is 86,400,000.
   */
  private static final long SEC = 1000;
  private static final long MIN = 60 * SEC;
  private static final long HOUR = 60 * MIN;
  private static final long DAY = 24 * HOUR;

  /**
   * Unlike parse, there is no empty check and nothing is printed: any exception simply returns
   * null.
   */
  public static Date parseDate(String date, String dateFormat) {
    try {
      SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
      return formatter.parse(date);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Both strings use "yyyy.MM.dd HH:mm". The result is end minus start in milliseconds, negative
   * when end comes first, and 0 when either string fails to parse.
   */
  public static long getCountdownTime(String startDate, String endDate) {
    Date start = DateUtils.parseDate(startDate, "yyyy.MM.dd HH:mm");
    Date end = DateUtils.parseDate(endDate, "yyyy.MM.dd HH:mm");
    if (start == null || end == null) {
      return 0L;
    }
    return end.getTime() - start.getTime();
  }

  public static String dealDateFormat(String oldDate) {
    Date date = null;
    SimpleDateFormat formatter = null;
    try {

      // Reads an ISO-style "yyyy-MM-dd'T'HH:mm:ss" string, then re-parses the Date.toString() text
      // with an English-locale pattern.
      SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
      Date isoDate = isoFormat.parse(oldDate);
      SimpleDateFormat toStringFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.UK);
      date = toStringFormat.parse(isoDate.toString());
      formatter = new SimpleDateFormat("yyyy");
    } catch (ParseException e) {

      e.printStackTrace();
      return "";
    }
    // Only the four-digit year is returned. A ParseException at either parse step returns "".
    return formatter.format(date);
  }

  /**
   * leftTime is in milliseconds, and values below 1 give "". Each unit is taken after subtracting
   * the larger ones: 90,061,000 ms gives 1 day, 1 hour, 1 min and 1 s. Hours, minutes and seconds
   * are padded to two digits, but days are not. The color is prefixed with '#', so it is passed
   * without one.
   */
  public static String getCountdownTime(String color, long leftTime) {
    if (leftTime < 1) {
      return "";
    }

    String strday = "<font color='#" + color + "'>%d</font>天";
    String strhour = "<font color='#" + color + "'>%s</font>小时";
    String strmin = "<font color='#" + color + "'>%s</font>分";
    String strsec = "<font color='#" + color + "'>%s</font>秒";
    DecimalFormat df = new DecimalFormat("00");
    long day = leftTime / (DAY);
    long hour = (leftTime - day * DAY) / (HOUR);
    long min = ((leftTime - day * DAY - hour * HOUR) / MIN);
    long sec = (leftTime - day * DAY - hour * HOUR - min * MIN) / SEC;
    String text = "调解室使用剩余时间" + strday + strhour + strmin + strsec;

    // The argument order must match the placeholders: %d takes the long day, and %s takes the
    // padded strings.
    return String.format(Locale.getDefault(), text, day, df.format(hour), df.format(min), df.format(sec));
  }

  /**
   * 计算时间
   */
  public static String getCountdownCoachTime(String color, long leftTime) {
    // There is no hour split, so minutes run past 59. For example, 3,725,000 ms shows "62" and
    // "05".
    if (leftTime < 1) {
      return "";
    }

    String strhour = "<font color='#" + color + "'>%s</font>:";
    String strmin = "<font color='#" + color + "'>%s</font>";
    DecimalFormat df = new DecimalFormat("00");
    long min = leftTime / (MIN);
    long sec = (leftTime - min * MIN) / SEC;
    String text = "辅导剩余时间" + strhour + strmin;

    return String.format(Locale.getDefault(), text, df.format(min), df.format(sec));
  }

  /**
   * 不含颜色显示
   */
  public static String getCountdownTime(long leftTime) {
    // Uses the same four-unit split without HTML: 3,661,000 ms becomes "0天01小时01分01秒".
    if (leftTime < 1) {
      return "";
    }

    String strday = "%s天";
    String strhour = "%s小时";
    String strmin = "%s分";
    String strsec = "%s秒";
    DecimalFormat df = new DecimalFormat("00");
    long day = leftTime / (DAY);
    long hour = (leftTime - day * DAY) / (HOUR);
    long min = ((leftTime - day * DAY - hour * HOUR) / MIN);
    long sec = (leftTime - day * DAY - hour * HOUR - min * MIN) / SEC;
    String text = strday + strhour + strmin + strsec;

    return String.format(Locale.getDefault(), text, day, df.format(hour), df.format(min), df.format(sec));
  }

  /**
   * 不含秒显示
   */
  public static String getCountDownTimeMinute(long leftTime) {
    // Leftover seconds are truncated, so 119,000 ms shows "0天00时01分".
    if (leftTime < 1) {
      return "";
    }

    String strday = "%s天";
    String strhour = "%s时";
    String strmin = "%s分";

    DecimalFormat df = new DecimalFormat("00");
    long day = leftTime / (DAY);
    long hour = (leftTime - day * DAY) / (HOUR);
    long min = (leftTime - day * DAY - hour * HOUR) / MIN;
    String text = strday + strhour + strmin;

    return String.format(Locale.getDefault(), text, day, df.format(hour), df.format(min));
  }

  /**
   * @param leftTime duration ms
   */
  public static String getCountdownSec(long leftTime) {
    // Days and hours are subtracted but not printed, so whole hours drop out: 3,725,000 ms becomes
    // "02:05".
    if (leftTime < 1) {
      return "";
    }

    String strmin = "%s:";
    String strsec = "%s";
    DecimalFormat df = new DecimalFormat("00");
    long day = leftTime / (DAY);
    long hour = (leftTime - day * DAY) / (HOUR);
    long min = ((leftTime - day * DAY - hour * HOUR) / MIN);
    long sec = (leftTime - day * DAY - hour * HOUR - min * MIN) / SEC;
    String text = strmin + strsec;

    return String.format(Locale.getDefault(), text, df.format(min), df.format(sec));
  }

  /**
   * Keeps the text before the first space and splits it on "-". It skips the first field, runs
   * every middle field through parseInt to drop leading zeros and appends a dot, then appends the
   * last field as is, so "x-03-05 10:00" becomes "3.05". A non-numeric middle field throws
   * NumberFormatException.
   */
  public static String subStringTime(String time) {
    String[] times = time.split(" ");

    String date = times[0];

    String[] split = date.split("-");
    StringBuilder sb = new StringBuilder();
    for (int i = 1; i < split.length; i++) {
      if (i != (split.length - 1)) {
        sb.append(Integer.parseInt(split[i]) + ".");
      } else {
        sb.append(split[i]);
      }
    }
    return sb.toString();
  }

  /**
   * Years are compared as Calendar years in the default time zone: same year gives "MM-dd", any
   * other gives "yyyy-MM-dd".
   */
  public static String getDayTime(long timesamp) {
    boolean isThisYear;
    Calendar currentCalendar = Calendar.getInstance();
    Calendar myCalendar = Calendar.getInstance();
    myCalendar.setTimeInMillis(timesamp);
    isThisYear = currentCalendar.get(Calendar.YEAR) == myCalendar.get(Calendar.YEAR);
    String text;
    if (isThisYear) {
      text = "MM-dd";
    } else {
      text = "yyyy-MM-dd";
    }

    return getTime(timesamp, text);
  }

  /**
   * Only a timestamp in the current year and month can get a relative label. Other months get
   * "MM-dd HH:mm" and other years get "yyyy-MM-dd".
   */
  public static String getDynamicTime(long timesamp) {
    String result;
    boolean isThisYear;
    Calendar currentCalendar = Calendar.getInstance();
    Calendar myCalendar = Calendar.getInstance();
    myCalendar.setTimeInMillis(timesamp);
    isThisYear = currentCalendar.get(Calendar.YEAR) == myCalendar.get(Calendar.YEAR);
    if (isThisYear) {
      boolean isThisMonth = currentCalendar.get(Calendar.MONTH) == myCalendar.get(Calendar.MONTH);
      if (isThisMonth) {
        // This compares days of the month, not elapsed 24-hour periods. Yesterday 23:59 seen at
        // 00:01 gives 1 ("1天前"), and a later day this month gives a negative value that falls to
        // default.
        int day = currentCalendar.get(Calendar.DATE) - myCalendar.get(Calendar.DATE);
        switch (day) {
          case 0:
            result = getHourAndMin(timesamp);
            break;
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            result = day + "天前";
            break;
          default:
            result = getTime(timesamp, "MM-dd HH:mm");
            break;
        }
      } else {
        result = getTime(timesamp, "MM-dd HH:mm");
      }

    } else {
      result = getTime(timesamp, "yyyy-MM-dd");
    }
    return result;
  }

  /**
   * 时分
   */
  public static String getHourAndMin(long timesamp) {
    // Integer division truncates, so 119 s ago gives "1分钟前" and 3,599 s ago gives "59分钟前". A
    // future timestamp yields negative values.
    int mHour;
    int mMin;
    String time;
    Calendar currentCalendar = Calendar.getInstance();
    Calendar myCalendar = Calendar.getInstance();
    myCalendar.setTimeInMillis(timesamp);
    // Whole hours elapsed first, then whole minutes. If neither is positive, the result is 刚刚.
    mHour = (int) ((currentCalendar.getTimeInMillis() - myCalendar.getTimeInMillis()) / HOUR);
    if (mHour > 0) {
      time = mHour + "小时前";
    } else {
      mMin = (int) ((currentCalendar.getTimeInMillis() - myCalendar.getTimeInMillis()) / MIN);
      if (mMin > 0) {
        time = mMin + "分钟前";
      } else {
        time = "刚刚";
      }
    }
    return time;
  }

  /**
   * timesamp is epoch milliseconds. The default locale and time zone apply.
   */
  public static String getTime(long timesamp, String format) {
    SimpleDateFormat sdr = new SimpleDateFormat(format);
    Date date = new Date(timesamp);
    return sdr.format(date);
  }
}
