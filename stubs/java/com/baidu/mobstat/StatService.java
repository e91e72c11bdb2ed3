/*
 * Stand-in for Baidu statistics' StatService (com.baidu.mobstat). There is no statistics back end
 * here: the service keeps what the app tells it in the static fields below, where a test reads it
 * back (settings, activity resumes/pauses, custom page starts/ends and events, in call order).
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatService {

	/** One custom event: its id and label. */
	public static final class Event {
		public final String id;
		public final String label;

		Event(String id, String label) {
			this.id = id;
			this.label = label;
		}

		@Override
		public String toString() {
			return id + ":" + label;
		}
	}

	public static int sessionTimeOut;
	public static int on;
	public static int logSenderDelayed;
	public static SendStrategyEnum sendStrategy;
	public static int sendInterval;
	public static boolean debugOn;

	/** Class names of the contexts passed to onResume / onPause. */
	public static final List<String> resumes = new CopyOnWriteArrayList<String>();
	public static final List<String> pauses = new CopyOnWriteArrayList<String>();
	/** Page names passed to onPageStart / onPageEnd. */
	public static final List<String> pageStarts = new CopyOnWriteArrayList<String>();
	public static final List<String> pageEnds = new CopyOnWriteArrayList<String>();
	public static final List<Event> events = new CopyOnWriteArrayList<Event>();

	public static void setSessionTimeOut(int seconds) {
		sessionTimeOut = seconds;
	}

	public static void setOn(Context context, int flags) {
		on = flags;
	}

	public static void setLogSenderDelayed(int seconds) {
		logSenderDelayed = seconds;
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval) {
		sendStrategy = strategy;
		sendInterval = interval;
	}

	public static void setDebugOn(boolean debug) {
		debugOn = debug;
	}

	public static void onResume(Context context) {
		resumes.add(context.getClass().getName());
	}

	public static void onPause(Context context) {
		pauses.add(context.getClass().getName());
	}

	public static void onPageStart(Context context, String pageName) {
		pageStarts.add(pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		pageEnds.add(pageName);
	}

	public static void onEvent(Context context, String eventId, String label) {
		events.add(new Event(eventId, label));
	}
}
