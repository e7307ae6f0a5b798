package com.calnenix.mobile.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Collects the app's events in a bounded store and sends them to the collection server
 * (wt_dc_url + "/events", one POST per event) from a background thread. Settings come from
 * {@link CalnenixConfigurator}.
 */
public final class CalnenixDataCollector {

	/** The collector's log; errors always go out, debug lines only in debug mode. */
	public static final class CalnenixLog {
		public void e(String msg) {
			Log.e("CalnenixDC", msg);
		}

		public void d(String msg) {
			if (debugOn) {
				Log.d("CalnenixDC", msg);
			}
		}
	}

	private static final class StoredEvent {
		final Map<String, String> fields;
		int tries;

		StoredEvent(Map<String, String> fields) {
			this.fields = fields;
		}
	}

	private static final CalnenixDataCollector INSTANCE = new CalnenixDataCollector();
	private static final CalnenixLog LOG = new CalnenixLog();

	/**
	 * Until this is set true, record drops events without storing them. It is volatile because
	 * record runs on any thread.
	 */
	private static volatile boolean configured;
	private static Context context;
	private static boolean debugOn;
	private static boolean dcsverbose;
	private static String dcsid;
	private static String wtDcUrl;
	private static CalnenixDCSFormat dcsFormat = CalnenixDCSFormat.PLAIN;
	private static boolean captureApplicationShutdownEvent = true;
	private static boolean catchUncaughtExceptions = true;
	/**
	 * 30 minutes with no event starts a new session.
	 */
	private static int sessionTimeout = 30 * 60 * 1000;
	/**
	 * A session lasts at most 24 hours, however busy.
	 */
	private static int sessionExpiration = 24 * 60 * 60 * 1000;
	/**
	 * The oldest events are dropped beyond this many. With 0 or less, nothing is stored.
	 */
	private static int eventTableSizeMaximum = 1000;
	private static int chargeThresholdMinimum = 5;
	private static int stackTraceCaptureLines = 10;
	private static int responseTransmitTimeout = 30000;
	private static int eventRetryMaximum = 5;
	private static boolean dataCollectorEnabled = true;
	/**
	 * Whole hours, truncated, with no daylight saving: UTC+8 gives 28800000 / 3600000 = 8, and
	 * UTC+5:30 gives 5.
	 */
	private static int timezoneOffset = TimeZone.getDefault().getRawOffset() / 3600000;
	private static String applicationName = "";
	private static String applicationVersion = "";
	private static String applicationCategory = "";
	private static String applicationPublisher = "";
	private static int monitorCheckPeriod = 10000;
	/**
	 * Pause after a 5xx answer or a failed connection.
	 */
	private static long howLongToSleepAfter500 = 60000;
	/**
	 * Pause after any other failure.
	 */
	private static long howLongToSleepAfter400 = 60000;
	private static long sleepBetweenSends = 0;
	/**
	 * Failures in a row, within one send run, before the pause.
	 */
	private static int retryAttemptsBeforeSleeping = 3;
	private static boolean useRandomBackoffOnTransFailure;

	private final LinkedList<StoredEvent> store = new LinkedList<StoredEvent>();
	private final List<CalnenixMonitorCheck> monitorChecks = new ArrayList<CalnenixMonitorCheck>();
	private final Random random = new Random();
	private CalnenixMonitorCheck batteryChecker;
	private ScheduledExecutorService sender;
	private String sessionId;
	private long sessionStart;
	private long lastEventTime;
	private long sendingPausedUntil;

	private CalnenixDataCollector() {
	}

	public static CalnenixDataCollector getInstance() {
		return INSTANCE;
	}

	public static CalnenixLog getLog() {
		return LOG;
	}

