/*
 * The screen keeps two pairs of lists. Each bean list is kept in the same order as the map rows
 * its SimpleAdapter shows, so a clicked position indexes straight into the matching bean list.
 * SearchRoomHelper fetches the recommended anchors on create and runs room searches on demand,
 * reporting back through the SearchRoomView callbacks, which rebuild the rows and switch which
 * list is visible.
 */
package com.telnolor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telnolor.base.BaseActivity;
import com.telnolor.bean.NewRoomBean;
import com.telnolor.bean.SearchRoomResultBean;
import com.telnolor.mvp.presenters.SearchRoomHelper;
import com.telnolor.mvp.presenters.viewinterface.SearchRoomView;
import com.telnolor.util.EnterRoomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索房间: finds rooms by room number or owner through SearchRoomHelper and lists them; before a
 * search it lists the recommended anchors. Started with the extra "search_key" (the hall's search
 * box), it searches for that key at once. Choosing a room enters it (EnterRoomUtil).
 */
public class SearchRoomActivity extends BaseActivity implements SearchRoomView, View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Keys and view ids pair up by position: name goes to tv_room_name, id to tv_room_id, and
	 * popularity to tv_room_popularity.
	 */
	private static final String[] ROW_KEYS = {"name", "id", "popularity"};
	private static final int[] ROW_VIEWS = {R.id.tv_room_name, R.id.tv_room_id, R.id.tv_room_popularity};

	private EditText search_hall_edit;
	private TextView no_fond_textview;
	private TextView tv_commend_title;
	private ListView lv_commend;
	private ListView room_list_view;
	private SearchRoomHelper searchRoomHelper;
	private final List<Map<String, String>> commendRows = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> resultRows = new ArrayList<Map<String, String>>();
	private SimpleAdapter commendAdapter;
	private SimpleAdapter resultAdapter;
	/**
	 * Kept in the same order as resultRows so a row position picks its room in onItemClick;
	 * anchors mirrors commendRows the same way.
	 */
	private final List<NewRoomBean> results = new ArrayList<NewRoomBean>();
	private final List<SearchRoomResultBean> anchors = new ArrayList<SearchRoomResultBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_room);
		search_hall_edit = (EditText) findViewById(R.id.search_hall_edit);
		no_fond_textview = (TextView) findViewById(R.id.no_fond_textview);
		tv_commend_title = (TextView) findViewById(R.id.tv_commend_title);
		lv_commend = (ListView) findViewById(R.id.lv_commend);
		room_list_view = (ListView) findViewById(R.id.room_list_view);
		((Button) findViewById(R.id.search_button)).setOnClickListener(this);
		commendAdapter = new SimpleAdapter(this, commendRows, R.layout.search_hall_room_item, ROW_KEYS, ROW_VIEWS);
		lv_commend.setAdapter(commendAdapter);
		resultAdapter = new SimpleAdapter(this, resultRows, R.layout.search_hall_room_item, ROW_KEYS, ROW_VIEWS);
		room_list_view.setAdapter(resultAdapter);
		lv_commend.setOnItemClickListener(this);
		room_list_view.setOnItemClickListener(this);

		searchRoomHelper = new SearchRoomHelper(this, this);
		// The recommended list is requested first, then a search starts at once for a passed key.
		// A key made only of spaces is ignored.
		searchRoomHelper.getCommendList();
		String key = getIntent().getStringExtra("search_key");
		if (key != null && key.trim().length() > 0) {
			search_hall_edit.setText(key);
			search();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_button) {
			search();
		}
	}

	private void search() {
		// The not-found text is hidden while a new search runs; only refreshSearchResult shows it
		// again.
		no_fond_textview.setVisibility(View.GONE);
		// The typed key is trimmed before it is sent to the helper.
		searchRoomHelper.searchRoom(search_hall_edit.getText().toString().trim(), 1);
	}

	@Override
	public void refreshSearchResult(List<NewRoomBean> list) {
		// A null list leaves the previous results on screen.
		if (list == null) {
			return;
		}
		results.clear();
		results.addAll(list);
		resultRows.clear();
		for (NewRoomBean room : list) {
			// The popularity text is the owner nick, two spaces, 人气: and the current user count.
			resultRows.add(row(room.name, room.id, room.nick + "  人气:" + room.curuser));
		}
		resultAdapter.notifyDataSetChanged();
		// Any search result, even an empty one, hides the recommended list, and nothing on this
		// screen shows it again.
		tv_commend_title.setVisibility(View.GONE);
		lv_commend.setVisibility(View.GONE);
		// An empty result hides the result list and shows the not-found text instead.
		room_list_view.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
		no_fond_textview.setText(R.string.no_fond_room);
		no_fond_textview.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void refreshCommendAnchorList(List<SearchRoomResultBean> list) {
		anchors.clear();
		anchors.addAll(list);
		commendRows.clear();
		for (SearchRoomResultBean anchor : list) {
			commendRows.add(row(anchor.getName(), anchor.getId(), anchor.getNick() + "  人气:" + anchor.getCuruser()));
		}
		commendAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks from both lists arrive here; the parent tells which bean list the position
		// indexes.
		if (parent == room_list_view) {
			NewRoomBean room = results.get(position);
			// A search result's uin is a string and is parsed here. Its open-time argument is
			// empty, while an anchor passes its own.
			EnterRoomUtil.getInstance(this).startEnter(Integer.parseInt(room.uin), room.id, room.name, room.service,
					room.port, room.photo, "");
		} else {
			SearchRoomResultBean anchor = anchors.get(position);
			// The anchor's photo address is built by joining its prefix and photo path.
			EnterRoomUtil.getInstance(this).startEnter(anchor.getUin(), anchor.getId(), anchor.getName(),
					anchor.getService(), anchor.getPort(), anchor.getPreFix() + anchor.getPhoto(), anchor.getOpenTimeStr());
		}
	}

	private static Map<String, String> row(String name, int id, String popularity) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("name", name);
		// The id is shown with a prefix, e.g. id 1234 gives ID:1234.
		row.put("id", "ID:" + id);
		row.put("popularity", popularity);
		return row;
	}
}
