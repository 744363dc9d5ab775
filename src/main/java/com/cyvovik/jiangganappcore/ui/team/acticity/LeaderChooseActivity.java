/*
 * Lists the members of the department passed in the "member" extra and returns the name of the
 * tapped member to DepartSettingActivity. If the extra is missing or has no data, the list stays
 * empty.
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.team.adpter.MemberAdapter;
import com.cyvovik.jiangganappcore.ui.team.model.DepartInfo;
import com.cyvovik.jiangganappcore.ui.team.model.MemberData;

import java.util.ArrayList;
import java.util.List;

public class LeaderChooseActivity extends BaseActionBarActivity {

	private ListView leaderChooseList;

	private MemberAdapter adapter;

	private List<MemberData> memberList;

	private DepartInfo back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leader_choose_activity);
		initView();
	}

	/**
	 * getIntentData may replace memberList, so it has to run before the adapter is built around
	 * that list.
	 */
	private void initView() {
		memberList = new ArrayList<MemberData>();
		
		leaderChooseList = (ListView) findViewById(R.id.leaderChooseList);

		getIntentData();

		adapter = new MemberAdapter(memberList, this);
		
		adapter.setType("look");
		leaderChooseList.setAdapter(adapter);
		
		leaderChooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(LeaderChooseActivity.this,
						DepartSettingActivity.class);
				intent.putExtra("name", memberList.get(position).getName());
				// Sets result code 0 and the member's "name" extra. DepartSettingActivity tells a
				// pick from a back press by whether an intent came back.
				LeaderChooseActivity.this.setResult(0, intent);

				finish();
			}
		});

	}

	private void getIntentData() {
		back = (DepartInfo) getIntent().getSerializableExtra("member");
		
		if (back != null && back.getData() != null && back.getData().size() != 0) {
			memberList = back.getData().get(0).getMembers();
		}

	}

}
