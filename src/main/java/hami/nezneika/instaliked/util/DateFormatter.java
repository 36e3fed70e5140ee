package hami.nezneika.instaliked.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Both take Instagram's created_time, in seconds.
 */
public class DateFormatter {

	/**
	 * A stamp usable in file names, e.g. 20140321_184502.
	 */
	public String formatTime(long seconds) {
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(seconds * 1000));
	}

	public String formatDate(long seconds) {
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(seconds * 1000));
	}
}
