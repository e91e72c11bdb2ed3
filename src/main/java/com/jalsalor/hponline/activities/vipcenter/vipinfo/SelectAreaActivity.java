/*
 * Lets the user pick a province, city and county from local TBL_APP_BASEDATA rows of type
 * DATA_ADDR with area levels P, C and D. Each lower list is filtered by fparcode against the code
 * chosen one level up. The choices are kept in mapSelect, which starts from the "citydata" extra.
 * On save, mapSelect is returned under "infos" with result code 1002. Choosing a higher level
 * blanks the codes, names and labels below it and drops AreaCode. So a county code is held only
 * while it belongs to the chosen city.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.custom.view.MyToast;
import com.jalsalor.hponline.data.db.DBService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectAreaActivity extends NomalBaseActivity {
    private Button btn_back; // 返回
    private Button btn_save; // 保存
    private TextView sp_province;
    private TextView sp_city;
    private TextView sp_county;
    private RelativeLayout rel_province;
    private RelativeLayout rel_city;
    private RelativeLayout rel_county;
    /**
     * Replaced in initView by the "citydata" extra, or by a fresh map when that extra is absent.
     * Its keys are prvCode, provinceName, cityCode, cityName, countyCode, countyName and AreaCode.
     */
    private HashMap<String, String> mapSelect = new HashMap<String, String>();
    private TextView title_two_name; // 标题
    /**
     * Set only when a county is picked, and copied into mapSelect under both countyCode and
     * AreaCode.
     */
    private String AreaCode;
    private List<HashMap<String, String>> listProvince;
    private List<HashMap<String, String>> listCity;
    private List<HashMap<String, String>> listCounty;
    private DBService db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Loads all three levels up front; each row is a map keyed by column name, and later code
     * reads fdatacode, fdataname and fparcode from it.
     */
    private void getDatabaseData() {
        db = new DBService(this);
        listProvince = db
                .query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR' and fdatastate='1' and farea_lvl = 'P'");
        HLog.d("listProvince.size", listProvince.size() + "");

        listCity = db
                .query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR' and fdatastate='1' and farea_lvl = 'C'");
        HLog.d("listCity.size", listCity.size() + "");

        listCounty = db
                .query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR' and fdatastate='1' and farea_lvl = 'D'");
        HLog.d("listCounty.size", listCounty.size() + "");

    }

    @Override
    protected void initView() {
        super.initView();
        // The lists are loaded before any dialog can open, so the spinners can filter them
        // directly.
        getDatabaseData();
        baseSetContentView(R.layout.select_area);
        // The incoming map may carry codes as well as names; keeping it lets the city and county
        // dialogs filter by prvCode and cityCode without a new province pick.
        mapSelect = (HashMap<String, String>) getIntent().getSerializableExtra("citydata");
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("选择地区");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        sp_province = (TextView) findViewById(R.id.sp_province);
        sp_city = (TextView) findViewById(R.id.sp_city);
        sp_county = (TextView) findViewById(R.id.sp_county);
        rel_province = (RelativeLayout) findViewById(R.id.rel_province);
        rel_province.setOnClickListener(this);
        rel_city = (RelativeLayout) findViewById(R.id.rel_city);
        rel_city.setOnClickListener(this);
        rel_county = (RelativeLayout) findViewById(R.id.rel_county);
        rel_county.setOnClickListener(this);
        // Only the names are shown; the codes stay hidden in the map.
        if (mapSelect != null) {
            sp_province.setText(mapSelect.get("provinceName"));
            sp_city.setText(mapSelect.get("cityName"));
            sp_county.setText(mapSelect.get("countyName"));
        } else {
            mapSelect = new HashMap<String, String>();
        }
    }

    private void initProvinceSpinner() {
        // Picking a province clears the city and county codes and names, so a city or county can
        // never stay attached to a different province. The labels are only cleared once a province
        // is picked.

        try {
            AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
            builder.setTitle(Html.fromHtml("<font color='black'>请选择省份</font>"));
            // The adapter shows the fdataname column, so the which index passed back maps
            // one-to-one onto listProvince.
            MyMKPoiInfoAdapter adapter = new MyMKPoiInfoAdapter(this, listProvince, "fdataname");
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String provinceCode = listProvince.get(which).get("fdatacode");
                    mapSelect.put("prvCode", provinceCode);
                    mapSelect.put("provinceName", listProvince.get(which).get("fdataname"));
                    mapSelect.put("cityCode", "");
                    mapSelect.put("cityName", "");
                    mapSelect.put("countyCode", "");
                    mapSelect.put("countyName", "");
                    // Removing AreaCode means a saved map after a province change carries no
                    // county-level code.
                    mapSelect.remove("AreaCode");
                    sp_province.setText(listProvince.get(which).get("fdataname"));
                    sp_city.setText("");
                    sp_county.setText("");

                }
            });

            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds citys from the rows whose fparcode equals provinceCode. For example, with
     * provinceCode "X" only rows whose fparcode is "X" are listed. An unmatched code opens an
     * empty dialog.
     */
    private void initCitySpinner(String provinceCode) {
        final List<HashMap<String, String>> citys = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < listCity.size(); i++) {
            HashMap<String, String> map = listCity.get(i);
            // A null province code is only detected inside the loop, so with an empty listCity the
            // dialog opens with no entries and no toast. An empty string is not null and just
            // matches nothing.
            if (provinceCode == null) {
                showToast("请先选择省份");
                return;
            }
            if (provinceCode.equals(map.get("fparcode"))) {
                citys.add(map);
            }
        }
        try {
            AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
            builder.setTitle(Html.fromHtml("<font color='black'>请选择市</font>"));
            MyMKPoiInfoAdapter adapter = new MyMKPoiInfoAdapter(this, citys, "fdataname");
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which indexes the filtered citys list, not listCity.
                    String cityCode = citys.get(which).get("fdatacode");
                    mapSelect.put("cityCode", cityCode);
                    mapSelect.put("cityName", citys.get(which).get("fdataname"));
                    sp_city.setText(citys.get(which).get("fdataname"));
                    // A new city clears the county label and the stored county entries.
                    mapSelect.put("countyCode", "");
                    mapSelect.put("countyName", "");
                    // Clearing AreaCode keeps it from holding a county of the previous city.
                    mapSelect.remove("AreaCode");
                    sp_county.setText("");
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lists county rows whose fparcode equals the chosen city code. Right after a province pick,
     * cityCode is "", which is not null. That matches nothing and leads to the "no more detailed
     * address" toast rather than the "choose a city first" prompt.
     */
    private void initCountySpinner(String code) {
        final List<HashMap<String, String>> countys = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < listCounty.size(); i++) {
            HashMap<String, String> map = listCounty.get(i);
            // Checked inside the loop, so a null code with an empty listCounty skips this toast
            // and falls through to the empty-list toast below.
            if (code == null) {
                showToast("请先选择市区");
                return;
            }
            if (code.equals(map.get("fparcode"))) {
                countys.add(map);
            }
        }
        // No dialog is shown for a city that has no county rows; the current county selection
        // stays as it is.
        if (countys.size() < 1) {
            MyToast.showToast(context, "没有更加详细地址了");
            return;
        } else {
            try {
                AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
                builder.setTitle(Html.fromHtml("<font color='black'>请选择街道</font>"));
                MyMKPoiInfoAdapter adapter = new MyMKPoiInfoAdapter(this, countys, "fdataname");
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The code is stored three times: in the field, under countyCode and under
                        // AreaCode.
                        AreaCode = countys.get(which).get("fdatacode");
                        mapSelect.put("countyCode", AreaCode);
                        mapSelect.put("countyName", countys.get(which).get("fdataname"));
                        mapSelect.put("AreaCode", AreaCode);
                        sp_county.setText(countys.get(which).get("fdataname"));

                    }
                });
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
        case R.id.title_two_back: // 返回按钮
            finish();
            break;
        case R.id.btn_save: // 保存按钮
            // Only the province label is required, so the returned map may hold empty cityCode and
            // countyCode strings.
            if (TextUtils.isEmpty(sp_province.getText().toString().trim())) {
                showToast("请选择您所在的地区");
                return;
            }
            Intent intent = new Intent(this, ContactInfoActivity.class);
            Bundle bundle = new Bundle();
            // The whole map is returned, including any keys from the incoming extra that this
            // screen never changes.
            bundle.putSerializable("infos", mapSelect);
            intent.putExtras(bundle);
            setResult(1002, intent);
            finish();
            break;
        case R.id.rel_province:
            initProvinceSpinner();

            break;
        case R.id.rel_city:
            // prvCode is null when no province was picked and the incoming map had none.
            initCitySpinner(mapSelect.get("prvCode"));

            break;
        case R.id.rel_county:

            // Passes cityCode, which is "" after a province pick and null only when the key was
            // never set.
            initCountySpinner(mapSelect.get("cityCode"));
            break;

        default:
            break;
        }

    }
}
