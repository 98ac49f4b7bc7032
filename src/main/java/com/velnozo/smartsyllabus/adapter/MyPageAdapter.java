/*
 * Drives a pager for one class slot: page 0 shows the slot's class details and this week's note,
 * and every other page lists all notes stored for the slot. The slot index passed to the
 * constructor loads the class record once. That same index is reused for every notes query and
 * handed to the activities opened from the pages. Pages are the caller's prebuilt views;
 * instantiateItem attaches one, fills it, and returns the view itself as its key.
 */
package com.velnozo.smartsyllabus.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.activity.EditActivityFromDetail;
import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.activity.NoteFromDetailActivity;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyNoteInfo;
import com.velnozo.smartsyllabus.info.MyNoteInfoCompare;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.util.Collections;
import java.util.List;

public class MyPageAdapter extends PagerAdapter {

	List<View> list;
	private Context context;
	private int index;
	private MyClassInfo classInfo;
	
	/**
	 * classInfo stays null when no class is stored for the slot. The detail page then leaves its
	 * name, place and time fields untouched but still opens the editor with a fresh record
	 * carrying the index.
	 */
	public MyPageAdapter(List<View> list, Context context, int index) {
		this.list = list;
		this.index = index;
		this.context = context;
		
		MySqLite_ClassInfo info = new MySqLite_ClassInfo(context);
		classInfo = info.getDataByDayAndIndex(index);
		info.close();
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(list.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(list.get(position), 0);
		if (position == 0) 
			initDetailPager(container);
		else
			initNotesPager(container);
		return list.get(position);
	}

	/**
	 * 初始化每节课的详情页
	 */
	private void initDetailPager(View container) {
		
		TextView name = (TextView) container.findViewById(R.id.showClassName);
		TextView place = (TextView) container.findViewById(R.id.showPlaceName);
		TextView time = (TextView) container.findViewById(R.id.showTime);
		TextView note = (TextView) container.findViewById(R.id.thisWeek_note);
		
		if (classInfo != null){
			name.setText(context.getString(R.string.className) + classInfo.getName());
			place.setText(context.getString(R.string.place) + classInfo.getPlace());
			// This local index, taken from the record, shadows the field only inside this block
			// and picks the weekday name. The note lookup and click handlers below use the
			// constructor's index.
			int index = classInfo.getIndex();
			// The stored period list is comma separated. Splitting, joining with spaces, trimming
			// and turning spaces back into commas turns 3,4 into the text 3,4, followed by 节.
			String classes[] = classInfo.getWhichClass().split(",");
			String weekDay = MyUtil.weekToString(context, MainActivity.getWeekIndex(index));
			String whichClass = "";
			for (int i=0; i<classes.length; i++) 
				whichClass += " "+classes[i];
			time.setText(context.getString(R.string.time) + weekDay + whichClass.trim().replace(" ", ",") + "节");
		}
		
		// The note shown is this week's note for the slot. When none exists, the view keeps its
		// layout text and gravity.
		MySqLite_Notes mySqLite_Notes = new MySqLite_Notes(context, 1);
		MyNoteInfo info = mySqLite_Notes.getDataOfThisWeekThisIndex(index);
		mySqLite_Notes.close();
		if(info != null){
			note.setText(info.getBody());
			note.setGravity(Gravity.LEFT | Gravity.TOP);
		}
		LinearLayout detail = (LinearLayout) container.findViewById(R.id.viewpage_detail);
		detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditActivityFromDetail.class);
				Bundle bundle = new Bundle();
				if (classInfo != null){
					bundle.putSerializable("classInfo", classInfo);
					classInfo.setIndex(index);
				} else {
					MyClassInfo info = new MyClassInfo();
					info.setIndex(index);
					bundle.putSerializable("classInfo", info);
				}
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		note.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, NoteFromDetailActivity.class);
				Bundle bundle = new Bundle();
				// The note is queried again at click time, so a note saved after the page was
				// built is the one opened.
				MySqLite_Notes mySqLite_Notes = new MySqLite_Notes(context, 1);
				MyNoteInfo info = mySqLite_Notes.getDataOfThisWeekThisIndex(index);
				mySqLite_Notes.close();
				// With no note, a blank one carrying the slot index and id -1 is sent instead, so
				// the note activity always receives a noteInfo extra.
				if(info == null){
					info  = new MyNoteInfo();
					info.setIndex(index);
					info.setId(-1);
					bundle.putSerializable("noteInfo", info);
					i.putExtras(bundle);
					context.startActivity(i);
				}else{
					bundle.putSerializable("noteInfo", info);
					i.putExtras(bundle);
					context.startActivity(i);
				}
			}
		});
	}

	/**
	 * 初始化某节课的列表
	 */
	private void initNotesPager(View container) {
		ListView listView = (ListView) container.findViewById(R.id.viewPager_noteList);
		MySqLite_Notes mySqLite_Notes = new MySqLite_Notes(context, 1);
		List<MyNoteInfo> noteInfo = mySqLite_Notes.queryDataOfThisIndex(index);
		mySqLite_Notes.close();
		MyNoteInfoCompare infoCompare = new MyNoteInfoCompare();
		// Notes are sorted with MyNoteInfoCompare before display, so the list order and the
		// clicked position both follow that comparator.
		Collections.sort(noteInfo, infoCompare);
		// An empty result hides the list and shows the placeholder text; the adapter is attached
		// either way.
		if(noteInfo == null || noteInfo.isEmpty()){
			listView.setVisibility(View.GONE);
			TextView box = (TextView) container.findViewById(R.id.empty_viewpage);
			box.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			TextView box = (TextView) container.findViewById(R.id.empty_viewpage);
			box.setVisibility(View.GONE);
		}
		// The final copy lets the click listener map a clicked row back to the same sorted list
		// the adapter shows.
		final List<MyNoteInfo> list = noteInfo;
		MyNoteListAdapter listAdapter = new MyNoteListAdapter(context, 0, list);
		listView.setAdapter(listAdapter);
		
		/**
		 * 设置下面list的点击事件
		 */
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent i = new Intent(context, NoteFromDetailActivity.class);
				Bundle bundle = new Bundle();
				MyNoteInfo info = list.get(position);
				if(info != null){
					bundle.putSerializable("noteInfo", info);
					i.putExtras(bundle);
					context.startActivity(i);
				}
			}
		});
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {	
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps none of this adapter's state across recreation, and
		// restoreState does nothing.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
