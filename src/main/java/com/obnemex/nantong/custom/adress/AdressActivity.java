/*
 * Loads the nested province, city and district JSON into flat lookups for subclasses: an ordered
 * province array, a map from province to its city array and a map from city to its district array.
 * Subclasses call initProvinceDatas before reading the fields. On a read or parse failure the
 * fields keep what was put in them before it failed, and they start empty.
 */
package com.obnemex.nantong.custom.adress;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the three address screens: the province, city and district names read from
 * assets/province_data.json ({province: {city: [district, ...]}}, in order).
 */
public class AdressActivity extends Activity {
	protected String[] mProvinceDatas = new String[0];
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	protected String mCurrentProviceName;

	protected void initProvinceDatas() {
		try {
			Reader reader = new InputStreamReader(getAssets().open("province_data.json"), "UTF-8");
			// LinkedHashMap keeps the file's key order, which is what makes index 0 the first
			// province and keeps the city arrays in file order.
			LinkedHashMap<String, LinkedHashMap<String, String[]>> data = new Gson().fromJson(reader,
					new TypeToken<LinkedHashMap<String, LinkedHashMap<String, String[]>>>() {
					}.getType());
			reader.close();
			mProvinceDatas = data.keySet().toArray(new String[0]);
			for (Map.Entry<String, LinkedHashMap<String, String[]>> province : data.entrySet()) {
				mCitisDatasMap.put(province.getKey(), province.getValue().keySet().toArray(new String[0]));
				// The district map is keyed by city name alone. Two provinces with a same-named
				// city share one entry, and the province read later wins.
				mDistrictDatasMap.putAll(province.getValue());
			}
			if (mProvinceDatas.length > 0) {
				mCurrentProviceName = mProvinceDatas[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
