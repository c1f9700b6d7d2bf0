/*
 * Shows a login screen where the user signs in either with an email or mobile number plus a
 * password, or through a third-party platform authorized by ShareSDK. Both paths end in a
 * background thread that posts form fields to a server endpoint and turns the parsed reply code
 * into a message for mHandler. That handler either finishes the activity with result 1001 or shows
 * an error toast. Platform progress is reported through UIHandler to this activity's own
 * handleMessage(Message). On success the shared Constants.IS_LOGIN flag and the is_login
 * preference are both set, and the register and password-recovery screens return typed credentials
 * through onActivityResult.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.brinovia.news.R;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements Handler.Callback,
        View.OnClickListener, PlatformActionListener {

    /**
     * Message codes for mHandler, whose switch acts only on REFRESH_TEXT and NET_ERROR.
     */
    private final int REFRESH_TEXT = 1;
    private final int NET_ERROR = 2;
    private final int OBREFRESH = 3;
    private final int LISTADD = 4;
    private final int LASTPAGE = 5;
    private final int REFRESH_SHUFFING = 6;

    /**
     * Message codes for the Handler.Callback handleMessage(Message) reached through UIHandler;
     * they share numeric values with the codes above, so each set must only be sent to its own
     * handler.
     */
    private final int MSG_USERID_FOUND = 1;
    private final int MSG_LOGIN = 2;
    private final int MSG_AUTH_CANCEL = 3;
    private final int MSG_AUTH_ERROR = 4;
    private final int MSG_AUTH_COMPLETE = 5;

    TextView password_back;
    EditText usernameView, passwordView;
    ImageButton mloginbackbtn;
    TextView showusername;
    Button mRegisterBtn;
    ImageView sinaLognin;
    ImageView QQLogin;
    ImageView mQzone;
    ImageView mRenRen;
    Button loginBtn;
    /**
     * Label of the chosen platform, set in onClick before authorize runs; threePartLogin sends it
     * as the Password form field.
     */
    String password = "";
    /**
     * Preferences file that holds the is_login flag written on a successful login.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        sharedPreferences = getSharedPreferences("news_preferences",
                Activity.MODE_PRIVATE);
        initview();
    }

    /**
     * 初始化控件
     */
    public void initview() {
        password_back = (TextView) findViewById(R.id.password_back);
        usernameView = (EditText) findViewById(R.id.phonenum_email_input);
        passwordView = (EditText) findViewById(R.id.password_input);
        mloginbackbtn = (ImageButton) findViewById(R.id.loginbackbtn);
        showusername = (TextView) findViewById(R.id.showusername);
        mRegisterBtn = (Button) findViewById(R.id.register);
        sinaLognin = (ImageView) findViewById(R.id.three_part_sina);
        QQLogin = (ImageView) findViewById(R.id.three_part_qq);
        mRenRen = (ImageView) findViewById(R.id.three_part_renren);
        mQzone = (ImageView) findViewById(R.id.three_part_qzone);
        loginBtn = (Button) findViewById(R.id.login);

        // Every view except the back button routes its clicks to onClick(View), which dispatches
        // on the view id.
        mQzone.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        QQLogin.setOnClickListener(this);
        sinaLognin.setOnClickListener(this);
        mRenRen.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        password_back.setOnClickListener(this);
        mloginbackbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login:
            /* 登录 */
            if (Util.isEmail(usernameView.getText().toString())||Util.isMobileNum(usernameView.getText().toString())) {
            	
            	// The length must be 6 to 14 characters: a length of 5 fails the >5 test, 14
            	// passes both tests, and 15 fails the <15 test.
            	if ((passwordView.getText().length()>5)&&(passwordView.getText().length()<15)) {
            		userLogin(getApplicationContext(), usernameView.getText()
                            .toString(), passwordView.getText().toString());
				}
            	else {
            		Toast.makeText(getApplicationContext(), "请输入6-14位的密码", Toast.LENGTH_SHORT).show();
				}
            	
                
            } else {
                Toast.makeText(getApplicationContext(), "请输入正确的用户名",
                        Toast.LENGTH_SHORT).show();
            }

            break;

        case R.id.register:
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            // Request code 1000 is shared with password recovery; onActivityResult checks it
            // before reading returned credentials.
            startActivityForResult(intent, 1000);
            break;

        case R.id.three_part_sina:
            password = "新浪微博";
            authorize(new SinaWeibo(this));
            break;

        // The three_part_qq view authorizes with QZone and three_part_qzone with TencentWeibo, and
        // the label stored in password follows the same pairing.
        case R.id.three_part_qq:
            password = "QQ";
            authorize(new QZone(this));
            break;

        case R.id.three_part_renren:
            password = "人人";
            authorize(new Renren(this));
            break;

        case R.id.three_part_qzone:
            password = "腾讯微博";
            authorize(new TencentWeibo(this));
            break;

        case R.id.password_back:
            Intent intent2 = new Intent(LoginActivity.this,
                    PasswordBackActivity.class);
            startActivityForResult(intent2, 1000);
            break;
        }
    }

    /**
     * 授权操作
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }

        // A platform that still holds a valid authorization with a stored user id skips the
        // authorization flow and logs in directly with the cached id, name, user name and icon.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                threePartLogin(getApplicationContext(), plat.getDb().getUserId(),
                        plat.getName(), plat.getDb().getUserName(),
                        plat.getDb().getUserIcon(), null);
                return;
            }
        }

        // Otherwise this activity is registered for the result callbacks, and showUser then leads
        // to onComplete, onError or onCancel.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
    }

    /**
     * 用户中心登陆操作
     */
    private void userLogin(final Context context, final String userName,
            final String passWord) {

        // Network access and reply parsing run off the main thread; results come back only as
        // messages to mHandler, which is the part that touches the UI.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                    nameValuePair.add(new BasicNameValuePair("UserName",
                            userName));
                    nameValuePair.add(new BasicNameValuePair("Password",
                            passWord));

                    // A null buffer is treated as a failed request.
                    StringBuffer sb = HttpUtil.getDataFromServer(
                            "http://news.example/Login.aspx", nameValuePair);
                    Logger.d("dddd", "=http://news.example/Login.aspx==");
                    if (sb != null) {
                        Logger.d("dddd", "sb==" + sb.toString());
                        String sucess = ResolveJson.unUidParse(
                                getApplicationContext(), sb.toString());

                        // Reply code "0" means success, "1" a wrong password, and any other value,
                        // including null, an unknown account.
                        if ("0".equals(sucess)) {
                            // commit writes the flag synchronously on this worker thread before
                            // the success message is posted.
                            sharedPreferences.edit()
                                    .putBoolean("is_login", true).commit();
                            Constants.IS_LOGIN = true;
                            Message msg = mHandler.obtainMessage(REFRESH_TEXT,
                                    "登陆成功");
                            mHandler.sendMessage(msg);
                        } else if ("1".equals(sucess)) {
                            Logger.d("ddd", "登录失败");
                            Message msg = mHandler.obtainMessage(NET_ERROR,
                                    "密码错误");
                            mHandler.sendMessage(msg);
                        } else {
                            Logger.d("ddd", "登录失败");
                            Message msg = mHandler.obtainMessage(NET_ERROR,
                                    "帐号不存在");
                            mHandler.sendMessage(msg);
                        }

                    } else {
                        Logger.d("ddd", "登录失败");
                        Message msg = mHandler.obtainMessage(NET_ERROR,
                                "网络不可用，请稍后再试");
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    /**
     * 第三方登陆
     */
    private void threePartLogin(final Context context, final String userName,
            final String passWord, final String nickName, final String icon,
            final HashMap<String, Object> userInfo) {
        // An empty uid is replaced by "-1" before it is sent as UserID; this changes the shared
        // Constants field itself, not a local copy.
        if ("".equals(Constants.uid)) {
            Constants.uid = "-1";

        }
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (NetworkUtil.isNetworkAvailable(context)) {
                    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                    // UserName carries the platform user id, Password carries the label field set
                    // in onClick rather than the passWord argument, and Nickname carries the
                    // platform user name.
                    nameValuePair.add(new BasicNameValuePair("UserName",
                            userName));
                    nameValuePair.add(new BasicNameValuePair("Password",
                            password));
                    nameValuePair.add(new BasicNameValuePair("UserID",
                            Constants.uid));
                    nameValuePair.add(new BasicNameValuePair("UserImagePath",
                            icon));
                    nameValuePair.add(new BasicNameValuePair("Nickname",
                            nickName));

                    StringBuffer sb = HttpUtil.getDataFromServer(
                            "http://news.example/Android/AddUser.aspx", nameValuePair);
                    Logger.d("dddd", "=http://news.example/Android/AddUser.aspx=="
                            + nameValuePair.toString());
                    // Unlike userLogin, a null reply here produces the generic failure text.
                    if (sb != null) {
                        Logger.d("dddd", "sb==" + sb.toString());
                        String sucess = ResolveJson.unUidParse(
                                getApplicationContext(), sb.toString());

                        if ("0".equals(sucess)) {
                            sharedPreferences.edit()
                                    .putBoolean("is_login", true).commit();
                            Constants.IS_LOGIN = true;
                            Message msg = mHandler.obtainMessage(REFRESH_TEXT,
                                    "登陆成功");
                            mHandler.sendMessage(msg);
                        } else if ("1".equals(sucess)) {
                            Logger.d("ddd", "登录失败");
                            Message msg = mHandler.obtainMessage(NET_ERROR,
                                    "密码错误");
                            mHandler.sendMessage(msg);
                        } else {
                            Logger.d("ddd", "登录失败");
                            Message msg = mHandler.obtainMessage(NET_ERROR,
                                    "帐号不存在");
                            mHandler.sendMessage(msg);
                        }

                    } else {
                        Logger.d("ddd", "登录失败");
                        Message msg = mHandler.obtainMessage(NET_ERROR, "登录失败");
                        mHandler.sendMessage(msg);
                    }

                } else {
                    // With no network, an error toast is still reported through mHandler.
                    Message msg = mHandler.obtainMessage(NET_ERROR, "网络不可用，请检查网络设置！");
                    mHandler.sendMessage(msg);
                }
            }
        }).start();

    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper and can update views and finish the activity.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_TEXT:
                // Returns result 1001 with result=islogin to the caller, the same result code that
                // onActivityResult accepts from the screens this activity opens.
                Intent intent = new Intent();
                intent.putExtra("result", "islogin");
                setResult(1001, intent);
                finish();
                break;

            case NET_ERROR:

                Toast.makeText(getApplicationContext(), (String) msg.obj,
                        Toast.LENGTH_SHORT).show();

                break;
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_USERID_FOUND: {
            Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
                    .show();
        }
            break;
        case MSG_LOGIN: {
            // msg.obj is formatted into the logining string resource.
            String text = getString(R.string.logining, msg.obj);
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
            break;
        case MSG_AUTH_CANCEL: {
            Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
                    .show();
        }
            break;
        case MSG_AUTH_ERROR: {
            Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
                    .show();
        }
            break;
        case MSG_AUTH_COMPLETE: {
            Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
                    .show();
        }
            break;
        }
        return false;
    }

    // 第三方登录监听
    @Override
    public void onCancel(Platform platform, int action) {
        // Only action code 8 is reported; cancellations of other actions are ignored.
        if (action == 8) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public void onComplete(Platform plat, int action,
            HashMap<String, Object> res) {
        // Only for action 8 does the login continue, using the newly authorized platform's id,
        // name, user name and icon, just as the cached path in authorize does.
        if (action == 8) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            Logger.d("dddd", "第三方登录");
            threePartLogin(getApplicationContext(), plat.getDb().getUserId(),
                    plat.getName(), plat.getDb().getUserName(),
                    plat.getDb().getUserIcon(), null);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == 8) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        // The stack trace is printed for every action, not only for action 8.
        t.printStackTrace();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 注册回传
        super.onActivityResult(requestCode, resultCode, data);
        // Both the register and password-recovery screens use request 1000; result 1001 means they
        // returned userName and passWord, which prefill the input fields.
        if (requestCode == 1000 && resultCode == 1001) {
            String userName = data.getStringExtra("userName");
            String passWord = data.getStringExtra("passWord");
            usernameView.setText(userName);
            passwordView.setText(passWord);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking relies on onResume and onPause being called as a pair.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
