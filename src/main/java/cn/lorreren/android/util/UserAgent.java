/*
 * Produces a browser user-agent string for the device. It tries the platform's default WebView
 * user agent first and falls back to a string built from Build and Locale values. The static
 * initializer looks up WebSettings.getDefaultUserAgent(Context) by reflection once; where the
 * method is absent the field stays null and invokeSafely returns null. getUserAgent then tries a
 * direct call on SDK 17 and above. Only if that also yields nothing does it build the fallback
 * through getUserAgentString, using the webKitVersions table.
 */
package cn.lorreren.android.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TreeMap;

public final class UserAgent {
	/**
	 * 根据sdk版本获取WebSettings的getDefaultUserAgent(Context context)方法
	 * */
    private static Method defaultUserAgentMethod = null;
    static {
        // getMethod returns null instead of throwing when the method is absent. The debug message
        // is logged only on SDK 17 or later, where the method should exist.
        defaultUserAgentMethod = getMethod(WebSettings.class, "getDefaultUserAgent", new Class[]{Context.class});        
        if (defaultUserAgentMethod == null && Build.VERSION.SDK_INT >= 17) {
        	Logger2.logDebug("JsExecutor", "Failed to find expected function: getDefaultUserAgent");
        }
    }   
    /**
     * android的现行版本与对应的webkit版本
     * */
    private static TreeMap webKitVersions = new TreeMap();
    static{
    	// Keys are SDK levels 9 to 18; levels above 18 fall through to "534.30+" in
    	// getUserAgentString.
    	webKitVersions.put(9, "533.1");
        webKitVersions.put(10, "533.1");
        webKitVersions.put(11, "533.1");
        webKitVersions.put(12, "533.1");
        webKitVersions.put(13, "534.13");
        webKitVersions.put(14, "534.30");
        webKitVersions.put(15, "534.30");
        webKitVersions.put(16, "534.30");
        webKitVersions.put(17, "534.30");
        webKitVersions.put(18, "534.30");
    }
    
    /**
    * 执行某个方法
    */
    private static Object invokeSafely(Method method,Object[] args){
        if(method == null)
            return null;
        Object result = null;
        boolean error = false;
        try {
            // A null target works because getDefaultUserAgent is static. Any invocation failure is
            // logged and mapped to null.
            result = method.invoke(null,args);
        }catch(Exception e) {
            error = true;
            Logger2.logDebug("JsExecutor", "invoke请求执行失败！");
        	if(Logger2.errorEnabled) {
            	e.printStackTrace();
        	}
        }
        if(!error)
            return result;
        return null;
    }
    
    /**
     * 获取UserAgent
     * */
    public static String getUserAgent(Context context) {
    	try {
    		 String userAgent = (String)invokeSafely(defaultUserAgentMethod, new Object[]{context});
    		 // An empty string is treated like null, so each fallback is tried in turn.
    		 if(userAgent == null || userAgent.length() == 0) {
    			if (Build.VERSION.SDK_INT >= 17) {
    				try {
    					userAgent = WebSettings.getDefaultUserAgent(context);//可能会抛出异常
    				} catch (Exception e) {
    					Logger2.logDebug("JsExecutor", "getDefaultUserAgent执行失败！");
    		        	if(Logger2.errorEnabled) {
    		            	e.printStackTrace();
    		        	}
    				}
    			}
    			if(userAgent == null || userAgent.length() == 0) {
    				userAgent = getUserAgentString();
    			}
    		}
    		return userAgent; 
    	} catch (Exception e) {
			Logger2.logDebug("JsExecutor", "getUserAgentString1执行失败！");
        	if(Logger2.errorEnabled) {
            	e.printStackTrace();
        	}
		}
        return null;     
    }
    
    /**
     * 获取某个类的某个方法
     * @param clazz 目标类
     * @param method 目标方法
     * @param args 参数
     * */
    private static Method getMethod(Class clazz,String method,Class[] args){
        Method result = null;
        try {
            if (clazz != null)
                result = clazz.getMethod(method, args);

        }catch (Exception ex){
        	Logger2.logDebug("JsExecutor", "getMeThod执行失败！");
        	if(Logger2.errorEnabled) {
            	ex.printStackTrace();
        	}
        }
        return result;
    }
    
    /**
     * 获取userAgentString
     * */
    private static String getUserAgentString() {
    	try {
    		 String webKitVersion;
    	     // SDK 8 or lower reports "unknown", so those devices never consult the table.
    	     if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
    	         webKitVersion = "unknown";
    	     }else{
    	         if(webKitVersions.containsKey(Build.VERSION.SDK_INT)){
    	             webKitVersion = (String) webKitVersions.get(Build.VERSION.SDK_INT);
    	         }else{
    	             // finally, assume the webkit version is going to be the one of the last version
    	             // we know about
    	        	 webKitVersion = "534.30+";
    	         } 
    	     }

            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            String languageAndCountry = language;
            // An empty country leaves just the language. For example, en with US becomes "en-us"
            // after lowercasing, while en alone stays "en".
            if (country.length() != 0) {
           	 languageAndCountry += "-" + country;
            }

    	    // Built in the stock Android browser format, e.g. "Mozilla/5.0 (Linux; U; Android
    	    // <release>; en-us; <model> Build/<display>) AppleWebKit/534.30 ...", with the same
    	    // WebKit value repeated after Safari/.
    	    return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE +
    	                    "; " + languageAndCountry.toLowerCase(Locale.US) +
    	                    "; " + Build.MODEL + " Build/" + Build.DISPLAY + ") AppleWebKit/" + webKitVersion +
    	                    " (KHTML, like Gecko) Version/4.0 Mobile Safari/" + webKitVersion;
    	} catch (Exception e) {
			Logger2.logDebug("JsExecutor", "getUserAgentString2执行失败！");
        	if(Logger2.errorEnabled) {
        		e.printStackTrace();
        	}
		}
    	return null;
    }
}
