package com.syvaza.rms.utility;

import com.syvaza.rms.constant.RMSConstant;
import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.scheduler.db2.SchedulerManagementDAOImpl;
import com.syvaza.rms.model.SchedulerProcessSchedM;
import com.syvaza.rms.model.SchedulerWorkingTimeM;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Works out when a scheduler (M_SCHEDULER_TASK) runs next. Day-based period types step the job
 * date by their period and move a date that falls on a HOLIDAY row as the task's WORKING code
 * says: IC to the next working day, DC to the previous one, NR skips that period, NM keeps it.
 * Hour-based types step from the job date or from now, whichever is later, and are kept inside
 * the scheduler's working-time window when it has one.
 */
public class SchedulerNextPeriod {

	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/** A schedule that finds no runnable date within this many periods is an error. */
	private static final int MAX_PERIODS = 400;

	/**
	 * Locale.US fixes the calendar and the digits whatever the server's default locale is.
	 */
	public String getDateFormatDDMMYYYY(java.sql.Date date) {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
	}

	public String getCurrentTime() {
		return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * A new formatter each call, since SimpleDateFormat keeps state. It is lenient, so day 32 of
	 * January parses as a day in February.
	 */
	public static Date getString2Date(String date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern, Locale.US).parse(date);
	}

	public static java.sql.Date covertDateUtilToSQL(Date date) {
		return date == null ? null : new java.sql.Date(date.getTime());
	}

