/*
 * Shows one class slot on two swipeable pages, details and notes, with an underline that slides
 * between two titles. initDetail reads the slot index from the "classInfo" extra and looks the
 * class up in the database for its row id. It then sets up the underline, the titles and the
 * ViewPager in that order, because the page listener uses the positions InitWidth computes. The
 * dustbin deletes the class with that id and leaves the screen. onRestart rebuilds the whole
 * screen, so the database is read again.
 */
package com.velnozo.smartsyllabus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gogcBe.vnei;
import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.adapter.MyPageAdapter;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends Activity {

	
	private TextView title_detail;
	private TextView title_note;
	
	private Context context;
	
	private ImageView backButton;
	private ImageView dustbinButton;
	
	private ViewPager viewPager;
	private Resources resources;
	private ImageView bottomLine;
	private View view_detail,view_note;
	private TextView littleTitle;
	
	/**
	 * Width in pixels taken from the underline's layout params.
	 */
	private int bottomLineWidth;// 滑条横线的初尺寸
	private int currIndex = 0;// 这个为当前页的标志
	private int position_one;// 滑条在第一页时的位置
	private int position_two;// 滑条在第二页时的位置
	
	/**
	 * Row id of the class at index. It keeps its previous value, 0 on a fresh activity, when no
	 * class is found.
	 */
	private int id;
	
	/**
	 * Slot index: index/12 picks the weekday and index%12 the period, both counting from 0.
	 */
	private int index;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_detail);
		
		initDetail();
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		setContentView(R.layout.activity_detail);
		
		initDetail();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	

	public void initDetail() {
		resources=getResources();
		context=this;
		//获取Activity传递过来的Intent
		Intent intent_receive=getIntent();
		//接受intent传送过来的序列化对象，从而得到其对象的值
		MyClassInfo myClassInfo=(MyClassInfo)intent_receive.getExtras().getSerializable("classInfo");
		// Only the index of the passed object is used, and the rest is reloaded from the database.
		index=myClassInfo.getIndex();
		//获得数据库操作对象，来通过当期index来获得当前课表信息的id值
		MySqLite_ClassInfo sql_classInfo=new MySqLite_ClassInfo(this);
		myClassInfo=sql_classInfo.getDataByDayAndIndex(index);
		sql_classInfo.close();
		if(myClassInfo!=null)
			id=myClassInfo.getId();
		//根据屏幕的尺寸与滑条的长度确定安放位置
		InitWidth();
		//初始化文字的颜色动画
		InitTextView();
		//初始化ViewPager及其数据绑定
		InitViewPager();
		backButton=(ImageView) findViewById(R.id.backButton_detail_);
		dustbinButton=(ImageView) findViewById(R.id.dustbin_detail);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		dustbinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteClassInfo();
				onBackPressed();
			}
		});
	}
	/**
	 * Looks the row up again by id and deletes it only if it still exists.
	 */
	public void deleteClassInfo(){
		MySqLite_ClassInfo mySqLite_ClassInfo=new MySqLite_ClassInfo(context);
		MyClassInfo classInfo=mySqLite_ClassInfo.getDataByID(id);
		if(classInfo!=null){
			mySqLite_ClassInfo.deleteDataById(id);
		}
		mySqLite_ClassInfo.close();
	}
	private void InitTextView() {
		title_detail = (TextView) findViewById(R.id.title_detail_);
		title_note = (TextView) findViewById(R.id.title_note);
		littleTitle=(TextView) findViewById(R.id.little_title_detail);

		// Index 26 gives period 26%12+1 = 3 and weekday 26/12+1 = 3.
		String classIndex=MyUtil.numToStr(context, index%12+1);
		String weekIndex=MyUtil.weekToString(context, index/12+1);
		
		littleTitle.setText(weekIndex+" "+classIndex);
		
		Log.i("", "________________________Index_Detail:"+index);
		title_detail.setOnClickListener(new MyOnClickListener(0));
		title_note.setOnClickListener(new MyOnClickListener(1));
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		List<View> views = new ArrayList<View>();
		LayoutInflater lf=getLayoutInflater();
		view_detail = lf.inflate(R.layout.viewpage_detail, null);
		view_note = lf.inflate(R.layout.viewpage_note, null);
		views.add(view_detail);
		views.add(view_note);
		// Page 0 is the detail view and page 1 the note view; the title listeners and the page
		// listener rely on this order.
		MyPageAdapter pageAdapter = new MyPageAdapter(views, this,index);
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}// End InitViewPager

	/**
	 * 初始化滑动条的图片长度，进一步确定初始位置
	 */
	private void InitWidth() {
		bottomLine = (ImageView) findViewById(R.id.bottom_line);
		// Uses the width set in the layout, so that width must be a fixed size for the positions
		// below to make sense.
		bottomLineWidth = bottomLine.getLayoutParams().width;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the line under each half of the screen. With screenW 1080 and width 100,
		// position_one is 270-50 = 220 and position_two is 270*3-50 = 760; the division by 4 is
		// done before the multiply.
		position_one = screenW / 4 - bottomLineWidth / 2;
		position_two = screenW / 4  * 3 - bottomLineWidth / 2;

		// Slides from 0 to position_one and keeps the end state, so the line rests under the first
		// title when the screen opens.
		Animation animation = new TranslateAnimation(0, position_one, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(500);
		bottomLine.startAnimation(animation);
	}
	
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page that this title selects: 0 for details, 1 for notes.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}
	
	/**
	 * 为ViewPager设置的换页动画
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// A slide is built only when the new position differs from currIndex; the selected
			// title is always set to white.
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_two, position_one, 0, 0);
					title_note.setTextColor(resources.getColor(R.color.lightwhite));
				}
				title_detail.setTextColor(resources.getColor(R.color.white));
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(position_one, position_two, 0, 0);
					title_detail.setTextColor(resources.getColor(R.color.lightwhite));
				}
				title_note.setTextColor(resources.getColor(R.color.white));
				break;
			}
			// Set before the animation runs, so the next selection compares against this page.
			currIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(300);
				bottomLine.startAnimation(animation);
			} else {
				// Runs when no slide was built, for example when position equals currIndex. The
				// line then moves from position_one to position_two and the detail title is
				// dimmed.
				Animation animation_note = new TranslateAnimation(position_one, position_two, 0, 0);
				title_detail.setTextColor(resources.getColor(R.color.lightwhite));
				animation_note.setFillAfter(true);
				animation_note.setDuration(300);
				bottomLine.startAnimation(animation_note);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back is handed to vnei.back with this activity, and super.onBackPressed is not called.
		vnei.back(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
