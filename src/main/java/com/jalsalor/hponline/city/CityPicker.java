package com.jalsalor.hponline.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.data.db.DBService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 省、市、区县三级联动选择（layout city_picker 中的三个滚轮 province、city、couny）。
 * 地区取自本地库 TBL_APP_BASEDATA 的 DATA_ADDR：farea_lvl 为 P/C/D，下级以 fparcode 对应上级的 fdatacode。
 */
public class CityPicker extends LinearLayout {
	/**
	 * Each level is loaded once in full and filtered in memory when the selection changes.
	 */
	private static final String PROVINCE_SQL =
			"select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR' and fdatastate='1' and farea_lvl = 'P'";
	private static final String CITY_SQL =
			"select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR' and fdatastate='1' and farea_lvl = 'C'";
	private static final String COUNTY_SQL =
			"select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR' and fdatastate='1' and farea_lvl = 'D'";

	private NumberPicker provincePicker;
	private NumberPicker cityPicker;
	private NumberPicker countyPicker;
	private List<HashMap<String, String>> provinces = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> allCities = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> allCounties = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> cities = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> counties = new ArrayList<HashMap<String, String>>();

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		provincePicker = (NumberPicker) findViewById(R.id.province);
		cityPicker = (NumberPicker) findViewById(R.id.city);
		countyPicker = (NumberPicker) findViewById(R.id.couny);
		// All three levels are read when inflation finishes. A null query result becomes an empty
		// list.
		DBService db = new DBService(getContext());
		provinces = query(db, PROVINCE_SQL);
		allCities = query(db, CITY_SQL);
		allCounties = query(db, COUNTY_SQL);
		setValues(provincePicker, provinces);
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateCities();
			}
		});
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateCounties();
			}
		});
		// The initial cascade fills cities and counties for the first province.
		updateCities();
	}

	private static List<HashMap<String, String>> query(DBService db, String sql) {
		List<HashMap<String, String>> list = db.query(sql);
		return list == null ? new ArrayList<HashMap<String, String>>() : list;
	}

	private void updateCities() {
		// A province change resets the city to the first entry and cascades to the counties.
		cities = children(allCities, getCode(provinces, provincePicker));
		setValues(cityPicker, cities);
		updateCounties();
	}

	private void updateCounties() {
		counties = children(allCounties, getCode(cities, cityPicker));
		setValues(countyPicker, counties);
	}

	private static List<HashMap<String, String>> children(List<HashMap<String, String>> all, String parentCode) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// No selected parent yields no children.
		if (parentCode == null) {
			return list;
		}
		for (HashMap<String, String> map : all) {
			if (parentCode.equals(map.get("fparcode"))) {
				list.add(map);
			}
		}
		return list;
	}

	private static void setValues(NumberPicker picker, List<HashMap<String, String>> list) {
		// Always at least one slot, so an empty level shows a single blank entry. An empty list
		// gives names [""] and a max of 0.
		String[] names = new String[Math.max(list.size(), 1)];
		names[0] = "";
		for (int i = 0; i < list.size(); i++) {
			names[i] = list.get(i).get("fdataname");
		}
		// 换一组数据前先清掉旧的显示值，否则新的最大值可能超出旧数组
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(0);
		// Set after the values are in place. The wheel stops at both ends instead of wrapping.
		picker.setWrapSelectorWheel(false);
	}

	private static HashMap<String, String> selected(List<HashMap<String, String>> list, NumberPicker picker) {
		int index = picker.getValue();
		// An index past the list, such as the blank slot of an empty level, yields null.
		return index < list.size() ? list.get(index) : null;
	}

	private static String getCode(List<HashMap<String, String>> list, NumberPicker picker) {
		HashMap<String, String> map = selected(list, picker);
		return map == null ? null : map.get("fdatacode");
	}

	private static String getName(List<HashMap<String, String>> list, NumberPicker picker) {
		HashMap<String, String> map = selected(list, picker);
		// A missing level contributes "", so getCity_string stays a plain concatenation.
		return map == null || map.get("fdataname") == null ? "" : map.get("fdataname");
	}

	/** 选中的省市区名称连在一起，如 广东省深圳市南山区 */
	public String getCity_string() {
		return getName(provinces, provincePicker) + getName(cities, cityPicker)
				+ getName(counties, countyPicker);
	}

	/**
	 * Null when the province list is empty.
	 */
	public String getProvinceCode() {
		return getCode(provinces, provincePicker);
	}

	public String getCityCode() {
		return getCode(cities, cityPicker);
	}

	/** 区县代码 */
	public String getzone_Code() {
		// Null when the selected city has no counties.
		return getCode(counties, countyPicker);
	}
}