	/** Starts the queue monitor, which sends the stored events every monitor check period. */
	public synchronized void Initialize() {
		// A second call does nothing, so the period and the exception handler are set only once.
		// Later changes to the monitor period have no effect on them.
		if (sender != null) {
			return;
		}
		sender = Executors.newSingleThreadScheduledExecutor();
		sender.scheduleWithFixedDelay(new Runnable() {
			public void run() {
				send();
			}
		}, monitorCheckPeriod, monitorCheckPeriod, TimeUnit.MILLISECONDS);
		if (catchUncaughtExceptions) {
			// The previous handler is still called, so the app's own crash handling goes on as
			// before.
			final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					recordException(e);
					if (previous != null) {
						previous.uncaughtException(t, e);
					}
				}
			});
		}
	}

	public synchronized void setBatteryChecker(CalnenixMonitorCheck checker) {
		batteryChecker = checker;
	}

	public synchronized void addMonitorChecker(CalnenixMonitorCheck checker) {
		monitorChecks.add(checker);
	}

	public void onButtonClick(String eventPath, String eventDesc, String eventType, Map<String, String> customData)
			throws IllegalCalnenixParameterValueException {
		record(eventPath, eventDesc, eventType, customData);
	}

	public void onCustomEvent(String eventPath, String eventDesc, Map<String, String> customData)
			throws IllegalCalnenixParameterValueException {
		record(eventPath, eventDesc, "custom", customData);
	}

	/**
	 * The path and data are checked even when collecting is off, so bad arguments always throw.
	 */
	private void record(String eventPath, String eventDesc, String eventType, Map<String, String> customData)
			throws IllegalCalnenixParameterValueException {
		if (eventPath == null || eventPath.trim().length() == 0) {
			throw new IllegalCalnenixParameterValueException("The event path is empty");
		}
		if (customData == null) {
			throw new IllegalCalnenixParameterValueException("The event data of " + eventPath + " is null");
		}
		// When not configured or disabled, the event is dropped without error.
		if (!configured || !dataCollectorEnabled) {
			return;
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("dcsuri", eventPath.trim());
		fields.put("WT.ti", eventDesc == null ? "" : eventDesc);
		fields.put("WT.dl", eventType == null ? "" : eventType);
		// Custom keys come later and can replace dcsuri, WT.ti and WT.dl. Empty or null keys are
		// skipped, and null values become "".
		for (Map.Entry<String, String> e : customData.entrySet()) {
			if (e.getKey() != null && e.getKey().length() > 0) {
				fields.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
			}
		}
		// store() then sets the session and application fields, overriding custom ones with the
		// same keys.
		store(fields);
		synchronized (this) {
			// Before Initialize, events only wait in the store.
			if (sender != null) {
				sender.execute(new Runnable() {
					public void run() {
						send();
					}
				});
			}
		}
	}

	/**
	 * Skips the configured and enabled checks and starts no send. The trace keeps the exception
	 * text and at most stackTraceCaptureLines frames.
	 */
	private void recordException(Throwable e) {
		StringBuilder trace = new StringBuilder(String.valueOf(e));
		StackTraceElement[] lines = e.getStackTrace();
		for (int i = 0; i < lines.length && i < stackTraceCaptureLines; i++) {
			trace.append('\n').append(lines[i]);
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("dcsuri", "/application/error");
		fields.put("WT.dl", "error");
		fields.put("WT.er", trace.toString());
		store(fields);
	}

	private synchronized void store(Map<String, String> fields) {
		long now = System.currentTimeMillis();
		// A new id is made when there is none, after sessionTimeout of silence, or once
		// sessionExpiration has passed since it began. Events at 0 and 31 min fall in two
		// sessions.
		if (sessionId == null || now - lastEventTime > sessionTimeout || now - sessionStart > sessionExpiration) {
			sessionId = UUID.randomUUID().toString();
			sessionStart = now;
		}
		lastEventTime = now;
		fields.put("dcsid", dcsid);
		fields.put("WT.vtid", sessionId);
		// Seconds, not milliseconds.
		fields.put("WT.ets", String.valueOf(now / 1000));
		fields.put("WT.tz", String.valueOf(timezoneOffset));
		fields.put("WT.a_nm", applicationName);
		fields.put("WT.av", applicationVersion);
		fields.put("WT.a_cat", applicationCategory);
		fields.put("WT.a_pub", applicationPublisher);
		// Drops the oldest until there is room for one more. With a maximum of 0 or less, the
		// store is emptied.
		while (store.size() >= eventTableSizeMaximum && !store.isEmpty()) {
			store.removeFirst();
		}
		if (eventTableSizeMaximum > 0) {
			store.add(new StoredEvent(fields));
		}
		LOG.d("stored " + fields.get("dcsuri") + ", " + store.size() + " waiting");
	}

	/** Number of events waiting in the store. */
	public synchronized int getEventCount() {
		return store.size();
	}

	/**
	 * The battery check, every added check and the pause must all allow sending.
	 */
	private synchronized boolean canSend() {
		if (batteryChecker != null && !batteryChecker.canSend()) {
			return false;
		}
		for (CalnenixMonitorCheck c : monitorChecks) {
			if (!c.canSend()) {
				return false;
			}
		}
		return System.currentTimeMillis() >= sendingPausedUntil;
	}

	/** Sends the stored events in order; after too many failures in a row the queue sleeps. */
	void send() {
		int failures = 0;
		// canSend is asked before each event, so a check that turns false stops the run between
		// events.
		while (canSend()) {
			StoredEvent event;
			synchronized (this) {
				event = store.peekFirst();
			}
			if (event == null) {
				return;
			}
			// Sent outside the lock, so events can be stored while the request is under way.
			int code = transmit(event.fields);
			synchronized (this) {
				if (code == 200) {
					store.remove(event);
					failures = 0;
				} else {
					// A failed event moves to the back so the next one gets a try. Once
					// eventRetryMaximum sends have failed, it is dropped.
					store.remove(event);
					if (++event.tries < eventRetryMaximum) {
						store.addLast(event);
					}
					if (++failures >= retryAttemptsBeforeSleeping) {
						// -1, no answer, counts with 5xx. Every other code, the 400 for a refused
						// event included, uses the 400 pause.
						long sleep = code >= 500 || code < 0 ? howLongToSleepAfter500 : howLongToSleepAfter400;
						if (useRandomBackoffOnTransFailure) {
							// Adds 0 to sleep ms at random, so a 60000 pause becomes 60000 to
							// 120000. The min keeps 1 + sleep from overflowing an int.
							sleep += random.nextInt(1 + (int) Math.min(Integer.MAX_VALUE - 1, sleep));
						}
						sendingPausedUntil = System.currentTimeMillis() + sleep;
						return;
					}
				}
			}
			if (sleepBetweenSends > 0) {
				try {
					Thread.sleep(sleepBetweenSends);
				} catch (InterruptedException e) {
					// An interrupt during the wait between sends ends the run. The event just sent
					// stays removed.
					return;
				}
			}
		}
	}

	/** Posts one event; 200 when the server took it, 400 when it refused it, else the HTTP code or -1. */
	private int transmit(Map<String, String> fields) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// JSON sends dcsid on its own, plus all fields, dcsid included, as one JSON text in
			// "data". Plain sends each field as its own pair, in the map's order.
			if (dcsFormat == CalnenixDCSFormat.JSON) {
				body.append("dcsid=").append(URLEncoder.encode(dcsid, "UTF-8"))
						.append("&data=").append(URLEncoder.encode(new JSONObject(fields).toString(), "UTF-8"));
			} else {
				for (Map.Entry<String, String> e : fields.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(wtDcUrl + "/events").openConnection();
			conn.setConnectTimeout(responseTransmitTimeout);
			conn.setReadTimeout(responseTransmitTimeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Codes other than 200 are returned as they are; the answer is read only for 200.
			if (code != 200) {
				return code;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0; ) {
				answer.write(buf, 0, n);
			}
			in.close();
			// A 200 whose body is not JSON throws and counts as -1. A missing "success" counts as
			// refused.
			boolean taken = new JSONObject(answer.toString("UTF-8")).optBoolean("success");
			if (dcsverbose) {
				LOG.d("sent " + fields.get("dcsuri") + ": " + taken);
			}
			return taken ? 200 : 400;
		} catch (Exception e) {
			LOG.d("sending failed: " + e);
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static boolean isConfigured() { return configured; }
	public static void setConfigured(boolean value) { configured = value; }
	public static void setContext(Context value) { context = value; }
	public static void setDebugOn(boolean value) { debugOn = value; }
	public static void setDcsverbose(boolean value) { dcsverbose = value; }
	public static void setDcsid(String value) { dcsid = value; }
	public static void setWt_dc_url(String value) { wtDcUrl = value; }
	public static void setDcsFormat(CalnenixDCSFormat value) { dcsFormat = value; }
	public static void setCaptureApplicationShutdownEvent(boolean value) { captureApplicationShutdownEvent = value; }
	public static void setCatchUncaughtExceptions(boolean value) { catchUncaughtExceptions = value; }
	public static void setSessionTimeout(int value) { sessionTimeout = value; }
	public static void setSessionExpiration(int value) { sessionExpiration = value; }
	public static void setEventTableSizeMaximum(int value) { eventTableSizeMaximum = value; }
	public static int getChargeThresholdMinimum() { return chargeThresholdMinimum; }
	public static void setChargeThresholdMinimum(int value) { chargeThresholdMinimum = value; }
	public static void setStackTraceCaptureLines(int value) { stackTraceCaptureLines = value; }
	public static void setResponseTransmitTimeout(int value) { responseTransmitTimeout = value; }
	public static void setEventRetryMaximum(int value) { eventRetryMaximum = value; }
	public static void setDataCollectorEnabled(boolean value) { dataCollectorEnabled = value; }
	public static void setTimezoneOffset(int value) { timezoneOffset = value; }
	public static void setApplicationName(String value) { applicationName = value; }
	public static void setApplicationVersion(String value) { applicationVersion = value; }
	public static void setApplicationCategory(String value) { applicationCategory = value; }
	public static void setApplicationPublisher(String value) { applicationPublisher = value; }
	public static int getMonitorCheckPeriod() { return monitorCheckPeriod; }
	public static void setMonitorCheckPeriod(int value) { monitorCheckPeriod = value; }
	public static long getHowLongToSleepAfter500() { return howLongToSleepAfter500; }
	public static void setHowLongToSleepAfter500(long value) { howLongToSleepAfter500 = value; }
	public static long getHowLongToSleepAfter400() { return howLongToSleepAfter400; }
	public static void setHowLongToSleepAfter400(long value) { howLongToSleepAfter400 = value; }
	public static long getSleepBetweenSends() { return sleepBetweenSends; }
	public static void setSleepBetweenSends(long value) { sleepBetweenSends = value; }
	public static int getRetryAttemptsBeforeSleeping() { return retryAttemptsBeforeSleeping; }
	public static void setRetryAttemptsBeforeSleeping(int value) { retryAttemptsBeforeSleeping = value; }
	public static void setUseRandomeBackupOnTransFailure(boolean value) { useRandomBackoffOnTransFailure = value; }
}
