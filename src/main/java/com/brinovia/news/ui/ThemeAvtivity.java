/*
 * Shows a preview of four themes (classic, midsummer night, early spring, late autumn) and saves
 * the one the user confirms. When the screen opens, it reads the saved theme number from the
 * private "news_preferences" store and draws that theme's preview. Two ints carry the state: value
 * is the saved theme and theme is the one being previewed. Tapping a title switches the preview
 * and sets theme. The button label then shows whether the previewed theme is the saved one.
 * Confirming writes theme back to the store and copies it into value.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovia.news.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 换肤
 */
public class ThemeAvtivity extends Activity{
    /**
     * The four title views get fixed colours in initView; titleViewText is the caption above the
     * preview, recoloured for each theme.
     */
    private TextView titleView1,titleView2,titleView3,titleView4,titleViewText;   //4个主题的标题
    private ImageView backImageView;                // 返回键
    private RelativeLayout themeTitleBg;            // 主题标题栏的背景
    private ImageView themeBg;                      // 主题背景
    private Button themeButton;                     // 使用 or 使用中 按钮
    private SharedPreferences sharedPreferences;    // 本地数据存储
    /**
     * Mirrors the stored theme number; each title handler compares against it to choose the button
     * label.
     */
    private int value = 1 ;                          // 获取存储的主题样式值 默认为 1
    /**
     * The previewed choice; it is written to the store only when the button is pressed.
     */
    private int theme = 1;                           // 设置主题值 1经典 2仲夏夜 3早春风 4深秋行 默认经典

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_activity);
        // initView looks views up by id, so it must run after setContentView has inflated the
        // layout.
        initView();
    }

    private void initView() {
        titleView1 = (TextView)findViewById(R.id.theme_title1);
        titleView2 = (TextView)findViewById(R.id.theme_title2);
        titleView3 = (TextView)findViewById(R.id.theme_title3);
        titleView4 = (TextView)findViewById(R.id.theme_title4);
        backImageView = (ImageView)findViewById(R.id.theme_imageview);
        themeTitleBg = (RelativeLayout)findViewById(R.id.theme_title_bg);
        themeBg = (ImageView)findViewById(R.id.theme_bg);
        titleViewText = (TextView)findViewById(R.id.theme_title_text);
        themeButton = (Button)findViewById(R.id.theme_submit);
        sharedPreferences = getSharedPreferences("news_preferences",Context.MODE_PRIVATE);
        // With nothing stored yet, the default of 1 makes the first visit preview the classic
        // theme.
        value = sharedPreferences.getInt("theme",1);
        // Starting the preview at the saved theme keeps the two in step, which matches the "使用中"
        // (in use) label set below.
        theme = value;
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView1.setTextColor(Color.parseColor("#75463b"));
        titleView2.setTextColor(Color.parseColor("#375edd"));
        titleView3.setTextColor(Color.parseColor("#456534"));
        titleView4.setTextColor(Color.parseColor("#eb642a"));
        // The label is set before the branches. If the stored number is outside 1–4, no branch
        // runs: the preview keeps the layout's defaults, but the button still reads in use.
        themeButton.setText("使用中");
        // Theme 1 is tested in its own if, and 2–4 share an else-if chain; each number matches at
        // most one block.
        if(value == 1){      // 经典
            titleViewText.setTextColor(Color.parseColor("#75463b"));     //经典  #75463b
            themeTitleBg.setBackgroundResource(R.drawable.part1);
            themeBg.setBackgroundResource(R.drawable.theme_img1);
            themeButton.setTextColor(Color.parseColor("#75463b"));   //经典  #75463b
            titleViewText.setText("经典  预览效果");
        }
        if(value == 2){ // 仲夏夜
            titleViewText.setTextColor(Color.parseColor("#375edd"));
            themeButton.setTextColor(Color.parseColor("#375edd"));
            titleViewText.setText("仲夏夜  预览效果");
            themeTitleBg.setBackgroundResource(R.drawable.part6);
            themeBg.setBackgroundResource(R.drawable.theme_img2);
        }else if(value == 3){ // 早春风
            titleViewText.setTextColor(Color.parseColor("#456534"));
            themeTitleBg.setBackgroundResource(R.drawable.part5);
            themeBg.setBackgroundResource(R.drawable.theme_img3);
            themeButton.setTextColor(Color.parseColor("#456534"));
            titleViewText.setText("早春风  预览效果");
        }else if(value == 4){ // 深秋行
            titleViewText.setTextColor(Color.parseColor("#eb642a"));
            themeTitleBg.setBackgroundResource(R.drawable.part4);
            themeBg.setBackgroundResource(R.drawable.theme_img4);
            themeButton.setTextColor(Color.parseColor("#eb642a"));
            titleViewText.setText("深秋行  预览效果");
        }
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text acts as the state flag. "使用中" means the previewed theme is
                // already saved, so a tap does nothing. For example, with 2 saved, tapping title 4
                // sets theme to 4 and the label to "使用" (use). Pressing the button then saves 4
                // and restores "使用中".
                String text =  themeButton.getText().toString();
                if(!"使用中".equals(text)){
                    themeButton.setText("使用中");
                    // commit() writes synchronously, so the new number is stored before the
                    // activity can be closed.
                    sharedPreferences.edit().putInt("theme",theme).commit();
                    // Updating value means later title taps compare against the newly saved theme,
                    // not the one loaded at start.
                    value = theme;
                }
            }
        });
        // All four title handlers follow the same pattern: swap the caption colour, text, title
        // background and preview image, then set theme to the matching number.
        titleView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleViewText.setTextColor(Color.parseColor("#75463b"));
                themeTitleBg.setBackgroundResource(R.drawable.part1);
                titleViewText.setText("经典  预览效果");
                themeBg.setBackgroundResource(R.drawable.theme_img1);
                theme = 1;
                // The label depends on value, so going back to the saved theme after previewing
                // another shows in use again.
                if(value == 1){
                    themeButton.setText("使用中");
                }else{
                    themeButton.setText("使用");
                }
                themeButton.setTextColor(Color.parseColor("#75463b"));   //经典  #75463b
            }
        });
        titleView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleViewText.setTextColor(Color.parseColor("#375edd"));
                themeTitleBg.setBackgroundResource(R.drawable.part6);
                titleViewText.setText("仲夏夜  预览效果");
                themeBg.setBackgroundResource(R.drawable.theme_img2);
                theme = 2;
                if(value == 2){
                    themeButton.setText("使用中");
                }else{
                    themeButton.setText("使用");
                }
                themeButton.setTextColor(Color.parseColor("#375edd"));
            }
        });
        titleView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleViewText.setTextColor(Color.parseColor("#456534"));
                themeTitleBg.setBackgroundResource(R.drawable.part5);
                titleViewText.setText("早春风  预览效果");
                themeBg.setBackgroundResource(R.drawable.theme_img3);
                theme = 3;
                if(value == 3){
                    themeButton.setText("使用中");
                }else{
                    themeButton.setText("使用");
                }
                themeButton.setTextColor(Color.parseColor("#456534"));
            }
        });
        titleView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleViewText.setTextColor(Color.parseColor("#eb642a"));
                themeTitleBg.setBackgroundResource(R.drawable.part4);
                titleViewText.setText("深秋行  预览效果");
                themeBg.setBackgroundResource(R.drawable.theme_img4);
                theme = 4;
                if(value == 4){
                    themeButton.setText("使用中");
                }else{
                    themeButton.setText("使用");
                }
                themeButton.setTextColor(Color.parseColor("#eb642a"));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume to the Umeng analytics agent; it is paired with the onPause
        // call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
