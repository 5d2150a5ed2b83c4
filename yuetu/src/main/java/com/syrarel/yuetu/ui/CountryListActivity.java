/*
 * Builds a country-or-region code list from a bundled plist asset and shows it in a ListView that
 * has a quick alphabetic scroll bar. onCreateDone looks up the views, getCountryListFromPlist
 * parses the nested arrays into models, and setAdapter binds them and wires the bar to the list.
 */
package com.syrarel.yuetu.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.CountryListAdapter;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.model.CountryInfoModel;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.plist.PListXMLHandler;
import com.syrarel.yuetu.utils.plist.PListXMLParser;
import com.syrarel.yuetu.utils.plist.domain.Array;
import com.syrarel.yuetu.utils.plist.domain.Dict;
import com.syrarel.yuetu.utils.plist.domain.PList;
import com.syrarel.yuetu.utils.plist.domain.PListObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountryListActivity extends BaseCanBackActivity implements
		AppConst {
	// ---------------------------------CONTROL--START--------------------------//
	/**
	 * 国家/地区列表
	 */
	private ListView lvCountryList;

	/**
	 * 滚动条
	 */
	private QuickAlphabeticBar alphabeticBar;

	// ---------------------------------CONTROL--FINISH-------------------------//

	// ---------------------------------PARAMETER--START------------------------//
	/**
	 * 适配器
	 */
	private CountryListAdapter adapter;

	// ---------------------------------PARAMETER--END--------------------------//

	// -----------------------------------------------------------------------------------------------------------//

	// ---------------------------------ACTIVITY--START--------------------------//

	@Override
	protected void onCreateDone() {
		super.onCreateDone();

		lvCountryList = (ListView) findViewById(R.id.lv_country_list);
		alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		// 初始化数据
		init();

		// 首次布局完成后移除监听
		ViewTreeObserver vto = lvCountryList.getViewTreeObserver();
		// This listener removes itself after the first layout pass and does nothing else.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				lvCountryList.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	public int getLayoutId() {
		// 设置View
		return R.layout.activity_country_list;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setImmerseLayout(findViewById(R.id.rl_title), 0);
	}

	@Override
	public String getScreenId() {
		// This screen reports no screen id.
		return null;
	}

	@Override
	protected void doClickEvent(int id) {
	}

	// ---------------------------------ACTIVITY--FINISH-------------------------//

	// ---------------------------------PRIVATE--START--------------------------//
	/**
	 * 初始化数据
	 */
	private void init() {
		// 读取国家/地区列表plist
		List<CountryInfoModel> dataList = getCountryListFromPlist();
		// 设置Adapter
		setAdapter(dataList);
	}

	/**
	 * 初始化列表
	 * 
	 * @param dataList
	 *            数据列表
	 */
	private void setAdapter(List<CountryInfoModel> dataList) {
		// The list keeps the order in which getCountryListFromPlist returns the entries. No
		// sorting is done here.
		adapter = new CountryListAdapter(this, dataList, alphabeticBar);
		lvCountryList.setAdapter(adapter);

		alphabeticBar.init(this);
		alphabeticBar.setListView(lvCountryList);
		alphabeticBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取国家一览表(plist)
	 * @return 国家一览
	 */
	public List<CountryInfoModel> getCountryListFromPlist() {

		List<CountryInfoModel> list = new ArrayList<CountryInfoModel>();
		PListXMLParser parser = new PListXMLParser();
		PListXMLHandler handler = new PListXMLHandler();
		parser.setHandler(handler);
		try {
			// Parse and read errors are only logged. The code still goes on to read the plist from
			// the handler.
			parser.parse(getAssets().open("countryCodeSorted.plist"));
		} catch (IllegalStateException e) {
			Log.e("yuetu.app", "countryCodeSorted.plist解析异常。", e);
		} catch (IOException e) {
			Log.e("yuetu.app", "countryCodeSorted.plist读取异常。", e);
		}

		PList actualPList = ((PListXMLHandler) parser.getHandler()).getPlist();
		// The root must be an array of groups, each group an array of dicts, and each code or name
		// value a plist string. Any other shape fails at these casts.
		Array root = (Array) actualPList.getRootElement();

		int groupSize = root.size();
		for (int i = 0; i < groupSize; i++) {
			Array countryArray = (Array) root.get(i);
			int countrySize = countryArray.size();
			for (int j = 0; j < countrySize; j++) {
				Dict country = (Dict) countryArray.get(j);
				CountryInfoModel countryModel = new CountryInfoModel();

				for (Map.Entry<String, PListObject> item : country
						.getConfigMap().entrySet()) {
					// 获取国家代码
					if ("code".equals(item.getKey())) {
						String code = ((com.syrarel.yuetu.utils.plist.domain.String) item
								.getValue()).getValue();
						// Codes are normalized to carry a leading plus sign. For example, "86"
						// becomes "+86", while "+1" is left as it is.
						if (code != null && !code.startsWith("+")) {
							code = "+" + code;
						}
						countryModel.setCountryCode(code);
					}
					// 获取国家名称
					else if ("name".equals(item.getKey())) {
						countryModel
								.setCountryName(((com.syrarel.yuetu.utils.plist.domain.String) item
										.getValue()).getValue());
					}
				}

				// An entry is dropped unless it has both a non-blank code and a non-blank name, so
				// a dict that has only one of them never reaches the list.
				if (StringUtils.isNotBlank(countryModel.getCountryCode())
						&& StringUtils.isNotBlank(countryModel
								.getCountryName())) {
					list.add(countryModel);
				}
			}
		}

		return list;
	}

	// ---------------------------------PRIVATE--FINISH-------------------------//
}
