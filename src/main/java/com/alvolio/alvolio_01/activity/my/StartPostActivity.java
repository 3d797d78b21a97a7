/*
 * Lets the user create or update one artist profile held in mStarInfo. The intent flag decides the
 * mode: edit mode fills mStarInfo from the passed item and copies it into the views, and add mode
 * starts from an empty item. Tapping the name field opens a name search, lists the hits in
 * SearchStarListActivity, and copies the chosen entry's person id, name, works and decoded image
 * path into mStarInfo on return. Gender, birth year, height, weight and schedule dates come from
 * picker dialogs that only write text into TextViews. On save, the views' text is copied back into
 * mStarInfo, gender and schedule order are checked, and the record is posted as a form; on success
 * a broadcast is sent and the screen closes.
 */
package com.alvolio.alvolio_01.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.AgentStar;
import com.alvolio.alvolio_01.bean.SearchResult;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.PhotoUtil;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.StringUtils;
import com.alvolio.alvolio_01.utils.TimeUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.DatePickerDialog;
import com.alvolio.alvolio_01.view.RoundImageView;
import com.alvolio.alvolio_01.view.SelectDateDialog;
import com.alvolio.alvolio_01.view.SelectDialog;
import com.alvolio.alvolio_01.view.SelectPositionDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * 添加艺人
 */
public class StartPostActivity extends BaseActivity {

    private static final int REQUEST_PICTURE = 1;
    /**
     * Request code for the search-result list; onActivityResult acts only on this code.
     */
    private static final int REQUEST_STAR = 3;

    /**
     * Values of the intent_flag extra. Any value other than FLAG_EDIT, including the -1 read when
     * the extra is missing, runs the screen in add mode.
     */
    private static final int FLAG_ADD = 0;
    private static final int FLAG_EDIT = 1;
    /**
     * Set in initData from the intent. saveStarInfo uses it to decide whether to blank the area,
     * company, school and order fields.
     */
    private int mFlag;

    private RoundImageView avatarImg;
    private EditText nameEt;
    private RelativeLayout sexRl;
    private TextView sexTv;
    private RelativeLayout birthdayRl;
    private TextView birthTv;
    private RelativeLayout heightRl;
    private TextView heightTv;
    private RelativeLayout weightRl;
    private TextView weightTv;
    private EditText worksEt;
    private EditText potentialEt;
    private EditText specialityEt;
    private EditText rolyEt;
    private EditText expertRoleEt;
    private LinearLayout scheduleStartLl;
    private TextView scheduleStartTv;
    private LinearLayout scheduleEndLl;
    private TextView scheduleEndTv;
    private LinearLayout clearScheduleLl;
    private TextView btnSave;
    EditText etEmail, etMobliePhone, etTelPhone; //邮箱、手机、固定电话
    private TextView title;

    private SelectDialog mGenderDialog, mHeightDialog, mWeightDialog;
    private SelectDateDialog mSelectDateDialog;
    /**
     * The only two values saveStarInfo accepts as gender, so the picker list and the check in
     * saveStarInfo must stay in step.
     */
    private String[] genders = {"男", "女"};
    /**
     * Built on the first use of the height and weight pickers, then reused together with their
     * cached dialogs.
     */
    private String[] heights;
    private String[] weights;
    /**
     * Output formats only: schedule dates are shown as year-month-day and the birthday as a year.
     * Server timestamps are parsed with a separate year/month/day hour:minute:second pattern.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateFormatterYEAR = new SimpleDateFormat("yyyy");

    // save result
    private AgentStar.AgentStarItem mStarInfo;
    // search result
    private SearchResult searchResult;
    /**
     * 头像路径
     */
    private String avatarPath;

    /**
     * Launch helper; pass FLAG_EDIT with the item to edit, or FLAG_ADD. Both extra keys must match
     * the ones read in initData.
     */
    public static void start(Context context, int flag, AgentStar.AgentStarItem starInfo) {
        Intent starter = new Intent(context, StartPostActivity.class);
        starter.putExtra("intent_flag", flag);
        starter.putExtra("agent_star", starInfo);
        context.startActivity(starter);
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_start_post);

