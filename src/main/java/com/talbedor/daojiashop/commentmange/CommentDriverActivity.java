/*
 * Collects a one-to-five star rating of a delivery person for one order, plus optional tag labels
 * and free text, and posts them to the server. onCreate reads the order and driver extras, then
 * initView binds the views, addData wraps the five star ImageViews in StarBeans, and getLable
 * fetches the label sets asynchronously. A star tap recolours the stars through setStar, stores
 * starValue and calls selectLable, which shows either the satisfied or the unsatisfied labels and
 * keeps driverTxt as the comma-joined text of the tapped labels. Submit sends the score, the
 * trimmed text and driverTxt through addComment, and on success posts a sticky event and closes.
 */
package com.talbedor.daojiashop.commentmange;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.classichu.lineseditview.LinesEditView;
import com.google.gson.Gson;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.MyGridViewAdapter;
import com.talbedor.daojiashop.model.LableBean;
import com.talbedor.daojiashop.EventBus.MessageEvent;
import com.talbedor.daojiashop.model.SatisfyBean;
import com.talbedor.daojiashop.model.StarBean;
import com.talbedor.daojiashop.selectview.XCRoundImageView;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 配送员评价的Activity
 */

public class CommentDriverActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Passed to setStar to pick its branch for each star; nothing in this class reassigns them.
     */
    boolean star1Flag = true;
    boolean star2Flag =true;
    boolean star3Flag = true;
    boolean star4Flag = true;
    boolean star5Flag = true;
    /**
     * 0 until a star is tapped, then 1 to 5; submit refuses to send while it is 0, and selectLable
     * picks the label set from it.
     */
    int starValue = 0;

    private ImageView star1,star2,star3,star4,star5;
    private StarBean imgBean1,imgBean2,imgBean3,imgBean4,imgBean5;
    /**
     * The five StarBeans in left-to-right order, so a bean's index here is its star position
     * (star1 at 0, star5 at 4).
     */
    private ArrayList<StarBean> stars = new ArrayList<>();
    /**
     * Filled by getLable from grade 2 labels and shown for 1 or 2 stars.
     */
    private List<SatisfyBean> unsatisfylist = new ArrayList<>();
    /**
     * Filled by getLable from grade 1 labels and shown for 3 to 5 stars.
     */
    private List<SatisfyBean> satisfylist = new ArrayList<>();
    private GridView gridView;
    private String id,no,driverTxt,driverPic,driverName;
    /**
     * Labels currently tapped in the shown grid, in tap order; cleared on every star tap.
     */
    private ArrayList<SatisfyBean> selectedList = new ArrayList<>();
    /**
     * Scratch values overwritten for each entry while getLable parses the response.
     */
    private int grade;
    private List<String> list;
    private LinesEditView linesEV;
    private String content ="";
    /**
     * Set true only after a successful submit and carried in the sticky MessageEvent.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解决EditText一直获取焦点问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_comment_driver);
        id = getIntent().getStringExtra("id");
        no = getIntent().getStringExtra("no");
        driverPic = getIntent().getStringExtra("driverPic");
        driverName = getIntent().getStringExtra("driverName");
        // initView must run before addData, because addData captures star1 to star5, which
        // initView assigns; with the order swapped every StarBean would hold a null view.
        initView();
        addData();
        // Runs last; the labels arrive later through the callback, not before onCreate returns.
        getLable();
    }


    /**
     * Comma-joined content of the tapped labels in tap order, e.g. "A,B"; driverTxt mirrors it, or
     * is null right after a star tap resets it.
     */
    private StringBuilder driverContent = new StringBuilder();
    /**
     * Rebuilds the label grid for the current star value: 1-2 stars show the unsatisfied labels,
     * 3-5 stars show the satisfied ones. Each star tap clears the selection, the joined label
     * text and the shown list's flags, so labels from both sides never mix.
     */
    private void selectLable() {
        switch (starValue) {
            case 1 :
            case 2 :
                selectedList.clear();
                driverContent.delete(0,driverContent.length());
                driverTxt = null;

                for (int i = 0; i < unsatisfylist.size(); i++) {
                    SatisfyBean label = unsatisfylist.get(i);
                    label.setFlag(false);
                    //将更新后的label重新放回列表中
                    unsatisfylist.set(i, label);
                }
                // A fresh adapter over the list with every flag false, so highlights from the
                // previous star tap disappear.
                gridView.setAdapter(new MyGridViewAdapter(unsatisfylist, this));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    private SatisfyBean satisfyBean;
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The label's flag marks it as selected; a tap on a selected label
                        // deselects it, otherwise selects it.
                        SatisfyBean label = unsatisfylist.get(position);
                        TextView tv = view.findViewById(R.id.tv_gridview);
                        if (label.isFlag()){
                            label.setFlag(false);
                            if (selectedList.contains(label)){
                                int i = selectedList.indexOf(label);
                                SatisfyBean satisfyBean = selectedList.get(i);
                                selectedList.remove(i);
                                String content = satisfyBean.getContent();
                                int length=content.length();
                                // Padding driverContent with commas shifts every position by one,
                                // as does the pattern's leading comma, so index is the label's
                                // start in driverContent itself; the commas also stop "A" from
                                // matching inside "AB".
                                int index=(","+driverContent+",").indexOf(","+content+",");
                                // Finds the whole label between commas and removes it with the
                                // comma after it, or, for the last label, the comma before it.
                                // Example: "A,B,C" minus "B" gives "A,C"; "A,B" minus "B" gives "A".
                                driverContent=driverContent.delete(index>0&&index+length==driverContent.length()?index-1:index,index+length+1);
                                driverTxt = driverContent.toString();
                                tv.setBackground(ContextCompat.getDrawable(CommentDriverActivity.this,R.drawable.textbg));
                                tv.setTextColor(ContextCompat.getColor(CommentDriverActivity.this,R.color.black3));
                                Log.i("ee",driverTxt);
                            }
                        }else {
                            label.setFlag(true);
                            selectedList.add(label);
                            tv.setBackground(ContextCompat.getDrawable(CommentDriverActivity.this,R.drawable.textbg2));
                            tv.setTextColor(ContextCompat.getColor(CommentDriverActivity.this,R.color.colorgreen1));
                            // Leaves satisfyBean at the last element of selectedList, which is the
                            // label just added.
                            for (int i = 0; i < selectedList.size(); i++) {
                                satisfyBean = selectedList.get(i);
                            }
                            // A comma goes only between labels: "" plus A gives "A", then "A" plus
                            // B gives "A,B".
                            if (driverContent.length()>0){
                                driverContent.append(",");
                            }
                            driverTxt=driverContent.append(satisfyBean.getContent()).toString();
                            Log.i(" driverTxt",driverTxt);
                        }
                        unsatisfylist.set(position,label);
                    }
                });
                break;
            case 3:
            case 4 :
            case 5:
                selectedList.clear();
                driverContent.delete(0,driverContent.length());
                driverTxt = null;

                for (int i = 0; i < satisfylist.size(); i++) {
                    SatisfyBean label = satisfylist.get(i);
                    label.setFlag(false);
                    //将更新后的label重新放回列表中
                    satisfylist.set(i, label);
                }
                gridView.setAdapter(new MyGridViewAdapter(satisfylist, this));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    private SatisfyBean satisfyBean;
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SatisfyBean label = satisfylist.get(position);
                        TextView tv = view.findViewById(R.id.tv_gridview);
                        if (label.isFlag()){
                            label.setFlag(false);
                            if (selectedList.contains(label)){
                                int i = selectedList.indexOf(label);
                                SatisfyBean satisfyBean = selectedList.get(i);
                                selectedList.remove(i);
                                String content = satisfyBean.getContent();
                                int length=content.length();
                                int index=(","+driverContent+",").indexOf(","+content+",");
                                // Same removal rule as the unsatisfied branch: the whole label and
                                // the comma after it, or before it for the last label.
                                driverContent=driverContent.delete(index>0&&index+length==driverContent.length()?index-1:index,index+length+1);
                                driverTxt = driverContent.toString();
                                tv.setBackground(ContextCompat.getDrawable(CommentDriverActivity.this,R.drawable.textbg));
                                tv.setTextColor(ContextCompat.getColor(CommentDriverActivity.this,R.color.black3));
                            }
                        }else {
                            label.setFlag(true);
                            selectedList.add(label);
                            tv.setBackground(ContextCompat.getDrawable(CommentDriverActivity.this,R.drawable.textbg2));
                            tv.setTextColor(ContextCompat.getColor(CommentDriverActivity.this,R.color.colorgreen1));
                            // As in the unsatisfied branch, this leaves satisfyBean at the label
                            // just added.
                            for (int i = 0; i < selectedList.size(); i++) {
                                satisfyBean = selectedList.get(i);
                            }
                            if (driverContent.length()>0){
                                driverContent.append(",");
                            }
                            driverTxt=driverContent.append(satisfyBean.getContent()).toString();
                            Log.i(" driverTxt",driverTxt);
                        }
                        satisfylist.set(position,label);
                    }
                });
                break;
        }


    }

    /**
     * Requests the label sets for role 1 and sorts them by grade: grade 1 into satisfylist, grade
     * 2 into unsatisfylist, other grades ignored. Labels are appended and never cleared here, and
     * a star tapped before the response shows the lists as they stand at that moment.
     */
    private void getLable() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("role",1+"");
        // With no base URL the login screen is opened and nothing is sent.
        if (TextUtils.isEmpty(DataInfo.URL)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        NetUtil.post(this,DataInfo.URL+ Constant.LABLE, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                Gson gson = new Gson();
                LableBean lableBean = gson.fromJson(data,LableBean.class);
                // Any respCode other than 0 leaves both lists empty and shows no message.
                if (lableBean.getRespCode() == 0) {
                    for (int i = 0; i < lableBean.getData().size(); i++) {
                        grade = lableBean.getData().get(i).getGrade();
                        list = lableBean.getData().get(i).getList();
                        if(grade ==1) {
                            for (int j = 0; j < list.size(); j++) {
                                satisfylist.add(new SatisfyBean(list.get(j),false));
                            }
                        }
                        if (grade == 2) {
                            for (int j = 0; j <list.size();j++){
                                unsatisfylist.add(new SatisfyBean(list.get(j),false));
                            }
                        }
                    }
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(CommentDriverActivity.this,"服务器请求失败，请稍后重试！",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Wraps each star view with its flag in order star1 to star5, which setStar relies on when
     * comparing indexes.
     */
    private void addData() {
        imgBean1 = new StarBean(star1,star1Flag);
        imgBean2 = new StarBean(star2,star2Flag);
        imgBean3 = new StarBean(star3,star3Flag);
        imgBean4 = new StarBean(star4,star4Flag);
        imgBean5 = new StarBean(star5,star5Flag);
        stars.add(imgBean1);
        stars.add(imgBean2);
        stars.add(imgBean3);
        stars.add(imgBean4);
        stars.add(imgBean5);
    }

    /**
     * Binds the views and wires taps to onClick; the driver picture and name are applied only when
     * their extras are non-empty, otherwise the layout's defaults stay.
     */
    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.finsh);
        gridView = (GridView) findViewById(R.id.lable);

        XCRoundImageView circle = (XCRoundImageView)findViewById(R.id.driverLogo);
        if (!TextUtils.isEmpty(driverPic)){
            Glide.with(this).load(driverPic).into(circle);
        }

        TextView drivername = (TextView)findViewById(R.id.driverName);
        if (!TextUtils.isEmpty(driverName)) {
            drivername.setText(driverName);
        }
        linesEV= findViewById(R.id.editText_content);
        linesEV.setHintColor(ContextCompat.getColor(this,R.color.gray));

        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView)findViewById(R.id.star2);
        star3 = (ImageView)findViewById(R.id.star3);
        star4 = (ImageView)findViewById(R.id.star4);
        star5 = (ImageView)findViewById(R.id.star5);
        Button submit = (Button) findViewById(R.id.sxs_submit);
        submit.setOnClickListener(this);


        back.setOnClickListener(this);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each star case sets starValue before calling selectLable, which switches on it; all five
        // make the label grid visible.
        switch (view.getId()) {
            case R.id.finsh:
                finish();
                break;
            case R.id.star1:   //一星

                setStar(star1Flag,imgBean1);
                starValue = 1;
                gridView.setVisibility(View.VISIBLE);
                selectLable();
                break;
            case R.id.star2:  //二星

                setStar(star2Flag,imgBean2);
                starValue = 2;
                gridView.setVisibility(View.VISIBLE);
                selectLable();
                break;
            case R.id.star3:    //三星
                setStar(star3Flag,imgBean3);
                gridView.setVisibility(View.VISIBLE);
                starValue = 3;
                selectLable();
                break;
            case R.id.star4:   //四星

                setStar(star4Flag,imgBean4);
                starValue = 4;
                gridView.setVisibility(View.VISIBLE);
                selectLable();
                break;
            case R.id.star5:  //五星

                setStar(star5Flag,imgBean5);
                starValue = 5;
                gridView.setVisibility(View.VISIBLE);
                selectLable();
                break;
            case R.id.sxs_submit:
                // Without a star rating nothing is sent and the user is prompted instead.
                if (starValue == 0) {
                    Toast.makeText(this,"请选择本次配送评分",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Trimmed, so text of only spaces counts as empty and addComment leaves it out.
                content = linesEV.getContentText().toString().trim();
                addComment();
                break;

        }

    }

    /**
     * With flag true, lights every star up to and including tappedStar and dims the rest: tapping
     * star3 (index 2) lights stars 1 to 3 and dims 4 and 5, setting lit flags false and dimmed
     * flags true.
     */
    private void setStar(boolean flag, StarBean tappedStar) {
        if (flag) {
            for (int  i = 0; i < stars.size(); i++) {
                int selectedIndex = stars.indexOf(tappedStar);
                StarBean imgBean = stars.get(i);
                // selectedIndex is -1 when tappedStar is not in stars, and then every star is
                // dimmed.
                if (i <= selectedIndex) {
                    imgBean.getImg().setImageResource(R.mipmap.y);
                    imgBean.setFlag(false);
                    stars.set(i,imgBean);
                }else {
                    imgBean.getImg().setImageResource(R.mipmap.h);
                    imgBean.setFlag(true);
                    stars.set(i,imgBean);
                }
            }
        }else {
            for (int  i = 0; i < stars.size(); i++) {
                int selectedIndex = stars.indexOf(tappedStar);
                StarBean imgBean = stars.get(i);
                // In this branch only stars before tappedStar are lit, through the view
                // background, with the flag values reversed: lit true, the tapped one and later
                // false.
                if (i < selectedIndex) {
                    imgBean.getImg().setBackground(getResources().getDrawable(R.mipmap.y));
                    imgBean.setFlag(true);
                    stars.set(i,imgBean);
                }else {
                    imgBean.getImg().setBackground(getResources().getDrawable(R.mipmap.h));
                    imgBean.setFlag(false);
                    stars.set(i,imgBean);
                }
            }
        }
    }

    /**
     * 评论提交
     */
    private void addComment() {
        // Sends role, order code, id and score; content and label are added only when non-empty,
        // and label is driverTxt, which stays null after a star tap until a label is tapped.
        HashMap<String,Object> params = new HashMap<>();
        params.put("role","1");
        params.put("orderCode",no);
        params.put("id",id);
        params.put("score",starValue+"");
        if (!TextUtils.isEmpty(content)) {
            params.put("content",content);
        }

        if (!TextUtils.isEmpty(driverTxt)){
            params.put("label",driverTxt);
        }
        NetUtil.post(this,DataInfo.URL + Constant.COMMENTDRIVER,params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {
                    JSONObject ob = new JSONObject(data);
                    // respCode is read as a string and compared with "0".
                    if (ob.getString("respCode").equals("0")) {   //评价成功
                        Toast.makeText(CommentDriverActivity.this,"评价成功！",Toast.LENGTH_SHORT).show();
                        flag = true;
                        // Posted sticky, so a subscriber that registers after this activity
                        // finishes still receives it.
                        EventBus.getDefault().postSticky(new MessageEvent(flag));
                        finish();
                    }else {
                        Toast.makeText(CommentDriverActivity.this,""+ob.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    Toast.makeText(getApplicationContext() ,"服务器请求失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                }

                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(getApplicationContext() ,"服务器请求失败，请稍后重试！",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
