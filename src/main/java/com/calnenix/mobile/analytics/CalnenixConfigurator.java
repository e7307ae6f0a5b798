package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.calnenix.mobile.analytics.android.CalnenixAndroidBatteryCheck;
import com.calnenix.mobile.analytics.android.CalnenixAndroidConnectivityCheck;
import com.calnenix.mobile.analytics.exceptions.CalnenixException;

import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * This class is intended to be the only thing an outside developer will see to configure the DataCollector.
 * This class contains static "ConfigureDC(Context)" which is intended to be called as soon
 * as possible when the Android lifecycle starts up.<br/><br/>
 * 
 * During startup sequence, "ConfigureDC" looks for string resources named after the keys in {@link ConfigSettings}.<br/>
 * The "ConfigureDC(Context, String)" method sets the application name up front; a
 * wt_dc_app_name string resource, if present, is still applied afterwards.
 * 
 *  For a list of configuration settings see {@link ConfigSettings} 
 * 
 */
public final class CalnenixConfigurator {
	
	//General pattern for the DCSid
    protected final static String dcsRegexPattern = "^dcs[0-9a-z]{22}_[0-9a-z]{4}$";
    //General pattern for the URL
    protected final static String UrlRegexPattern =
            "^(https?://)?"
                    + "(([\\w-]+\\.)+[\\w-]+|"
                    + "([0-9]{1,3}\\.){3}[0-9]{1,3})"
                    + "(:[0-9]{1,6})?([/\\?][\\w- ./?%&=]*)?(/v.*\\/?)$";
    //Have we asked to be run in DEBUG mode
    protected static boolean isDebugOn = false;
	
    /** ConfigureDC(Context context)
     * 
     * @param context - Usually you can pass your Application instance. Its application context is
     * handed to the DataCollector.
     * 
     * The application name is taken from the string resource named by ConfigSettings#WT_DC_APP_NAME
     * ("wt_dc_app_name").
     * 
     * @see ConfigSettings
     */
    public static void ConfigureDC(Context context) {
    	_ConfigureDC(context, null);
    }