        title = findViewById(R.id.tv_center);
        // The title is replaced with the update wording when initData enters edit mode with an
        // item.
        title.setText("添加艺人");

        avatarImg = (RoundImageView) findViewById(R.id.starAvatarImg);
        nameEt = (EditText) findViewById(R.id.starNameEt);
        sexRl = (RelativeLayout) findViewById(R.id.starSexRl);
        sexTv = (TextView) findViewById(R.id.starSexTv);
        birthdayRl = (RelativeLayout) findViewById(R.id.starBirthRl);
        birthTv = (TextView) findViewById(R.id.starBirthTv);
        heightRl = (RelativeLayout) findViewById(R.id.starHeightRl);
        heightTv = (TextView) findViewById(R.id.starHeightTv);
        weightRl = (RelativeLayout) findViewById(R.id.starWeightRl);
        weightTv = (TextView) findViewById(R.id.starWeightTv);
        worksEt = (EditText) findViewById(R.id.starWorksEt);
        potentialEt = (EditText) findViewById(R.id.starPotentialEt);
        specialityEt = (EditText) findViewById(R.id.starSpecEt);
        rolyEt = (EditText) findViewById(R.id.starRoleEt);
        expertRoleEt = (EditText) findViewById(R.id.starExpertRoleEt);

        scheduleStartLl = (LinearLayout) findViewById(R.id.starScheduleStartLl);
        scheduleStartTv = (TextView) findViewById(R.id.starScheduleStartTv);
        scheduleEndLl = (LinearLayout) findViewById(R.id.starScheduleEndLl);
        scheduleEndTv = (TextView) findViewById(R.id.starScheduleEndTv);
        clearScheduleLl = (LinearLayout) findViewById(R.id.ScheduleClear);
        btnSave = (TextView) findViewById(R.id.tv_right_01);
        // This view gets its own save listener in initListener instead of going through onClick.
        btnSave.setText("存储");
        etEmail = (EditText) findViewById(R.id.et_Email);
        etMobliePhone = (EditText) findViewById(R.id.et_MobilPhone);
        etTelPhone = (EditText) findViewById(R.id.et_TelePhone);
    }

    @Override
    public void initData() {

        // The flag defaults to -1 when absent, which falls into add mode below.
        mFlag = getIntent().getIntExtra("intent_flag", -1);
        AgentStar.AgentStarItem item = getIntent().getParcelableExtra("agent_star");
        // Edit mode with a non-null item uses that item as the working record and copies it into
        // the views; the add branch starts from a fresh, empty item.
        if (mFlag == FLAG_EDIT) {
            if (item != null) {
                title.setText("更新艺人资料");
                mStarInfo = item;
                loadStarInfo();
            }
        } else {
            mStarInfo = new AgentStar.AgentStarItem();
        }
    }

    @Override
    public void initListener() {

        // These views are routed to this activity's onClick switch; the back and save views get
        // their own listeners below.
        avatarImg.setOnClickListener(this);
        sexRl.setOnClickListener(this);
        birthdayRl.setOnClickListener(this);
        heightRl.setOnClickListener(this);
        weightRl.setOnClickListener(this);
        scheduleStartLl.setOnClickListener(this);
        scheduleEndLl.setOnClickListener(this);
        clearScheduleLl.setOnClickListener(this);
        // The name EditText is also clickable, and a click opens the search dialog rather than
        // only editing the text.
        nameEt.setOnClickListener(this);

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_right_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStarInfo();
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.starAvatarImg:
                chooseImage();
                break;
            case R.id.starNameEt:
                // The dialog is not cancelable and has only a confirm button, so it closes only
                // through that button, which always calls searchStarByName; an empty entry is
                // ignored there.
                final EditText input = new EditText(this);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                AlertDialog.Builder ad1 = new AlertDialog.Builder(StartPostActivity.this);
                ad1.setTitle("请输入艺人名");
                ad1.setView(input);
                ad1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        searchStarByName(input.getText().toString());
                    }
                }).setCancelable(false)
                        .create()
                        .show();
                break;
            case R.id.starSexRl:
                showSelectGenderDialog();
                break;
            case R.id.starBirthRl:
                // The birthday picker keeps only the year that is chosen.
                showSelectYearDialog(R.id.starBirthTv);
                break;
            case R.id.starHeightRl:
                showSelectHeight();
                break;
            case R.id.starWeightRl:
                showSelectWeight();
                break;
            case R.id.starScheduleStartLl:
                showSelectDateDialog(R.id.starScheduleStartTv);
                break;
            case R.id.starScheduleEndLl:
                showSelectDateDialog(R.id.starScheduleEndTv);
                break;
            case R.id.ScheduleClear:
                // Asks for confirmation first; only the positive button calls clearSchedule.
                new AlertDialog.Builder(StartPostActivity.this)
                        .setTitle("清除艺人档期数据，此操作不可恢复，点击确认继续！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                clearSchedule();
                            }
                        }).setCancelable(true)
                        .create()
                        .show();

                break;
            default:
                break;
        }
    }

    /**
     * 清除档期数据
     */
    private void clearSchedule() {
        // Only the views are emptied. mStarInfo keeps its old times until saveStarInfo copies the
        // empty texts over as empty strings.
        scheduleStartTv.setText("");
        scheduleEndTv.setText("");
    }

    /**
     * 艺人查询
     **/
    private void searchStarByName(String strStarName) {

        // Empty input sends no request.
        if (strStarName.length() > 0) {
            // Cleared before each search so that onActivityResult indexes only the list from the
            // latest search.
            searchResult = null;
            String encodedName;
            try {
                // UTF-8 encoding keeps non-ASCII names, such as Chinese characters, intact in the
                // query string.
                encodedName = URLEncoder.encode(strStarName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedName = strStarName;
            }
            // Asks for page 1 with up to 10 hits. The auth parameter string is appended as-is
            // after the page index.
            httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Search_Result + "?name=" + encodedName + "&pagesize=10&pageindex="
                    + "1" + AlvoLioApplication.getAuthParams("PerformerPersonalLook"), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    // The body is parsed only when codeError returns true.
                    if (codeError(responseInfo.result)) {
                        searchResult = GsonUtils.jsonToBean(responseInfo.result, SearchResult.class);

                        // With one or more hits, the list screen opens for result REQUEST_STAR.
                        // With zero hits, the typed name is put in the field and the person id is
                        // left unchanged.
                        if (searchResult.Data.size() > 0) {
                            Intent intent = new Intent(mContext, SearchStarListActivity.class);
                            intent.putParcelableArrayListExtra("result", searchResult.Data);
                            startActivityForResult(intent, REQUEST_STAR);
                        } else {
                            nameEt.setText(strStarName);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }

    /**
     * 加载艺人信息
     */
    private void loadStarInfo() {

        // The placeholder drawable is shown while the image loads.
        Glide.with(this).load(mStarInfo._Img_Path).placeholder(R.drawable.head_star).into(avatarImg);
        nameEt.setText(mStarInfo._CName);
        sexTv.setText(mStarInfo._Gender);
        // A birthday that is empty or has a year below 1900 is shown blank. Otherwise only its
        // year is shown, using getYearString.
        if (TextUtils.isEmpty(getYearString(mStarInfo._Birthday))
                || Integer.valueOf((getYearString(mStarInfo._Birthday))) < 1900) {
            birthTv.setText("");
        } else {
            birthTv.setText(getYearString(mStarInfo._Birthday));
        }
        // The height is shown only when it is at least 60, the smallest value the height picker
        // offers; otherwise the field stays blank.
        if (!TextUtils.isEmpty(mStarInfo._Height) && Integer.valueOf((mStarInfo._Height)) >= 60) {
            heightTv.setText(mStarInfo._Height);
        }
        weightTv.setText(mStarInfo._weight);
        worksEt.setText(mStarInfo._Representative);
        potentialEt.setText(mStarInfo._Potential);
        specialityEt.setText(mStarInfo._Speciality);
        rolyEt.setText(mStarInfo._Intention);
        expertRoleEt.setText(mStarInfo._Expert);
        // Schedule times are converted to the same year-month-day shape that the date picker
        // writes, so the string comparison in saveStarInfo works on loaded and picked values
        // alike.
        scheduleStartTv.setText(getDateString(mStarInfo._ScheduleStartTime));
        scheduleEndTv.setText(getDateString(mStarInfo._ScheduleEndTime));
        etEmail.setText(mStarInfo._Email);
        etTelPhone.setText(mStarInfo._Telephone);
        etMobliePhone.setText(mStarInfo._MobilePhone);
    }


    /**
     * 保存艺人信息
     */
    private void saveStarInfo() {

        // In add mode these fields have no views, so they are sent blank and "0". In edit mode the
        // values loaded with the item are sent back unchanged.
        if (mFlag != FLAG_EDIT) {
            mStarInfo._Area = "";
            mStarInfo._Company = "";
            mStarInfo._School = "";
            mStarInfo._OrderNum = "0";
        }
        // The trimmed text must be exactly one of the two gender values. Anything else, such as an
        // empty view, stops the save with a toast before anything is written to mStarInfo.
        String sex = sexTv.getText().toString().trim();
        HashSet<String> hashSet = new HashSet<String>() {
            {
                add("男");
                add("女");
            }
        };
        if (!hashSet.contains(sex)) {
            ToastUtils.show(getBaseContext(), "请选择艺人性别");
            return;
        }
        // The agency id is read from the shared-preferences key agencyId, and is null when it was
        // never stored.
        mStarInfo._Agencyid = SharedPreferencesUtil.getStringData(this, "agencyId", null);
        mStarInfo._CName = nameEt.getText().toString();
        mStarInfo._Gender = sexTv.getText().toString();
        // The view holds only a year, so the birthday is sent as that year plus "-01-01"; for
        // example, a year text Y becomes "Y-01-01".
        mStarInfo._Birthday = birthTv.getText().toString() + "-01-01";
        mStarInfo._Height = heightTv.getText().toString();
        mStarInfo._weight = weightTv.getText().toString();

        mStarInfo._Email = etEmail.getText().toString().trim();
        mStarInfo._Telephone = etTelPhone.getText().toString().trim();
        mStarInfo._MobilePhone = etMobliePhone.getText().toString().trim();

        mStarInfo._Representative = worksEt.getText().toString();
        mStarInfo._Potential = potentialEt.getText().toString();
        mStarInfo._Speciality = specialityEt.getText().toString();
        mStarInfo._Intention = rolyEt.getText().toString();
        mStarInfo._Expert = expertRoleEt.getText().toString();
        mStarInfo._ScheduleStartTime = scheduleStartTv.getText().toString().isEmpty() ? "" : scheduleStartTv.getText().toString();
        mStarInfo._ScheduleEndTime = scheduleEndTv.getText().toString().isEmpty() ? "" : scheduleEndTv.getText().toString();
        // 档期结束时间不能早于开始时间
        if (!mStarInfo._ScheduleEndTime.isEmpty()
                && scheduleEndTv.getText().toString().compareTo(scheduleStartTv.getText().toString()) < 0) {
            ToastUtils.show(getBaseContext(), " 档期结束时间小于档期开始时间，请重新选择");
            return;
        }

        // The keys form the server's field names. Personid and Img_Path carry the values set by a
        // search selection or an image upload, and Weight comes from _weight.
        RequestParams params = new RequestParams();
        params.addBodyParameter("Area", mStarInfo._Area);
        params.addBodyParameter("Company", mStarInfo._Company);
        params.addBodyParameter("School", mStarInfo._School);
        params.addBodyParameter("OrderNum", mStarInfo._OrderNum);

        params.addBodyParameter("Img_Path", mStarInfo._Img_Path);

        params.addBodyParameter("Agencyid", mStarInfo._Agencyid);
        params.addBodyParameter("Personid", mStarInfo._personid);
        params.addBodyParameter("CName", mStarInfo._CName);
        params.addBodyParameter("Gender", mStarInfo._Gender);
        params.addBodyParameter("Birthday", mStarInfo._Birthday);
        params.addBodyParameter("Height", mStarInfo._Height);
        params.addBodyParameter("Weight", mStarInfo._weight);
        params.addBodyParameter("Contact", mStarInfo._Contact);

        params.addBodyParameter("Representative", mStarInfo._Representative);
        params.addBodyParameter("Potential", mStarInfo._Potential);
        params.addBodyParameter("Speciality", mStarInfo._Speciality);
        params.addBodyParameter("Intention", mStarInfo._Intention);
        params.addBodyParameter("Expert", mStarInfo._Expert);
        params.addBodyParameter("ScheduleStartTime", mStarInfo._ScheduleStartTime);
        params.addBodyParameter("ScheduleEndTime", mStarInfo._ScheduleEndTime);
        // Every save is sent as published.
        params.addBodyParameter("IsPublish", "true");
        params.addBodyParameter("Artistid", mStarInfo._Artistid);

        params.addBodyParameter("Email", mStarInfo._Email);
        params.addBodyParameter("Telephone", mStarInfo._Telephone);
        params.addBodyParameter("MobilePhone", mStarInfo._MobilePhone);

        // Posts the form through the base class helper to Save_Agency_Artist.
        getDataFirstForPost(UrlContansts.Save_Agency_Artist, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success shows a toast, broadcasts the action alvolio.star.post, and then closes
                // the screen. On failure the form stays open with its contents.
                Log.i("TUIKit", "+++++++++");
                ToastUtils.show(getBaseContext(), "艺人保存成功");
                //保存成功后发送广播
                sendBroadcast("alvolio.star.post");

                finish();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TUIKit", "---------");
                ToastUtils.show(getBaseContext(), "艺人保存失败");
            }
        });
    }

    // region Select Gender
    private void showSelectGenderDialog() {

        // The dialog is created once and reused, and a selection writes the chosen label straight
        // into sexTv.
        if (mGenderDialog == null) {
            mGenderDialog = new SelectDialog(this, genders, new SelectPositionDialog.OnSelectListener() {
                @Override
                public void onSelect(String Position) {

                    sexTv.setText(Position);
                }
            });
        }
        mGenderDialog.show();
    }

    private final void hideSelectGenderDialog() {

        if (mGenderDialog != null) {
            mGenderDialog.dismiss();
        }
    }
    // endregion

    // region Select Date
    private final void showSelectYearDialog(final int viewId) {
        // If there is no stored birthday, or its year is 1900 or earlier, the picker starts at new
        // Date(0), the epoch; otherwise it starts at the parsed server value. It reads
        // mStarInfo._Birthday and not birthTv, so a year picked earlier in this session does not
        // move the starting point.
        Date nowDate;
        if (!StringUtils.isNotEmpty(mStarInfo._Birthday) ||
                Integer.valueOf((getYearString(mStarInfo._Birthday))) <= 1900) {
            nowDate = new Date(0);
        } else {
            nowDate = TimeUtils.string2Date(mStarInfo._Birthday, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
        }

        // The start date is split into year, month and day text and passed to the dialog as ints;
        // the month from MM is 1-based.
        String year = TimeUtils.date2String(nowDate, new SimpleDateFormat("yyyy"));
        String month = TimeUtils.date2String(nowDate, new SimpleDateFormat("MM"));
        String day = TimeUtils.date2String(nowDate, new SimpleDateFormat("dd"));

        DatePickerDialog dialog = new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // Only YEAR is set on a calendar for the current time before formatting it as
                // yyyy, so the chosen month and day are dropped and birthTv gets only the
                // four-digit year.
                Calendar currentCal = Calendar.getInstance(Locale.CHINA);
                currentCal.set(Calendar.YEAR, year);
                String fullTime = TimeUtils.date2String(currentCal.getTime(),
                        new SimpleDateFormat("yyyy"));
                birthTv.setText(fullTime);
            }
        }, Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
        dialog.show();

    }

    private final void showSelectDateDialog(final int viewId) {
        Date nowDate;
        // The picker starts from the stored schedule time for that field, parsed with the server
        // pattern, or from today when none is stored.
        switch (viewId) {
            case R.id.starScheduleStartTv:
                if (StringUtils.isNotEmpty(mStarInfo._ScheduleStartTime)) {
                    nowDate = TimeUtils.string2Date(mStarInfo._ScheduleStartTime, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
                } else {
                    nowDate = new Date();
                }
                break;
            case R.id.starScheduleEndTv:

                if (StringUtils.isNotEmpty(mStarInfo._ScheduleEndTime)) {
                    nowDate = TimeUtils.string2Date(mStarInfo._ScheduleEndTime, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
                } else {
                    nowDate = new Date();
                }
                break;
            default:
                nowDate = new Date();
        }


        String year = TimeUtils.date2String(nowDate, new SimpleDateFormat("yyyy"));
        String month = TimeUtils.date2String(nowDate, new SimpleDateFormat("MM"));
        String day = TimeUtils.date2String(nowDate, new SimpleDateFormat("dd"));

        // A new dialog is built on each call and replaces the reference, so hideSelectDateDialog
        // dismisses only the most recent one.
        mSelectDateDialog = new SelectDateDialog(this, 0, new SelectDateDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // An all-zero date from the dialog is treated as a request to clear the field it
                // was opened for.
                if (year == 0 && month == 0 && dayOfMonth == 0) {
                    switch (viewId) {
                        case R.id.starScheduleStartTv:
                            scheduleStartTv.setText("");
                            break;
                        case R.id.starScheduleEndTv:
                            scheduleEndTv.setText("");
                            break;
                    }

                } else {
                    Calendar currentCal = Calendar.getInstance();
                    currentCal.set(Calendar.YEAR, year);
                    // Calendar.MONTH is zero-based, so 1 is subtracted; for example, a month value
                    // of 3 from the listener becomes index 2, which is March.
                    currentCal.set(Calendar.MONTH, month - 1);
                    currentCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // Written as yyyy-MM-dd, the same shape getDateString produces, so both kinds
                    // of value compare correctly in saveStarInfo.
                    String fullTime = TimeUtils.date2String(currentCal.getTime(),
                            new SimpleDateFormat("yyyy-MM-dd"));
                    switch (viewId) {
                        case R.id.starScheduleStartTv:
                            scheduleStartTv.setText(fullTime);
                            break;
                        case R.id.starScheduleEndTv:
                            scheduleEndTv.setText(fullTime);
                            break;
                    }
                }
            }
        }, Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));

        mSelectDateDialog.show();
    }

    private final void hideSelectDateDialog() {

        if (mSelectDateDialog != null) {
            mSelectDateDialog.dismiss();
        }
    }
    // endregion

    // region Select Height
    private final void showSelectHeight() {
        if (heights == null) {
            // Holds 181 entries, "60" through "240", since index i holds i + 60.
            heights = new String[181];
            for (int i = 0; i <= 180; i++) {
                heights[i] = String.valueOf(i + 60);
            }
        }

        if (mHeightDialog == null) {
            // The third argument, 108, is the array index whose entry is "168".
            mHeightDialog = new SelectDialog(this, heights, 108, new SelectPositionDialog.OnSelectListener() {
                @Override
                public void onSelect(String Position) {
                    heightTv.setText(Position);
                }
            });
        }

        mHeightDialog.show();
    }

    private final void hideSelectHeightDialog() {
        if (mHeightDialog != null) {
            mHeightDialog.dismiss();
        }
    }
    // endregion

    //body weight
    private void showSelectWeight() {
        if (weights == null) {
            // Holds 280 entries, "40" through "319"; index 20, passed below, holds "60".
            weights = new String[280];
            for (int i = 0; i < weights.length; i++) {
                weights[i] = String.valueOf(i + 40);
            }
        }
        if (mWeightDialog == null) {
            mWeightDialog = new SelectDialog(this, weights, 20, new SelectPositionDialog.OnSelectListener() {
                @Override
                public void onSelect(String Position) {
                    weightTv.setText(Position);
                }
            });
        }
        mWeightDialog.show();

    }

    private final void hideSelectWeightDialog() {
        if (mWeightDialog != null) {
            mWeightDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent baseIntent) {
        super.onActivityResult(requestCode, resultCode, baseIntent);

        switch (requestCode) {
            case REQUEST_STAR:
                // -1 when the result carries no selectedIndex, and in that case nothing is
                // changed.
                int index = baseIntent.getIntExtra("selectedIndex", -1);
                if (index == -1) {
                    return;
                }
                // The index is checked against the latest search list; a missing list or an
                // out-of-range index leaves the form unchanged.
                if (searchResult != null && searchResult.Data != null && searchResult.Data.size() > index) {
                    // The person id is copied so that saveStarInfo sends it as Personid.
                    mStarInfo._personid = searchResult.Data.get(index)._personid;
                    mStarInfo._CName = searchResult.Data.get(index)._CName;
                    nameEt.setText(searchResult.Data.get(index)._CName);

                    mStarInfo._Representative = searchResult.Data.get(index)._work;
                    worksEt.setText(mStarInfo._Representative);
                    if (searchResult.Data.get(index)._path != null) {
                        try {
                            // The search result's path is URL-decoded before use. Any exception
                            // leaves the previous image path and avatar in place.
                            mStarInfo._Img_Path = URLDecoder.decode(searchResult.Data.get(index)._path, "UTF-8");
                            Glide.with(this).load(mStarInfo._Img_Path).into(avatarImg);
                        } catch (Exception e) {
                        }
                    }
                }

                break;
        }
    }

    /**
     * 将时：分：秒 去除
     */
    private String getDateString(String dateStr) {
        // Null or empty input gives "".
        if (TextUtils.isEmpty(dateStr))
            return "";

        // Parses the server timestamp pattern and reformats it as yyyy-MM-dd, dropping the time of
        // day.
        String date = TimeUtils.date2String(TimeUtils.string2Date(dateStr, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")), dateFormatter);
        return date;
    }

    /**
     * 取出年份：yyyy
     */
    private String getYearString(String dateStr) {
        if (TextUtils.isEmpty(dateStr))
            return "";

        // Keeps only the four-digit year, which loadStarInfo and showSelectYearDialog compare as
        // an integer against 1900.
        String date = TimeUtils.date2String(TimeUtils.string2Date(dateStr, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")), dateFormatterYEAR);
        return date;
    }

    @Override
    protected void onDestroy() {

        // Dismisses any cached dialogs before super.onDestroy, so no dialog window stays attached
        // to the destroyed activity.
        hideSelectGenderDialog();
        hideSelectDateDialog();
        hideSelectHeightDialog();
        hideSelectWeightDialog();

        super.onDestroy();
    }

    @Override
    protected void onUploadImage(String url) {
        super.onUploadImage(url);

        // The uploaded image URL becomes the Img_Path sent on the next save. It is written only
        // when mStarInfo exists, but the avatar is loaded either way.
        avatarPath = url;
        if (mStarInfo != null) {

            mStarInfo._Img_Path = avatarPath;
        }
        Glide.with(this).load(avatarPath).into(avatarImg);
    }

    @Override
    protected void onImageChoosed(File imageFile) {
        super.onImageChoosed(imageFile);

        // The chosen file is compressed through PhotoUtil, and the compressed copy is uploaded
        // instead of the original.
        String fileCompressPath = PhotoUtil.compressImage(imageFile.getPath());
        uploadImage(new File(fileCompressPath));
    }
}
