package com.jalsalor.hponline.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * 公共工具：设备与应用信息、金额格式化
 */
public class PublicUtil {

	/**
	 * One shared Random for serial numbers; java.util.Random is thread-safe.
	 */
	private static final Random RANDOM = new Random();

	/**
	 * 手机唯一标识：IMEI；无权限或取不到时用ANDROID_ID
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			imei = null;
		}
		if (imei == null || imei.length() == 0) {
			imei = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		// Never returns null; the result is empty when neither id is available.
		return imei == null ? "" : imei;
	}

	/**
	 * 流水号：yyyyMMddHHmmssSSS加4位随机数
	 */
	public static String SerialNumber() {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
		// %04d zero-pads (e.g. 42 gives 0042), so the result is always 17 time digits plus 4
		// random digits.
		return time + String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
	}

	/**
	 * 版本号（versionCode）
	 */
	public static String getversionCode(Context context) throws PackageManager.NameNotFoundException {
		return String.valueOf(context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionCode);
	}

	/**
	 * 版本名（versionName）
	 */
	public static String getversionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/**
	 * 手机型号
	 */
	public static String getModel(Context context) {
		return Build.MODEL;
	}

	/**
	 * 手机厂商
	 */
	public static String getBrand(Context context) {
		return Build.BRAND;
	}

	/**
	 * 操作系统版本
	 */
	public static String getPVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public static int getheightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to nearest, e.g. 3dp at density 1.5
		// gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 取网址中的参数（?之后的name=value，值按UTF-8解码）；无参数时返回null
	 */
	public static HashMap<String, String> urlToMap(String url) {
		// Returns null, not an empty map, when there is no '?'.
		if (url == null || url.indexOf('?') < 0) {
			return null;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// Everything after the first '?' is the query; a '#' fragment is kept as part of it.
		String query = url.substring(url.indexOf('?') + 1);
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			// Only the first '=' splits, so the value may itself contain '='. A pair without '='
			// maps to an empty value, and later duplicates overwrite earlier ones.
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				// URLDecoder also turns '+' into a space.
				value = URLDecoder.decode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8总是支持
			} catch (IllegalArgumentException e) {
				// 不是合法的编码时保留原值
			}
			map.put(name, value);
		}
		return map;
	}

	/**
	 * 金额格式化：千分位、两位小数，如1234.5得"1,234.50"
	 */
	public static String formatMoney(double money) {
		// Rounding half-up first keeps DecimalFormat's default half-even rounding from applying,
		// e.g. 0.125 gives 0.13.
		return new DecimalFormat("#,##0.00").format(new BigDecimal(String.valueOf(money))
				.setScale(2, RoundingMode.HALF_UP));
	}

	/**
	 * 金额格式化：千分位、两位小数，如"1234.5"得"1,234.50"；不是数字时原样返回
	 */
	public static String formatMoney(String money) {
		try {
			// Commas are stripped so an already formatted value can be reformatted. Null throws
			// inside the try, so null is returned as is.
			return formatMoney(Double.parseDouble(money.replace(",", "")));
		} catch (RuntimeException e) {
			return money;
		}
	}

	/**
	 * 金额格式化（不带千分位）：两位小数，如"1234.5"得"1234.50"；不是数字时原样返回
	 */
	public static String formatMoneynohas$(String money) {
		return keepDigits(money, 2);
	}

	/**
	 * 格式化过的金额转回数值，如"1,234.50"得1234.5
	 */
	public static double formatMoneyValue(String money) {
		// Unlike the formatters, this throws on null or non-numeric input.
		return Double.parseDouble(money.replace(",", "").trim());
	}

	/**
	 * 元转万元，如"15000"得"1.5"；不是数字时原样返回
	 */
	public static String formatPaymentStandard(String money) {
		try {
			// Dividing by 10000 always terminates, so the exact divide cannot throw. toPlainString
			// gives "10" for 100000, not "1E+1".
			return new BigDecimal(money.trim()).divide(new BigDecimal(10000))
					.stripTrailingZeros().toPlainString();
		} catch (RuntimeException e) {
			return money;
		}
	}

	/**
	 * 保留两位小数（四舍五入），如"8"得"8.00"；不是数字时原样返回
	 */
	public static String keep2Diget(String num) {
		return keepDigits(num, 2);
	}

	/**
	 * 保留一位小数（四舍五入），如"1.25"得"1.3"；不是数字时原样返回
	 */
	public static String keep1Diget(String num) {
		return keepDigits(num, 1);
	}

	private static String keepDigits(String num, int scale) {
		try {
			// HALF_UP on the decimal text, so "1.25" gives "1.3". Null or non-numeric input is
			// returned unchanged by the catch.
			return new BigDecimal(num.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return num;
		}
	}

	/**
	 * 保留两位小数（四舍五入）
	 */
	public static double keep2DigetForDouble(double num) {
		return new BigDecimal(String.valueOf(num)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 债权转让认购金额拆分：认购金额含本金和应付利息，按剩余可转让金额中本金所占比例拆出本金，
	 * 其余为应付利息（剩余本金未知时按转让本金与转让利息、逾期利息之和的比例）。
	 * 剩余投资利息与转让服务费是出让人的，不计入认购金额。
	 * @param investment 认购金额
	 * @param trfInt 转让利息
	 * @param trfOvdInt 转让逾期利息
	 * @param remIvsInt 剩余投资利息
	 * @param trfSrv 转让服务费
	 * @param trfPrn 转让本金
	 * @param outTrfPrn 剩余可转让本金
	 * @param outTrfAmt 剩余可转让金额（含本金）
	 * @return investment：投资本金，interest：应付利息（均为格式化的金额）
	 */
	public static HashMap<String, String> Calculations(double investment, double trfInt,
			double trfOvdInt, double remIvsInt, double trfSrv, double trfPrn, double outTrfPrn,
			double outTrfAmt) {
		double principal;
		double total = trfPrn + trfInt + trfOvdInt;
		// Preferred ratio: remaining principal over remaining amount. E.g. investment 1,050 with
		// 10,000 of 10,500 gives principal 1,000 and interest 50.
		if (outTrfAmt > 0 && outTrfPrn > 0) {
			principal = investment * outTrfPrn / outTrfAmt;
		} else if (total > 0) {
			principal = investment * trfPrn / total;
		} else {
			// With no usable ratio the whole amount counts as principal.
			principal = investment;
		}
		// Principal is rounded first and interest is taken as the remainder, so rounding
		// differences land in interest.
		principal = keep2DigetForDouble(principal);
		double interest = keep2DigetForDouble(investment - principal);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("investment", formatMoney(principal));
		map.put("interest", formatMoney(interest));
		return map;
	}
}
