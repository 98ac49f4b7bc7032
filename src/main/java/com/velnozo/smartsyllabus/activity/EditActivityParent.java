/*
 * Lets the user create or edit the course in one timetable slot, where the slot index packs the
 * weekday and the period as day * 12 + period. onCreate reads the slot index from the launching
 * intent and reloads that slot from the MySqLite_ClassInfo database. It fills the name and place
 * fields, with autocomplete drawn from stored names and places, and calls initGridView to build
 * three selectable grids: teaching weeks, periods of the day and a color. Radio groups rewrite the
 * week and period selections in bulk. On confirm, addData checks each selected week and period
 * pair for conflicts, stores one row per run of consecutive periods and leaves the screen; when
 * the random color is chosen, getColor picks one that differs from neighbouring slots.
 */
package com.velnozo.smartsyllabus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.gogcBe.vnei;
import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.adapter.MyColorAdapter;
import com.velnozo.smartsyllabus.adapter.MyEditTimeAdapter;
import com.velnozo.smartsyllabus.adapter.MyEditTypeAdapter;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.dialog.MyWarnDialog;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyColorInfo;
import com.velnozo.smartsyllabus.info.MyEditClassInfo;
import com.velnozo.smartsyllabus.util.MyHashSet;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The fields are shared by onCreate's listeners, initGridView and addData, so initGridView must
 * have built the lists before any listener fires or addData runs.
 */
public class EditActivityParent extends Activity {