    /** ConfigureDC(Context context, String appName)
     * 
     * @param context - Usually you can pass your Application instance. Its application context is
     * handed to the DataCollector.
     * @param appName - the application name to pass on to the CalneNix DataCollection server.
     * A wt_dc_app_name string resource, if present, is applied afterwards and replaces this value.
    */
    public static void ConfigureDC(Context context, String appName) {
    	_ConfigureDC(context, appName);
    }

    
   /**
    * This is where we do most of the configuration and setup work for the DataCollector.
    * This work is reached from two ways:
    * <ul>
    * <li>calling  {@link #ConfigureDC(Context)} with a single parameter context
    * <li>calling  {@link #ConfigureDC(Context, String)} with both a context and the name of the application
    * </ul>
    * 
    * We need to do (in this order):
    * 	<ul> 
    * 	<li> Load our configuration settings with {@link #LoadConfig(ConfigSettings, Context)}
    * 	 (collecting errors without interrupting the process)
    * 	<li> Report all collected errors at once and leave the DataCollector unconfigured
    * 	<li> If configured, initialize the DataCollector and set up the helper classes:
    * 		<ul>
    * 			<li>the Android Battery Checker 
    * 			<li>the Android Connectivity Checker
    * 		</ul>
    * </ul>
	* @param context
    * @param appName 
 	*/
   private static void _ConfigureDC(Context context, String appName) {
	   //Has the ConfigureDC function been called yet?
        if (!CalnenixDataCollector.isConfigured()) {
        	// Once the DataCollector reports itself configured, later calls do nothing, so a
        	// different appName passed afterwards is ignored; after a failed attempt, a new call
        	// runs the whole setup again. A null context throws here, before the try block, so
        	// that exception reaches the caller.
        	final Context appContext = context.getApplicationContext();
            try {
            	// values() returns the settings in declaration order, so they load, and their
            	// errors appear, in the order the enum lists them.
            	final ConfigSettings[] settings = ConfigSettings.values();
                // The context and any caller-supplied name are set before the settings loop, so a
                // wt_dc_app_name resource loaded in the loop replaces appName.
                CalnenixDataCollector.setContext(appContext);
                if (appName != null){
                    CalnenixDataCollector.setApplicationName(appName);
                }            	
            	final List<Exception>errors = new Vector<Exception>();
                
                //First let's see if we are running in DEBUG mode
                String debugConfig = context.getPackageName() + ConfigSettings.WT_DC_DEBUG.getKey();
                // Debug is read before the loop so that debug and verbose output are already on
                // while the other settings load. LoadConfig has no case for WT_DC_DEBUG, so this
                // is the only place it takes effect.
                String debugStr = null;
                int debugId = context.getResources().getIdentifier(debugConfig , null, null);
                if (debugId != 0) {
                	debugStr = context.getResources().getString(debugId);
                }            	
                if (debugId != 0 && debugStr != null) {
                	// Boolean.valueOf yields true only for "true", ignoring case; "1", "yes" or an
                	// empty string switch debug off.
                	isDebugOn = Boolean.valueOf(debugStr.toLowerCase());
                    CalnenixDataCollector.setDebugOn(isDebugOn);
                    CalnenixDataCollector.setDcsverbose(isDebugOn);
                }

                //
                // Iterate through our enumeration of configuration settings and attempt
                // to load all of them
                for(final ConfigSettings configSetting : settings) {
            		// Each setting gets its own try, so one missing or malformed value does not
            		// stop the rest and every problem lands in one message. Any other exception
            		// type skips the remaining settings and goes to the outer catch.
            		try {
            			LoadConfig(configSetting, appContext);		
            		} catch (final CalnenixException e) {
            			errors.add(e);
            		}
                }
            	
            	// This throw is caught just below: the DataCollector is marked unconfigured and
            	// the joined messages, one per line, are only logged, so ConfigureDC itself never
            	// reports the failure.
            	if (errors.size() > 0){
            		final StringBuilder msg = new StringBuilder("");
            		for(final Exception e : errors) {
            			msg.append(e.getMessage()).append("\n");
            		}
            		throw new CalnenixException("Exception configuring static values of the DataCollector.. :" 
            				+ msg.toString());
            	}
            	
                // If this configuration is successful, then we flip the isConfigured run level
            	CalnenixDataCollector.setConfigured(true);
            }
            catch (Exception e) {
            	CalnenixDataCollector.setConfigured(false);
            	CalnenixDataCollector.getLog().e("Exception thrown while configuring DataCollector: " + e.getMessage());
            }

        	//
            // Whether attempted configuration passed or not, we grab the instance given to us.
            final CalnenixDataCollector wt = CalnenixDataCollector.getInstance();
            // Initialization and the helper checkers are only set up after a successful configuration
            if (CalnenixDataCollector.isConfigured()) {
            	// Initialization and the checkers run only after a successful load. The charge
            	// threshold is read here, after the loop, so a wt_dc_charge_threshold_minimum
            	// value is already applied.
            	wt.Initialize();
            	final int batteryCheckLevel = CalnenixDataCollector.getChargeThresholdMinimum();
            	final CalnenixAndroidBatteryCheck batteryCheck  = new CalnenixAndroidBatteryCheck(appContext, batteryCheckLevel);
            	// ACTION_BATTERY_CHANGED is a sticky broadcast that can only be received through
            	// runtime registration. Registering on the application context ties the receiver
            	// to the process rather than to an activity.
            	appContext.registerReceiver(batteryCheck, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            	wt.setBatteryChecker(batteryCheck);
            	wt.addMonitorChecker(new CalnenixAndroidConnectivityCheck(context));
            }
        }
    }

   /**
    * Looks up the string resource for the given setting and applies it to the DataCollector.
    * The resource is named:<br/>
    *<ul>
    * 	<li> "<b>apppackageName</b>:string/<i>settings_name</i>"<br/>
    *  <li> as stored in the enumeration: {@link ConfigSettings}
    * </ul>
    * 
    * <br/><br/> 
    * 
    * @param config - the setting to load, see {@link ConfigSettings}
    * 
    * @param context - used to query the proper string resource
    * 
    * @throws CalnenixException
    * 			we throw a {@link com.calnenix.mobile.analytics.exceptions.CalnenixException} if a required setting is missing
    * 			or a setting is malformed
    */
	protected static void LoadConfig(ConfigSettings config, Context context) 
	throws CalnenixException {
        // Builds a fully qualified resource name, e.g. "com.example.app:string/wt_dc_dcsid", so
        // getIdentifier needs no separate type or package and returns 0 when no such resource
        // exists.
        final String configName = context.getPackageName() + config.getKey();
        String configValue = null;
        int configId = context.getResources().getIdentifier(configName , null, null);
        // A required setting fails only when its resource does not exist. A required resource
        // holding an empty string passes this check and the second overload skips it without
        // error, leaving the value unset.
        if (config.isRequired() && configId == 0) {
        	throw new CalnenixException("Missing '" + config + "' Configuration settings");
        }
        
        if (configId != 0) {
        	configValue = context.getResources().getString(configId);
        }
        
        // For an absent optional setting this passes configId 0 and a null value, and each case
        // then leaves its default in place.
        LoadConfig(config, configId, configValue);
	}
   
	/**
    * Applies the value of a single configuration setting to the DataCollector.
    * 
    * @param config - the setting to apply, see {@link ConfigSettings}
    * @param configId
    * 		the resource identifier of the configuration setting, 0 if it was not found
    * @param configValue
    * 		the actual value of the configuration setting
    * @throws CalnenixException
    * 		we throw a {@link com.calnenix.mobile.analytics.exceptions.CalnenixException} if the DCSid or URL is malformed
    */
    protected static void LoadConfig(ConfigSettings config, int configId, String configValue) 
    	throws CalnenixException {
	    switch (config) {
	    
	    // We may need to do some simple pattern matching on our DCSid
	        case WT_DC_DCSID:
	            if (configValue != null && configValue.length() > 0) {
	            	// Matching happens on the lowercased value, so uppercase letters are accepted,
	            	// and the stored DCSid is lowercased too. A valid value is "dcs", 22 lowercase
	            	// letters or digits, "_" and 4 more, 30 characters in all.
	            	final String matchToCheck = configValue.toLowerCase();
	            	if (!Pattern.matches(dcsRegexPattern, matchToCheck))
	            		throw new CalnenixException("Provided DCSid is malformed, please double check string/dcsid value");
	            	CalnenixDataCollector.setDcsid(configValue.toLowerCase());
	            }
	            break;

	        // We may need to do some simple pattern matching on our URL
	        case WT_DC_URL:
	        	if (configValue != null && configValue.length() > 0) {
		        	final String matchToCheck = configValue.toLowerCase();
		        	// Matched in lowercase but stored with its original casing. The pattern allows
		        	// an optional http or https scheme, a host name or dotted IPv4 address, an
		        	// optional port of up to 6 digits, and must end in a path segment starting
		        	// with "/v", e.g. "sdc.example.com/v3/dcs".
		        	if (!Pattern.matches(UrlRegexPattern, matchToCheck))
		        		throw new CalnenixException("Provided DCS URL is malformed, please double check string/wt_dc_url value");
		            CalnenixDataCollector.setWt_dc_url(configValue);
	        	}
	        	break;
	            
	        // The DCS Format we use during communication to the server is based on the enumeration {@link CalnenixDCSFormat}
	        case WT_DC_FORMAT:
	        	// With no resource the format falls back to "plain". A resource that exists is
	        	// passed through unchanged, even when empty.
	        	final String dcsFormatStr = (configId != 0) ? configValue : "plain";
	            final CalnenixDCSFormat dcsFormat = CalnenixDCSFormat.getEnum(dcsFormatStr);
	            CalnenixDataCollector.setDcsFormat(dcsFormat);
	            break;
	
	        // Whether to capture the application shutdown event
	        case WT_DC_CAPTURE_APPLICATION_SHUTDOWN:
	            if (configId != 0 && configValue != null) {
	                // Any value other than "true", ignoring case, stores false, so "yes" or "1"
	                // turns capture off.
	                Boolean toCapture = Boolean.valueOf(configValue.toLowerCase());
	                CalnenixDataCollector.setCaptureApplicationShutdownEvent(toCapture);
	            }
	            break;
	
	            // Since some people may want to chain from their Application level, 
	            // they may want to opt out of us initialized the UncaughtExceptionHandler
	        case WT_DC_USE_UNCAUGHT_EXCEPTION_HANDLER:
	        	if(configId != 0 && configValue != null) {
	                final Boolean toCatch = Boolean.valueOf(configValue.toLowerCase());
	                CalnenixDataCollector.setCatchUncaughtExceptions(toCatch);
	        	}
	        	break;
	
	        // This should control how long we wait to say our session has timed out (given in minutes)
	        case WT_DC_SESSION_TIMEOUT: 
	            if (configId != 0 && configValue != null) {
	                int timeoutInMS = 0;
	                try {
	                    int timeoutInMinutes = Integer.parseInt(configValue);
	                    // Minutes become milliseconds, so 30 gives 30 * 60 * 1000 = 1,800,000. The
	                    // int product overflows above 35,791 minutes (35,792 gives more than
	                    // 2,147,483,647), and the wrapped value is stored without any exception.
	                    timeoutInMS = timeoutInMinutes * 60 * 1000;
	                    CalnenixDataCollector.setSessionTimeout(timeoutInMS);
	                }
	                catch (Exception e) {
	                    Log.e("Configuration", "SessionTimeout settings, " + e.getMessage());
	                }
	            }
	            break;
	       
	        // Maximum session run time (given in minutes)
	        case WT_DC_SESSION_MAXIMUM: 
	            if (configId != 0 && configValue != null) {
	                int expirationInMillsecs = 0;
	                try {
	                	int timeoutInMinutes = Integer.parseInt(configValue);
	                	// Same conversion as the session timeout: 120 minutes gives 7,200,000 ms,
	                	// and values above 35,791 wrap past the int range without error.
	                	expirationInMillsecs = timeoutInMinutes * 60 * 1000;
	                    CalnenixDataCollector.setSessionExpiration(expirationInMillsecs);
	                }
	                catch (Exception e) {
	                	Log.e("Configuration", "Session Expiration settings, " + e.getMessage());
	                }
	            }
	            break;
	
	        // This specifies the maximum number of events
	        case WT_DC_EVENT_TABLE_SIZE_MAXIMUM:
	            if (configId != 0 && configValue != null) {
	            	try {
			            // parseInt rejects surrounding spaces and decimals such as "1.5"; those
			            // only log and keep the previous value. Negative numbers are passed on
			            // unchecked.
			            int maxNumberOfEvents = Integer.parseInt(configValue);
			            CalnenixDataCollector.setEventTableSizeMaximum(maxNumberOfEvents);
	            	} catch (java.lang.NumberFormatException e) {
	            		Log.e("Configuration", "Event tablesize settings, " + e.getMessage());
	            	}
	            }
	            break;
	
	        // Minimum battery charge threshold, used by the Android battery checker
	        case WT_DC_CHARGE_THRESHOLD_MINIMUM: 
	            if (configId != 0 && configValue != null) {
	            	try {
			            // The percentage is not range-checked here; values below 0 or above 100
			            // reach the battery checker as they are.
			            int percentLeft = Integer.parseInt(configValue);
			            CalnenixDataCollector.setChargeThresholdMinimum(percentLeft);
	            	}
	            	catch (java.lang.NumberFormatException e) {
	            		Log.e("Configuration", "Battery threshold settings, " + e.getMessage());
	            	}
	            }
	            break;
	
	        // Since some apps may have deep stacks, 
	        // we allow the user to cap the number of lines of a stack trace 
	        case WT_DC_STACK_TRACE_CAPTURE:
	            if (configId != 0 && configValue != null) {
	            	try {
			            int numLinesToCapture = Integer.parseInt(configValue);
			            CalnenixDataCollector.setStackTraceCaptureLines(numLinesToCapture);
	            	}
	            	catch (java.lang.NumberFormatException e) {
	            		Log.e("Configuration", "Stacktrace lines settings, " + e.getMessage());
	            	}
	            }
	            break;

	        // How long to wait for a response when transmitting to the server
	        case WT_DC_RESPONSE_TIMEOUT:
	            if (configId != 0 && configValue != null) {
	            	try {
			            // The number is passed on as is, without any unit conversion.
			            int numMsWaitTimeout = Integer.parseInt(configValue);
			            CalnenixDataCollector.setResponseTransmitTimeout(numMsWaitTimeout);
	            	}
	            	catch (java.lang.NumberFormatException e) {
	            		Log.e("Configuration", "Response timeout settings, " + e.getMessage());
	            	}
	            }
	            break;

	        // Maximum number of retries for an event
	        case WT_DC_EVENT_RETRY_MAXIMUM:
	            if (configId != 0 && configValue != null) {
	            	try {
			            int numRetrys = Integer.parseInt(configValue);
			            CalnenixDataCollector.setEventRetryMaximum(numRetrys);
	            	}
	            	catch (java.lang.NumberFormatException e) {
	            		Log.e("Configuration", "Event retry settings, " + e.getMessage());
	            	}
	            }
	            break;

	        case WT_DC_ENABLED: 
	            if (configId != 0 && configValue != null) {
	                final Boolean enabled = Boolean.valueOf(configValue.toLowerCase());
	                CalnenixDataCollector.setDataCollectorEnabled(enabled);
	            }
	            break;

	        case WT_DC_TIMEZONE: 
	            if (configId != 0 && configValue != null) {
	            	try{
			            // Only whole numbers parse, so a fractional offset such as "5.5" is logged
			            // and ignored.
			            int tzOffset = Integer.parseInt(configValue);
			            CalnenixDataCollector.setTimezoneOffset(tzOffset);
	            	}
	            	catch (java.lang.NumberFormatException e) {
	            		Log.e("Configuration", "Timezone settings, " + e.getMessage());
	            	}
	            }
	            break;
	            
	        // The application version reported to the server
	        case WT_DC_APP_VERSION:
	            if (configId != 0 && configValue != null) {
	            	try{
			            // Any exception from the setter is swallowed without a log entry.
			            CalnenixDataCollector.setApplicationVersion(configValue);	
	            	}
	            	catch (Exception e) {
	            	}
	            }
	            break;

			// The application name reported to the server; the placeholder value is flagged in the log
	        case WT_DC_APP_NAME:
	            if (configId != 0 && configValue != null) {
	            	try{
			            // An empty or placeholder name is logged as an error but still stored; the
			            // same pattern applies to category and publisher below.
			            if (configValue == null || configValue.length() == 0 || configValue.equals("YOUR_APPLICATION_NAME_HERE"))
			            	CalnenixDataCollector.getLog().e("Error, please update the " + ConfigSettings.WT_DC_APP_NAME + " setting");
			            CalnenixDataCollector.setApplicationName(configValue);		
	            	}
	            	catch (Exception e) {
	            	}
	            }
	            break;
	            
			// The application category reported to the server; the placeholder value is flagged in the log
	        case WT_DC_APP_CATEGORY:
	            if (configId != 0 && configValue != null) {
	            	try{
			            if (configValue == null || configValue.length() == 0 || configValue.equals("YOUR_APPLICATION_CATEGORY_HERE"))
			            	CalnenixDataCollector.getLog().e("Error, please update the " + ConfigSettings.WT_DC_APP_CATEGORY + " setting");
			            CalnenixDataCollector.setApplicationCategory(configValue);	
	            	}
	            	catch (Exception e) {
	            	}
	            }
	            break;

	        // The application publisher reported to the server; the placeholder value is flagged in the log
	        case WT_DC_APP_PUBLISHER:
	            if (configId != 0 && configValue != null) {
	            	try{
			            if (configValue == null || configValue.length() == 0 || configValue.equals("YOUR_PUBLISHER_NAME_HERE"))
			            	CalnenixDataCollector.getLog().e("Error, please update the " + ConfigSettings.WT_DC_APP_PUBLISHER + " setting");
			            CalnenixDataCollector.setApplicationPublisher(configValue);	
	            	}
	            	catch (Exception e) {
	            	}
	            }	            
	            break;
	            
	        // Queue monitor check period in seconds; non-positive values keep the current period
	        	case WT_DC_QUEUE_MONITOR_CHECK_PERIOD: 
	        	if (configId != 0 && configValue != null && configValue.length() != 0) {
	        		try{
	        			final int monitorCheckRunTime = Integer.parseInt(configValue);
	        			// Seconds become milliseconds, so 60 gives 60,000. The positive check runs
	        			// before the multiplication, so anything above 2,147,483 seconds still
	        			// overflows into a negative period.
	        			CalnenixDataCollector.setMonitorCheckPeriod(monitorCheckRunTime > 0 ? monitorCheckRunTime * 1000 : CalnenixDataCollector.getMonitorCheckPeriod());	
	        		}
	        		catch (Exception e) {
	        		}
	        	}	            
	        	break;
	            
	        	case WT_DC_QUEUE_SLEEP_TIME_AFTER_500: 
	        	if (configId != 0 && configValue != null && configValue.length() != 0) {
	        		try{
	        			final long howLongToSleep = Long.parseLong(configValue);
	        			// Negative values keep the current setting; zero is accepted and stored.
	        			// Unlike the other number cases, failures here are swallowed without
	        			// logging.
	        			CalnenixDataCollector.setHowLongToSleepAfter500(howLongToSleep < 0 ? CalnenixDataCollector.getHowLongToSleepAfter500() : howLongToSleep);	
	        		}
	        		catch (Exception e) {
	        		}
	        	}	            
	        	break;

	        	case WT_DC_QUEUE_SLEEP_TIME_AFTER_400: 
	        	if (configId != 0 && configValue != null && configValue.length() != 0) {
	        		try{
	        			final long howLongToSleep = Long.parseLong(configValue);
	        			CalnenixDataCollector.setHowLongToSleepAfter400(howLongToSleep < 0 ? CalnenixDataCollector.getHowLongToSleepAfter400() : howLongToSleep);	
	        		}
	        		catch (Exception e) {
	        		}
	        	}	            
	        	break;

	        	case WT_DC_QUEUE_SLEEP_TIME_BETWEEN_SENDS: 
	        	if (configId != 0 && configValue != null && configValue.length() != 0) {
	        		try{
	        			final long howLongToSleep = Long.parseLong(configValue);
	        			CalnenixDataCollector.setSleepBetweenSends(howLongToSleep < 0 ? CalnenixDataCollector.getSleepBetweenSends() : howLongToSleep);	
	        		}
	        		catch (Exception e) {
	        		}
	        	}	            
	        	break;            
	        	
	        	case WT_DC_QUEUE_RETRY_ATTEMPTS_BETWEEN_SLEEPS: 
	        	if (configId != 0 && configValue != null && configValue.length() != 0) {
	        		try{
	        			final int numberOfRetries = Integer.parseInt(configValue);
	        			// Zero retries is accepted; only negative values keep the current count.
	        			CalnenixDataCollector.setRetryAttemptsBeforeSleeping(numberOfRetries < 0 ? CalnenixDataCollector.getRetryAttemptsBeforeSleeping(): numberOfRetries);	
	        		}
	        		catch (Exception e) {
	        		}
	        	}	            
	        	break; 
	        	
	        	case WT_DC_QUEUE_USE_RANDOM_BACKOFF_ON_ERROR:
	        	if (configId != 0 && configValue != null && configValue.length() != 0) {
	        		try{
	        			// Only "true", in any case, changes anything here; every other value
	        			// leaves the current setting as it was instead of turning it off.
	        			if (configValue.toLowerCase().equals("true")){
	            			CalnenixDataCollector.setUseRandomeBackupOnTransFailure(true);	
	        			}
	        		}
	        		catch (Exception e) {
	        		}
	        	}	            
	            break;
	            
	        // WT_DC_DEBUG lands here because _ConfigureDC applies it before the loop.
	        default:
	            break;
	    }
	}

	/** 
	 * This enumeration represent the standard settings used by the Calnenix DataCollector.
	 * The general form of the settings is:<br/>
	 * <br/>
	 *       wt_dc_<em>name</em>.
	 * <br/>
	 * <b>Unless otherwise indicated all of these settings are <u><i>optional</i></u></b>
	 *<br/><br/> 
	 */
	public enum ConfigSettings {
			
		/**
		 * wt_dc_dcsid 
		 * Standard DCSid<br/><br/>
		 * <b><u>This setting is required!</u></b><br/><br/>
		 */
		WT_DC_DCSID("wt_dc_dcsid", true),
		
		/**
		 * wt_dc_url<br/><br/>
		 * Standard Calnenix URL<br/><br/>
		 * <b><u>This setting is required!</u></b><br/><br/>
		 */
		WT_DC_URL("wt_dc_url", true),
		 
		/**
		 * wt_dc_debug<br/><br/>
		 * Turns on debug mode and verbose output<br/><br/>
		 */
		WT_DC_DEBUG("wt_dc_debug"),
		
		/**
		 * wt_dc_format - defaults to <b>plain</b> when not set<br/><br/>
		 * Format used to send the data to the server<br/><br/>
		 */
		WT_DC_FORMAT("wt_dc_format"),
		
		/**
		 * wt_dc_capture_application_shutdown<br/><br/>
		 * Capture a shutdown event<br/><br/>
		 */
		WT_DC_CAPTURE_APPLICATION_SHUTDOWN("wt_dc_capture_application_shutdown"),
		
		/**
		 * wt_dc_use_uncaught_exception_handler<br/><br/>
		 * Whether the DataCollector wires up an UncaughtExceptionHandler<br/><br/>
		 */
		WT_DC_USE_UNCAUGHT_EXCEPTION_HANDLER("wt_dc_use_uncaught_exception_handler"),

		/**
		 * wt_dc_session_timeout - in minutes<br/><br/>
		 * Keep the current session open if it has seen an event within the past X number of minutes<br/><br/>
		 */
		WT_DC_SESSION_TIMEOUT("wt_dc_session_timeout"),
		
		/**
		 * wt_dc_session_maximum - in minutes<br/><br/>
		 * Session expiration time<br/><br/>
		 */
		WT_DC_SESSION_MAXIMUM("wt_dc_session_maximum"),
		
		/**
		 * wt_dc_event_table_size_maximum<br/><br/>
		 * Maximum number of events held<br/><br/>
		 */
		WT_DC_EVENT_TABLE_SIZE_MAXIMUM("wt_dc_event_table_size_maximum"),
		
		/**
		 * wt_dc_charge_threshold_minimum - in percent<br/><br/>
		 * Minimum battery charge threshold handed to the Android battery checker<br/><br/>
		 */
		WT_DC_CHARGE_THRESHOLD_MINIMUM("wt_dc_charge_threshold_minimum"),
		
		/**
		 * wt_dc_stack_trace_capture<br/><br/>
		 * Capture up to this many lines of a stack trace<br/><br/>
		 */
		WT_DC_STACK_TRACE_CAPTURE("wt_dc_stack_trace_capture"),
		
		/**
		 * wt_dc_response_timeout<br/><br/>
		 * Maximum amount of time to wait for response from Calnenix servers.<br/><br/>
		 */
		WT_DC_RESPONSE_TIMEOUT("wt_dc_response_timeout"),
		
		/**
		 * wt_dc_event_retry_maximum<br/><br/>
		 * If an event has not been successfully transmitted, retry it up to the maximum number.<br/><br/>
		 */
		WT_DC_EVENT_RETRY_MAXIMUM("wt_dc_event_retry_maximum"),
		
		/**
		 * wt_dc_enabled<br/><br/>
		 * Is the datacollection library running, set to "false" to stop data collection<br/><br/>
		 */
		WT_DC_ENABLED("wt_dc_enabled"),
		
		/**
		 * wt_dc_timezone<br/><br/>
		 * Tell the Calnenix Server what timezone offset we're in <br/><br/>
		 */
		WT_DC_TIMEZONE("wt_dc_timezone"),
		
		/**
		 * wt_dc_app_version<br/><br/>
		 * You may set this to inform the Calnenix Server of the version of the current app<br/><br/>
		 */
		WT_DC_APP_VERSION("wt_dc_app_version"),
		
		/**
		 * wt_dc_app_name<br/><br/>
		 * You may set this to inform the Calnenix Server of the name of the current app<br/><br/>
		 */
		WT_DC_APP_NAME("wt_dc_app_name"),
		
		/**
		 * wt_dc_app_category<br/><br/>
		 * You may set this to inform the Calnenix Server of the category of the current app<br/><br/>
		 */
		WT_DC_APP_CATEGORY("wt_dc_app_category"),
		
		/**
		 * wt_dc_app_publisher<br/><br/>
		 * You may set this to inform the Calnenix Server of the publisher of the current app<br/><br/>
		 */
		WT_DC_APP_PUBLISHER("wt_dc_app_publisher"),
		
		/**
		 * wt_dc_queue_monitor_check_period - in seconds<br/>
		 * Period of the queue monitor; values of 0 or less keep the current period.<br/><br/>
		 */
		WT_DC_QUEUE_MONITOR_CHECK_PERIOD("wt_dc_queue_monitor_check_period"),
		
		/**
		 * wt_dc_queue_sleep_time_after_500<br/>
		 * How long the queue sleeps after a 500 response; negative values keep the current setting.<br/><br/>
		 */
		WT_DC_QUEUE_SLEEP_TIME_AFTER_500("wt_dc_queue_sleep_time_after_500"),

		/**
		 * wt_dc_queue_sleep_time_after_400<br/>
		 * How long the queue sleeps after a 400 response; negative values keep the current setting.<br/><br/>
		 */
		WT_DC_QUEUE_SLEEP_TIME_AFTER_400("wt_dc_queue_sleep_time_after_400"),

		/**
		 * wt_dc_queue_sleep_time_between_sends<br/>
		 * How long the queue sleeps between sends; negative values keep the current setting.<br/><br/>
		 */
		WT_DC_QUEUE_SLEEP_TIME_BETWEEN_SENDS("wt_dc_queue_sleep_time_between_sends"),
		
		/**
		 * wt_dc_queue_retry_attempts_between_sleeps<br/>
		 * Number of retry attempts before sleeping; negative values keep the current setting.<br/><br/>
		 */
		WT_DC_QUEUE_RETRY_ATTEMPTS_BETWEEN_SLEEPS("wt_dc_queue_retry_attempts_between_sleeps"),
		
		/**
		 * wt_dc_queue_use_random_backoff_on_error<br/>
		 * Setting this value to true turns on a random backoff after a transmission failure<br/><br/>
		 */
		WT_DC_QUEUE_USE_RANDOM_BACKOFF_ON_ERROR("wt_dc_queue_use_random_backoff_on_error");

		
		//Private implementation below
		private final String _name;
		private final String _configKey;
		private final boolean _required;
	    
	    private ConfigSettings(String name) {
	    	_name = name;
			// The key starts with a colon so that prefixing the package name gives
			// "package:string/name", the form getIdentifier accepts.
			_configKey = ":string/" + name;
			_required=false;
	    }		
	    
	    private ConfigSettings(String name, boolean required) {
			_name = name;
			_configKey = ":string/" + name;
			_required=required;
	    }	    

		/**
		 * Get the Key value for the given setting
		 * <br/><br/>
		 * @return
		 * 		String of the syntax << :string/validKey >><br/>
		 */
		public final String getKey() {
			return _configKey;
		}
		
		public final boolean isRequired() {
			return _required;
		}	
		
		/**
		 * @return the setting name
		 */
		@Override
		public final String toString() {
			// Returns the resource name rather than the constant name, so messages built from a
			// setting show "wt_dc_dcsid", not "WT_DC_DCSID".
			return _name;
		} 
	}
}