	/**
	 * Returns the next schedule date (index 0: the job date at the task's PERIOD_TIME, or the
	 * time itself for hour-based types) and the next job date (index 1). A null jobDate counts
	 * from today.
	 */
	public static Date[] getNextPeriodSchedule(String schedulerId, Date jobDate) throws Exception {
		// loadSchedulerProcess is implemented in the DB2 DAO only (its SQL is plain), as in PastProcess
		SchedulerProcessSchedM process = new SchedulerManagementDAOImpl().loadSchedulerProcess(schedulerId);
		if (process == null) {
			throw new Exception("Scheduler " + schedulerId + " not found in M_SCHEDULER_TASK");
		}
		SchedulerManagementDAO dao = WEBDAOFactory.getSchedulerManagementDAO();
		String periodType = process.getPeriodtype();

		// getInstance holds the current time, so a null jobDate counts from now.
		Calendar last = Calendar.getInstance(Locale.US);
		if (jobDate != null) {
			last.setTime(jobDate);
		}
		// A positive minute count marks an hour-based type, and 0 falls through to the day-based
		// path.
		int minutes = getPeriodMinutes(periodType);
		if (minutes > 0) {
			Calendar next = Calendar.getInstance(Locale.US);
			// Starts from the later of now and the job date, so a past job date cannot yield a
			// time already gone. From here next and last are the same object.
			if (next.before(last)) {
				next = last;
			}
			// Seconds are cleared before adding, so hourly from 10:07:42 gives 11:07:00.
			next.set(Calendar.SECOND, 0);
			next.set(Calendar.MILLISECOND, 0);
			next.add(Calendar.MINUTE, minutes);
			// This may move the time to the next day, so both returned dates come after this call.
			putInWorkingTime(next, dao.getSchedulerWorkingTime(schedulerId));
			logger.debug("Next period of " + schedulerId + " (" + periodType + ") = " + next.getTime());
			return new Date[] { next.getTime(), next.getTime() };
		}

		// Times are cleared so that after() compares whole days.
		clearTime(last);
		// Each step advances the unrolled date, so a holiday move does not shift the periods that
		// follow.
		Calendar nominal = (Calendar) last.clone();
		Calendar next = null;
		// Repeats while the period is skipped (roll gives null) or rolled back to on or before the
		// start day. MAX_PERIODS ends the search when every date tried is a holiday.
		for (int i = 0; i < MAX_PERIODS && (next == null || !next.after(last)); i++) {
			stepPeriod(nominal, periodType, process);
			next = roll((Calendar) nominal.clone(), process.getWorking(), dao);
		}
		if (next == null || !next.after(last)) {
			throw new Exception("No next working date for scheduler " + schedulerId + " (" + periodType + ")");
		}

		Calendar schedule = (Calendar) next.clone();
		String periodTime = process.getPeriodtime();
		// A blank PERIOD_TIME leaves midnight. "08:30" gives 08:30:00 and "8" gives 08:00:00. A
		// non-number throws NumberFormatException, and since Calendar is lenient, hour 24 or more
		// spills into the next day.
		if (periodTime != null && !"".equals(periodTime.trim())) {
			String[] time = periodTime.trim().split(":");
			schedule.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0].trim()));
			schedule.set(Calendar.MINUTE, time.length > 1 ? Integer.parseInt(time[1].trim()) : 0);
			schedule.set(Calendar.SECOND, time.length > 2 ? Integer.parseInt(time[2].trim()) : 0);
		}
		logger.debug("Next period of " + schedulerId + " (" + periodType + ") = " + schedule.getTime() + ", job date " + next.getTime());
		return new Date[] { schedule.getTime(), next.getTime() };
	}

	/**
	 * Minutes between runs of an hour-based period type, 0 for the day-based ones.
	 */
	private static int getPeriodMinutes(String periodType) {
		if (RMSConstant.C_PERIOD_TYPE_FIRST_QUARTER_HOURLY_PROCESS.equals(periodType)) return 15;
		if (RMSConstant.C_PERIOD_TYPE_HALF_HOURLY_PROCESS.equals(periodType)) return 30;
		if (RMSConstant.C_PERIOD_TYPE_HOURLY_PROCESS.equals(periodType)) return 60;
		if (RMSConstant.C_PERIOD_TYPE_SECOND_HOURLY_PROCESS.equals(periodType)) return 2 * 60;
		if (RMSConstant.C_PERIOD_TYPE_FOURTH_HOURLY_PROCESS.equals(periodType)) return 4 * 60;
		if (RMSConstant.C_PERIOD_TYPE_SIXTH_HOURLY_PROCESS.equals(periodType)) return 6 * 60;
		if (RMSConstant.C_PERIOD_TYPE_EIGHTH_HOURLY_PROCESS.equals(periodType)) return 8 * 60;
		if (RMSConstant.C_PERIOD_TYPE_TWELVFTH_HOURLY_PROCESSE.equals(periodType)) return 12 * 60;
		// Null or any other code counts as day-based. stepPeriod then throws for a code it does
		// not know.
		return 0;
	}

	/**
	 * Moves a time before the window's start to that start, and one after its end to the start on
	 * the next day.
	 */
	private static void putInWorkingTime(Calendar time, SchedulerWorkingTimeM window) {
		if (window == null || window.getFromHour() == null || window.getToHour() == null) {
			return;
		}
		// Minutes since midnight, so 08:30 is 510.
		int from = toMinutes(window.getFromHour(), window.getFromMinute());
		int to = toMinutes(window.getToHour(), window.getToMinute());
		int now = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
		// Window 08:00-17:00: 18:00 moves to 08:00 next day, 06:00 moves to 08:00 the same day,
		// and 17:00 stays.
		if (now > to) {
			time.add(Calendar.DATE, 1);
		}
		if (now < from || now > to) {
			time.set(Calendar.HOUR_OF_DAY, from / 60);
			time.set(Calendar.MINUTE, from % 60);
		}
	}

	private static int toMinutes(String hour, String minute) {
		// A blank or null minute counts as 0. The hour must be a number or parseInt throws.
		return Integer.parseInt(hour.trim()) * 60 + (minute == null || "".equals(minute.trim()) ? 0 : Integer.parseInt(minute.trim()));
	}

	/**
	 * Steps a date by one period of a day-based type. SCHE_DATE (day of month) and SCHE_MONTH
	 * fix the day of the month-based types when they hold numbers.
	 */
	private static void stepPeriod(Calendar date, String periodType, SchedulerProcessSchedM process) throws Exception {
		// Both values are read before the date changes. The branches below depend on the original
		// day.
		int day = date.get(Calendar.DATE);
		int lastDay = date.getActualMaximum(Calendar.DATE);
		if (RMSConstant.C_PERIOD_TYPE_DAILY_PROCESS.equals(periodType)) {
			date.add(Calendar.DATE, 1);
		} else if (RMSConstant.C_PERIOD_TYPE_WEEKLY_PROCESS.equals(periodType)) {
			date.add(Calendar.DATE, 7);
		} else if (RMSConstant.C_PERIOD_TYPE_HALF_MONTH_PROCESS.equals(periodType)) {
			// the 15th and the last day of each month
			if (day < 15) {
				// Days 1..14 go to the 15th. Days from 15 up to the day before the last go to the
				// last day. The last day goes to the 15th of next month.
				date.set(Calendar.DATE, 15);
			} else if (day < lastDay) {
				date.set(Calendar.DATE, lastDay);
			} else {
				date.add(Calendar.MONTH, 1);
				date.set(Calendar.DATE, 15);
			}
		} else if (RMSConstant.C_PERIOD_TYPE_END_OF_MONTH_PROCESS.equals(periodType)) {
			if (day == lastDay) {
				// On the last day, moves into the next month. Any other day ends on this month's
				// last day.
				date.set(Calendar.DATE, 1);
				date.add(Calendar.MONTH, 1);
			}
			date.set(Calendar.DATE, date.getActualMaximum(Calendar.DATE));
		} else if (RMSConstant.C_PERIOD_TYPE_END_OF_YEAR_PROCESS.equals(periodType)) {
			// On 31 December, goes to the next year. Any other day goes to 31 December of the same
			// year.
			if (date.get(Calendar.MONTH) == Calendar.DECEMBER && day == 31) {
				date.add(Calendar.YEAR, 1);
			}
			date.set(Calendar.MONTH, Calendar.DECEMBER);
			date.set(Calendar.DATE, 31);
		} else {
			int months;
			if (RMSConstant.C_PERIOD_TYPE_MONTHLY_PROCESS.equals(periodType)) months = 1;
			else if (RMSConstant.C_PERIOD_TYPE_QUATERLY_PROCESS.equals(periodType)) months = 3;
			else if (RMSConstant.C_PERIOD_TYPE_SEMI_ANNUALLY_PROCESS.equals(periodType)) months = 6;
			else if (RMSConstant.C_PERIOD_TYPE_ANNUALLY_PROCESS.equals(periodType)) months = 12;
			else throw new Exception("Unknown period type " + periodType);
			// SCHE_DATE is used only when it is all digits, otherwise the current day. A day past
			// the month's end is cut to its last day, so 31 becomes 30 in a 30-day month.
			int scheDate = isNumber(process.getScheDate()) ? Integer.parseInt(process.getScheDate().trim()) : day;
			Calendar next = (Calendar) date.clone();
			// Setting day 1 before changing the month keeps a day such as 31 from spilling into
			// the following month.
			next.set(Calendar.DATE, 1);
			// Only the annual type reads SCHE_MONTH, stored as 1..12 and made 0-based here.
			if (months == 12 && isNumber(process.getScheMonth())) {
				next.set(Calendar.MONTH, Integer.parseInt(process.getScheMonth().trim()) - 1);
			}
			next.set(Calendar.DATE, Math.min(scheDate, next.getActualMaximum(Calendar.DATE)));
			// A target on or before the current date moves ahead by the period. For monthly with
			// SCHE_DATE 5 from the 10th, the 5th of this month is not after it, so the result is
			// the 5th of next month.
			if (!next.after(date)) {
				next.set(Calendar.DATE, 1);
				next.add(Calendar.MONTH, months);
				next.set(Calendar.DATE, Math.min(scheDate, next.getActualMaximum(Calendar.DATE)));
			}
			date.setTime(next.getTime());
		}
	}

	/**
	 * Applies the WORKING code to a date that is a holiday; null when the period is not run.
	 */
	private static Calendar roll(Calendar date, String working, SchedulerManagementDAO dao) throws Exception {
		// Any other code, NM included, keeps the date.
		if (!RMSConstant.WORKING_INCREASE.equals(working) && !RMSConstant.WORKING_DECREASE.equals(working)
				&& !RMSConstant.WORKING_NOT_RUN.equals(working)) {
			return date;
		}
		// A null result means the date is no holiday, so it stays as it is.
		java.sql.Date nextWorkingDay = dao.getWorkingDay(formatDay(date));
		if (nextWorkingDay == null) {
			return date;
		}
		if (RMSConstant.WORKING_NOT_RUN.equals(working)) {
			return null;
		}
		if (RMSConstant.WORKING_INCREASE.equals(working)) {
			// The time is cleared so the caller's after() check compares days only.
			date.setTime(nextWorkingDay);
			clearTime(date);
			return date;
		}
		// WORKING_DECREASE: back to the last day that is not a holiday
		for (int i = 0; i < MAX_PERIODS; i++) {
			date.add(Calendar.DATE, -1);
			if (dao.getWorkingDay(formatDay(date)) == null) {
				return date;
			}
		}
		// Null after MAX_PERIODS holidays in a row, and the caller treats it like a skipped
		// period.
		return null;
	}

	private static String formatDay(Calendar date) {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date.getTime());
	}

	private static void clearTime(Calendar date) {
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
	}

	private static boolean isNumber(String value) {
		// Digits only, so "-1", "1.0", blank and null do not count. A digit string too long for an
		// int still makes parseInt throw.
		return value != null && value.trim().matches("\\d+");
	}
}