    /**
     * Absolute slot index: index / 12 is the zero-based weekday and index % 12 the zero-based
     * period, e.g. 26 is day 2, period 2.
     */
    protected int index;
    private Button confirmButton;
    private Context context;
    private TextView little_title;
    private AutoCompleteTextView className;
    private AutoCompleteTextView placeName;
    private RadioGroup radioGroup_classType;
    private RadioGroup radioGroup_time;
    private ImageView backButton;
    /**
     * Twenty-two week cells built by initGridView; cell i stands for week i + 1, and its select
     * flag is what addData reads.
     */
    List<MyEditClassInfo> list_whichWeek;
    /**
     * One cell per period of the day (MainActivity.classNumADay); cell j stands for period j + 1.
     */
    List<MyEditClassInfo> list_whichClass;
    /**
     * Color choices from getColorList; entry 0 is the auto option, and the grid's click listener
     * keeps exactly one entry selected.
     */
    List<MyColorInfo> list_color;
    MyEditTimeAdapter adapter_time;
    MyEditTypeAdapter adapter_type;
    MyColorAdapter adapter_color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_edit);

        little_title = (TextView) findViewById(R.id.little_title_edit);
        confirmButton = (Button) findViewById(R.id.confirm);
        backButton = (ImageView) findViewById(R.id.backButton_edit);
        className = (AutoCompleteTextView) findViewById(R.id.className);
        placeName = (AutoCompleteTextView) findViewById(R.id.place);
        setAutoCompleteTextView(className, R.id.className);
        setAutoCompleteTextView(placeName, R.id.place);

        radioGroup_classType = (RadioGroup) findViewById(R.id.radioGroup_classType);
        radioGroup_time = (RadioGroup) findViewById(R.id.radioGroup_time);

        Intent intent_receive = getIntent();
        // Only the index of the passed record is used; the precondition is that the extras hold a
        // MyClassInfo under "classInfo", otherwise this line or getIndex fails.
        MyClassInfo myClassInfo = (MyClassInfo) intent_receive.getExtras().getSerializable("classInfo");

        index = myClassInfo.getIndex();
        MySqLite_ClassInfo sqLite = new MySqLite_ClassInfo(context);
        // The stored record for this slot is reloaded so the form shows database state rather than
        // the passed copy; a null result means the slot is empty.
        myClassInfo = sqLite.getDataByDayAndIndex(index);
        sqLite.close();

        // An empty slot gets a blank record that carries only the index, so initGridView falls
        // back to its default selections.
        if (myClassInfo == null) {
            myClassInfo = new MyClassInfo();
            myClassInfo.setIndex(index);
        }

        className.setText(myClassInfo.getName());
        placeName.setText(myClassInfo.getPlace());

        // 课程简短信息,如 周三 第一节
        String classStr = MyUtil.numToStr(context, (index % 12) + 1);
        // Example: index 26 gives the period text numToStr(3) and the weekday text
        // weekToString(3), both one-based.
        String weekStr = MyUtil.weekToString(context, (index / 12) + 1);
        little_title.setText(weekStr + " " + classStr);

        // Both helpers return null, so these null checks leave every radio button unchecked and
        // the grids start from initGridView's selection.
        RadioButton radioButton_timeType = getRadioButton_Time();
        if (radioButton_timeType != null)
            radioButton_timeType.setChecked(true);

        RadioButton radioButton_classType = getRadioButton_Type();
        if (radioButton_classType != null)
            radioButton_classType.setChecked(true);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is ignored silently, and addData repeats the same check itself.
                if (!className.getText().toString().equals("")) // 课程名不为空则插入数据
                    addData(index);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Choosing a week pattern overwrites any per-cell toggles made earlier in the grid.
        radioGroup_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.all:
                        for (int i = 0; i < list_whichWeek.size(); i++)
                            list_whichWeek.get(i).setSelect(true);
                        break;
                    // Position 0 is week 1, so even positions are odd weeks: weeks 1, 3, 5 up to
                    // 21.
                    case R.id.singleWeek:
                        for (int i = 0; i < list_whichWeek.size(); i++)
                            if (i % 2 == 0) // 注意 数组下标是从 0 开始， 如果是 奇数应该是 1
                                list_whichWeek.get(i).setSelect(true);
                            else
                                list_whichWeek.get(i).setSelect(false);
                        break;
                    // Odd positions select the even weeks 2, 4 up to 22.
                    case R.id.doubleWeek:
                        for (int i = 0; i < list_whichWeek.size(); i++)
                            if (i % 2 == 0)
                                list_whichWeek.get(i).setSelect(false);
                            else
                                list_whichWeek.get(i).setSelect(true);
                        break;
                    default:
                        break;
                }
                // The grid redraws from the list only after notifyDataSetChanged.
                adapter_time.notifyDataSetChanged();
            }
        });

        radioGroup_classType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Zero-based period within the day, read from the field, matching the cell
                // positions in list_whichClass.
                int classIndex = index % 12; // 判断当前节次
                switch (checkedId) {
                    // This picks the two-period block holding the current period, paired by parity
                    // as in the default selection.
                    case R.id.bigClass:
                        // Example: classIndex 5 pairs with 4, selecting periods 5 and 6;
                        // classIndex 2 pairs with 3.
                        for (int i = 0; i < list_whichClass.size(); i++)
                            if (i == classIndex || i == (classIndex % 2 == 0 ? classIndex + 1 : classIndex - 1))
                                list_whichClass.get(i).setSelect(true);
                            else
                                list_whichClass.get(i).setSelect(false);
                        break;
                    // Only the current period stays selected.
                    case R.id.littleClass:
                        for (int i = 0; i < list_whichClass.size(); i++)
                            if (i == classIndex)
                                list_whichClass.get(i).setSelect(true);
                            else
                                list_whichClass.get(i).setSelect(false);
                        break;
                    default:
                        break;
                }
                adapter_type.notifyDataSetChanged();
            }
        });

        // 初始化网格布局
        initGridView(myClassInfo);
    }

    /**
     * 初始化网格布局(选择上课周、节等）
     *
     * @param classInfo
     */
    public void initGridView(MyClassInfo classInfo) {
        String[] times = null;
        String[] type = null;

        // Stored week and period lists are comma-separated one-based numbers such as "1,3,5"; a
        // null field keeps the defaults built below.
        if (classInfo != null && classInfo.getWhichWeek() != null)
            times = classInfo.getWhichWeek().split(",");
        if (classInfo != null && classInfo.getWhichClass() != null)
            type = classInfo.getWhichClass().split(",");

        list_whichWeek = new ArrayList<MyEditClassInfo>();
        list_whichClass = new ArrayList<MyEditClassInfo>();
        // Default: all 22 weeks are selected.
        for (int i = 0; i < 22; i++) {
            MyEditClassInfo editClass = new MyEditClassInfo();
            editClass.setIndex(i + 1);
            editClass.setSelect(true);
            list_whichWeek.add(editClass);
        }
        // A stored list replaces the default completely: every week is cleared first, then each
        // listed week is set.
        if (times != null && times.length != 0) {
            for (int i = 0; i < 22; i++)
                if (i < list_whichWeek.size())
                    list_whichWeek.get(i).setSelect(false);
            for (int i = 0; i < times.length; i++) {
                try {
                    // This local index shadows the field only inside the try block, so the later
                    // index % 12 still reads the field. A non-number or a value of 0 or less
                    // throws, is caught and logged, and leaves that entry unselected; values above
                    // 22 are skipped by the size check.
                    int index = Integer.parseInt(times[i]);
                    if (index - 1 < list_whichWeek.size())
                        list_whichWeek.get(index - 1).setSelect(true);
                } catch (Exception e) {
                    Log.i("", "______________________________ERROR:" + e.getMessage());
                }
            }
        }

        // The default period selection mirrors the bigClass radio choice: the current period and
        // its parity partner, e.g. classIndex 0 selects cells 0 and 1.
        int classIndex = index % 12; // 判断当前节次
        for (int i = 0; i < MainActivity.classNumADay; i++) {
            MyEditClassInfo editClass = new MyEditClassInfo();
            editClass.setIndex(i + 1);
            if (classIndex % 2 == 0) // 当前节次是大节的前一节还是后一节
                if (i == classIndex || i == classIndex + 1)
                    editClass.setSelect(true);
                else
                    editClass.setSelect(false);
            else if (i == classIndex || i == classIndex - 1)
                editClass.setSelect(true);
            else
                editClass.setSelect(false);
            list_whichClass.add(editClass);
        }
        // Stored periods override the default in the same clear-then-set way as the weeks.
        if (type != null && type.length != 0) {
            for (int i = 0; i < MainActivity.classNumADay; i++)
                if (i < list_whichClass.size())
                    list_whichClass.get(i).setSelect(false);
            for (int i = 0; i < type.length; i++) {
                try {
                    int index = Integer.parseInt(type[i]);
                    if (index - 1 < list_whichClass.size())
                        list_whichClass.get(index - 1).setSelect(true);
                } catch (Exception e) {
                    Log.i("", "______________________________ERROR:" + e.getMessage());
                }
            }
        }

        // show colors
        list_color = getColorList();

        // init gridView
        GridView grid_time = (GridView) findViewById(R.id.time_gridview);
        GridView grid_type = (GridView) findViewById(R.id.type_gridview);
        GridView grid_color = (GridView) findViewById(R.id.color_gridview);
        // The listeners below mutate these lists and then call notifyDataSetChanged on the
        // matching adapter.
        adapter_time = new MyEditTimeAdapter(this, 0, list_whichWeek, grid_time);
        adapter_type = new MyEditTypeAdapter(this, 0, list_whichClass, grid_type);
        adapter_color = new MyColorAdapter(this, 0, list_color, grid_color);
        grid_time.setAdapter(adapter_time);
        grid_type.setAdapter(adapter_type);
        grid_color.setAdapter(adapter_color);

        grid_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tap toggles one week, independently of the radio pattern.
                list_whichWeek.get(position).setSelect(!list_whichWeek.get(position).isSelect());
                adapter_time.notifyDataSetChanged();
            }
        });

        grid_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                list_whichClass.get(position).setSelect(!list_whichClass.get(position).isSelect());
                adapter_type.notifyDataSetChanged();
            }
        });

        grid_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Single choice: every color is cleared, then the tapped one is selected.
                for (int i = 0; i < list_color.size(); i++)
                    list_color.get(i).setSelect(false);
                list_color.get(position).setSelect(true);
                adapter_color.notifyDataSetChanged();
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Session statistics are reported through StatService on each pause and resume.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    public RadioButton getRadioButton_Type() {
        MySqLite_ClassInfo sqLite = new MySqLite_ClassInfo(context);
        sqLite.getDataByDayAndIndex(index);
        sqLite.close();
        return null;
    }

    public RadioButton getRadioButton_Time() {
        MySqLite_ClassInfo sqLite = new MySqLite_ClassInfo(context);
        sqLite.getDataByDayAndIndex(index);
        sqLite.close();
        return null;
    }

    /**
     * 插入数据
     *
     * @param index 第几节课
     */
    public boolean addData(int index) {
        if (!className.getText().toString().equals("")) {
            MySqLite_ClassInfo mySqlite = new MySqLite_ClassInfo(context);
            MyColorInfo colorInfo = null;
            int i = 0;
            // The first selected color wins, and the auto entry is resolved by getColor from the
            // course name and the neighbouring slots. If nothing were selected, the loop would end
            // holding the last entry in the list.
            for (; i < list_color.size(); i++) {
                colorInfo = list_color.get(i);
                if (colorInfo.isSelect()) {
                    if (colorInfo.isAuto())
                        colorInfo = getColor(index, className.getText().toString(), context);
                    else
                        colorInfo = list_color.get(i);
                    break;
                }
            }

            // 初始化myClassInfo
            MyClassInfo classInfo = new MyClassInfo();
            classInfo.setIndex(index);
            classInfo.setName(className.getText().toString());
            classInfo.setPlace(placeName.getText().toString());
            classInfo.setR(colorInfo.getR());
            classInfo.setG(colorInfo.getG());
            classInfo.setB(colorInfo.getB());

            // 设置是第几节课
            MyHashSet set_whichClass = new MyHashSet();
            // Selected weeks as space-separated one-based numbers, e.g. " 1 3 5", which become
            // "1,3,5" before storing.
            String str_Week = "";
            for (i = 0; i < list_whichWeek.size(); i++)
                if (list_whichWeek.get(i).isSelect()) {
                    // Every selected week is checked against every selected period; the first
                    // conflict aborts the whole save before anything is inserted.
                    for (int j = 0; j < list_whichClass.size(); j++) {
                        if (list_whichClass.get(j).isSelect()) {
                            // The arguments are the slot index, the one-based week and the
                            // one-based period.
                            MyClassInfo classInfo_chongtu = mySqlite.checkConflictByWhichClass(index, i + 1, j + 1);
                            if (classInfo_chongtu != null) { // 有冲突
                                // The warning dialog gets the conflicting record and this
                                // activity. The database is closed here because the early return
                                // skips the close at the end.
                                Dialog dialog = new MyWarnDialog(context, R.style.MyDialog_confirm, classInfo_chongtu, this);
                                dialog.show();
                                mySqlite.close();
                                return false;
                            } else
                                set_whichClass.add(j + 1 + "");
                        }
                    }
                    str_Week += " " + (i + 1); // 只保存选中了的周

                }
            // Saving needs at least one period and one week; otherwise a toast is shown and
            // nothing is stored.
            if (!set_whichClass.isEmpty() && !str_Week.trim().equals("")) {
                // The set's toString is split on commas and each piece parsed; a piece that fails
                // to parse stays 0 and is skipped by the run loop.
                String[] whichClasses = set_whichClass.toString().split(",");
                int[] whichClassesInt = new int[whichClasses.length];
                for (i = 0; i < whichClasses.length; i++)
                    try {
                        whichClassesInt[i] = Integer.parseInt(whichClasses[i]);
                    } catch (Exception e) {
                        Log.i("", "______________________________ERROR:" + e.getMessage());
                    }
                // Sorting is what lets the loop below detect consecutive runs.
                Arrays.sort(whichClassesInt);
                classInfo.setWhichWeek(str_Week.trim().replace(" ", ","));

                String str_Class = "";
                // Each run of consecutive periods is stored as its own row, sharing name, place,
                // color and weeks. Example: [1,2,5] appends 1, then at 2 sees the gap to 5 and
                // inserts "1,2", then at the end inserts "5".
                for (i = 0; i < whichClassesInt.length; i++) {
                    int thisClass = whichClassesInt[i];
                    if (whichClassesInt[i] != 0)
                        if (i + 1 < whichClassesInt.length) {
                            if (whichClassesInt[i + 1] - thisClass == 1) // 认为是连续的
                                str_Class += " " + thisClass;
                            else {
                                // The same classInfo object is reused for each insert; only its
                                // whichClass changes between them.
                                classInfo.setWhichClass((str_Class + " " + thisClass).trim().replace(" ", ","));
                                mySqlite.insertData(classInfo);

                                str_Class = "";
                            }
                        } else { // 到头了
                            str_Class += " " + thisClass;
                            classInfo.setWhichClass(str_Class.trim().replace(" ", ","));
                            mySqlite.insertData(classInfo);
                        }
                }
            } else { // 没有选中
                Toast.makeText(context, "没有选中课时或周", Toast.LENGTH_LONG).show();
                mySqlite.close();
                return false;
            }
            mySqlite.close();
            // A successful save leaves the screen through onBackPressed.
            onBackPressed();

            return true;
        }
        return false;
    }

    /**
     * 删除数据
     *
     * @param id
     */
    public void deleteClassInfoById(int id) {
        // Deletes one stored row by its id, using a database handle that is opened and closed
        // within the call.
        MySqLite_ClassInfo mySqlite = new MySqLite_ClassInfo(context);
        mySqlite.deleteDataById(id);
        mySqlite.close();
    }

    /**
     * 设置AutoCompleteTextView的源数据
     *
     * @param editText
     * @param type
     */
    public void setAutoCompleteTextView(AutoCompleteTextView editText, int type) {
        // The type argument is a view id used as a selector: the name field gets stored course
        // names and the place field gets stored places.
        MySqLite_ClassInfo sqLite = new MySqLite_ClassInfo(context);
        List<String> list = null;
        if (type == R.id.className)
            list = sqLite.queryDataName();
        else if (type == R.id.place)
            list = sqLite.queryDataPlace();
        sqLite.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.layout_autotextview, list);
        editText.setAdapter(adapter);
    }

    /**
     * A course name that already has a stored color keeps that color, so the same course gets the
     * same color across slots.
     */
    public static MyColorInfo getColor(int index, String text, Context context) {

        MyColorInfo colorInfo = getColorInfoByName(context, text);
        if (colorInfo == null) { // 没有设置过的话就随机选一种与相邻课程不同的颜色
            // The seven candidates are the fixed colors of getColorList without the auto entry.
            HashSet<MyColorInfo> set = new HashSet<MyColorInfo>();
            MyColorInfo info1 = new MyColorInfo();
            MyColorInfo info2 = new MyColorInfo();
            MyColorInfo info3 = new MyColorInfo();
            MyColorInfo info4 = new MyColorInfo();
            MyColorInfo info5 = new MyColorInfo();
            MyColorInfo info6 = new MyColorInfo();
            MyColorInfo info7 = new MyColorInfo();
            info1.setName("红色");
            info1.setR(252);
            info1.setG(122);
            info1.setB(122);
            info2.setName("蓝色");
            info2.setR(62);
            info2.setG(188);
            info2.setB(202);
            info3.setName("橙黄色");
            info3.setR(255);
            info3.setG(146);
            info3.setB(49);
            info4.setName("绿色");
            info4.setR(162);
            info4.setG(201);
            info4.setB(81);
            info5.setName("金黄色");
            info5.setR(250);
            info5.setG(190);
            info5.setB(0);
            info6.setName("灰蓝色");
            info6.setR(168);
            info6.setG(187);
            info6.setB(198);
            info7.setName("天蓝色");
            info7.setR(0);
            info7.setG(130);
            info7.setB(192);
            set.add(info1);
            set.add(info2);
            set.add(info3);
            set.add(info4);
            set.add(info5);
            set.add(info6);
            set.add(info7);
            // Neighbours are the two periods on each side on the same day (±1, ±2) and the same
            // period on the adjacent days (±12).
            MyColorInfo color_down = getColorInfo(index + 1, context);
            MyColorInfo color_up = getColorInfo(index - 1, context);
            MyColorInfo color_upup = getColorInfo(index - 2, context);
            MyColorInfo color_downdown = getColorInfo(index + 2, context);
            MyColorInfo color_left = getColorInfo(index - 12, context);
            MyColorInfo color_right = getColorInfo(index + 12, context);
            // contains and remove go through MyColorInfo's equals and hashCode.
            if (color_down != null && set.contains(color_down))
                set.remove(color_down);
            if (color_up != null && set.contains(color_up))
                set.remove(color_up);
            if (color_upup != null && set.contains(color_upup))
                set.remove(color_upup);
            if (color_downdown != null && set.contains(color_downdown))
                set.remove(color_downdown);
            if (color_left != null && set.contains(color_left))
                set.remove(color_left);
            if (color_right != null && set.contains(color_right))
                set.remove(color_right);
            List<MyColorInfo> list = new ArrayList<MyColorInfo>();
            Iterator<MyColorInfo> iterator = set.iterator();
            while (iterator.hasNext())
                list.add(iterator.next());
            // The six neighbours can remove at most six of the seven candidates, so the bound
            // passed to nextInt stays at least 1.
            int ranNum = new Random().nextInt(list.size());
            colorInfo = list.get(ranNum);
            return colorInfo;
        } else
            return colorInfo;
    }

    /**
     * Builds the picker's choices fresh on each call: the auto entry comes first, preselected and
     * grey, followed by the seven fixed colors also used by getColor. When saving, addData
     * replaces the auto entry's RGB with getColor's result.
     */
    public List<MyColorInfo> getColorList() {
        List<MyColorInfo> list = new ArrayList<MyColorInfo>();
        MyColorInfo random = new MyColorInfo();
        MyColorInfo info1 = new MyColorInfo();
        MyColorInfo info2 = new MyColorInfo();
        MyColorInfo info3 = new MyColorInfo();
        MyColorInfo info4 = new MyColorInfo();
        MyColorInfo info5 = new MyColorInfo();
        MyColorInfo info6 = new MyColorInfo();
        MyColorInfo info7 = new MyColorInfo();

        random.setName("随机");
        random.setAuto(true);
        random.setSelect(true);
        random.setR(203);
        random.setG(203);
        random.setB(203);
        info1.setName("红色");
        info1.setR(252);
        info1.setG(122);
        info1.setB(122);
        info2.setName("蓝色");
        info2.setR(62);
        info2.setG(188);
        info2.setB(202);
        info3.setName("橙黄色");
        info3.setR(255);
        info3.setG(146);
        info3.setB(49);
        info4.setName("绿色");
        info4.setR(162);
        info4.setG(201);
        info4.setB(81);
        info5.setName("金黄色");
        info5.setR(250);
        info5.setG(190);
        info5.setB(0);
        info6.setName("灰蓝色");
        info6.setR(168);
        info6.setG(187);
        info6.setB(198);
        info7.setName("天蓝色");
        info7.setR(0);
        info7.setG(130);
        info7.setB(192);
        list.add(random);
        list.add(info1);
        list.add(info2);
        list.add(info3);
        list.add(info4);
        list.add(info5);
        list.add(info6);
        list.add(info7);
        return list;
    }

    /**
     * @param myIndex
     * @param context
     * @return 获得特定index的时间表的颜色, index为0~83
     */
    public static MyColorInfo getColorInfo(int myIndex, Context context) {
        // Each call opens and closes its own handle, so getColor's six neighbour lookups mean six
        // separate database opens.
        MySqLite_ClassInfo sqLite = new MySqLite_ClassInfo(context);
        MyColorInfo color = sqLite.getColorByIndex(myIndex);
        sqLite.close();
        return color;
    }

    /**
     * @param text
     * @param context
     * @return 通过课程名获取颜色
     */
    public static MyColorInfo getColorInfoByName(Context context, String text) {
        MySqLite_ClassInfo sqLite = new MySqLite_ClassInfo(context);
        // Lookup by course text; a null result means the name has no stored color, which sends
        // getColor to its random choice.
        MyColorInfo color = sqLite.getColorByText(text);
        sqLite.close();
        return color;
    }

    @Override
    public void onBackPressed() {
        // Both the back button and a successful save leave the screen through vnei.back rather
        // than the default Activity behaviour.
        vnei.back(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
