/*
 * Lets the user pick a country and its area code from DataManager's area map and returns the
 * choice to the calling activity. initCountryData builds and sorts the list, and initData then
 * attaches sticky letter headers and an adapter that both read dataList. The side bar jumps to the
 * first row of a touched letter. Tapping a row puts countryName and countryNumber on the result
 * intent and closes the screen.
 */
package com.evvelin.jyd.activity.external;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.util.DensityUtil;
import com.base.util.ResourceUtil;
import com.base.util.character.CharacterComparator;
import com.base.util.character.CharacterParserUtil;
import com.base.util.character.CharacterSortModel;
import com.base.widgets.SideBar;
import com.evvelin.jyd.R;
import com.evvelin.jyd.main.activity.MyBaseActivity;
import com.evvelin.jyd.main.data.DataManager;
import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Activity_Country extends MyBaseActivity {

	RecyclerView mRecyclerView;
	private List<CharacterSortModel> dataList = new ArrayList<>();
	/**
	 * Holds the full sorted list; dataList is what the adapter and headers read, and
	 * updateListView may replace it.
	 */
	private List<CharacterSortModel> baseDataList = new ArrayList<>();
	public RecyclerView.Adapter mAdapter;

	private TextView dialog;
	private SideBar sideBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(this, R.layout.activity_city);
	}

	@Override
	protected void setActionBar() {
		((TextView) findViewById(R.id.textActionbarTitle)).setText(R.string.regionSelection);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void initView() {
		mRecyclerView = findViewById(R.id.rv);
		dialog = findViewById(R.id.country_dialog);
		sideBar = findViewById(R.id.country_sidebar);

	}

	@Override
	protected void initData() {
		sideBar.setTextView(dialog);

		// Fills dataList before the header callback and adapter below start reading it.
		initCountryData();

		GroupListener decorationCallback = new GroupListener() {
			@Override
			public String getGroupName(int position) {
				// Positions outside the list get no group name. Rows that share sortLetters form
				// one header block, which depends on the sorted order from initCountryData.
				if (dataList.size() > position && position > -1) {
					return dataList.get(position).sortLetters;
				}
				return null;
			}
		};
		StickyDecoration decoration = StickyDecoration.Builder
				.init(decorationCallback)
				.setGroupBackground(ResourceUtil.getColor(R.color.baseGray_bg))
				.setGroupHeight(DensityUtil.dip2px(this, 25))
				.setDivideColor(ResourceUtil.getColor(R.color.baseGray_bg))
				.setDivideHeight(DensityUtil.dip2px(this, 1))
				.setGroupTextColor(ResourceUtil.getColor(R.color.baseBlack))
				.setGroupTextSize(DensityUtil.sp2px(this, 12))
				.setTextSideMargin(DensityUtil.dip2px(this, 10))
				.build();
		String type = this.getIntent().getStringExtra("type");
		// The "grid" extra gives three columns, with the decoration told about the manager's
		// spans; any other or missing value gives a vertical list.
		if (TextUtils.equals(type, "grid")) {
			GridLayoutManager manager = new GridLayoutManager(this, 3
			);
			decoration.resetSpan(mRecyclerView, manager);
			mRecyclerView.setLayoutManager(manager);
		} else {
			LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			mRecyclerView.setLayoutManager(manager);
		}

		if (TextUtils.equals(type, "grid")) {
		}

		mRecyclerView.addItemDecoration(decoration);
		mAdapter = new RecyclerView.Adapter() {

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_city_item_recycler_view, parent, false);
				return new Holder(view);
			}

			// One listener serves every row; the row is found from the position kept in the view's
			// tag.
			AdapterClick mAdapterClick = new AdapterClick();
			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
				Holder holder = (Holder) viewHolder;
				holder.country_name.setText(dataList.get(position).getKey());
				holder.country_number.setText(dataList.get(position).getValue());
				holder.item.setTag(position);
				holder.item.setOnClickListener(mAdapterClick);
			}

			@Override
			public int getItemCount() {
				return dataList.size();
			}

			class AdapterClick implements View.OnClickListener{
				@Override
				public void onClick(View view) {

					Intent data = new Intent();
					data.putExtra("countryName", dataList.get((int)view.getTag()).getKey());
					data.putExtra("countryNumber", dataList.get((int)view.getTag()).getValue());
					// The caller receives the area code in countryNumber and the name in
					// countryName.
					setResult(RESULT_OK, data);
					finish();

				}
			}

		};
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * Index of the first item whose upper-cased sort letter equals section, or -1 if none. This
	 * relies on dataList being sorted. '*' maps to the top.
	 */
	public int getPositionForSection(int section) {
		if (section != '*') {
			for (int i = 0; i < mAdapter.getItemCount(); i++) {
				String sortStr = dataList.get(i).sortLetters;
				// Only the first character of the upper-cased letter is compared, so with letters
				// "A", "A", "B" a touch on 'B' returns 1.
				char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	protected void setListener() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int position = getPositionForSection(s.charAt(0));
				mRecyclerView.scrollToPosition(position);
				// The cast also holds in grid mode, since GridLayoutManager extends
				// LinearLayoutManager; an offset of 0 puts the row at the top.
				LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
				mLayoutManager.scrollToPositionWithOffset(position, 0);

			}
		});
	}



	private void initCountryData() {

		// Clearing both lists keeps a repeat call from duplicating rows.
		dataList.clear();
		baseDataList.clear();

		CharacterParserUtil characterParser = new CharacterParserUtil();

		// Area map keys become the code, values the displayed name, and the parser's spelling of
		// the name becomes the sort key.
		Set<String> areaCodes = DataManager.getAreaMap().keySet();
		Iterator<String> it = areaCodes.iterator();
		while (it.hasNext()) {
			String key = it.next();
			String countryName = DataManager.getAreaMap().get(key);
			String countryNumber = key;
			String countrySortKey = characterParser.getSpelling(countryName);
			CharacterSortModel model = new CharacterSortModel(countryName, countryNumber, countrySortKey);
			baseDataList.add(model);
		}
		// CharacterComparator groups by sort letter, with "@" first and "#" last, and orders names
		// within a group by sort key, ignoring case.
		Collections.sort(baseDataList, new CharacterComparator());
		// dataList gets its own list of the same models, so replacing it later leaves baseDataList
		// intact.
		dataList.addAll(baseDataList);
	}

	public void updateListView(List<CharacterSortModel> list) {
		// Null becomes an empty list; otherwise the caller's list itself backs the adapter from
		// then on.
		if (list == null) {
			dataList = new ArrayList<>();
		} else {
			dataList = list;
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Caches the row's name, code and clickable item views so binding needs no lookups.
	 */
	static class Holder extends RecyclerView.ViewHolder {
		TextView country_name;
		TextView country_number;
		View item;

		public Holder(View itemView) {
			super(itemView);
			this.country_name = itemView.findViewById(R.id.country_name);
			this.country_number = itemView.findViewById(R.id.country_number);
			this.item = itemView.findViewById(R.id.item);
		}
	}
}
