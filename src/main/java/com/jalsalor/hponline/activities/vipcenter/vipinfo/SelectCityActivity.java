/*
 * Two-level picker for province and city, filled from TBL_APP_BASEDATA rows of type DATA_ADDR-BANK
 * with area levels '1' and '2'. The city list is filtered by fparcode against the chosen province
 * code. Choices are kept in mapSelect, which starts from the "citydata" extra and is returned
 * under "infos" with result code 1002. Saving needs both a province and a city label. The province
 * and city text views act as the tap targets.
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
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.data.db.DBService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends NomalBaseActivity {
    private Button btn_back; // 返回
    private TextView title_two_name; // 标题
    private Button btn_save;
    private TextView sp_province;
    private TextView sp_city;
    /**
     * Replaced in initView by the "citydata" extra, or by a new map when that extra is missing.
     */
    private HashMap<String, String> mapSelect = new HashMap<String, String>();
    private List<HashMap<String, String>> listProvince;
    private List<HashMap<String, String>> listCity;
    private DBService db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void getDatabaseData() {
        db = new DBService(this);
        listProvince = db
                .query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR-BANK'  and fdatastate='1' and farea_lvl = '1'");
        HLog.d("listProvince.size", listProvince.size() + "");

        listCity = db
                .query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR-BANK' and fdatastate='1' and farea_lvl = '2'");
        HLog.d("listCity.size", listCity.size() + "");
        // Swapping null results for empty lists lets the filter loop and the adapters run with
        // zero rows.
        if (listProvince == null) {
            listProvince = new ArrayList<HashMap<String, String>>();
        }
        if (listCity == null) {
            listCity = new ArrayList<HashMap<String, String>>();
        }

    }

    @Override
    protected void initView() {
        super.initView();
        getDatabaseData();
        baseSetContentView(R.layout.select_city);
        // An incoming map may hold prvCode, so the city dialog works without a new province pick.
        mapSelect = (HashMap<String, String>) getIntent().getSerializableExtra("citydata");
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("选择地区");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        sp_province = (TextView) findViewById(R.id.sp_province);
        sp_city = (TextView) findViewById(R.id.sp_city);
        // The labels themselves take the clicks, and onClick switches on their ids.
        sp_province.setOnClickListener(this);
        sp_city.setOnClickListener(this);
        if (mapSelect != null) {
            sp_province.setText(mapSelect.get("provinceName"));
            sp_city.setText(mapSelect.get("cityName"));
        } else {
            mapSelect = new HashMap<String, String>();
        }
    }

    private void initProvinceSpinner() {
        // Picking a province clears the city and county codes and names, including the county keys
        // this screen never sets, so an incoming map with three levels loses its stale county.

        try {
            AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
            builder.setTitle(Html.fromHtml("<font color='black'>请选择省份</font>"));
            // Rows are shown by fdataname, in listProvince order, so which indexes listProvince
            // directly.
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
                    sp_province.setText(listProvince.get(which).get("fdataname"));
                    // Clearing the city label makes save fail until a city under the new province
                    // is chosen.
                    sp_city.setText("");

                }
            });

            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the city rows whose fparcode equals provinceCode. When listCity is empty, a null code
     * opens an empty dialog instead of the toast. An empty code matches no row.
     */
    private void initCitySpinner(String provinceCode) {
        final List<HashMap<String, String>> citys = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < listCity.size(); i++) {
            HashMap<String, String> map = listCity.get(i);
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
                    // which indexes the filtered citys list; picking a city leaves the county keys
                    // untouched.
                    String cityCode = citys.get(which).get("fdatacode");
                    mapSelect.put("cityCode", cityCode);
                    mapSelect.put("cityName", citys.get(which).get("fdataname"));
                    sp_city.setText(citys.get(which).get("fdataname"));
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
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
            // Both checks read the labels, not the map. A province pick blanks the city label, so
            // saving before a new city pick stops at the second check.
            if (TextUtils.isEmpty(sp_province.getText().toString().trim())) {
                showToast("请选择您所在的省份");
                return;
            }
            if (TextUtils.isEmpty(sp_city.getText().toString().trim())) {
                showToast("请选择您所在的城市");
                return;
            }
            // The result carries the whole map, including keys from the incoming extra.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("infos", mapSelect);
            intent.putExtras(bundle);
            setResult(1002, intent);
            finish();
            break;
        case R.id.sp_province:
            initProvinceSpinner();

            break;
        case R.id.sp_city:
            // prvCode is null when neither a province pick nor the incoming map set it.
            initCitySpinner(mapSelect.get("prvCode"));

            break;
        default:
            break;
        }

    }
}
